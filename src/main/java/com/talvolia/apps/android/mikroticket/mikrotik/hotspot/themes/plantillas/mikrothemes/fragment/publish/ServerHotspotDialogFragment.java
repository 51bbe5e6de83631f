/*
 * Shows a publish dialog whose spinner lists hotspot servers from the fragment arguments, and
 * hands the pick to the listener passed to the constructor. getContentView inflates the layout and
 * setUpViews sets serversSpinner at that point, while onCreateDialog builds the dialog, so the
 * spinner exists before any button is pressed. Accept reports the selected server and Close
 * reports null.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.publish;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ServerDTO;

import java.util.ArrayList;

public class ServerHotspotDialogFragment extends DialogFragment {

    private Spinner serversSpinner;
    /**
     * Only the one-argument constructor sets this, and onCreate dismisses the dialog when it is
     * still null.
     */
    private OnAddServerListener mAddListener;

    public ServerHotspotDialogFragment() {
    }

    public ServerHotspotDialogFragment(OnAddServerListener choiceListener) {
        mAddListener = choiceListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on accept.
        if (mAddListener == null) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.publish)
                .setIcon(R.drawable.ic_upload_black)
                .setView(getContentView())
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    // The dialog dismisses itself after this handler, so an empty spinner closes
                    // the dialog without any callback.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (serversSpinner.getSelectedItem() != null)
                            mAddListener.onAddServerSet((ServerDTO) serversSpinner.getSelectedItem());

                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Null tells the listener the dialog was closed without a choice, so the
                        // listener must handle a null server.
                        mAddListener.onAddServerSet(null);
                        dialog.cancel();
                    }
                })
                .create();
    }

    private View getContentView() {
        // Inflated with a null parent; setView in onCreateDialog places it inside the dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_server_hotspot, null);
        setUpViews(view);
        return view;
    }

    protected void setUpViews(View v) {
        serversSpinner = v.findViewById(R.id.servers);

        // With no arguments the spinner gets no adapter, getSelectedItem returns null and accept
        // reports nothing.
        if (getArguments() != null) {
            // Reads an ArrayList of ServerDTO under the key "servers"; ArrayAdapter labels each
            // row with the item's toString.
            ArrayList<ServerDTO> entities = (ArrayList<ServerDTO>) getArguments().getSerializable("servers");
            ArrayAdapter<ServerDTO> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entities);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serversSpinner.setAdapter(adapter);
        }
    }

    public interface OnAddServerListener {
        void onAddServerSet(ServerDTO serverDTO);
    }
}
