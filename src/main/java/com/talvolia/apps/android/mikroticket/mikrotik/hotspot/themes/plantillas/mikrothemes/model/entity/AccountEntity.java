/*
 * Holds one user account as an ObjectBox record. setValues copies a profile received as an
 * AccountDTO onto every plain field, and the getters and the few setters read or change single
 * fields afterwards. The sessions and licenses lists are the reverse side of the account link that
 * each SessionEntity and LicenseEntity holds, so their contents come from those records and
 * nothing for them is stored with the account. Because setValues leaves id alone, calling it on a
 * record already read from the box and putting that record again updates the same row instead of
 * adding one.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.AccountDTO;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

import java.util.Date;

/**
 * Stored under entity 1 of the schema in MyObjectBox; each field maps by name and type to a property
 * registered there. The relation fields are bound by hand, as no bytecode transformer runs.
 */
@Entity
public class AccountEntity {

    /**
     * 0 marks an object not yet stored; ObjectBox assigns the id on the first put and writes it
     * back here.
     */
    @Id
    public long id;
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
     * Numbers and flags use boxed types so each can stay null when the DTO carries no value;
     * unboxing a null one into a primitive throws NullPointerException.
     */
    Double latitude;
    Double longitude;
    String phone;
    String role;
    String permission;
    Integer status;
    Boolean statusSync;
    /**
     * Separate from id: id is the local box key, while serverId is only ever set from the DTO in
     * setValues, as it has no setter.
     */
    Long serverId;
    Date installationDate;
    String minVersion;
    String firebaseToken;
    Integer minVersionCodeDependency;

    /**
     * Lists every SessionEntity whose account relation points at this account; it is resolved
     * through __boxStore once the account has been put or read.
     */
    @Backlink(to = "account")
    ToMany<SessionEntity> sessions = new ToMany<>(this, AccountEntity_.sessions);
    /**
     * The same for each LicenseEntity whose account points here.
     */
    @Backlink(to = "account")
    ToMany<LicenseEntity> licenses = new ToMany<>(this, AccountEntity_.licenses);
    /**
     * transient keeps it out of the stored properties; ObjectBox sets it when the object is put or
     * read, and the two lists need it to load their targets.
     */
    transient BoxStore __boxStore;

    /**
     * ObjectBox builds objects with this no-argument constructor when reading and then fills the
     * fields.
     */
    public AccountEntity() {
    }

    /**
     * Overwrites this account with the DTO's values, nulls included. id and the relations are not
     * touched, so an existing record keeps its identity and links.
     */
    public void setValues(AccountDTO account) {
        // account must not be null: the first getter call would throw before any field changes.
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

    /**
     * Stays 0 until the account has been put.
     */
    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * No setter, so the stored password changes only through setValues.
     */
    public String getPassword() {
        return password;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Like countryCode, countryName, city, address, role, permission, installationDate and
     * minVersion, this field has a getter only and is written only by setValues.
     */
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

    public void setCountryAutoCode(String countryAutoCode) {
        this.countryAutoCode = countryAutoCode;
    }

    public String getCountryAutoName() {
        return countryAutoName;
    }

    public void setCountryAutoName(String countryAutoName) {
        this.countryAutoName = countryAutoName;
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

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setStatusSync(Boolean statusSync) {
        this.statusSync = statusSync;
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

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public Integer getMinVersionCodeDependency() {
        return minVersionCodeDependency;
    }
}
