/*
 * Each record keeps one router's address, credentials, local and public ports, hardware details
 * and status, linked to its owner through the account relation; the owning AccountEntity lists it
 * in its sessions backlink. Setting the account target before putting the session is what makes
 * that link. isChecked is only held in memory, so it is false again on every object read from the
 * box.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 * A router the user logged in to, stored under entity 5 of the schema in MyObjectBox. The account
 * link is kept in the virtual accountId property, filled from the account relation.
 */
@Entity
public class SessionEntity {

    /**
     * 0 until put; ObjectBox then assigns the id.
     */
    @Id
    public long id;
    String ip;
    String user;
    String password;
    /**
     * Integer, so a session may have no port; unboxing a null one throws NullPointerException.
     */
    Integer port;
    String name;
    String brand;
    String model;
    String ssid;
    String versionOS;
    /**
     * Has a setter but no getter in this class.
     */
    Date date;
    String macAddress;
    String serialNumber;
    String comment;
    Long serverId;
    Integer status;
    Boolean statusSync;
    /**
     * The public address and port are stored next to ip and port; nothing here derives one pair
     * from the other.
     */
    String ipPublic;
    Integer portPublic;

    /**
     * Putting the session after account.setTarget stores the account's id in accountId; after a
     * read, the target is loaded on first access through __boxStore.
     */
    public ToOne<AccountEntity> account = new ToOne<>(this, SessionEntity_.account);
    /** Marks the router in the publish list; not stored. */
    @Transient
    boolean isChecked;
    /**
     * transient so it is not a stored property; ObjectBox fills it on put or read so the account
     * relation can load its target.
     */
    transient BoxStore __boxStore;

    public SessionEntity() {
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersionOS() {
        return versionOS;
    }

    public void setVersionOS(String versionOS) {
        this.versionOS = versionOS;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusSync(Boolean statusSync) {
        this.statusSync = statusSync;
    }

    public String getIpPublic() {
        return ipPublic;
    }

    public void setIpPublic(String ipPublic) {
        this.ipPublic = ipPublic;
    }

    public Integer getPortPublic() {
        return portPublic;
    }

    public void setPortPublic(Integer portPublic) {
        this.portPublic = portPublic;
    }
}
