package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

/** A hotspot server profile of a router, from ip hotspot profile print detail. */
public class ServerProfileDTO {
    String name;
    String address;
    String htmlDirectory;
    String dnsName;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHtmlDirectory(String htmlDirectory) {
        this.htmlDirectory = htmlDirectory;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }
}
