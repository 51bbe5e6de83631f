package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;

/** A disk of a router, from file print detail. */
public class DiskDTO implements Serializable {
    String name;
    String type;
    String creationTime;

    public DiskDTO() {
    }

    /** Shown as is in the disk list; an empty name stands for the router's root. */
    @Override
    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
