/*
 * Dialog that edits the ordered list of FieldDTO entries of a SocialNetworkDTO and hands the
 * result back through OnSelectedWidgetListener. onCreateDialog builds the content view: setUpViews
 * wires an empty list to a FieldRecyclerViewAdapter and an ItemTouchHelper, then getActions swaps
 * in the fields of an entity passed as the "entity" argument. The adapter asks for drags through
 * requestDrag. On save, the current list is written into the entity, or into a new
 * SocialNetworkDTO, and passed to the listener.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.FieldRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.WidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.SocialNetworkDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class EmailFieldWidgetDialogFragment extends DialogFragment implements StartDragListener, WidgetRecyclerViewAdapter.FinishDragListener {
    private RecyclerView recyclerView;
    /**
     * Holds itemsList and reports drag requests back to this fragment through both listener roles.
     */
    private FieldRecyclerViewAdapter mAdapter;
    private ItemTouchHelper touchHelper;
    /**
     * The list shown by the adapter and written out on save; in edit mode it becomes the entity's
     * own field list.
     */
    private List<FieldDTO> itemsList;
    private static final int REQUEST_CHOOSE_PHOTO = 1101;
    private static final int REQUEST_STORAGE_PERMISSION = 9;
    private Button uploadButton;
    private SocialNetworkDTO entity;
    /**
     * Receives the saved SocialNetworkDTO; only the two-argument constructor sets it.
     */
    private OnSelectedWidgetListener selectedWidgetListener;

    /**
     * Reached through StartDragListener; touchHelper exists only after setUpViews, so drags work
     * once the content view is built.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Nothing is done when a drag ends, because the list order is read only when the user saves.
     */
    @Override
    public void requestFinish() {

    }

    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(SocialNetworkDTO entity);
    }

    public EmailFieldWidgetDialogFragment() {
    }

    /**
     * The entity may be null, and save then builds a new SocialNetworkDTO; an "entity" argument,
     * if present, replaces it in getActions.
     */
    public EmailFieldWidgetDialogFragment(SocialNetworkDTO entity, OnSelectedWidgetListener selectedWidgetListener) {
        this.entity = entity;
        this.selectedWidgetListener = selectedWidgetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (selectedWidgetListener == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.form_email)
                .setIcon(R.drawable.ic_email_black)
                .setView(getContentView())
                // Add action buttons
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty list saves nothing and skips the listener, but the dialog still
                        // closes because AlertDialog buttons dismiss after their click.
                        if (itemsList.size() == 0) {
                            return;
                        }

                        SocialNetworkDTO data;
                        // Reusing the given entity puts the new fields into the caller's own
                        // object and keeps its other values.
                        if (entity != null) {
                            data = entity;
                        } else {
                            data = new SocialNetworkDTO();
                        }

                        data.setFields(itemsList);

                        selectedWidgetListener.onSelectedWidgetSet(data);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    private View getContentView() {
        @SuppressLint("InflateParams") final View view = getActivity().getLayoutInflater().inflate(R.layout.widget_email_field, null);
        // setUpViews must run first, since getActions calls setData on the adapter it creates.
        setUpViews(view);
        getActions();
        return view;
    }

    protected void setUpViews(View view) {
        uploadButton = view.findViewById(R.id.uploadButton);
        recyclerView = view.findViewById(R.id.recyclerView);

        itemsList = new ArrayList<>();
        mAdapter = new FieldRecyclerViewAdapter(getContext(), itemsList, this, this);
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter, 0);
        touchHelper = new ItemTouchHelper(callback);
        // The helper is attached before the adapter is set; drags start only when requestDrag
        // passes it a holder.
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(mAdapter);
    }

    protected void getActions(){
        if (getArguments() != null) {
            // With arguments, the entity comes from the bundle and replaces any constructor
            // entity; its field list becomes itemsList, so save writes that same list back.
            entity = (SocialNetworkDTO) getArguments().getSerializable("entity");

            if (entity.getFields() != null) {
                Logger.i("Social fields editar");
                itemsList = entity.getFields();
                mAdapter.setData(itemsList);
            } else {
                Logger.i("Social fields nuevo");
            }
        }
    }

    public boolean checkInputs(){
        return true;
    }

}
