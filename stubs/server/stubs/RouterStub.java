/*
 * Only the menu and command pairs listed in menus are answered, each from the items and maps in
 * the public fields; RouterOS has many more, and every other one is refused here as a bad command
 * name.
 */
package stubs;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a MikroTik RouterOS v6 router as the app reaches it: an SSH server on 127.0.0.1
 * with password login that runs the app's console commands against a small router state and
 * answers in RouterOS's output format, and serves a folder over SFTP as the router's file space
 * (disks are its top-level folders; free space is a set capacity minus what the folder holds).
 */
public class RouterStub {
    private static final Pattern PUT = Pattern.compile("\\s*:put \\[/(.*)\\]\\s*");
    private static final Pattern TOKEN = Pattern.compile("(?:[^\\s\"\\[\\]]|\"(?:[^\"\\\\]|\\\\.)*\")+|[\\[\\]]");
    private static final List<String> QUOTED = Arrays.asList("name", "proxy-status", "dns-name", "html-directory-override", "rate-limit", "type", "comment");

    /** A record of a RouterOS menu: its properties in print order, flag letters and internal id. */
    public static class Item extends LinkedHashMap<String, String> {
        public String flags;
        public long capacity;
        final String id;

        Item(String id, String flags, String... keyValues) {
            this.id = id;
            this.flags = flags;
            for (int i = 0; i < keyValues.length; i += 2) {
                put(keyValues[i], keyValues[i + 1]);
            }
        }
    }

    public String identity = "MikroTik", serialNumber = "7A3B08C1F2D4";
    /** Bytes of the system storage: the file space outside the disks. */
    public long capacity = 16L << 20;
    public final Map<String, String> resource = new LinkedHashMap<>();
    /** Menus the router has, with the commands used of each; removing one makes it an unknown command. */
    public final Map<String, String> menus = new LinkedHashMap<>();
    public final List<Item> servers = new ArrayList<>(), profiles = new ArrayList<>(), walledGarden = new ArrayList<>(), disks = new ArrayList<>();
    private final File root;
    private final String user, password;
    private int nextId;
    private String line;
    private SshServer sshd;

    public RouterStub(File root, String user, String password) {
        this.root = root;
        this.user = user;
        this.password = password;
        String[] r = {"uptime", "2d3h4m5s", "version", "6.49.10 (long-term)", "build-time", "Aug/29/2023 12:30:43",
                "factory-software", "6.44.6", "free-memory", "34.6MiB", "total-memory", "64.0MiB", "cpu", "MIPS 24Kc V7.4",
                "cpu-count", "1", "cpu-frequency", "650MHz", "cpu-load", "3%", "free-hdd-space", "", "total-hdd-space", "",
                "write-sect-since-reboot", "812", "write-sect-total", "20456", "bad-blocks", "0%",
                "architecture-name", "mipsbe", "board-name", "hAP lite", "platform", "MikroTik"};
        for (int i = 0; i < r.length; i += 2) {
            resource.put(r[i], r[i + 1]);
        }
        String[] m = {"system resource", "print get", "system identity", "print", "system routerboard", "get", "ip hotspot", "print",
                "ip hotspot profile", "print set", "ip hotspot walled-garden ip", "add set find", "file", "print remove", "disk", "get"};
        for (int i = 0; i < m.length; i += 2) {
            menus.put(m[i], m[i + 1]);
        }
        servers.add(item("", "name", "hotspot1", "interface", "bridge", "address-pool", "hs-pool-1", "profile", "hsprof1",
                "idle-timeout", "5m", "keepalive-timeout", "none", "login-timeout", "none", "addresses-per-mac", "2",
                "proxy-status", "running", "ip-of-dns-name", "10.5.50.1"));
        servers.add(item("X", "name", "guest", "interface", "ether3", "address-pool", "none", "profile", "default",
                "idle-timeout", "5m", "keepalive-timeout", "none", "login-timeout", "none", "addresses-per-mac", "2"));
        profiles.add(profile("*", "default", "0.0.0.0", "", "hotspot"));
        profiles.add(profile("", "hsprof1", "10.5.50.1", "login.net", "flash/hotspot"));
        addDisk("disk1", 64L << 20);
    }

