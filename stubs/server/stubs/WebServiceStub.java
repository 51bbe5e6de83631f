package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's outside HTTPS services: the account web service (account/create and
 * account/sync, JSON {"code","message","entity"}) and the ip2c country look-up of the caller's
 * address ("1;CC;CCC;Country" or "2"). An HTTP server on 127.0.0.1 that keeps accounts by e-mail.
 * install() routes the JVM's http/https URLs to the running stand-in, keeping path and Host.
 */
public class WebServiceStub {
    public static final int DISABLED = 4, VERIFIED = 5;
    private static final String PORT = "stubs.webservice.port", INSTALLED = "stubs.webservice.installed";

    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Map<String, String> countries = new ConcurrentHashMap<>();
    private long nextServerId = 1;
    private int minVersionCodeDependency = 1;
    private HttpServer server;

    /** Starts on an ephemeral port of 127.0.0.1 and becomes the target of the routed URLs. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(PORT, String.valueOf(port));
        return port;
    }

    /** Stops the server; routed requests then fail as an unreachable service does. */
    public void stop() {
        System.clearProperty(PORT);
        server.stop(0);
    }

    /**
     * Routes every http/https URL of this JVM to the running stand-in (its port is read per request
     * from a system property, so copies of this class in other class loaders share it). Once per JVM.
     */
    public static synchronized void install() throws IOException {
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        // A URL made before the factory keeps the JDK's own http handler; targets are made from it.
        final URL direct = new URL("http://127.0.0.1/");
        final URLStreamHandler routed = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String port = System.getProperty(PORT);
                if (port == null) {
                    throw new ConnectException("Connection refused");
                }
                URLConnection connection = new URL(direct, "http://127.0.0.1:" + port + url.getFile()).openConnection();
                connection.setRequestProperty("Host", url.getHost());
                return connection;
            }
        };
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) || "https".equals(protocol) ? routed : null);
        System.setProperty(INSTALLED, "true");
    }

    public Map<String, JsonObject> getAccounts() {
        return accounts;
    }

    /** The held account (live: changes are answered from then on), or null. */
    public JsonObject getAccount(String email) {
        return accounts.get(email);
    }

    /** Holds a state for the e-mail: DISABLED or VERIFIED are answered as codes 4 and 5; 0 clears it. */
    public void setState(String email, int state) {
        if (state == 0) {
            states.remove(email);
        } else {
            states.put(email, state);
        }
    }

    public void setMinVersionCodeDependency(int minVersionCodeDependency) {
        this.minVersionCodeDependency = minVersionCodeDependency;
    }

    /** Adds an address to the ip2c table, e.g. ("127.0.0.1", "MX", "MEX", "Mexico"). */
    public void putCountry(String address, String code2, String code3, String name) {
        countries.put(address, code2 + ";" + code3 + ";" + name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), body;
        int status = 200;
        if (path.equals("/s")) {
            String country = countries.get(exchange.getRemoteAddress().getAddress().getHostAddress());
            body = country == null ? "2" : "1;" + country;
        } else if ((path.endsWith("/account/create") || path.endsWith("/account/sync")) && "POST".equals(exchange.getRequestMethod())) {
            body = account(path.endsWith("/create"), read(exchange.getRequestBody()));
        } else {
            status = 404;
            body = "Not Found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized String account(boolean create, String json) {
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        JsonElement mail = request.get("email");
        String email = mail == null || mail.isJsonNull() ? "" : mail.getAsString().trim();
        JsonObject held = accounts.get(email);
        JsonObject response = new JsonObject();
        int code;
        String message;
        if (email.isEmpty()) {
            code = 0;
            message = "The account has no e-mail";
        } else if (held == null && !create) {
            code = 0;
            message = "No account with this e-mail";
        } else if (held == null) {
            held = request.deepCopy();
            held.addProperty("serverId", nextServerId++);
            held.addProperty("minVersionCodeDependency", minVersionCodeDependency);
            held.addProperty("installationDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            accounts.put(email, held);
            code = 1;
            message = "Account registered";
        } else {
            Integer state = states.get(email);
            code = state != null ? state : create ? 2 : 1;
            message = code == DISABLED ? "Account disabled" : code == VERIFIED ? "Account registered and verified" : "Account found";
        }
        response.addProperty("code", code);
        response.addProperty("message", message);
        if (held != null) {
            response.add("entity", held);
        }
        return response.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
