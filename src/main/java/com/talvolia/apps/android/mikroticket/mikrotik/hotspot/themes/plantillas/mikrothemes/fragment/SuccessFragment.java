/*
 * Shows a full-screen confirmation dialog that can also display a native ad passed in when the
 * dialog is built. The ad view stays hidden unless an ad was given, and the OK button only closes
 * the dialog.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;

public class SuccessFragment extends DialogFragment {

    /**
     * Null when built through the empty constructor, which is also the path the system uses when
     * it recreates the dialog.
     */
    private final UnifiedNativeAd ad;
    private Button ok;
    private TemplateView myAds;

    /** Used when the system recreates the dialog; it shows then without the ad. */
    public SuccessFragment() {
        this(null);
    }

    public SuccessFragment(UnifiedNativeAd unifiedNativeAd) {
        this.ad = unifiedNativeAd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_success, container, false);

        setUpViews(v);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so it opens full screen without a title
        // bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    protected void setUpViews(View v) {
        ok = v.findViewById(R.id.ok);
        myAds = v.findViewById(R.id.my_ads);

        // Hidden by default, so without an ad nothing of the ad layout shows.
        myAds.setVisibility(View.GONE);

        if(ad != null) {
            // Uses a transparent main background so the ad blends into the dialog's layout.
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(
                            new ColorDrawable(getResources().getColor(R.color.gnt_transparent)))
                    .build();

            myAds.setVisibility(View.VISIBLE);
            myAds.setStyles(styles);
            myAds.setNativeAd(ad);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
