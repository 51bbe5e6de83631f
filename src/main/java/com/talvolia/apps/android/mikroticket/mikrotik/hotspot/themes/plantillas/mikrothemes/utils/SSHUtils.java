package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

public class SSHUtils {

    public Session connect (String host, String user, String password, int port) throws Exception {
        JSch jsch = new JSch();
        Session session = jsch.getSession(user, host, port);
        session.setPassword(password);
        java.util.Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        session.connect(10000);
        return session;
    }

    public Session connect (String host, String user, String password, int port, int timeout) throws Exception {
        JSch jsch = new JSch();
        Session session = jsch.getSession(user, host, port);
        session.setPassword(password);
        java.util.Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        session.connect(timeout);
        return session;
    }

    public String runCommand (Session session, String command) throws Exception {
        StringBuilder commandOutput = new StringBuilder();
        if (session.isConnected()) {

            ChannelExec channel = (ChannelExec) session.openChannel("exec");

            OutputStream out = new ByteArrayOutputStream();
            channel.setOutputStream(out);
            channel.setCommand(command);

            // The stream is taken before connecting, so that output arriving at once is not lost.
            InputStream in = channel.getInputStream();

            channel.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            byte[] tmp = new byte[2048];
            // Poll the channel output until the remote command has finished
            while (true) {
                while (in.available() > 0) {
                    int i = in.read(tmp, 0, 2048);
                    if (i < 0) break;
                    commandOutput.append(new String(tmp, 0, i));
                }
                if (channel.isClosed()) {
                    channel.disconnect();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception ignored) { }
            }

        }

        return commandOutput.toString();
    }
}
