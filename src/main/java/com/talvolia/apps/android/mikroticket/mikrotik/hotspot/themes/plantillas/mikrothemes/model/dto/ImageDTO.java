package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;

/** An image of a carousel widget, by its file name in the template's img folder. */
public class ImageDTO implements Serializable {
    String name;
    String mimeType;
    int order;

    public ImageDTO(String name, String mimeType, int order) {
        this.name = name;
        this.mimeType = mimeType;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getOrder() {
        return order;
    }
}
