/*
 * Builds the screen in onCreate: the toolbar becomes the action bar, the bottom navigation gets
 * its listener, storage permission is requested if missing, and a fresh start opens the first
 * screen. Taps on the navigation and direct calls both end in displaySelectedScreen, which marks
 * the menu item and puts a new fragment in content_frame. getAboutAlert reads the version data
 * from the App instance.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.PurchaseFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.maintemplate.TemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Permissions;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

/**
 * The main screen after sign-in: the template list and the pro screen, swapped in the frame
 * container from the bottom navigation.
 */
public class MainTemplateActivity extends AppCompatActivity {

    /**
     * Request code handed to Utils.requestPermission to tag the storage request made in onCreate.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 9;

    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_template);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be set before displaySelectedScreen runs below, because that method reaches the
        // menu through this field.
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                displaySelectedScreen(item.getItemId());
                // Returning true keeps the tapped item shown as selected.
                return true;
            }
        });
        // The template list reads public storage; it reloads on resume once this is granted.
        if (!Permissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Utils.requestPermission(this, REQUEST_STORAGE_PERMISSION);
        }
        // On recreation the fragment manager restores the fragment that was showing, and replacing
        // it here would send the user back to the template list.
        if (savedInstanceState == null) {
            displaySelectedScreen(R.id.navigation_template);
        }
    }

    /** TemplateFragment goes under "template_fragment", where the theme list looks it up. */
    public void displaySelectedScreen(int id) {
        // The id must belong to the navigation menu: otherwise findItem returns null and
        // setChecked throws.
        navigation.getMenu().findItem(id).setChecked(true);
        Fragment fragment = null;
        String fragmentTag = "";
        switch (id) {
            case R.id.navigation_template:
                fragment = new TemplateFragment();
                fragmentTag = "template_fragment";
                break;
            case R.id.navigation_pro_advantage:
                fragment = new PurchaseFragment();
                fragmentTag = "purchase_fragment";
                break;
        }
        if (fragment != null) {
            // Each call builds a new fragment, so choosing the current tab again rebuilds it; an
            // id that matches no case only checks the menu item.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).commit();
        }
    }

    /** Shows the app's name and version. */
    public void getAboutAlert() {
        App app = (App) getApplication();
        // With version name 1.4 and code 14 the text reads "1.4 - 14"; if the package info can't
        // be read it reads " - 0".
        Utils.getAlertDialog(this, getString(R.string.app_name), app.getVersionName() + " - " + app.getVersionCode(), R.drawable.ic_info_black);
    }
}
