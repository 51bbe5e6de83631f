package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

public class SSHUtils {

    public Session connect (String host, String user, String password, int port, File knownHosts) throws Exception {
        JSch jsch = new JSch();
        // JSch records a key only into an existing file.
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getPath());
        Session session = jsch.getSession(user, host, port);
        session.setPassword(password);
        java.util.Properties config = new Properties();
        // A router's key is recorded at its first connection and a changed key is refused later
        // (OpenSSH's accept-new): "no" only for a router with no recorded key yet.
        String knownHost = port == 22 ? host : "[" + host + "]:" + port;
        config.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(knownHost, null).length == 0 ? "no" : "yes");
        session.setConfig(config);
        session.connect(10000);
        return session;
    }

    public Session connect (String host, String user, String password, int port, int timeout, File knownHosts) throws Exception {
        JSch jsch = new JSch();
        // JSch records a key only into an existing file.
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getPath());
        Session session = jsch.getSession(user, host, port);
        session.setPassword(password);
        java.util.Properties config = new Properties();
        // A router's key is recorded at its first connection and a changed key is refused later
        // (OpenSSH's accept-new): "no" only for a router with no recorded key yet.
        String knownHost = port == 22 ? host : "[" + host + "]:" + port;
        config.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(knownHost, null).length == 0 ? "no" : "yes");
        session.setConfig(config);
        session.connect(timeout);
        return session;
    }

    public String runCommand (Session session, String command) throws Exception {
        // Bytes, decoded once at the end, so a character split across two reads stays whole.
        ByteArrayOutputStream commandOutput = new ByteArrayOutputStream();
        if (session.isConnected()) {

            ChannelExec channel = (ChannelExec) session.openChannel("exec");

            OutputStream out = new ByteArrayOutputStream();
            channel.setOutputStream(out);
            channel.setCommand(command);

            // The stream is taken before connecting, so that output arriving at once is not lost.
            InputStream in = channel.getInputStream();

            channel.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            byte[] buffer = new byte[2048];
            // Poll the channel output until the remote command has finished
            while (true) {
                while (in.available() > 0) {
                    int read = in.read(buffer, 0, 2048);
                    if (read < 0) break;
                    commandOutput.write(buffer, 0, read);
                }
                if (channel.isClosed()) {
                    // Output that arrived after the drain above is read before leaving.
                    if (in.available() > 0) continue;
                    channel.disconnect();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Cancelled: stop waiting and let the caller see the interruption.
                    channel.disconnect();
                    throw e;
                }
            }

        }

        return commandOutput.toString();
    }
}
