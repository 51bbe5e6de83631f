/*
 * Reads every hotspot server from the router over an open SSH session and maps each parsed record
 * to a ServerDTO. doInBackground delegates to getAll, which callers may also call directly. The
 * session and SSH helper belong to the caller and are not closed here.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.os.AsyncTask;

import com.jcraft.jsch.Session;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ServerDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerHotspotAsyncTask extends AsyncTask<Void,Void,List<ServerDTO>> {
    private Session sessionSSH;
    private SSHUtils sshUtils;
    public ServerHotspotAsyncTask(Session sessionSSH, SSHUtils sshUtils) {
        this.sessionSSH = sessionSSH;
        this.sshUtils = sshUtils;
    }
    @Override
    protected List<ServerDTO> doInBackground(Void... voids) {
        return getAll();
    }
    /**
     * Errors are printed and swallowed, so the result is an empty list or the servers mapped
     * before the failure, never null.
     */
    public List<ServerDTO> getAll() {
        List<ServerDTO>lista = new ArrayList<>();
        try {

            String command = "ip hotspot print detail";
            String result = sshUtils.runCommand(sessionSSH,command);
            List<String>keys = new ArrayList<>();
            keys.add("name");
            keys.add("interface");
            keys.add("address-pool");
            keys.add("profile");
            keys.add("idle-timeout");
            keys.add("keepalive-timeout");
            keys.add("login-timeout");
            keys.add("proxy-status");
            keys.add("addresses-per-mac");
            keys.add("ip-of-dns-name");
            // The ten keys are passed to the parser together with the command output.
            List<List<Map<String, String>>>list = Utils.stringToArrayList(result, keys);
            // Each parsed record is read only through its first map; a key that map lacks becomes
            // a null field on the DTO instead of an error.
            for (int i = 0; i < list.size(); i++) {
                ServerDTO serverDTO = new ServerDTO();
                serverDTO.setName(list.get(i).get(0).get("name"));
                serverDTO.setInterfaceNetwork(list.get(i).get(0).get("interface"));
                serverDTO.setAddressPool(list.get(i).get(0).get("address-pool"));
                serverDTO.setProfile(list.get(i).get(0).get("profile"));
                serverDTO.setStatus(list.get(i).get(0).get("status"));
                serverDTO.setProxyStatus(list.get(i).get(0).get("proxy-status"));
                serverDTO.setIpDNS(list.get(i).get(0).get("ip-of-dns-name"));
                lista.add(serverDTO);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return lista;
    }
}
