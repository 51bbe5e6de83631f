/*
 * Holds one plan's stored fields and a to-one link to a SessionEntity. The fields cover text
 * settings such as name, server, profile and prefix, numeric limits, boolean switches, sync state
 * and two int status codes. Values arrive through the constructors, the setters, or setValues,
 * which copies a PlanDTO in one call. The store maps the fields by the names and ids declared for
 * PlanEntity in MyObjectBox. The id stays 0 until the store assigns one.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.PlanDTO;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

import java.io.Serializable;

@Entity
public class PlanEntity implements Serializable {

    /**
     * These codes 1 to 4 are plain ints with no link in this class to any field. status and
     * statusServer start at 0, a value none of the codes uses.
     */
    public static final int USER_PASSWORD = 1;
    public static final int PIN = 2;

    public static final int ENABLED = 1;
    public static final int DISABLED = 2;

    public static final int PROFILE_NO_EXISTS = 3;
    public static final int SERVER_NO_EXISTS = 4;

    /**
     * A primitive long, so it is 0 until the store assigns an id on first put. It matches the
     * model's id property with flags 1.
     */
    @Id
    public long id;
    /**
     * Each field name here matches a property name declared for PlanEntity in MyObjectBox, so a
     * rename has to be carried into that model too.
     */
    String name, server, profile,prefix;
    Double cost;
    Integer lengthUser, lengthPassword, sharedUsers, limitBytesTotal, typeUser;
    Boolean isNumericUser, isNumericPassword, keepaliveTimeout, statusSync;
    String address, dnsName, limitUptime, bandwidth;
    Long serverId;

    /**
     * Primitive ints, unlike the boxed fields above, so they read 0 rather than null until set.
     */
    int status, statusServer;
    /**
     * Bound to this instance and to the relation info from PlanEntity_. The model's sessionId
     * property, which has no field here, holds the linked session's id.
     */
    public ToOne<SessionEntity> session = new ToOne<>(this, PlanEntity_.session);
    /**
     * transient keeps the store reference out of Java serialization, so a deserialized copy has no
     * store attached.
     */
    transient BoxStore __boxStore;

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }


    /**
     * Leaves every boxed field null and both status ints and id at 0.
     */
    public PlanEntity(){

    }

    /**
     * Leaves serverId, statusSync, keepaliveTimeout, typeUser, both status ints and the session
     * link unset. Note that cost comes before prefix in the parameter list.
     */
    public PlanEntity(long id, String name, String server, String profile, Double cost, String prefix, Integer lengthUser, Integer lengthPassword, Boolean isNumericUser, Boolean isNumericPassword, String address, String dnsName, String limitUptime, Integer limitBytesTotal, String bandwidth, Integer sharedUsers) {
        this.id = id;
        this.name = name;
        this.server = server;
        this.profile = profile;
        this.cost = cost;
        this.prefix = prefix;
        this.lengthUser = lengthUser;
        this.lengthPassword = lengthPassword;
        this.isNumericUser = isNumericUser;
        this.isNumericPassword = isNumericPassword;
        this.address = address;
        this.dnsName = dnsName;
        this.limitUptime = limitUptime;
        this.limitBytesTotal = limitBytesTotal;
        this.bandwidth = bandwidth;
        this.sharedUsers = sharedUsers;
    }

    /**
     * Copies every DTO value except id, statusServer and the session link. A plan already loaded
     * from the store therefore keeps its identity and relation when overwritten from a DTO.
     */
    public void setValues(PlanDTO plan){
        this.serverId = plan.getServerId();
        this.statusSync = plan.getStatusSync();
        this.name = plan.getName();
        this.server = plan.getServer();
        this.profile = plan.getProfile();
        this.cost = plan.getCost();
        this.prefix = plan.getPrefix();
        this.lengthUser = plan.getLengthUser();
        this.lengthPassword = plan.getLengthPassword();
        this.isNumericUser = plan.getNumericUser();
        this.isNumericPassword = plan.getNumericPassword();
        this.address = plan.getAddress();
        this.dnsName = plan.getDnsName();
        this.limitUptime = plan.getLimitUptime();
        this.limitBytesTotal = plan.getLimitBytesTotal();
        this.bandwidth = plan.getBandwidth();
        this.sharedUsers = plan.getSharedUsers();
        this.keepaliveTimeout = plan.getKeepaliveTimeout();
        this.typeUser = plan.getTypeUser();
        // The guard is needed because unboxing a null Integer into the int field would throw
        // NullPointerException. With a null DTO status, status keeps its previous value, so 1
        // stays 1.
        if (plan.getStatus() != null) {
            this.status = plan.getStatus();
        }
        this.serverId = plan.getServerId();
    }

    /**
     * Sets only id and name; all other fields stay at their defaults.
     */
    public PlanEntity(long id,  String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes a boxed Long and unboxes it into the long field, so a null argument throws
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Integer getLengthUser() {
        return lengthUser;
    }

    public void setLengthUser(Integer lengthUser) {
        this.lengthUser = lengthUser;
    }

    public Integer getLengthPassword() {
        return lengthPassword;
    }

    public void setLengthPassword(Integer lengthPassword) {
        this.lengthPassword = lengthPassword;
    }

    public Boolean getNumericUser() {
        return isNumericUser;
    }

    public void setNumericUser(Boolean numericUser) {
        isNumericUser = numericUser;
    }

    public Boolean getNumericPassword() {
        return isNumericPassword;
    }

    public void setNumericPassword(Boolean numericPassword) {
        isNumericPassword = numericPassword;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDnsName() {
        return dnsName;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }

    public String getLimitUptime() {
        return limitUptime;
    }

    public void setLimitUptime(String limitUptime) {
        this.limitUptime = limitUptime;
    }

    public Integer getLimitBytesTotal() {
        return limitBytesTotal;
    }

    public void setLimitBytesTotal(Integer limitBytesTotal) {
        this.limitBytesTotal = limitBytesTotal;
    }

    public ToOne<SessionEntity> getSession() {
        return session;
    }

    public void setSession(ToOne<SessionEntity> session) {
        this.session = session;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public Integer getSharedUsers() {
        return sharedUsers;
    }

    public void setSharedUsers(Integer sharedUsers) {
        this.sharedUsers = sharedUsers;
    }

    public Boolean getKeepaliveTimeout() {
        return keepaliveTimeout;
    }

    public void setKeepaliveTimeout(Boolean keepaliveTimeout) {
        this.keepaliveTimeout = keepaliveTimeout;
    }

    public Integer getTypeUser() {
        return typeUser;
    }

    public void setTypeUser(Integer typeUser) {
        this.typeUser = typeUser;
    }

    /**
     * Returns 0 for a plan whose status was never set, including a new object passed through
     * setValues with a null DTO status.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public int getStatusServer() {
        return statusServer;
    }

    public void setStatusServer(int statusServer) {
        this.statusServer = statusServer;
    }

    public Boolean getStatusSync() {
        return statusSync;
    }

    public void setStatusSync(Boolean statusSync) {
        this.statusSync = statusSync;
    }
}
