/*
 * Dialog that offers a fixed catalog of widget types to add to a template, shown through
 * ItemWidgetRecyclerViewAdapter. A chosen widget reaches the caller through
 * OnSelectedWidgetListener, which is given to the constructor or set later with
 * setSelectedWidgetListener. The dialog has only a close button, so the catalog list is the only
 * way to make a choice.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.ItemWidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;

import java.util.ArrayList;

public class ListWidgetDialogFragment extends DialogFragment {


    private RecyclerView recyclerView;

    private ItemWidgetRecyclerViewAdapter mAdapter;

    /**
     * Filled in getContentView. Entries are appended there, so the list only holds the catalog
     * once if that method runs once per instance.
     */
    private  ArrayList<Widget> widgetArrayList = new ArrayList<>();

    private OnSelectedWidgetListener mSelectedWidgetListener;

    /**
     * The framework uses this constructor when it recreates the fragment. The listener is then
     * null until setSelectedWidgetListener is called.
     */
    public ListWidgetDialogFragment(){

    }

    /**
     * The listener is kept only in this field and not in the arguments, so it is lost when the
     * system recreates the fragment.
     */
    public ListWidgetDialogFragment(OnSelectedWidgetListener listener ){

        this.mSelectedWidgetListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing when an editor saves.
        if (mSelectedWidgetListener == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(R.string.select_widget).setIcon(R.drawable.ic_view_design)
                .setView(getContentView())
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the dialog without calling the listener.
                        dialog.cancel();
                    }
                });

        return builder.create();
    }

    private View getContentView(){
        // Inflated with a null parent because the AlertDialog provides the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_list_widget, null);

        recyclerView = view.findViewById(R.id.recyclerView);
        // The type strings set here are the keys the host compares against.
        // DesignTemplateFragment.checkWidgets allows only one "loginForm" and one "trialLink" per
        // template.
        widgetArrayList.add(new Widget(getString(R.string.widget_text),
                "text", R.drawable.ic_text, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_rich_text),
                "richText", R.drawable.ic_rich_text, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_image),
                "image", R.drawable.ic_image, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_carousel),
                "carousel", R.drawable.ic_carousel, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_pricing_table),
                "pricingTable", R.drawable.ic_table, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_map),
                "map", R.drawable.ic_google_maps, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_form_login),
                "loginForm", R.drawable.ic_form_login, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_free_trial),
                "trialLink", R.drawable.ic_free_trial_available, true));

        widgetArrayList.add(new Widget(getString(R.string.widget_social_network),
                "socialNetwork", R.drawable.ic_social_network, true));

        // The adapter gets the catalog list only. This class does not pass the listener to it.
        mAdapter = new ItemWidgetRecyclerViewAdapter(getContext(), widgetArrayList);
        recyclerView.setAdapter(mAdapter);

        return view;
    }


    /**
     * Receives the widget chosen from the catalog.
     */
    public interface OnSelectedWidgetListener {
         void onSelectedWidgetSet(Widget widget);
    }

    public OnSelectedWidgetListener getSelectedWidgetListener() {
        return mSelectedWidgetListener;
    }

    public void setSelectedWidgetListener(OnSelectedWidgetListener selectedWidgetListener) {
        this.mSelectedWidgetListener = selectedWidgetListener;
    }
}
