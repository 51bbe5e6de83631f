/*
 * Reports whether the activity already holds the named permission, without asking the user for it.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class Permissions {
    public static boolean isGranted(Activity activity, String permiso) {
        return ActivityCompat.checkSelfPermission(activity, permiso)== PackageManager.PERMISSION_GRANTED;
    }
}
