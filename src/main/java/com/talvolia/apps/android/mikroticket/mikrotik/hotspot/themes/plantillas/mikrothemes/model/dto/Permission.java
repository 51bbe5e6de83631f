package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;

/** An Android permission to ask for, with the title, text and icon that explain it. */
public class Permission implements Serializable {
    String name;
    String title;
    String descripcion;
    int icon;

    public Permission(String name, String title, String descripcion, int icon) {
        this.name = name;
        this.title = title;
        this.descripcion = descripcion;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIcon() {
        return icon;
    }
}
