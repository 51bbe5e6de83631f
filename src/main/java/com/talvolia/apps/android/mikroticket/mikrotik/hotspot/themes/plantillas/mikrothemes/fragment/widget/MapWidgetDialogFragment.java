/*
 * Shows a map dialog where the user picks a point, sets margins and corner radii, and saves a JPEG
 * snapshot of the map as a map widget. onCreateDialog builds the content: setUpViews binds the
 * inputs and the tap handler, then getActions fills them from an "entity" argument when one is
 * given. For a new widget, onResume starts GPS tracking, and the first fix places the marker. The
 * Save button captures the map, stores the image, fills a Widget and its HTML, and passes it to
 * the listener from the constructor. The shared myLocation field holds the chosen point; a tap or
 * the first fix sets it, and save reads it.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Permission;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.GpsUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class MapWidgetDialogFragment extends DialogFragment {
    /**
     * Request code passed to Utils.requestPermissionsWithExplanation for the location permission.
     */
    private static final int MY_PERMISSIONS_ALL = 1;
    /**
     * Pixel limit for either side of the saved snapshot; a larger capture is scaled down in
     * saveImage.
     */
    private static final int MAX_SIZE_IMAGE = 960;
    private MapView mapView;
    private IMapController mapViewController;
    private OnSelectedWidgetListener selectedWidgetListener;
    /**
     * Point chosen in this session, set by a tap or the first GPS fix; null until then, and save
     * copies coordinates only when it is set.
     */
    private GeoPoint myLocation;
    private EditText topLeftRadio;
    private EditText topRightRadio;
    private EditText bottomRightRadio;
    private EditText bottomLeftRadio;
    private EditText leftMargin;
    private EditText rightMargin;
    private EditText topMargin;
    private EditText bottomMargin;
    private Marker markerPosition;
    /**
     * File name of the edited widget's previous snapshot, removed by deleteImage once a new one is
     * saved.
     */
    private String oldImage;
    /**
     * Widget being edited, read from the arguments; null when creating a new one.
     */
    private Widget entity;
    /**
     * Last captured snapshot, kept so deleteImage can recycle it.
     */
    private Bitmap imageBitmap;
    private TemplateView templateView;
    /**
     * Latest GPS overlay, kept so onPause can stop its updates.
     */
    private MyLocationNewOverlay locationOverlay;

    public MapWidgetDialogFragment() {
    }

    /**
     * Used when the caller opens the dialog; the listener is required because Save calls it
     * unguarded.
     */
    public MapWidgetDialogFragment(OnSelectedWidgetListener selectedWidgetListener) {
        this.selectedWidgetListener = selectedWidgetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (selectedWidgetListener == null) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Ad template used as the custom title; it starts hidden and is handed to Utils.loadAds in
        // getContentView.
        templateView = (TemplateView) LayoutInflater.from(getContext()).inflate(R.layout.item_small_ads, null, false);
        templateView.setVisibility(View.GONE);
        AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setCustomTitle(templateView)
                .setIcon(R.drawable.ic_google_maps)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty name means checkInputs rejected the form; nothing is sent, but
                        // the dialog still closes as any AlertDialog button does.
                        String fileName = saveImage();
                        if (fileName.isEmpty()) {
                            return;
                        }
                        Widget widget;
                        // Editing reuses the argument object, so its fields are overwritten in
                        // place rather than copied.
                        if (entity != null) {
                            widget = entity;
                        } else {
                            widget = new Widget();
                        }
                        // Blank or whitespace-only fields become 0, and " 12 " becomes 12; text
                        // that is not an integer makes parseInt throw.
                        widget.setMarginLeft(!TextUtils.isEmpty(leftMargin.getText().toString().trim()) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
                        widget.setMarginRight(!TextUtils.isEmpty(rightMargin.getText().toString().trim()) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
                        widget.setMarginTop(!TextUtils.isEmpty(topMargin.getText().toString().trim()) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
                        widget.setMarginBottom(!TextUtils.isEmpty(bottomMargin.getText().toString().trim()) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);
                        widget.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        widget.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);

                        // With no tap or fix this session, coordinates and zoom are left
                        // untouched, so an edited widget keeps its stored point and zoom.
                        if (myLocation != null) {
                            widget.setLatitude(myLocation.getLatitude());
                            widget.setLongitude(myLocation.getLongitude());
                            widget.setZoomLevel(mapView.getZoomLevelDouble());
                        }
                        widget.setId(0);
                        widget.setName(getString(R.string.widget_map));
                        widget.setType("map");
                        widget.setOrder(2);
                        widget.setStatus(true);
                        widget.setFileName(fileName);
                        // Built last because getItemHtml reads the margins, radii and file name
                        // set just above.
                        widget.setContent(getItemHtml(widget));
                        selectedWidgetListener.onSelectedWidgetSet(widget);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
        // The window fills the screen with a white background, giving the map the whole display.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private View getContentView() {
        // setUpViews must run before getActions, which writes into the fields and map controller
        // that setUpViews assigns.
        View view = getActivity().getLayoutInflater().inflate(R.layout.widget_map, null);
        setUpViews(view);
        getActions();
        Utils.loadAds(getContext(), this, templateView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for location permission and prompts to enable GPS; the status callback ignores the
        // result, and tracking itself starts in onResume.
        checkPermissions();
        GpsUtils gpsUtils = new GpsUtils(getActivity());
        gpsUtils.turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {

            }
        });
    }

    protected void setUpViews(View view) {
        View marginView = view.findViewById(R.id.marginLayout);
        leftMargin = marginView.findViewById(R.id.leftMargin);
        rightMargin = marginView.findViewById(R.id.rightMargin);
        topMargin = marginView.findViewById(R.id.topMargin);
        bottomMargin = marginView.findViewById(R.id.bottomMargin);
        View radioView = view.findViewById(R.id.radioLayout);
        topLeftRadio = radioView.findViewById(R.id.topLeftRadio);
        topRightRadio = radioView.findViewById(R.id.topRightRadio);
        bottomRightRadio = radioView.findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = radioView.findViewById(R.id.bottomLeftRadio);

        mapView = view.findViewById(R.id.openmapview);
        // Zoom buttons are hidden; zooming is by pinch through multi-touch controls.
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mapView.setMultiTouchControls(true);
        mapView.setDrawingCacheEnabled(true);
        mapViewController = mapView.getController();
        // Fixed default view at zoom 8, shown until an edited widget's point or a GPS fix replaces
        // it.
        mapViewController.setCenter(new GeoPoint(-0.196150, -78.493075));
        mapViewController.setZoom(8d);
        markerPosition = new Marker(mapView);
        // Anchored at bottom-center so the tip of the pin sits on the point; a null info window
        // means tapping the pin opens no popup.
        markerPosition.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        markerPosition.setIcon(getResources().getDrawable(R.drawable.ic_map_pin));
        markerPosition.setInfoWindow(null);

        // A single tap moves the marker to the tapped point
        MapEventsReceiver mapEventsReceiver = new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                myLocation = p;
                if (markerPosition != null) {
                    // Removing before re-adding keeps a single copy of the marker in the overlay
                    // list across repeated taps.
                    mapView.getOverlays().remove(markerPosition);
                    mapView.invalidate();
                }
                markerPosition.setPosition(myLocation);
                mapView.getOverlays().add(markerPosition);
                // Returning false leaves the tap unconsumed, so other overlays can still see it.
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                return false;
            }
        };

        // The events overlay is what delivers taps to the receiver above.
        MapEventsOverlay overlay = new MapEventsOverlay(mapEventsReceiver);
        mapView.getOverlays().add(overlay);

    }

    protected void getActions() {
        if (getArguments() != null) {
            // The presence of any arguments bundle marks edit mode, here and in
            // getPositionCurrentByGPS.
            entity = (Widget) getArguments().getSerializable("entity");

            if (entity.getFileName() != null) {
                oldImage = entity.getFileName();
            }
            if (entity.getRadioTopLeft() != null) {
                // Appending "" turns the stored Integer into text; null values leave the field
                // empty, and save reads that as 0.
                topLeftRadio.setText(entity.getRadioTopLeft() + "");
            }
            if (entity.getRadioTopRight() != null) {
                topRightRadio.setText(entity.getRadioTopRight() + "");
            }
            if (entity.getRadioBottomRight() != null) {
                bottomRightRadio.setText(entity.getRadioBottomRight() + "");
            }
            if (entity.getRadioBottomLeft() != null) {
                bottomLeftRadio.setText(entity.getRadioBottomLeft() + "");
            }
            if (entity.getMarginLeft() != null) {
                leftMargin.setText(entity.getMarginLeft() + "");
            }

            if (entity.getMarginRight() != null) {
                rightMargin.setText(entity.getMarginRight() + "");
            }
            if (entity.getMarginTop() != null) {
                topMargin.setText(entity.getMarginTop() + "");
            }
            if (entity.getMarginBottom() != null) {
                bottomMargin.setText(entity.getMarginBottom() + "");
            }

            // The stored point is shown but not copied into myLocation, so saving without a tap
            // keeps the entity's coordinates.
            GeoPoint p = new GeoPoint(entity.getLatitude(), entity.getLongitude());
            mapViewController.setCenter(p);
            mapViewController.setZoom(entity.getZoomLevel());
            markerPosition.setPosition(p);
            mapView.getOverlays().add(markerPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display.
        getPositionCurrentByGPS();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the dialog is paused or closed; the next resume starts them
        // again.
        if (locationOverlay != null) locationOverlay.disableMyLocation();
    }

    public void getPositionCurrentByGPS() {
        // Only a new widget follows GPS. An edited one keeps its stored point. This runs on every
        // resume, so each resume starts a new location overlay and first-fix callback; onPause
        // stops the last one.
        if (getArguments() == null) {
            MyLocationNewOverlay myLocationoverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(getContext()), mapView);
            locationOverlay = myLocationoverlay;
            mapView.getOverlays().add(myLocationoverlay);
            myLocationoverlay.enableMyLocation();
            myLocationoverlay.setDrawAccuracyEnabled(false);

            // The fix callback may arrive off the main thread, hence runOnUiThread; isAdded guards
            // against getActivity returning null after the fragment is detached.
            myLocationoverlay.runOnFirstFix(new Runnable() {
                public void run() {
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // A point already chosen, by a tap or an earlier fix, is kept.
                                if (myLocation != null) return;
                                myLocation = myLocationoverlay.getMyLocation();
                                mapViewController.animateTo(myLocation);
                                markerPosition.setPosition(myLocation);
                                mapView.getOverlays().add(markerPosition);
                            }
                        });
                    }
                }
            });
            mapView.getOverlays().remove(myLocationoverlay);
        }
    }

    /**
     * Returns the new image file name, or an empty string when checkInputs fails, in which case
     * nothing is written.
     */
    public String saveImage() {
        if (!checkInputs()) {
            return "";
        }
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        // Assumes the host is TemplateActivity; any other activity fails on this cast.
        File directory = ((TemplateActivity)getActivity()).getPathFile();
        // Captures what the map currently shows, including the marker, so the saved image matches
        // the screen.
        imageBitmap = loadBitmapFromView(mapView);
        // A random UUID keeps the new name distinct from oldImage, so the old file is never
        // overwritten before deleteImage removes it.
        String fileName = "image_map_" + UUID.randomUUID() + "." + "jpg";
        // For example, a 1080x1920 capture exceeds 960 and goes to Utils.scaleImage with that
        // limit, while an 800x600 capture is saved as is.
        if (imageBitmap.getWidth() > MAX_SIZE_IMAGE || imageBitmap.getHeight() > MAX_SIZE_IMAGE) {
            imageBitmap = Utils.scaleImage(imageBitmap, MAX_SIZE_IMAGE);
        }
        // JPEG at quality 65, written under the activity's image directory.
        Utils.saveBitmap(directory, imageBitmap, compressFormat, 65, fileName);
        Toast.makeText(getContext(), getString(R.string.save_success), Toast.LENGTH_LONG).show();
        // The old snapshot is deleted only after the new one is written, so a failure earlier
        // leaves the old file in place.
        deleteImage();
        return fileName;
    }

    public static Bitmap loadBitmapFromView(View v) {
        // Needs a laid-out view; a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Delete removes only the edited widget's previous snapshot file; home closes the
            // whole host activity, not just the dialog.
            case R.id.delete:
                deleteImage();
                Toast.makeText(getActivity(), getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                return true;
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing for a new widget or an entity with no stored file; in that case the captured
     * bitmap is also left unrecycled.
     */
    private void deleteImage() {
        if (entity != null) {
            if (oldImage != null) {
                File directory = ((TemplateActivity)getActivity()).getPathFile();
                File file = new File(directory, oldImage);
                if (file.exists()) {
                    file.delete();
                }
                if (imageBitmap != null) {
                    imageBitmap.recycle();
                    imageBitmap = null;
                }
            }
        }
    }

    public static String getItemHtml(Widget data){
        Random randomId = new Random();
        // The id is in 1..999 and scopes the CSS classes to this widget; with id 42 the classes
        // are widget-map-m-42 and widget-map-b-42.
        int id = randomId.nextInt(999) + 1;
        // The rule is left open here and closed by the " } " appended after it; top 5, right 0,
        // bottom 5, left 0 gives "margin: 5px 0px 5px 0px;".
        String styleMargin = " .widget-map-m-"+id+" {\n" +
                " margin: "+data.getMarginTop()+"px "+data.getMarginRight()+"px "+data.getMarginBottom()+"px "+data.getMarginLeft()+"px;";
        // Corners go top-left, top-right, bottom-right, bottom-left, the order CSS border-radius
        // expects; !important lets it override other image rules.
        String styleRadius = " .widget-map-b-"+id+" {\n" +
                " border-radius: "+data.getRadioTopLeft()+"px "+data.getRadioTopRight()+"px "+data.getRadioBottomRight()+"px "+data.getRadioBottomLeft()+"px !important;\n";

        String divLayout = "<div class=\"widget-map-m-"+id+"\">";
        // The image path is relative, "img/" plus the saved file name, so the page must ship that
        // folder next to it.
        String imageLocation = "<img src=\"img/"+data.getFileName()+"\" class=\"img-fluid widget-map-b-"+id+"\" alt=\"image\">";
        // The nesting is row, then centered column, then margin div, then image; the three closing
        // divs at the end match these levels.
        return "<div class=\"row\">" +
                "<div class=\"col-12 col-md-6 mx-auto text-center pl-1 pr-1\">" +
                "<style type=\"text/css\">" +
                styleMargin +
                " } "+
                styleRadius +
                " } "+
                "</style>" +
                divLayout +
                imageLocation +
                "</div></div></div>";
    }

    public void checkPermissions() {
        // Runtime permission requests only exist from API 23, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<Permission> permissions = new ArrayList<>();
            permissions.add(new Permission(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.location), getString(R.string.permission_maps), R.drawable.ic_google_maps));
            Utils.requestPermissionsWithExplanation(getActivity(), permissions, MY_PERMISSIONS_ALL);
        }
    }

    public boolean checkInputs() {
        return true;
    }

    /**
     * Receives the completed widget when Save succeeds; the dialog does not store it itself.
     */
    public interface OnSelectedWidgetListener {
        public void onSelectedWidgetSet(Widget entity);
    }

}
