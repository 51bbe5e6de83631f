/*
 * Shows a publish dialog whose spinner lists disks from the fragment arguments, and reports the
 * choice to the listener passed to the constructor. onCreateDialog builds the dialog around the
 * view from getContentView, and setUpViews sets the spinner field at that point, so it is ready
 * before either button can run. Accept sends the selected disk; Close sends null.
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
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.DiskDTO;

import java.util.ArrayList;

public class DiskRouterDialogFragment extends DialogFragment {

    /**
     * Set only by the one-argument constructor; onCreate dismisses the dialog when it is null.
     */
    private OnAddDiskListener mAddListener;
    private Spinner spinner;

    public DiskRouterDialogFragment() {
    }

    public DiskRouterDialogFragment(OnAddDiskListener choiceListener) {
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
                    // The dialog closes itself after this handler returns, so when nothing is
                    // selected it closes without calling the listener.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (spinner.getSelectedItem() != null)
                            mAddListener.onAddDiskSet((DiskDTO) spinner.getSelectedItem());

                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Null is the listener's only sign that no disk was chosen, so callers
                        // must accept a null disk.
                        mAddListener.onAddDiskSet(null);
                        dialog.cancel();
                    }
                })
                .create();
    }

    private View getContentView() {
        // No parent is given because setView in onCreateDialog attaches the view to the dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_disk, null);
        setUpViews(view);
        return view;
    }

    protected void setUpViews(View v) {
        spinner = v.findViewById(R.id.entities);

        // Without arguments the spinner has no adapter, so getSelectedItem returns null and accept
        // sends nothing.
        if (getArguments() != null) {
            // Expects an ArrayList of DiskDTO under the key "entities"; ArrayAdapter shows each
            // item by its toString.
            ArrayList<DiskDTO> entities = (ArrayList<DiskDTO>) getArguments().getSerializable("entities");
            ArrayAdapter<DiskDTO> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entities);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
    }

    public interface OnAddDiskListener {
        void onAddDiskSet(DiskDTO disk);
    }
}
