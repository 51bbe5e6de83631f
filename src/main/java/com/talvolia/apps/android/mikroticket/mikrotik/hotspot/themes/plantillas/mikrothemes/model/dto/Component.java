/*
 * Holds five int colour values for one component: background, image, button, button text and plain
 * text. All five can be set at once through the five-argument constructor or one at a time through
 * setters, and the class never checks or converts them.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;

public class Component implements Serializable {

    /**
     * The fields are package-private, so code in the same package can read or change them without
     * the accessors. An object built with the empty constructor has all five at 0.
     */
    int colorBackground;
    int colorImage;
    int colorButton;
    int colorButtonText;
    int colorText;

    public Component() {
    }

    public Component(int colorBackground, int colorImage, int colorButton, int colorButtonText, int colorText) {
        this.colorBackground = colorBackground;
        this.colorImage = colorImage;
        this.colorButton = colorButton;
        this.colorButtonText = colorButtonText;
        this.colorText = colorText;
    }

    public int getColorBackground() {
        return colorBackground;
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    public int getColorImage() {
        return colorImage;
    }

    public void setColorImage(int colorImage) {
        this.colorImage = colorImage;
    }

    public int getColorButton() {
        return colorButton;
    }

    public void setColorButton(int colorButton) {
        this.colorButton = colorButton;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public int getColorButtonText() {
        return colorButtonText;
    }

    public void setColorButtonText(int colorButtonText) {
        this.colorButtonText = colorButtonText;
    }
}
