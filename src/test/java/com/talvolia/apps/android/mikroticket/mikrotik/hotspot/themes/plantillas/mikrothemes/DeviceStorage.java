package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The device's public storage, the host's part: every public folder the app asks for ("/.MikroThemes/…")
 * lies under root, as on a device. Registered for all tests in robolectric.properties.
 */
@Implements(Environment.class)
public class DeviceStorage extends ShadowEnvironment {

    public static File root = new File(System.getProperty("java.io.tmpdir"), "device-storage");

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(root, type);
    }
}
