/*
 * Holds the int values for one card: text plus either title, description and color, or an image.
 * Each constructor leaves the fields it does not take at 0.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

@SuppressWarnings("WeakerAccess")
public class CardItem {

    private int mTextResource;
    private int mTitleResource;
    private int mImageResource;
    private int mColorResource;
    private int mDescriptionResource;

    /**
     * Arguments come as title, text, description, color, not in field order.
     */
    public CardItem(int title, int text, int description, int color) {
        mTitleResource = title;
        mTextResource = text;
        mColorResource = color;
        mDescriptionResource = description;
    }

    public CardItem(int image, int text) {
        mImageResource = image;
        mTextResource = text;
    }

    public int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }

    public int getColor() { return mColorResource; }

    public int getDescription() { return mDescriptionResource; }

    public int getImage() {
        return mImageResource;
    }

}
