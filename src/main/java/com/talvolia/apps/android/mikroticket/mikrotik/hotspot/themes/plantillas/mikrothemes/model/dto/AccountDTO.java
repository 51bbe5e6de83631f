/*
 * Outgoing data is built by copying an AccountEntity through the second constructor, then filling
 * the request fields through their setters before serializing. Incoming data is filled by Gson
 * through the empty constructor and read back with the getters. Of the copied values, only
 * latitude, longitude and status have setters, so they are the only ones that can change after the
 * copy. Every field is a reference type, so anything left unset stays null.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.DeviceEntity;

import java.util.Date;

/**
 * The web service's account JSON (read and written with Gson): AccountEntity's values plus the
 * request fields that describe the app and the device sending it.
 */
public class AccountDTO {
    /**
     * Field names are the JSON keys, so renaming one changes what is sent and which field a
     * response fills.
     */
    Long id;
    String firstName;
    String lastName;
    String email;
    String password;
    String uId;
    String photoUrl;
    String enterprise;
    String countryCode;
    String countryName;
    String countryAutoCode;
    String countryAutoName;
    String city;
    String address;
    /**
     * Boxed, so an account without a fix keeps null rather than 0.0, and Gson leaves null values
     * out of the JSON it writes unless it is configured otherwise.
     */
    Double latitude;
    Double longitude;
    String phone;
    String role;
    String permission;
    Integer status;
    Boolean statusSync;
    Long serverId;
    Date installationDate;
    String minVersion;
    String firebaseToken;
    Integer minVersionCodeDependency;
    /**
     * The copy constructor leaves the fields from here down null; they get values only from their
     * setters and have no getters.
     */
    String namePackage;
    String language;
    String displayLanguage;
    DeviceEntity device;
    ApplicationDTO application;

    /**
     * Used when Gson builds an instance from a response; every field starts null.
     */
    public AccountDTO() {
    }

    /**
     * account must be non-null. Copies the entity's values one to one, including serverId and
     * installationDate; the device, application, language and package fields are set afterwards.
     */
    public AccountDTO(AccountEntity account) {
        this.id = account.getId();
        this.firstName = account.getFirstName();
        this.lastName = account.getLastName();
        this.email = account.getEmail();
        this.password = account.getPassword();
        this.uId = account.getuId();
        this.photoUrl = account.getPhotoUrl();
        this.enterprise = account.getEnterprise();
        this.countryCode = account.getCountryCode();
        this.countryName = account.getCountryName();
        this.countryAutoCode = account.getCountryAutoCode();
        this.countryAutoName = account.getCountryAutoName();
        this.city = account.getCity();
        this.address = account.getAddress();
        this.latitude = account.getLatitude();
        this.longitude = account.getLongitude();
        this.phone = account.getPhone();
        this.role = account.getRole();
        this.permission = account.getPermission();
        this.status = account.getStatus();
        this.statusSync = account.getStatusSync();
        this.serverId = account.getServerId();
        this.installationDate = account.getInstallationDate();
        this.minVersion = account.getMinVersion();
        this.firebaseToken = account.getFirebaseToken();
        this.minVersionCodeDependency = account.getMinVersionCodeDependency();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getuId() {
        return uId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryAutoCode() {
        return countryAutoCode;
    }

    public String getCountryAutoName() {
        return countryAutoName;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * setLatitude and setLongitude overwrite the copied coordinates, and passing null drops them
     * from the written JSON.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getPermission() {
        return permission;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getStatusSync() {
        return statusSync;
    }

    public Long getServerId() {
        return serverId;
    }

    public Date getInstallationDate() {
        return installationDate;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public Integer getMinVersionCodeDependency() {
        return minVersionCodeDependency;
    }

    /**
     * namePackage repeats ApplicationDTO.namePackage; the two are set separately and nothing here
     * keeps them equal.
     */
    public void setNamePackage(String namePackage) {
        this.namePackage = namePackage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.displayLanguage = displayLanguage;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }

    public void setApplication(ApplicationDTO application) {
        this.application = application;
    }
}
