/*
 * Sends messages to Android's log under the tag in mDebugTag. Debug and info lines appear only
 * when mDebugLog is true, while errors and warnings are always written.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import android.util.Log;

/** Utility class to manage debug log. */
public final class Logger {
    /* Debug Log Tag */
    public static String mDebugTag = "MikroTicket"; // default;
    /**
     * Starts false, so d and i stay silent until it is set.
     */
    public static boolean mDebugLog;

    public static void d(String mensaje) {
        if (mDebugLog) {
            Log.d(mDebugTag, mensaje);
        }
    }

    public static void i(String mensaje) {
        if (mDebugLog) {
            Log.i(mDebugTag, mensaje);
        }
    }

    public static void e(String message) {
        Log.e(mDebugTag, message);
    }

    public static void w(String message) {
        Log.w(mDebugTag, message);
    }
}
