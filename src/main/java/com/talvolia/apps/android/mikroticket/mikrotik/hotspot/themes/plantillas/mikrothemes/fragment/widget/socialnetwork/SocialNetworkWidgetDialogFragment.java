/*
 * Dialog that assembles a "socialNetwork" Widget from an ordered list of SocialNetworkDTO entries
 * and a label text. setUpViews wires an empty list to a SocialNetworkRecyclerViewAdapter and an
 * ItemTouchHelper. getActions then fills that list either from a Widget passed as the "entity"
 * argument or with three default entries. The adapter asks for drags through requestDrag. Saving
 * stamps a fixed id, name, type, order and status onto the widget, renders its content with
 * Utils.getSocialNetworkItemHtml and hands it to OnSelectedWidgetListener.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.SocialNetworkRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.WidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.DesignTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.SocialNetworkDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SocialNetworkWidgetDialogFragment extends DialogFragment implements StartDragListener, WidgetRecyclerViewAdapter.FinishDragListener {
    private RecyclerView recyclerView;
    private SocialNetworkRecyclerViewAdapter mAdapter;
    private ItemTouchHelper touchHelper;
    /**
     * Given to the adapter in setUpViews; in edit mode it is replaced by the widget's own list,
     * which setData then shows.
     */
    private List<SocialNetworkDTO> itemsList;
    private EditText label;
    private OnSelectedWidgetListener selectedWidgetListener;
    /**
     * Set only from the "entity" argument, since no constructor takes a Widget; when null, save
     * builds a new Widget.
     */
    private Widget entity;
    private static final int REQUEST_CHOOSE_PHOTO = 1101;
    private static final int REQUEST_STORAGE_PERMISSION = 9;

    /**
     * Reached through StartDragListener; touchHelper exists only after setUpViews, so drags work
     * once the content view is built.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Nothing happens when a drag ends, because the list order is read only on save.
     */
    @Override
    public void requestFinish() {

    }

    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget entity);
    }

    public SocialNetworkWidgetDialogFragment() {
    }

    public SocialNetworkWidgetDialogFragment(OnSelectedWidgetListener selectedWidgetListener) {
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
                .setTitle(R.string.widget_social_network)
                .setIcon(R.drawable.ic_social_network)
                .setView(getContentView())
                // Add action buttons
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty list skips the listener, but the dialog still closes because
                        // AlertDialog buttons dismiss after their click.
                        if (itemsList.size() == 0) {
                            return;
                        }

                        Widget data;
                        if (entity != null) {
                            data = entity;
                        } else {
                            data = new Widget();
                        }

                        // These values are written even when editing, so an edited widget always
                        // gets id 0, order 1 and status true again.
                        data.setSocialNetworks(itemsList);
                        data.setId(0);
                        data.setName(getString(R.string.widget_social_network));
                        data.setPlainText(label.getText().toString().trim());
                        data.setType("socialNetwork");
                        // The content is built last, after the list and the label text are already
                        // set on data, so the HTML can use them.
                        data.setContent(Utils.getSocialNetworkItemHtml(data));
                        data.setOrder(1);
                        data.setStatus(true);

                        selectedWidgetListener.onSelectedWidgetSet(data);

                        // Logging runs after the listener returns and reads the same list,
                        // including any changes the listener made to it.
                        for (SocialNetworkDTO item : itemsList) {
                            Logger.i("Social Red Social: " + item.getName());
                            if (item.getFields() != null) {
                                for (FieldDTO field : item.getFields()) {
                                    Logger.i("Social Campo: " + field.getLabel());
                                }
                            }
                        }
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
        @SuppressLint("InflateParams") final View view = getActivity().getLayoutInflater().inflate(R.layout.widget_social_network, null);
        // setUpViews must run first, because getActions writes to label and to the adapter it
        // creates.
        setUpViews(view);
        getActions();
        return view;
    }

    protected void setUpViews(View view) {
        label = view.findViewById(R.id.label);
        recyclerView = view.findViewById(R.id.recyclerView);

        itemsList = new ArrayList<>();
        mAdapter = new SocialNetworkRecyclerViewAdapter(getContext(), itemsList, this, this);
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter, 0);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(mAdapter);
    }

    protected void getActions(){
        if (getArguments() != null) {
            Logger.i("Social editar");
            // Editing fills the label from the widget's plain text; a widget without social
            // networks keeps the empty list created in setUpViews.
            entity = (Widget) getArguments().getSerializable("entity");
            label.setText(entity.getPlainText());
            if (entity.getSocialNetworks() != null) {
                itemsList = entity.getSocialNetworks();
                mAdapter.setData(itemsList);
            }
        } else{
            Logger.i("Social nuevo");
            // A new widget starts with three entries (Facebook, Google and email), and only the
            // email entry carries fields, four of them: name, date, phone and email.
            itemsList.add(new SocialNetworkDTO(getString(R.string.sign_facebook), "facebook", true));
            itemsList.add(new SocialNetworkDTO(getString(R.string.sign_google), "google",true));
            SocialNetworkDTO socialNetworkDTO = new SocialNetworkDTO(getString(R.string.login_email), "email", true);
            List<FieldDTO> fields = new ArrayList<>();
            fields.add(new FieldDTO(getString(R.string.name),"name","", true, "", true));
            fields.add(new FieldDTO(getString(R.string.birthdate),"date","", true, "", true));
            fields.add(new FieldDTO(getString(R.string.phone),"phone","", true, "", true));
            fields.add(new FieldDTO(getString(R.string.email),"email","", true, "", true));
            socialNetworkDTO.setFields(fields);
            // The list was already given to the adapter in setUpViews, so adding to it here needs
            // no setData call before the view is shown.
            itemsList.add(socialNetworkDTO);
        }
    }

    /**
     * Builds a public external storage path from the folder name of the template held by the
     * fragment tagged "design_template_fragment"; the context must be an AppCompatActivity that
     * holds that fragment.
     */
    private File getPathFile() {
        File file = Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + ((DesignTemplateFragment) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag("design_template_fragment")).getTemplate().getNameFolder()+"/img");
        return file;
    }

    /**
     * Passes itemsList to the adapter again so it shows the list's current contents.
     */
    public void updateImageList(){
        mAdapter.setData(itemsList);
    }

    public boolean checkInputs(){
        return true;
    }

}
