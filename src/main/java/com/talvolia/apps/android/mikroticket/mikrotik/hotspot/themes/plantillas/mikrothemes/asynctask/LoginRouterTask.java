/*
 * Connects to a router over SSH with the entity's credentials, reads its resources, identity and
 * serial number, and saves or refreshes the matching local session record. onPreExecute shows a
 * spinner that onPostExecute or onCancelled dismisses. doInBackground calls login, which gives
 * back a Session or an error message, passes a connected Session to addSession and disconnects it
 * afterwards. The task's result is the saved SessionEntity or the error text. It is null when the
 * session is absent or not connected, the router data is incomplete, or saving throws.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.SessionDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;

public class LoginRouterTask extends AsyncTask<Void, Void, Object> {
    private String message;
    private SessionEntity sessionEntity;
    private ProgressDialog mProgressDialog;
    private Context context;
    /**
     * Set once; when true, login dials the entity's public IP and port instead of the local ones.
     */
    private final boolean connectIpPublic;
    private SSHUtils sshUtils;

    public LoginRouterTask(Context context, SessionEntity sessionEntity, boolean connectIpPublic) {
        this.context = context;
        this.sessionEntity = sessionEntity;
        this.connectIpPublic = connectIpPublic;
        this.sshUtils = new SSHUtils();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Relies on onPreExecute having created the dialog, which happens before the background
        // work starts.
        mProgressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(R.string.connecting));
        mProgressDialog.setIcon(R.drawable.ic_router_wireless_black);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setTitle(R.string.add);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        Object object = login();
        Object objectResult = null;
        // A Session that is not connected falls through, leaving the result null.
        if (object != null) {
            if (object instanceof Session) {
                Session sessionSSH = (Session) object;
                if (sessionSSH.isConnected()) {
                    try {
                        this.sessionEntity = addSession(this.sessionEntity, sessionSSH);
                        objectResult = sessionEntity;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The session only serves addSession's reads, so it is closed here whether
                        // saving succeeded or threw.
                        if (sessionSSH != null) {
                            sessionSSH.disconnect();
                        }
                    }
                }
            } else if (object instanceof String) {
                objectResult = object.toString();
            }
        }
        return objectResult;
    }

    public Object login() {
        Object object = "";
        Session session = null;
        String ip = "";
        Integer port = null;
        try {
            // ip and port are declared outside the try so the catch blocks can put the failing
            // address into the message.
            ip = connectIpPublic ? this.sessionEntity.getIpPublic() : this.sessionEntity.getIp();
            port = connectIpPublic ? this.sessionEntity.getPortPublic() : this.sessionEntity.getPort();
            String user = this.sessionEntity.getUser();
            String password = this.sessionEntity.getPassword();
            // The routers' host keys are kept in the app's private files.
            session = sshUtils.connect(ip, user, password, port, new File(this.context.getFilesDir(), "known_hosts"));
            object = session;
        } catch (JSchException e) {
            String err = this.context.getString(R.string.failed_connect);
            err = (e.getMessage().contains("timeout")) ? this.context.getString(R.string.connection_timeout) : err;
            // ConnectException is a subclass of SocketException, so it must be tested first, or a
            // refused connection would get the unreachable text. It yields the failure text plus
            // ip, two colons and port, such as h::8022 for host h on port 8022.
            // SocketTimeoutException gives the timeout text and other SocketExceptions the
            // unreachable text. With none of these causes, err is used, which is the timeout text
            // only when the message contains "timeout".
            object = (e.getCause() instanceof ConnectException) ? this.context.getString(R.string.failed_connect) + " " + ip + "::" + port
                    : (e.getCause() instanceof SocketTimeoutException) ? this.context.getString(R.string.connection_timeout)
                    : (e.getCause() instanceof SocketException) ? this.context.getString(R.string.network_unreachable) : err;
            e.printStackTrace();
        } catch (Exception e) {
            object = this.context.getString(R.string.failed_connect);
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected void onPostExecute(Object o) {
        mProgressDialog.dismiss();
    }

    /**
     * Treats the router as valid only when both printed maps are non-empty and the trimmed serial
     * is not blank, returning null otherwise. The serial is the lookup key. An unknown serial
     * inserts the caller's entity with the identity name, platform, board name, version, the
     * current date, status 1 and sync flag false. A known serial copies the credentials, local ip
     * and port, and router data onto the stored record, updates it and returns that record,
     * keeping its date, status and sync flag.
     */
    private SessionEntity addSession(SessionEntity sessionEntity, Session sessionSSH) throws Exception {
        String response = sshUtils.runCommand(sessionSSH, "system resource print");
        Map<String, String> dataResource = Utils.stringToMap(response);
        response = sshUtils.runCommand(sessionSSH, "system identity print");
        Map<String, String> dataIdentity = Utils.stringToMap(response);
        String command = ":put [/system routerboard get serial-number]";
        String serialNumberRouter = sshUtils.runCommand(sessionSSH, command);
        if (!(dataResource.size() > 0) || !(dataIdentity.size() > 0) || TextUtils.isEmpty(serialNumberRouter.trim())) {
            sessionEntity = null;
        } else {
            sessionEntity.setSerialNumber(serialNumberRouter.trim());
            SessionEntity session = SessionDAO.getBySerial(sessionEntity.getSerialNumber());
            if (session == null) {
                sessionEntity.setName(dataIdentity.get("name"));
                sessionEntity.setBrand(dataResource.get("platform"));
                sessionEntity.setModel(dataResource.get("board-name"));
                sessionEntity.setVersionOS(dataResource.get("version"));
                sessionEntity.setDate(new Date());
                sessionEntity.setStatus(1);
                sessionEntity.setStatusSync(false);
                SessionDAO.insert(sessionEntity);
            } else {
                session.setSerialNumber(serialNumberRouter.trim());
                session.setIp(sessionEntity.getIp());
                session.setUser(sessionEntity.getUser());
                session.setPassword(sessionEntity.getPassword());
                session.setPort(sessionEntity.getPort());
                session.setName(dataIdentity.get("name"));
                session.setBrand(dataResource.get("platform"));
                session.setModel(dataResource.get("board-name"));
                session.setVersionOS(dataResource.get("version"));
                SessionDAO.update(session);
                sessionEntity = session;
            }
        }
        return sessionEntity;
    }
}
