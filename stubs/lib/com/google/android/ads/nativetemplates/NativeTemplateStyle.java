// Stand-in for com.google.android.ads.nativetemplates.NativeTemplateStyle (Google's native ads templates module, not
// served): the background and text sizes a TemplateView shows its ad with.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * Only the background and three text sizes can be set, unlike the module's style, which also takes
 * typefaces and colours.
 */
public class NativeTemplateStyle {
    ColorDrawable mainBackgroundColor;
    float primaryTextSize;
    float secondaryTextSize;
    float callToActionTextSize;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable background) {
            style.mainBackgroundColor = background;
            return this;
        }

        public Builder withPrimaryTextSize(float size) {
            style.primaryTextSize = size;
            return this;
        }

        public Builder withSecondaryTextSize(float size) {
            style.secondaryTextSize = size;
            return this;
        }

        public Builder withCallToActionTextSize(float size) {
            style.callToActionTextSize = size;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