    private Item item(String flags, String... keyValues) {
        return new Item("*" + Integer.toHexString(++nextId).toUpperCase(Locale.ROOT), flags, keyValues);
    }

    private Item profile(String flags, String name, String address, String dnsName, String htmlDirectory) {
        return item(flags, "name", name, "hotspot-address", address, "dns-name", dnsName, "html-directory", htmlDirectory,
                "html-directory-override", "", "rate-limit", "", "http-proxy", "0.0.0.0:0", "smtp-server", "0.0.0.0",
                "login-by", "cookie,http-chap", "http-cookie-lifetime", "3d", "split-user-domain", "no", "use-radius", "no");
    }

    /** Adds a disk of the given size in bytes: a top-level folder of the file space. */
    public Item addDisk(String name, long capacity) {
        Item disk = item("", "name", name, "type", "disk", "creation-time", "jan/02/1970 00:00:06");
        disk.capacity = capacity;
        disks.add(disk);
        new File(root, name).mkdirs();
        return disk;
    }

    /** The first item of the list whose key has the value, or null. */
    public static Item find(List<Item> list, String key, String value) {
        for (Item item : list) {
            if (value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    /** Starts the SSH/SFTP server on 127.0.0.1 at the port (0 = ephemeral) and returns the port. */
    public int start(int port) throws IOException {
        root.mkdirs();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        // Only exec requests get a command, so a client that asks for an interactive shell is
        // given none, unlike RouterOS, whose SSH server opens a terminal.
        sshd.setCommandFactory((channel, command) -> new Console(command));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.getAbsoluteFile().toPath()));
        sshd.start();
        return sshd.getPort();
    }

    public void stop() throws IOException {
        sshd.stop(true);
    }

    /** One exec channel: prints the command's output, then closes. */
    private class Console implements Command {
        private final String command;
        private OutputStream out;
        private ExitCallback exit;

        Console(String command) {
            this.command = command;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            new Thread(() -> {
                try {
                    out.write(run(command).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // Closes a moment after the output, as a device does, so a reader polling for the close sees it all.
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                exit.onExit(0);
            }).start();
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        @Override
        public void setInputStream(InputStream in) {
        }

        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void destroy(ChannelSession channel) {
        }
    }

    /** Runs one console line and returns what RouterOS prints for it. */
    synchronized String run(String command) {
        line = command;
        try {
            Matcher put = PUT.matcher(command);
            return put.matches() ? exec(put.group(1)) + "\r\n" : exec(command);
        } catch (IllegalStateException e) {
            return e.getMessage() + "\r\n";
        }
    }

    private String exec(String command) {
        List<String> words = new ArrayList<>();
        List<Integer> columns = new ArrayList<>();
        // A line holds one command here: a semicolon stays inside the word it touches, while
        // RouterOS runs commands separated by semicolons one after another.
        for (Matcher m = TOKEN.matcher(command); m.find(); ) {
            words.add(m.group());
            columns.add(line.indexOf(command) + m.start() + 1);
        }
        String menu = "";
        int i = 0;
        // A leading slash is dropped only inside ":put [/...]"; a plain line such as "/ip hotspot
        // print" gives "bad command name /ip" here, though RouterOS accepts it.
        while (i < words.size() && isMenu((menu + " " + words.get(i)).trim())) {
            menu = (menu + " " + words.get(i++)).trim();
        }
        if (i == words.size()) {
            return "";
        }
        String action = words.get(i);
        if (!menus.containsKey(menu) || !Arrays.asList(menus.get(menu).split(" ")).contains(action)) {
            throw new IllegalStateException("bad command name " + action + " (line 1 column " + columns.get(i) + ")");
        }
        List<String> args = words.subList(i + 1, words.size());
        String arg = args.isEmpty() ? "" : unquote(args.get(0));
        switch (menu + " " + action) {
            case "system resource print":
                Map<String, String> values = new LinkedHashMap<>(resource);
                values.put("free-hdd-space", human(systemFree()));
                values.put("total-hdd-space", human(capacity));
                return labels(values);
            case "system identity print":
                return labels(Collections.singletonMap("name", identity));
            // Values come back in their print form, so free-memory gives "34.6MiB" and uptime
            // "2d3h4m5s", where RouterOS returns typed values such as a byte count; only
            // free-hdd-space and total-hdd-space are given in bytes here.
            case "system resource get":
                return value(arg.equals("free-hdd-space") ? String.valueOf(systemFree())
                        : arg.equals("total-hdd-space") ? String.valueOf(capacity) : resource.get(arg));
            // Only serial-number has a value; any other routerboard property, which RouterOS would
            // give, fails as matching no value name.
            case "system routerboard get":
                return value(arg.equals("serial-number") ? serialNumber : null);
            case "disk get":
                Item disk = find(disks, "name", arg);
                if (disk == null) {
                    throw new IllegalStateException("no such item");
                }
                String property = args.size() > 1 ? args.get(1) : "";
                return value(property.equals("free") ? String.valueOf(disk.capacity - size(new File(root, arg))) : disk.get(property));
            // Records always come out in the print detail layout, whether or not the line says
            // detail, while RouterOS prints a plain print as a table of columns.
            case "ip hotspot print":
                return detail("X - disabled, I - invalid, S - HTTPS", 2, where(servers, args));
            case "ip hotspot profile print":
                return detail("* - default", 1, where(profiles, args));
            // Only the disks' records are listed, where RouterOS's file print lists every file and
            // folder of the file space.
            case "file print":
                return detail(null, 0, where(disks, args));
            case "file remove":
                File file = new File(root, arg);
                if (arg.isEmpty() || !file.exists()) {
                    throw new IllegalStateException("no such item");
                }
                delete(file);
                return "";
            case "ip hotspot profile set":
                return set(profiles, args, false);
            case "ip hotspot walled-garden ip set":
                return set(walledGarden, args, false);
            case "ip hotspot walled-garden ip add":
                return set(walledGarden, args, true);
            // The ids are printed even without :put, where RouterOS shows nothing for a bare find.
            default: // walled-garden find
                StringBuilder ids = new StringBuilder();
                for (Item item : match(walledGarden, args)) {
                    ids.append(ids.length() > 0 ? ";" : "").append(item.id);
                }
                return ids.toString();
        }
    }

    private boolean isMenu(String path) {
        for (String menu : menus.keySet()) {
            if (menu.equals(path) || menu.startsWith(path + " ")) {
                return true;
            }
        }
        return false;
    }

    private IllegalStateException error(String text, String word) {
        return new IllegalStateException(text + " (line 1 column " + (line.indexOf(word) + 1) + ")");
    }

    private static String value(String value) {
        if (value == null) {
            throw new IllegalStateException("input does not match any value of value-name");
        }
        return value;
    }

    /** set: the items chosen by "[find k=v]" or by name, then the k=v changes; add: a new item with them. */
    private String set(List<Item> list, List<String> args, boolean add) {
        List<Item> items = add ? new ArrayList<>(Collections.singletonList(item(""))) : new ArrayList<>();
        int from = 0;
        if (!add && !args.isEmpty() && args.get(0).equals("[")) {
            from = args.indexOf("]") + 1;
            items = match(list, args.subList(2, from - 1));
        } else if (!add && !args.isEmpty() && !args.get(0).contains("=")) {
            items = match(list, Collections.singletonList("name=" + args.get(0)));
            from = 1;
        }
        List<String> changes = args.subList(from, args.size());
        for (String change : changes) {
            String key = pair(change)[0];
            if (!add && !key.equals("disabled") && find(list, key) == null) {
                throw error("expected end of command", change);
            }
        }
        for (Item item : items) {
            for (String change : changes) {
                String[] kv = pair(change);
                if (kv[0].equals("disabled")) {
                    item.flags = item.flags.replace("X", "") + (kv[1].equals("yes") ? "X" : "");
                } else {
                    item.put(kv[0], kv[1]);
                }
            }
        }
        if (add) {
            list.addAll(items);
        }
        return "";
    }

    private static Item find(List<Item> list, String key) {
        for (Item item : list) {
            if (item.containsKey(key)) {
                return item;
            }
        }
        return null;
    }

    private List<Item> where(List<Item> list, List<String> args) {
        int where = args.indexOf("where");
        return where < 0 ? list : match(list, args.subList(where + 1, args.size()));
    }

    private List<Item> match(List<Item> list, List<String> criteria) {
        List<Item> found = new ArrayList<>();
        for (Item item : list) {
            boolean all = true;
            for (String criterion : criteria) {
                String[] kv = pair(criterion);
                all &= kv[1].equals(item.get(kv[0]));
            }
            if (all) {
                found.add(item);
            }
        }
        return found;
    }

    private String[] pair(String word) {
        int eq = word.indexOf('=');
        if (eq < 1) {
            throw error("expected end of command", word);
        }
        return new String[]{word.substring(0, eq), unquote(word.substring(eq + 1))};
    }

    private static String unquote(String value) {
        if (!value.startsWith("\"")) {
            return value;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < value.length() - 1; i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                c = value.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
            }
            s.append(c);
        }
        return s.toString();
    }

    /** "label: value" lines, labels right-aligned two columns past the longest. */
    private static String labels(Map<String, String> values) {
        int width = 0;
        for (String key : values.keySet()) {
            width = Math.max(width, key.length() + 2);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            out.append(String.format("%" + width + "s: %s\r\n", e.getKey(), e.getValue()));
        }
        return out.toString();
    }

    /** print detail: Flags legend, numbered records with flag letters, wrapped at 80 columns. */
    private static String detail(String legend, int flagWidth, List<Item> items) {
        StringBuilder out = new StringBuilder(legend == null ? "" : "Flags: " + legend + " \r\n");
        int width = Math.max(2, String.valueOf(items.size() - 1).length());
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            String head = String.format("%" + width + "d ", i) + (flagWidth > 0 ? String.format("%-" + flagWidth + "s ", item.flags) : "");
            StringBuilder row = new StringBuilder(head);
            for (Map.Entry<String, String> e : item.entrySet()) {
                String v = e.getValue();
                boolean quote = QUOTED.contains(e.getKey()) || v.isEmpty() || (v.contains(" ") && !e.getKey().endsWith("-time"));
                String token = e.getKey() + "=" + (quote ? "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v) + " ";
                if (row.length() > head.length() && row.length() + token.length() > 80) {
                    out.append(row).append("\r\n");
                    row = new StringBuilder(String.format("%" + head.length() + "s", ""));
                }
                row.append(token);
            }
            out.append(row).append("\r\n\r\n");
        }
        return out.toString();
    }

    private static String human(long bytes) {
        return bytes >= 1 << 20 ? String.format(Locale.ROOT, "%.1fMiB", bytes / 1048576.0) : String.format(Locale.ROOT, "%.1fKiB", bytes / 1024.0);
    }

    private long systemFree() {
        long used = size(root);
        for (Item disk : disks) {
            used -= size(new File(root, disk.get("name")));
        }
        return capacity - used;
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        long sum = files == null ? file.length() : 0;
        for (int i = 0; files != null && i < files.length; i++) {
            sum += size(files[i]);
        }
        return sum;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }
}
