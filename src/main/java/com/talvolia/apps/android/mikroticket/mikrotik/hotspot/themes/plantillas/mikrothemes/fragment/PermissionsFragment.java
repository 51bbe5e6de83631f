/*
 * Dialog that lists the permissions the app needs and, when the user accepts, asks the system for
 * all of them at once. The caller supplies two arguments: a serializable ArrayList of Permission
 * under "permissions" and an int request code under "key". onCreate reads both, fills a
 * PermissionAdapter for the list view and copies each permission's name into a string array. The
 * system's answer goes to the host activity's onRequestPermissionsResult, tagged with that code.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.PermissionAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Permission;

import java.util.ArrayList;

public class PermissionsFragment extends DialogFragment {

    private ListView listView;
    /**
     * Holds the permission names in the same order as permissionsArray, ready for
     * ActivityCompat.requestPermissions.
     */
    private String[] messages, permissions;

    private ArrayList<Permission> permissionsArray;
    /**
     * Request code that the activity uses to match the permission result to this request.
     */
    private int key;
    private PermissionAdapter permissionAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        // Accept is the only button. The dialog has no negative action.
        builder
                .setView(getContentView())
                .setCancelable(false)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The request goes through the activity rather than the fragment, so the
                        // result arrives in the activity's callback, not in this fragment.
                        ActivityCompat.requestPermissions(getActivity(),
                                permissions,
                                key);
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    private View getContentView(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_permissions, null);
        listView = view.findViewById(R.id.listView);
        // The adapter is built in onCreate, which runs before onCreateDialog, so it exists here
        // whenever arguments were supplied.
        listView.setAdapter(permissionAdapter);
        return  view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the adapter, the names array and the key all stay unset.
        if (getArguments() != null) {

            permissionsArray = (ArrayList<Permission>) getArguments().getSerializable("permissions");

            permissionAdapter = new PermissionAdapter();
            permissionAdapter.setEntities(permissionsArray);


            // The array has one slot per Permission. For example, two entries give a two-element
            // array of their names in list order.
            permissions = new String[permissionsArray.size()];

            int index = 0;
            for(Permission permission : permissionsArray){

               permissions[index] = permission.getName();
               index++;
           }

            key =  getArguments().getInt("key");
        }


    }

}
