/*
 * A plain holder: the six-argument constructor fills every field at once, while the empty
 * constructor leaves the strings null and both flags false until the setters run.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;

/** A form field of the e-mail sign-in option; name is its key ("name", "date", "phone", "email"). */
public class FieldDTO implements Serializable {
    String label;
    /**
     * name has no setter, so in this class only the full constructor assigns it.
     */
    String name;
    String description;
    /**
     * required and status are primitives: they are never null, and serialization always writes
     * them, as false when unset.
     */
    boolean required;
    String missingMessage;
    boolean status;

    public FieldDTO() {
    }

    public FieldDTO(String label, String name, String description, boolean required, String missingMessage, boolean status) {
        this.label = label;
        this.name = name;
        this.description = description;
        this.required = required;
        this.missingMessage = missingMessage;
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getMissingMessage() {
        return missingMessage;
    }

    public void setMissingMessage(String missingMessage) {
        this.missingMessage = missingMessage;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
