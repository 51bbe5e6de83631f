/*
 * Lists the hotspot templates kept as folders in the app's external storage config directory, in a
 * two-column grid, and creates new ones. Each resume rescans the folders, reads each folder's
 * template data through Utils, renames a folder whose stored name differs from its own, sorts the
 * results by date, and then shows either the grid or an empty panel. Creating a template copies
 * the bundled "hotspot" asset folder into the next numbered folder on a background task, fills in
 * and writes its data.json, and opens TemplateActivity with it. onCreate must build foldersList,
 * and setUpViews must build the adapter, before onResume runs a scan.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.maintemplate;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.MainTemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.TemplateRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class TemplateFragment extends Fragment {

    public static final int DIFFERENT_DATES = 0;
    public static final String EXTENSION_FILE_JPG = ".jpg";
    public static final int NUMBER_OF_ADS = 1;
    private static final int MY_PERMISSIONS_ALL = 1;
    /**
     * New template folders are named with this prefix plus a number, such as
     * mikrothemes_hotspot_2.
     */
    private static final String PREFIX_NAME_FOLDER_TEMPLATE = "mikrothemes_hotspot_";
    /**
     * Holds Template items and, after insertAdsInTemplates, UnifiedNativeAd items, which is why
     * its type is Object. This same list object is handed to the adapter in setUpViews, so it is
     * only cleared and refilled in place, never reassigned.
     */
    List<Object> templates = new ArrayList<>();
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds;
    /**
     * Names of every folder found by the last scan, including folders whose template data could
     * not be read. It decides whether the empty panel shows and which number a new folder gets.
     */
    private List<String> foldersList;
    private RecyclerView recyclerView;
    private TemplateRecyclerViewAdapter mAdapter;
    private Gson gson;
    private SharedPreferences pref;
    private App app;
    private Button installApp;
    private View panelNew;
    private Button newButton;
    private WebView webView;
    private View mikroticketAds;

    public TemplateFragment() {
        // The list starts empty, so insertAdsInTemplates returns without changes until ads are
        // added.
        mNativeAds = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_template, container, false);
        // Runs before the view is returned, so the adapter and panels exist by the time onResume
        // calls getTemplateList.
        setUpViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.nav_template);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("file onResume ");
        // Rescans on every resume, so templates created or edited in another screen show up on
        // return.
        getTemplateList();
    }

    private void getTemplateList() {
        // Without storage permission it returns before touching the lists or views, so the
        // previous contents stay on screen.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both lists are emptied first so repeated resumes do not add duplicates.
        foldersList.clear();
        templates.clear();
        File listOfFolder[] = Utils.retrieveListFolders(((App) getActivity().getApplication()).getPathExternalStorageConfig());
        if (listOfFolder != null && listOfFolder.length > 0) {
            for (int i = 0; i < listOfFolder.length; i++) {
                final String nameFolder = listOfFolder[i].getName();
                // The size is measured before any rename below and is stored on the template.
                final long length = FileUtils.sizeOfDirectory(listOfFolder[i]);
                foldersList.add(nameFolder);
                // A null result means the folder has no readable template data; such a folder
                // still counts in foldersList but gets no grid item.
                Template _template = Utils.getTemplateFromFolderJsonFile(nameFolder);
                if(_template != null) {
                    _template.setLength(length);
                    templates.add(_template);
                    // keep the folder name in sync with the one stored in the template data
                    if(!TextUtils.isEmpty(_template.getNameFolder())) {
                        if(!_template.getNameFolder().equals(nameFolder)) {
                            File baseDir = ((App) getActivity().getApplication()).getPathExternalStorageConfig();
                            File newDir = new File(baseDir, _template.getNameFolder());
                            // A stored name that resolves outside baseDir, such as one containing
                            // "..", fails this check and the folder is left as it is.
                            if (isInsideFolder(baseDir, newDir)) {
                                listOfFolder[i].renameTo(newDir);
                            }
                        }
                    }
                }
            }
        }

        // Sorts ascending by the parsed date, so the oldest dated template comes first.
        Collections.sort(templates, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                if(o1 instanceof Template && o2 instanceof Template) {
                    Template _template = (Template) o1;
                    if (!TextUtils.isEmpty(_template.getDate())) {
                        Template _templateToCompare = (Template) o2;
                        if (!TextUtils.isEmpty(_templateToCompare.getDate())) {
                            Date date = Utils.getDateFromStringDate(_template.getDate(), "dd/MM/yyyy HH:mm:ss");
                            Date dateToCompare = Utils.getDateFromStringDate(_templateToCompare.getDate(), "dd/MM/yyyy HH:mm:ss");

                            // When either date fails to parse, falls through to the hasDate
                            // ordering below.
                            if (date != null && dateToCompare != null)
                                return date.compareTo(dateToCompare);
                        }
                    }
                }
                // Templates whose dates are missing or unparseable come after the dated ones (oldest
                // first) and, as Collections.sort is stable, keep their listed order.
                return (hasDate(o2) ? 1 : 0) - (hasDate(o1) ? 1 : 0);

            }
        });
        // Tests foldersList rather than templates, so folders without readable data still hide the
        // empty panel.
        if(foldersList.size() > 0) {
            panelNew.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mikroticketAds.setVisibility(View.VISIBLE);
        }else {
            panelNew.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mikroticketAds.setVisibility(View.GONE);
        }
        // Notified once, after clearing, refilling and sorting.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * True only for a Template whose date parses with the same pattern the comparator uses.
     */
    private static boolean hasDate(Object o) {
        return o instanceof Template && Utils.getDateFromStringDate(((Template) o).getDate(), "dd/MM/yyyy HH:mm:ss") != null;
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The trailing separator keeps
     * base /a/b from matching /a/bc. A file equal to base itself fails, and an IOException counts
     * as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    protected void setUpViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        //ads
        mikroticketAds = view.findViewById(R.id.mikroticketAds);
        installApp = view.findViewById(R.id.install_app);


        // Two columns per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        panelNew = view.findViewById(R.id.panelNew);
        newButton = view.findViewById(R.id.newButton);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeDialogFragment themeFragment = new ThemeDialogFragment(new ThemeDialogFragment.OnSelectedWidgetListener() {
                    @Override
                    public void onSelectedWidgetSet(Widget widget) {

                    }
                });
                // The dialog opened from the empty panel cannot be dismissed by back or an outside
                // tap, unlike the one opened from the menu.
                themeFragment.setCancelable(false);
                themeFragment.show(getActivity().getSupportFragmentManager(), "fragment_template_list");
            }
        });


        installApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(getContext(), "https://store.example/app");
            }
        });
        mikroticketAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl(getContext(), "https://store.example/app");
            }
        });

        // Built over the shared templates list that getTemplateList refills.
        mAdapter = new TemplateRecyclerViewAdapter(getActivity(), templates);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // serializeNulls makes null fields appear as JSON null in the written data.json instead of
        // being dropped.
        gson = new GsonBuilder().serializeNulls().create();
        pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Created here so it exists before the first onResume scan.
        foldersList = new ArrayList<>();
        app = ((App) getActivity().getApplication());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_main_template, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Opens the same template dialog as the empty panel, but cancelable.
        if (id == R.id.add) {
            ThemeDialogFragment themeFragment = new ThemeDialogFragment(new ThemeDialogFragment.OnSelectedWidgetListener() {
                @Override
                public void onSelectedWidgetSet(Widget widget) {

                }
            });
            themeFragment.setCancelable(true);
            themeFragment.show(getActivity().getSupportFragmentManager(), "fragment_template_list");
            return true;
        } else if (id == R.id.about) {
            ((MainTemplateActivity) getActivity()).getAboutAlert();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns silently without storage permission. Otherwise it numbers a new folder from
     * foldersList, copies assets into it, writes its data and opens TemplateActivity.
     */
    public void copyFolderAssetsToSdcard(final Template _template) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Runs on THREAD_POOL_EXECUTOR, so it does not wait behind other AsyncTasks on the serial
        // executor. A non-cancelable progress dialog blocks the screen until onPostExecute.
        new AsyncTask<Void, Void, Template>() {

            private String folderTemplate;
            private ProgressDialog mProgressDialog = null;

            protected void onPreExecute() {
                this.mProgressDialog = new ProgressDialog(getActivity());
                this.mProgressDialog
                        .setMessage(getContext().getString(R.string.loading));
                this.mProgressDialog
                        .setIcon(R.drawable.ic_design_template);
                this.mProgressDialog.setIndeterminate(false);
                this.mProgressDialog.setTitle(R.string.nav_template);
                this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.mProgressDialog.setCancelable(false);
                this.mProgressDialog.show();

            }
            @Override
            protected Template doInBackground(Void... params) {
                // the new folder gets the number after the highest existing template folder number
                int lastIndex = 0;
                // Reads foldersList from the last scan on the background thread, so the number
                // chosen depends on that scan.
                for(String nameFolder : foldersList) {
                    if (nameFolder.contains(PREFIX_NAME_FOLDER_TEMPLATE)) {
                        // A name like "mikrothemes_hotspot_3" splits into three parts, and part 2
                        // is the number. Existing folders _1 and _4 lead to a new folder named
                        // mikrothemes_hotspot_5. With none, the first folder is
                        // mikrothemes_hotspot_1. A name without a number in part 2 is skipped.
                        String[] nameSplit = nameFolder.split("_");
                        if (nameSplit.length > 2 && nameSplit[2].matches("\\d+")) {
                            int currentInt = Integer.parseInt(nameSplit[2]);
                            if (currentInt > lastIndex) {
                                lastIndex = currentInt;
                            }
                        }
                    }
                }
                // One past the highest number found, or 1 when no numbered folder exists.
                lastIndex++;
                folderTemplate = PREFIX_NAME_FOLDER_TEMPLATE + lastIndex;
                // Copies the whole bundled "hotspot" asset folder into the new folder under the
                // config directory.
                Utils.copyAssetFolder(getActivity(), "hotspot",
                        ((App) getActivity().getApplication()).getPathExternalStorageConfig().getPath() + "/" +
                                folderTemplate);
                // The background image is copied into the new folder's img subfolder only when one
                // is set.
                if (!TextUtils.isEmpty(_template.getImageBackground())) {
                    Utils.copyAssetFileImage(getActivity(), "images",
                            ((App) getActivity().getApplication()).getPathExternalStorageConfig().getPath() + "/" +
                                    folderTemplate + "/img", _template.getImageBackground());
                }

                // Reads the template data from the just-copied folder. A null result skips the
                // fill-in and is returned as is.
                Template newTemplate = Utils.getTemplateFromFolderJsonFile(folderTemplate);
                if (newTemplate != null) {
                    String currentDate = Utils.getFormattedFromDateToPattern(new Date(), "dd/MM/yyyy HH:mm:ss");
                    newTemplate.setDate(currentDate);
                    newTemplate.setNameTemplate(_template.getNameTemplate());
                    newTemplate.setNameFolder(folderTemplate);
                    newTemplate.setImageBackground(_template.getImageBackground());
                    // getColorBackground holds a color resource id here; ContextCompat turns it
                    // into the ARGB int stored on the new template.
                    newTemplate.setColorBackground(ContextCompat.getColor(getContext(), _template.getColorBackground()));
                    if (app.getAccountEntity() != null) {
                        newTemplate.setEmail(app.getAccountEntity().getEmail());
                    }
                    // The version code and widgets come from the chosen template, while the date,
                    // folder name and email are set fresh.
                    newTemplate.setVersionCode(_template.getVersionCode());
                    newTemplate.setWidgets(_template.getWidgets());

                    // Writes data.json under the public external storage path
                    // /.MikroThemes/templates/<folder>/libs/jquery.
                    Utils.writeJsonToFile(Environment.getExternalStoragePublicDirectory(
                            "/.MikroThemes/templates/" + newTemplate.getNameFolder() + "/libs/jquery"),
                            "data.json",
                            gson.toJson(newTemplate));
                }

                return newTemplate;
            }

            @Override
            protected void onPostExecute(Template _template) {
                super.onPostExecute(_template);
                // The dialog is dismissed before the editor screen opens.
                this.mProgressDialog.dismiss();
                Intent intent = new Intent(getActivity(), TemplateActivity.class);
                // Passes the new Template as the "template" extra, which requires Template to be
                // Serializable or Parcelable.
                intent.putExtra("template", _template);
                startActivity(intent);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Inserts {@link UnifiedNativeAd}s into the RecyclerView item list.
     */

    private void insertAdsInTemplates() {
        // Returns when there are no ads, which also avoids dividing by zero below.
        if (mNativeAds.size() <= 0) {
            return;
        }
        // Spreads the ads evenly. With 5 templates and 2 ads the offset is 5/2+1 = 3: the first ad
        // goes in at index 0, and the second at index 3, counted after that insert, giving [ad,
        // t0, t1, ad, t2, t3, t4].
        int offset = (templates.size() / mNativeAds.size()) + 1;

        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            templates.add(index, ad);
            index = index + offset;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void loadNativeAds() {
    }
}
