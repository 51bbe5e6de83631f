/*
 * Utils.getInfoDevice builds one of these from Build, the display metrics, the secure Android id
 * and a stored push token, using the setters below. Fields without a setter, such as serverId,
 * mac, the imei pair and status, stay null there.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The phone the app runs on, stored under entity 2 of the schema in MyObjectBox.
 */
@Entity
public class DeviceEntity {

    /**
     * 0 until the device has been put; ObjectBox then assigns the id.
     */
    @Id
    public long id;
    Long serverId;
    String name;
    String model;
    String device;
    String brand;
    String manufacturer;
    String osId;
    String osVersion;
    String osApi;
    String osName;
    /**
     * Pixel sizes from DisplayMetrics, so they follow the orientation at the moment they were
     * read.
     */
    Integer screenWidth;
    Integer screenHeigth;
    String uniqueId;
    String mac;
    String imei1;
    String imei2;
    String firebaseToken;
    Integer status;
    Integer statusSync;

    public DeviceEntity() {
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsApi(String osApi) {
        this.osApi = osApi;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setScreenWidth(Integer screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeigth(Integer screenHeigth) {
        this.screenHeigth = screenHeigth;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
