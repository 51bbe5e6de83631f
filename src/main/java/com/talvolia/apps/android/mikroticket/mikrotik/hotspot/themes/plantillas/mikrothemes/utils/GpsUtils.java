/*
 * Reports through onGpsListener whether GPS is on, trying to get it turned on first when it is
 * off. If the GPS provider is already enabled the listener hears true at once; otherwise Play
 * services checks the settings for a high-accuracy request and answers true when they already
 * suffice. A failure that can be resolved opens the system dialog and leaves the listener
 * uncalled, so the calling activity must handle GPS_REQUEST in onActivityResult; any other failure
 * reports false.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Asks the user to turn location (GPS) on when it is off, through Play services' location
 * settings dialog, and tells the listener whether it is on.
 */
public class GpsUtils {

    /**
     * Request code of the settings dialog; it must differ from the other request codes the
     * activity checks in onActivityResult.
     */
    public static final int GPS_REQUEST = 1001;

    private Activity activity;
    private LocationManager locationManager;

    public GpsUtils(Activity activity) {
        this.activity = activity;
        // getSystemService may return null, in which case turnGPSOn skips the quick check and
        // always asks Play services.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void turnGPSOn(final onGpsListener listener) {
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            listener.gpsStatus(true);
            return;
        }
        LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // setAlwaysShow(true) marks location as required for the request, which changes how the
        // settings dialog is worded.
        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
                .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        listener.gpsStatus(true);
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only a resolvable failure can show the dialog; if starting it throws
                        // SendIntentException, the code falls through to report false.
                        if (e instanceof ResolvableApiException) {
                            try {
                                // The answer comes to the activity's onActivityResult with GPS_REQUEST.
                                ((ResolvableApiException) e).startResolutionForResult(activity, GPS_REQUEST);
                                return;
                            } catch (IntentSender.SendIntentException ignored) {
                            }
                        }
                        listener.gpsStatus(false);
                    }
                });
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
