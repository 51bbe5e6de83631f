/*
 * name and type are set only by the three-argument constructor and have no setters, while status
 * and the FieldDTO list can be changed later.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;
import java.util.List;

/** A sign-in option of a social network widget; type is "facebook", "google" or "email". */
public class SocialNetworkDTO implements Serializable {
    String name;
    String type;
    boolean status;
    /**
     * Stays null with either constructor until setFields runs, so callers of getFields must handle
     * null.
     */
    List<FieldDTO> fields;

    public SocialNetworkDTO() {
    }

    public SocialNetworkDTO(String name, String type, boolean status) {
        this.name = name;
        this.type = type;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<FieldDTO> getFields() {
        return fields;
    }

    public void setFields(List<FieldDTO> fields) {
        this.fields = fields;
    }
}
