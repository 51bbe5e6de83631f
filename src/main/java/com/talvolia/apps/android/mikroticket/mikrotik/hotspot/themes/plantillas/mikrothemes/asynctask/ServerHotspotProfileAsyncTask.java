/*
 * Reads the router's hotspot profiles over an open SSH session and keeps each profile's name,
 * hotspot address, HTML directory and DNS name in a ServerProfileDTO. doInBackground only
 * delegates to getAll, so the same read can also run synchronously. The caller owns the session
 * and the helper.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.os.AsyncTask;

import com.jcraft.jsch.Session;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ServerProfileDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerHotspotProfileAsyncTask extends AsyncTask<Void, Void, List<ServerProfileDTO>>{
    private Session sessionSSH;
    private SSHUtils sshUtils;
    public ServerHotspotProfileAsyncTask(Session sessionSSH, SSHUtils sshUtils) {
        this.sessionSSH = sessionSSH;
        this.sshUtils = sshUtils;
    }
    @Override
    protected List<ServerProfileDTO> doInBackground(Void... voids) {
        return getAll();
    }
    /**
     * Failures are printed and swallowed; the method returns an empty list, or the profiles mapped
     * before the error, but never null.
     */
    public List<ServerProfileDTO> getAll() {
        List<ServerProfileDTO>lista = new ArrayList<>();
        try {

            String command = "ip hotspot profile print detail";
            String result = sshUtils.runCommand(sessionSSH,command);
            List<String>keys = new ArrayList<>();
            keys.add("name");
            keys.add("hotspot-address");
            keys.add("dns-name");
            keys.add("html-directory");
            keys.add("html-directory-override");
            keys.add("rate-limit");
            keys.add("http-proxy");
            keys.add("smtp-server");
            keys.add("login-by");
            keys.add("http-cookie-lifetime");
            keys.add("split-user-domain");
            keys.add("use-radius");
            // Twelve keys are passed to the parser with the command output, and four of them are
            // copied below.
            List<List<Map<String, String>>>list = Utils.stringToArrayList(result, keys);
            // The index i walks the parsed records in order, so the returned list keeps the parsed
            // order. Each record is read through its first map only.
            for (int i = 0; i < list.size(); i++) {
                ServerProfileDTO serverProfileDTO = new ServerProfileDTO();
                serverProfileDTO.setName(list.get(i).get(0).get("name"));
                serverProfileDTO.setAddress(list.get(i).get(0).get("hotspot-address"));
                serverProfileDTO.setHtmlDirectory(list.get(i).get(0).get("html-directory"));
                serverProfileDTO.setDnsName(list.get(i).get(0).get("dns-name"));
                lista.add(serverProfileDTO);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return lista;
    }
}
