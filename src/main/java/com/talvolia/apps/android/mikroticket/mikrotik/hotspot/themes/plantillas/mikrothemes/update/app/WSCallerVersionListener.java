/*
 * Callback that receives a success flag and a result string from one response.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.update.app;

public interface  WSCallerVersionListener {
    public abstract void onGetResponse(boolean success, String result);
}
