/*
 * Publishes a hotspot template folder from local storage to a router over an already connected SSH
 * session. In the background it opens an SFTP channel, removes any earlier upload through a "file
 * remove" command and checks the free space. It then uploads the folder recursively, ensures a
 * walled-garden rule and points the hotspot profile's html-directory at the new folder. Progress
 * text goes through publishProgress to a spinner dialog built in onPreExecute. The session is
 * disconnected in finally, so each session serves a single run.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.PublishTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.DiskDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ServerDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class UploadTemplateHotspotRouterTask extends AsyncTask<Void,String,Map<String,Object>> {
    private SSHUtils sshUtils;
    private Context context;
    private PublishTemplateFragment fragment;
    private Session sessionSSH;
    private DiskDTO disk;
    private ServerDTO server;

    private ProgressDialog mProgressDialog;
    private String message;

    /**
     * Values stored under the "code" key of the result map; an empty map (no code) means the
     * session was absent or unconnected, or the free-space query returned nothing.
     */
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ERROR = 1;
    public static final int RESPONSE_NO_SPACE_DISK = 2;

    /**
     * Wraps a value in double quotes for RouterOS commands: newline, carriage return and tab
     * become two-character escapes, and backslash, quote, dollar and question mark get a leading
     * backslash, so a"b$c becomes "a\"b\$c".
     */
    private static String quoteValue(String value) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '\n') {
                quoted.append("\\n");
            } else if (c == '\r') {
                quoted.append("\\r");
            } else if (c == '\t') {
                quoted.append("\\t");
            } else {
                if (c == '\\' || c == '"' || c == '$' || c == '?') {
                    quoted.append('\\');
                }
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    /**
     * Local template folder, named by the fragment's template folder name; its last path element
     * is the name the folder gets on the router.
     */
    private File getPathFile() {
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + fragment.getTemplate().getNameFolder());
    }

    public UploadTemplateHotspotRouterTask(Context context, PublishTemplateFragment fragment, Session sessionSSH, ServerDTO server, DiskDTO disk) {
        this.context = context;
        this.fragment = fragment;
        this.sessionSSH = sessionSSH;
        this.server = server;
        this.disk = disk;
        this.sshUtils = new SSHUtils();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The dialog is created in onPreExecute, so cancelling relies on that having run first.
        mProgressDialog.dismiss();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Only the first published value is shown, appended to the base "publishing" text.
        mProgressDialog.setMessage(context.getString(R.string.publishing) + " " + values[0]);
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(R.string.publishing));
        mProgressDialog.setIcon(R.drawable.ic_upload_black);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setTitle(R.string.publish);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss the dialog while the upload runs.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Shared with recursiveFolderUpload, which uses channelSftp and needs it connected before it
     * is called.
     */
    ChannelSftp channelSftp = null;
    Channel channel = null;

    @Override
    protected Map<String, Object> doInBackground(Void... voids) {
        Map<String,Object> response = new HashMap<>();

        try {
            // Without a connected session nothing runs and the map is returned without a code.
            if(sessionSSH != null && sessionSSH.isConnected()) {
                publishProgress(context.getString(R.string.connecting));
                channel = sessionSSH.openChannel("sftp");
                channel.connect();
                channelSftp = (ChannelSftp) channel;
                channelSftp.cd("/");
                // Upload root; it becomes "/diskname" only when that disk folder exists on the
                // router, otherwise files go to the root.
                String path = "/";

                // Remove a previously published copy of the template before uploading
                SftpATTRS diskFolder = null;
                // A failing stat counts as "not present", so a missing disk folder or missing
                // earlier copy never aborts the run.
                if (!TextUtils.isEmpty(disk.getName())) {
                    try {
                        diskFolder = channelSftp.stat("/" + disk.getName().trim());
                    } catch (Exception e) {
                        diskFolder = null;
                    }
                    if(diskFolder != null) {
                        SftpATTRS file = null;
                        String pathdisk = "/" + disk.getName().trim();
                        path = pathdisk;
                        try {
                            file = channelSftp.stat(pathdisk +  "/" + getPathFile().getName());
                        } catch (Exception ex) {
                            file = null;
                        }

                        if (file != null) {
                            // The earlier copy is removed with a router command rather than
                            // through SFTP, with the path relative to the root.
                            String commandRemove = "file remove " + quoteValue(disk.getName().trim() + "/" + getPathFile().getName());
                            sshUtils.runCommand(sessionSSH, commandRemove);
                        }
                    }
                } else {
                    SftpATTRS file = null;
                    try {
                        file = channelSftp.stat("/" + getPathFile().getName());
                    } catch (Exception ex) {
                        file = null;
                    }
                    if (file != null) {
                        String commandRemove = "file remove " + quoteValue(getPathFile().getName());
                        sshUtils.runCommand(sessionSSH, commandRemove);
                    }
                }

                publishProgress(context.getString(R.string.checking_disk_space));
                String freeHddSpace = "";
                
                // When a disk is named, its own free space is asked for first; the system-wide
                // free-hdd-space is used when the disk lookup reports an error.
                if (!TextUtils.isEmpty(disk.getName())) {
                    freeHddSpace = sshUtils.runCommand(sessionSSH, ":put [/disk get " + quoteValue(disk.getName().trim()) + " free]").trim();
                    // Fall back to the system free space when the disk cannot be queried
                    if(freeHddSpace.contains("no such item")  || freeHddSpace.contains("bad command")) {
                        freeHddSpace = sshUtils.runCommand(sessionSSH, ":put [/system resource get free-hdd-space]").trim();
                    }
                    
                } else {
                    freeHddSpace = sshUtils.runCommand(sessionSSH, ":put [/system resource get free-hdd-space]").trim();
                }

                // An empty reply leaves the map without a code, so nothing is uploaded.
                if (!TextUtils.isEmpty(freeHddSpace)) {
                    // Counts the local bytes of every file under the folder, hidden ones included,
                    // though hidden entries are skipped during upload.
                    long sizeDirectory = FileUtils.sizeOfDirectory(getPathFile());
                    System.out.println("FreeHddSpace: " + freeHddSpace.trim() + " - Directorio size: " + sizeDirectory);
                    // A non-numeric reply throws NumberFormatException, which the general catch
                    // below turns into RESPONSE_ERROR.
                    long diskSpace = Long.parseLong(freeHddSpace.trim());
                    if (sizeDirectory <= diskSpace) {
                        publishProgress(context.getString(R.string.uploading_files));
                        recursiveFolderUpload(getPathFile(), path);
                        StringBuilder command = new StringBuilder();
                        command.append("ip hotspot profile set");
                        // Selects the profile by the server's profile name; the html-directory
                        // path matches where the upload placed the folder.
                        command.append(" [find name=" + quoteValue(server.getProfile().trim()) + "] ");
                        if (!TextUtils.isEmpty(disk.getName())) {
                            command.append(" html-directory=" + quoteValue(disk.getName().trim() + "/" + fragment.getTemplate().getNameFolder().trim()));
                        } else {
                            command.append(" html-directory=" + quoteValue(fragment.getTemplate().getNameFolder().trim()));
                        }

                        // An empty reply means no walled-garden entry exists for that host, so one
                        // is added; otherwise the existing entry is enabled and set to accept.
                        String responseCommandUser = sshUtils.runCommand(sessionSSH, ":put [/ip hotspot walled-garden ip find dst-host=\"portal.example\"]");
                        System.out.println("command responseCommandUser r: "+responseCommandUser);
                        StringBuilder commandUser = new StringBuilder();
                        if (TextUtils.isEmpty(responseCommandUser.trim())) {
                            commandUser.append("ip hotspot walled-garden ip add action=accept dst-host=portal.example");
                        } else {
                            commandUser.append("ip hotspot walled-garden ip set [find dst-host=\"portal.example\"] action=accept disabled=no");
                        }
                        System.out.println("command.toString(): "+commandUser.toString());
                        sshUtils.runCommand(sessionSSH, commandUser.toString());

                        // The profile update runs after the files are in place, so the hotspot
                        // points at a complete folder.
                        String responseCommand = sshUtils.runCommand(sessionSSH, command.toString());
                        publishProgress(context.getString(R.string.ending));
                        // The router prints nothing on success, so any output is treated as an
                        // error and returned under "result".
                        if (TextUtils.isEmpty(responseCommand)) {
                            response.put("code", RESPONSE_OK);
                        } else {
                            response.put("code", RESPONSE_ERROR);
                            response.put("result", responseCommand);
                        }
                    } else {
                        // Both numbers are returned so the caller can show how much space was
                        // missing.
                        response.put("code", RESPONSE_NO_SPACE_DISK);
                        response.put("freeHddSpace", diskSpace);
                        response.put("sizeDirectory", sizeDirectory);
                    }
                }
            }
        } catch (JSchException e) {
            // Connection and channel failures carry their message; any other failure returns only
            // the error code.
            response.put("code", RESPONSE_ERROR);
            response.put("message", e.getMessage());
            e.printStackTrace();
        } catch (Exception ex) {
            response.put("code", RESPONSE_ERROR);
            ex.printStackTrace();
        } finally {
            // Closes the channel and the session passed to the constructor, whatever the outcome.
            if (channelSftp != null) {
                channelSftp.disconnect();
            }
            if(channel != null) {
                channel.disconnect();
            }
            if(sessionSSH != null)
                sessionSSH.disconnect();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Map<String, Object> response) {
        mProgressDialog.dismiss();
    }

    /**
     * Mirrors a local file tree into destinationPath, where a directory becomes a remote folder of
     * the same name. For example, folder foo uploaded to "/usb1" is checked at "/usb1/foo" and
     * created with mkdir inside "/usb1" if absent. Its children are then uploaded into
     * "/usb1/foo".
     */
    protected void recursiveFolderUpload(java.io.File sourcePath, String destinationPath) throws SftpException, IOException {
        if (sourcePath.isFile()) {
            channelSftp.cd(destinationPath);
            // Names starting with a dot are skipped, for files here and for folders below, along
            // with everything inside them.
            if(!sourcePath.getName().startsWith(".")) {
                try (FileInputStream in = new FileInputStream(sourcePath)) {
                    channelSftp.put(in, sourcePath.getName(), ChannelSftp.OVERWRITE);
                }
            }
        } else {
            File[] files = sourcePath.listFiles();
            // A null listing, such as an unreadable directory, skips that folder silently.
            if (files != null && !sourcePath.getName().startsWith(".")) {
                channelSftp.cd(destinationPath);
                SftpATTRS folder = null;
                try {
                    folder = channelSftp.stat(destinationPath +  "/" + sourcePath.getName());
                } catch (Exception ex) {
                    folder = null;
                }

                // mkdir takes a relative name, so it depends on the cd to destinationPath just
                // above.
                if (folder == null) {
                    channelSftp.mkdir(sourcePath.getName());
                }
                // Each child recurses with the extended path, and files cd into it before the put
                // overwrites any existing copy.
                for (java.io.File f : files) {
                    recursiveFolderUpload(f, destinationPath + "/" + sourcePath.getName());
                }
            }
        }

    }
}
