/*
 * Screen for editing a hotspot template's layout: a reorderable list of widgets drawn over a
 * background color and an optional image. onCreate loads the template from its arguments and then,
 * when it can be read, replaces it with data.json from the template's folder on external storage.
 * Each edit (reordering through the adapter's requestFinish, adding a widget, choosing a color or
 * an image) updates the in-memory Template and writes the whole template back to that same file as
 * JSON. The widget list shown on screen is a copy, and it is pushed back into the template only by
 * writeWidgetsJson.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.WidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.BackgroundImageDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.mm2d.color.chooser.ColorChooserDialog;

import org.json.JSONObject;

public class DesignTemplateFragment extends Fragment
        implements  StartDragListener, WidgetRecyclerViewAdapter.FinishDragListener, ColorChooserDialog.Callback {


    public static final int REQUEST_CODE_PICKER_COLOR = 1;


    /**
     * Backing list for the adapter. Drag moves and additions change this list, not
     * template.getWidgets().
     */
    private ArrayList<Widget> widgetsArrayList = new ArrayList<>();

    private RecyclerView recyclerView;

    private WidgetRecyclerViewAdapter mAdapter;

    private Template template;

    /**
     * serializeNulls makes fields that are null appear in data.json as explicit nulls instead of
     * being left out.
     */
    private Gson gson;

    /**
     * Stays white if the template's color cannot be applied in setUpViews.
     */
    private int colorBackground = Color.WHITE;
    private View background;
    private ImageView imageBackground;

    /**
     * Created in populateRecyclerView, so requestDrag works only after the view exists.
     */
    private ItemTouchHelper touchHelper;
    private TemplateView myAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design_template,container, false);

        setUpViews(view);
        Utils.loadAds(getContext(),this, myAds);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // template is only set when arguments were supplied in onCreate.
        getActivity().setTitle(template.getNameTemplate());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setLogo(
                R.drawable.ic_view_design_white);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        gson = new GsonBuilder().serializeNulls().create();
        if (getArguments() != null) {

            // The path below is built from this argument's folder name before the template may be
            // replaced by the file's contents.
            template = (Template) getArguments().getSerializable("template");

            JSONObject jsonObject = Utils.getJsonFromFile(Environment.getExternalStoragePublicDirectory(
                    File.separator +".MikroThemes" + File.separator+
                            "templates" + File.separator  + template.getNameFolder() +
                            File.separator + "libs"+ File.separator+ "jquery"), "data.json");

            // If the file is missing or cannot be read, the template passed in the arguments is
            // kept as it is.
            if(jsonObject != null ) {
                template = gson.fromJson(jsonObject.toString(), Template.class);
            }

        }
    }


    protected void setUpViews(View view){

        recyclerView = view.findViewById(R.id.recyclerView);
        background = view.findViewById(R.id.colorBackground);
        imageBackground = view.findViewById(R.id.imageBackground);
        myAds = view.findViewById(R.id.my_ads);
        // Hidden to start with. Utils.loadAds was given this view in onCreateView.
        myAds.setVisibility(View.GONE);

        // An exception while applying the template's background is only printed. The color then
        // keeps its last value, and the widget list is still filled below.
        try{

            colorBackground = template.getColorBackground();
            setImageBackground(template.getImageBackground());

            background.setBackgroundColor(colorBackground);

        }catch(Exception e){e.printStackTrace();}
        populateRecyclerView();


    }

    private void populateRecyclerView(){

        // The adapter works on widgetsArrayList, a separate list. Changes reach the template only
        // through writeWidgetsJson.
        List<Widget> widgets = template.getWidgets();
        // A view created again on the same fragment refills the list instead of appending to it.
        widgetsArrayList.clear();

        if(widgets  !=  null){

            for(Widget widget : widgets){

                widgetsArrayList.add(widget);
            }

        }

        // The fragment is passed both as the drag starter and as the finish listener. The
        // adapter's requestFinish call is what saves a new order.
        mAdapter = new WidgetRecyclerViewAdapter(getContext(), DesignTemplateFragment.this, widgetsArrayList, this , this);
        // LIST allows only vertical drags. Long press is off, so dragging starts only through
        // requestDrag.
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter, ItemMoveCallback.LIST);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        // Removes menu items that other fragments or the activity added, so only this screen's
        // actions are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_design, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Copies the items into a new list so that the template does not hold the adapter's list. The
     * order saved is the order on screen.
     */
    public void writeWidgetsJson() {

        List<Widget> widgets = new ArrayList<>();

        for(int i = 0; i <  widgetsArrayList.size(); i++){

            widgets.add( widgetsArrayList.get(i));
        }

        template.setWidgets(widgets);
        writeTemplateToJsonFile(template);
    }

    /**
     * Removes the widget from the template's own list, which is matched by Widget.equals, and then
     * saves. widgetsArrayList is not touched here.
     */
    public void writeWidgetsInTemplateWithoutTheRemovedOne(Widget widget){

        template.getWidgets().remove(widget);
        writeTemplateToJsonFile(template);

    }

    /**
     * The file location always comes from the template field's folder, whichever template is
     * passed as the argument.
     */
    public void writeTemplateToJsonFile(Template template){

        Utils.writeJsonToFile(Environment.getExternalStoragePublicDirectory(
                File.separator +".MikroThemes" + File.separator+ "templates" +
                        File.separator  + this.template.getNameFolder() + File.separator + "libs" +
                        File.separator+ "jquery"), "data.json", gson.toJson(template));

    }

    @Override
    public void requestFinish() {
        // The adapter calls this when a drag ends, so the order is written to disk once per drop
        // rather than on every move step.
        writeWidgetsJson();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case R.id.add:

                ListWidgetDialogFragment fragment = new ListWidgetDialogFragment(new ListWidgetDialogFragment.OnSelectedWidgetListener() {
                    @Override
                    public void onSelectedWidgetSet(Widget widget) {

                        // A second login form or trial link is refused, and checkWidgets shows the
                        // message for it.
                        if(!checkWidgets(widget)) return;
                    widgetsArrayList.add(widget);
                    // Refreshes the whole list. writeWidgetsJson then saves the list with the new
                    // widget at the end.
                    mAdapter.notifyDataSetChanged();
                    writeWidgetsJson();
                    }
                });

                fragment.show(getActivity().getSupportFragmentManager(), "fragment_widgets_list");
                return true;

            case R.id.backgroundColor:

                // The current color is given as the starting value. The choice comes back through
                // onColorChooserResult with this request code.
                ColorChooserDialog.Companion.show(this, REQUEST_CODE_PICKER_COLOR,
                        colorBackground, true);

                return true;

            case R.id.imageBackground:

                BackgroundImageDialogFragment backgroundImageDialogFragment = new BackgroundImageDialogFragment(new BackgroundImageDialogFragment.OnSelectedWidgetListener() {
                    @Override
                    public void onSelectedWidgetSet(String imagePath) {

                        Logger.i("imagePath: " + imagePath);

                        if(!TextUtils.isEmpty(imagePath)){
                            setImageBackground(imagePath);

                        }else{
                            imageBackground.setImageBitmap(null);
                            template.setImageBackground(null);
                        }

                        template.setImageBackground(imagePath);

                        writeTemplateToJsonFile(template);
                    }
                });
                Bundle bundle = new Bundle();
                // Passes the template to the picker dialog as a serializable argument.
                bundle.putSerializable("template",template);
                backgroundImageDialogFragment.setArguments(bundle);
                backgroundImageDialogFragment.show(getActivity().getSupportFragmentManager(), "fragment_background_image");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Resolves the path against the folder given by TemplateActivity.getPathFile, so the host
     * activity must be a TemplateActivity. An empty path or a missing file changes nothing, and
     * the current image stays on screen.
     */
    public void setImageBackground(String imagePath){

        if(!TextUtils.isEmpty(imagePath)){

            File file  = new File(((TemplateActivity)getActivity()).getPathFile(), imagePath);


            if(file.exists()) {
                imageBackground.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
    }



/**
 * Checks the widgets on screen, not the template. For example, if the list already holds a
 * "loginForm", adding another "loginForm" returns false, while adding a "text" widget always
 * returns true.
 */
public boolean checkWidgets(Widget widget){

        boolean isExist = false;

        // Only one trial link and one login form are allowed per template
        if(widget.getType().equals("trialLink") ||
                widget.getType().equals("loginForm")) {

            for (Widget existing : widgetsArrayList) {

                if (existing.getType().equals(widget.getType()))
                    isExist = true;
            }
        }
        if(isExist) {

            Toast.makeText(getContext(), getString(R.string.widget_exists) + ": " + widget.getName(), Toast.LENGTH_LONG).show();
            return false;

        }
         else return true;
}
    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }


    @Override
    public void onColorChooserResult(int requestCode, int resultCode, int color) {

        // Other request codes, and results that are not RESULT_OK (such as a cancelled picker),
        // leave the color and the file unchanged.
        if (requestCode == REQUEST_CODE_PICKER_COLOR) {
            if (resultCode == Activity.RESULT_OK) {

                colorBackground = color;
                background.setBackgroundColor(colorBackground);

                template.setColorBackground(colorBackground);
                writeTemplateToJsonFile(template);
            }
        }


    }
}
