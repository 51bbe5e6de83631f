/*
 * Shows a live WebView preview of one hotspot template and captures a thumbnail image of it.
 * onCreate takes the template from the arguments, reloads it from the data.json in its folder
 * under public external storage and, if that parses, writes the hotspot login file for it.
 * setUpViews then loads the folder's login_preview.html, shows a progress dialog while the page
 * loads, and after 1.5 s draws the top of the page into a JPEG thumbnail. The thumbnail's name is
 * stored in the shared template field, which is then written back through the activity. The
 * options menu switches the preview between desktop and mobile layout by reloading with a wide or
 * normal viewport.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import org.json.JSONObject;

public class PreviewTemplateFragment extends Fragment {

    private FloatingActionButton edit;
    private View previewLayout;
    private WebView webView;
    private ProgressDialog mProgress;
    private Gson gson;
    /**
     * Set in onCreate and read by the title, the preview URL, getWidgetFormLogin and screenshot,
     * so onCreate must have filled it before the view is built.
     */
    private Template template;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_preview_template, container, false);

        setUpViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(template.getNameTemplate());

        ((AppCompatActivity)getActivity()).getSupportActionBar()
                .setLogo(R.drawable.ic_preview_page_white);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets onCreateOptionsMenu replace the activity's menu with the desktop/mobile menu.
        setHasOptionsMenu(true);
        gson = new GsonBuilder().serializeNulls().create();

        if(getArguments() != null){
            // Taken from the arguments first because its folder name is needed to find the
            // data.json to read.
            template = (Template) getArguments().getSerializable("template");

            JSONObject jsonData = Utils.getJsonFromFile(Environment.getExternalStoragePublicDirectory( "/.MikroThemes/templates/" + template.getNameFolder() + "/libs/jquery"), "data.json");

            if (jsonData != null) {
                // The parsed file replaces the argument copy, so later steps use the stored data;
                // if the file is missing or unreadable the argument copy stays.
                template = gson.fromJson(jsonData.toString(), Template.class);

                if(template != null)
                    Utils.writeFileLoginHotspot(getContext(), false, template);
            }

        }
    }

    protected void setUpViews(View v) {
        webView = v.findViewById(R.id.webview);
        previewLayout = v.findViewById(R.id.previewLayout);
        edit = v.findViewById(R.id.edit);

        // Cast once and captured, so the host activity must be a TemplateActivity.
        final TemplateActivity activity = (TemplateActivity) getActivity();

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating edit button sends the user to the design screen of the same
                // activity.
                activity.displaySelectedScreen(R.id.navigation_design);
            }
        });

        try {
            String htmlPageUrl = "file://" + ((App)getActivity().getApplication()).getPathExternalStorageConfig().getPath() + "/" + template.getNameFolder() + "/login_preview.html" ;
            webView.loadUrl(htmlPageUrl);
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Reports each loading step as a percentage, for example "Loading 42%", in one dialog
            // for the whole load.
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // Verificar que el fragmento este adjunto a su Activity
                    if (isAdded()) {

                        // The dialog is created lazily at the first progress report of a load.
                        if(mProgress == null) {
                            mProgress = new ProgressDialog(getContext());
                            mProgress.show();
                        }


                        mProgress.setMessage(getString(R.string.loading) + " " + progress + "%");
                        // At 100 the dialog is closed and cleared, so a later reload from
                        // setDesktopView opens a new one.
                        if(progress == 100){
                            mProgress.dismiss();
                            mProgress = null;
                        }

                    }

                }

            });

            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);

            // Waits 1.5 s so the page has a chance to render before it is captured; isAdded skips
            // the capture if the fragment has gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        screenshot();
                    }
                }
            }, 1500);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * With enabled true the page lays out at a wide, desktop-like width and overview mode zooms it
     * out to fit; with false it uses the device width. The settings only take effect after the
     * reload at the end.
     */
    public void setDesktopView(boolean enabled) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.reload();
    }

    /**
     * A load still below 100% would otherwise leave its progress dialog open after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cerrar el PDialog
        if(mProgress != null)
            mProgress.dismiss();

    }


    /**
     * Scans every widget and keeps the last one that is active and of type "loginForm"; returns
     * null when none matches.
     */
    public Widget getWidgetFormLogin(){
        Widget widget = null;
        for (Widget item : template.getWidgets()) {

            if(item.getStatus() && item.getType().equals("loginForm")){
                widget = item;
            }
        }

        return widget;
    }

    /**
     * Does nothing when the view has no width yet, since it has not been laid out; all failures
     * are printed and swallowed.
     */
    public void screenshot(){
        try{
            // Verifica que el WebView tenga ancho
            if(webView.getWidth() > 0) {
                // Captures only the top 1200 pixels at the view's current width, which is enough
                // for a thumbnail.
                Bitmap bm = Bitmap.createBitmap(webView.getWidth(), 1200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                webView.draw(canvas);

                boolean isWhiteBitmap = Utils.isWhiteBitmap(bm);

                // An all-white capture means the page has not painted yet; it is freed and nothing
                // is saved or changed.
                if(isWhiteBitmap) {
                    bm.recycle(); //Limpia el Objeto Bitmap Creado porque no contiene información.
                    return;
                }

                // The full-size bitmap is passed to scaleImage and only the scaled result is saved
                // and recycled here.
                Bitmap newBitmap = Utils.scaleImage(bm, 400);

                Utils.saveBitmap( ((TemplateActivity)getActivity()).getPathFile(), newBitmap , Bitmap.CompressFormat.JPEG, 60, "template_image_thumbnail.jpg");

                newBitmap.recycle();

                // The fixed file name is recorded on the template and written through the
                // activity, so the template's JSON points at the new thumbnail.
                template.setImageThumbnail("template_image_thumbnail.jpg");
                ((TemplateActivity)getActivity()).writeTemplateToJsonFile(template);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same capture as screenshot, but over the whole page height; it saves under a different name
     * at 512 and leaves the template untouched.
     */
    public void screenshotAllPage(){
        try{
            // Verifica que el WebView tenga ancho
            if(webView.getWidth() > 0) {
                float scale = webView.getScale();
                // The content height is in page units, so it is multiplied by the zoom: 2000 at
                // scale 1.5 gives a 3000-pixel bitmap.
                int pictureHeight = (int)(webView.getContentHeight() * scale );

                Bitmap bm = Bitmap.createBitmap(webView.getWidth(), pictureHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                webView.draw(canvas);

                boolean isWhiteBitmap = Utils.isWhiteBitmap(bm);

                if(isWhiteBitmap) {
                    bm.recycle(); //Limpia el Objeto Bitmap Creado porque no contiene informacion.
                    return;
                }

                Bitmap newBitmap = Utils.scaleImage(bm, 512);
                Utils.saveBitmap( ((TemplateActivity)getActivity()).getPathFile(), newBitmap , Bitmap.CompressFormat.JPEG, 60, "theme_template_image_thumbnail.jpg");

                newBitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so only this fragment's items show.
        menu.clear();

        inflater.inflate(R.menu.menu_fragment_preview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.desktop) {
            setDesktopView(true);
            return true;
        } else if (id == R.id.mobile) {
            setDesktopView(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
