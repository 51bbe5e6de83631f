// Stand-in for com.google.android.ads.nativetemplates.TemplateView (Google's native ads templates module, not served):
// a view that shows a native ad's headline, advertiser, body and call to action, in the sizes of its style.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private final TextView headline;
    private final TextView advertiser;
    private final TextView body;
    private final TextView callToAction;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        addView(texts);
        headline = text(texts);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        advertiser = text(texts);
        body = text(texts);
        callToAction = text(texts);
        callToAction.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private static TextView text(LinearLayout parent) {
        TextView view = new TextView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.mainBackgroundColor != null) {
            setBackground(styles.mainBackgroundColor);
        }
        size(headline, styles.primaryTextSize);
        size(advertiser, styles.secondaryTextSize);
        size(body, styles.secondaryTextSize);
        size(callToAction, styles.callToActionTextSize);
    }

    private static void size(TextView view, float sp) {
        if (sp > 0) {
            view.setTextSize(sp);
        }
    }

    /**
     * Only the four texts are set; the module's template also shows the icon, media and rating,
     * and it registers the ad with its ad view, so no clicks or impressions are tracked here.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        advertiser.setText(nativeAd.getAdvertiser());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
    }
}
