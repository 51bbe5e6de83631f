package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The phone the app runs on, stored under entity 2 of the schema in MyObjectBox.
 */
@Entity
public class DeviceEntity {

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
}
