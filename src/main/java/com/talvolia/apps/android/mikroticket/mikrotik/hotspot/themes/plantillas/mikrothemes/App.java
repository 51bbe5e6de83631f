package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.MyObjectBox;

import io.objectbox.BoxStore;

import java.io.File;

/**
 * Opens the store that every DAO uses, and holds what the screens share: the signed-in account,
 * the last location fix and the country found for the user.
 */
public class App extends Application {

    public static final String ENVIRONMENT = "PRODUCTION";

    private static BoxStore boxStore;
    private Location lastLocation;
    private String countryName, countryNameByIp2c;

    @Override
    public void onCreate() {
        super.onCreate();
        boxStore = MyObjectBox.builder().androidContext(this).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    getString(R.string.default_notification_channel_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * The account whose local id the sign-in stored in the default preferences, or null when none
     * is stored (an id of 0 would make the store throw).
     */
    public AccountEntity getAccountEntity() {
        long id = PreferenceManager.getDefaultSharedPreferences(this).getLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", 0);
        return id > 0 ? AccountDAO.get(id) : null;
    }

    /** The folder that holds one sub-folder per template. */
    public File getPathExternalStorageConfig() {
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates");
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    /** The country of the mobile network. */
    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /** The ISO alpha-2 code that ip2c.org gives for the public IP. */
    public String getCountryNameByIp2c() {
        return countryNameByIp2c;
    }

    public void setCountryNameByIp2c(String countryNameByIp2c) {
        this.countryNameByIp2c = countryNameByIp2c;
    }
}
