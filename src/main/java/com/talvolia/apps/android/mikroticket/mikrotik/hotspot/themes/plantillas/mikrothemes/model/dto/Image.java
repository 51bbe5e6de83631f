/*
 * Carries the same name, mimeType and order as ImageDTO, plus the decoded Bitmap. Unlike ImageDTO
 * it is not Serializable and has only the default constructor, so each value is set through its
 * setter.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import android.graphics.Bitmap;

/** A carousel image being edited, with its picture in memory. */
public class Image {
    Bitmap bitmap;
    String name;
    String mimeType;
    int order;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
