package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

/** The app that sends an account request: its package and version. */
public class ApplicationDTO {
    String namePackage;
    String versionName;
    int versionCode;

    public ApplicationDTO(String namePackage, String versionName, int versionCode) {
        this.namePackage = namePackage;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}
