/*
 * Lists the router's disk entries over an already open SSH session and turns each parsed record
 * into a DiskDTO. The background step only delegates to getAll, which can also be called directly
 * on the caller's thread. The session and SSH helper are supplied by the caller, and nothing here
 * opens or closes the session.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.os.AsyncTask;

import com.jcraft.jsch.Session;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.DiskDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiskRouterAsyncTask extends AsyncTask<Void,Void,List<DiskDTO>> {
    private Session sessionSSH;
    private SSHUtils sshUtils;
    public DiskRouterAsyncTask(Session sessionSSH, SSHUtils sshUtils) {
        this.sessionSSH = sessionSSH;
        this.sshUtils = sshUtils;
    }
    @Override
    protected List<DiskDTO> doInBackground(Void... voids) {
        return getAll();
    }
    /**
     * Never throws: any failure is printed and the records built so far are returned. A failure on
     * the third record yields a list of two, and a failed command yields an empty list.
     */
    public List<DiskDTO> getAll()
    {
        List<DiskDTO>lista = new ArrayList<>();
        try {
            String command = "file print detail where type=\"disk\"";
            String result = sshUtils.runCommand(sessionSSH,command);
            List<String>keys = new ArrayList<>();
            keys.add("name");
            keys.add("type");
            keys.add("creation-time");
            List<List<Map<String, String>>>list = Utils.stringToArrayListWithoutHeader(result, keys);
            for (int i = 0; i < list.size(); i++) {
                DiskDTO diskDTO = new DiskDTO();
                diskDTO.setName(list.get(i).get(0).get("name"));
                diskDTO.setType(list.get(i).get(0).get("type"));
                diskDTO.setCreationTime(list.get(i).get(0).get("creation-time"));
                lista.add(diskDTO);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return lista;
    }
}
