/*
 * Runs a template editor whose bottom navigation swaps a design, a preview or a publish fragment
 * into one content frame. Each fragment gets the current template as a serializable argument. The
 * template starts as the launching intent's "template" extra. Tapping the toolbar opens a title
 * dialog. Its answer reloads data.json from the template's folder on external storage, renames the
 * template, saves it back and rebuilds the open tab. The toolbar handler, displaySelectedScreen,
 * writeTemplateToJsonFile and getPathFile all read the shared template field, so each one sees the
 * latest renamed copy.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.DesignTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.PreviewTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.PublishTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.TitleDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;

import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class TemplateActivity extends AppCompatActivity {

    /**
     * Built with serializeNulls, so null fields are written to data.json as explicit nulls rather
     * than dropped. The same instance parses the file and writes it back.
     */
    private Gson gson;
    /**
     * Holds the intent extra until a rename replaces it with the copy reloaded from disk. It stays
     * null when the intent carries no "template" extra.
     */
    private Template template;
    private BottomNavigationView navigation;
    /**
     * Returning true marks the tapped item as selected. The screen change itself happens in
     * displaySelectedScreen, which programmatic calls also use.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            displaySelectedScreen(item.getItemId());
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a WebView draw its whole document instead of only the visible part. The setting
        // only takes effect before any WebView exists, so it runs ahead of setContentView and the
        // first fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_design_template);
        // The screen stays on only while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow arrives as android.R.id.home, and onOptionsItemSelected finishes the
        // activity for it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        gson = new GsonBuilder().serializeNulls().create();
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                TitleDialogFragment dialog = new TitleDialogFragment(new TitleDialogFragment.OnTextListener() {
                    @Override
                    public void onChangeTextSet(String text) {
                        // The name is applied to a fresh parse of data.json rather than to the
                        // in-memory object, so it lands on top of whatever was last saved there.
                        // If the lookup or the parse yields null, the rename is dropped and
                        // nothing else changes.
                        JSONObject jsonTemplate = Utils.getJsonFromFile(Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + template.getNameFolder() + "/libs/jquery"), "data.json");
                        if (jsonTemplate != null) {
                            template = gson.fromJson(jsonTemplate.toString(), Template.class);
                            if (template != null) {
                                template.setNameTemplate(text);
                                writeTemplateToJsonFile(template);
                                setTitle(template.getNameTemplate());
                                // Re-showing the checked tab builds a new fragment whose argument
                                // is the renamed template. Without this step, the open fragment
                                // would keep the old name.
                                displaySelectedScreen(navigation.getSelectedItemId());
                            }
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // The dialog receives the current name under the key "text".
                bundle.putSerializable("text", template.getNameTemplate());
                dialog.setArguments(bundle);
                dialog.show(manager, "fragment_dialog_text");
            }
        });
        if (getIntent().hasExtra("template")) {
            template = (Template) getIntent().getSerializableExtra("template");
        }
        // Preview is the first screen; displaySelectedScreen also marks its navigation item as
        // checked. A recreated activity keeps the restored tab: the fragment manager brings back
        // its fragment and the navigation its checked item.
        if (savedInstanceState == null) displaySelectedScreen(R.id.navigation_preview);
        // Giving the sequence the id "showcase_1" lets the library remember that it has already
        // run, so the three hints are not repeated on every launch.
        presentShowcaseSequence();
    }

    public void presentShowcaseSequence() {
        // The first child of the BottomNavigationView is its menu view. Each item's view is looked
        // up there by its menu id so the hint can point at it.
        BottomNavigationMenuView navigationBottomView = (BottomNavigationMenuView) navigation.getChildAt(0);
        View itemDesign = navigationBottomView.findViewById(R.id.navigation_design);
        View itemPreview = navigationBottomView.findViewById(R.id.navigation_preview);
        View itemPublish = navigationBottomView.findViewById(R.id.navigation_publish);
        ShowcaseConfig config = new ShowcaseConfig();
        // Each hint appears 300 ms after the previous one is dismissed.
        config.setDelay(300);
        config.setRenderOverNavigationBar(true);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "showcase_1");
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(itemDesign)
                .setTitleText(getString(R.string.design))
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.intro_design_message))
                .setSequence(true)
                .setMaskColour(Color.parseColor("#ee222222"))
                .setDismissTextColor(getResources().getColor(R.color.blue))
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(itemPreview)
                .setTitleText(getString(R.string.preview))
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.intro_preview_message))
                .setSequence(true)
                .setMaskColour(Color.parseColor("#ee222222"))
                .setDismissTextColor(getResources().getColor(R.color.blue))
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(itemPublish)
                .setTitleText(getString(R.string.publish))
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.intro_publish_message))
                .setSequence(true)
                .setMaskColour(Color.parseColor("#ee222222"))
                .setDismissTextColor(getResources().getColor(R.color.blue))
                .build()
        );
        sequence.start();
    }

    /**
     * Writes to the same libs/jquery/data.json path that the rename handler reads, so a save
     * followed by a reload returns this template.
     */
    public void writeTemplateToJsonFile(Template template) {
        Utils.writeJsonToFile(Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + template.getNameFolder() + "/libs/jquery"), "data.json", gson.toJson(template));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The id must be an item of the navigation menu, because it is checked first. That check keeps
     * the bar in step when this is called from code rather than from a tap.
     */
    public void displaySelectedScreen(int id) {
        navigation.getMenu().findItem(id).setChecked(true);
        Fragment fragment = null;
        String fragmentTag = "";
        // An unknown id leaves fragment null, so the frame keeps its current content.
        switch (id) {
            case R.id.navigation_design:
                fragment = new DesignTemplateFragment();
                fragmentTag = "design_template_fragment";
                break;
            case R.id.navigation_preview:
                fragment = new PreviewTemplateFragment();
                fragmentTag = "preview_template_fragment";
                break;
            case R.id.navigation_publish:
                fragment = new PublishTemplateFragment();
                fragmentTag = "publish_template_fragment";
                break;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // Every screen receives the activity's current template under the key "template".
            bundle.putSerializable("template", template);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replace removes whatever sits in content_frame. A new instance is built on every
            // call, so selecting the same tab again rebuilds it from the current template.
            fragmentTransaction.replace(R.id.content_frame, fragment, fragmentTag);
            fragmentTransaction.commit();
        }
    }

    public File getPathFile() {
        // The image folder sits beside libs inside the current template's folder.
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + template.getNameFolder() + "/img");
    }
}
