/*
 * Describes a server as a serializable value object made of an id and seven strings. It is filled
 * through one of three constructors and then through setters.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;

public class ServerDTO implements Serializable {
    /**
     * Only id is public and primitive: any code can write it directly, and it is 0, never null, on
     * a no-argument object.
     */
    public long id;
    String name;
    String interfaceNetwork;
    String addressPool;
    String profile;
    String status;
    String proxyStatus;
    String ipDNS;

    public ServerDTO() {
    }

    /**
     * Returns just the name, so wherever the object is shown as text only the name appears. It is
     * null for an object built without a name.
     */
    @Override
    public String toString() {
        return name;
    }

    public ServerDTO(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves proxyStatus and ipDNS null; those two are filled only through their setters. The
     * two-argument form likewise leaves null all six string fields other than name.
     */
    public ServerDTO(long id, String name, String interfaceNetwork, String addressPool, String profile, String status) {
        this.id = id;
        this.name = name;
        this.interfaceNetwork = interfaceNetwork;
        this.addressPool = addressPool;
        this.profile = profile;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInterfaceNetwork() {
        return interfaceNetwork;
    }

    public void setInterfaceNetwork(String interfaceNetwork) {
        this.interfaceNetwork = interfaceNetwork;
    }

    public String getAddressPool() {
        return addressPool;
    }

    public void setAddressPool(String addressPool) {
        this.addressPool = addressPool;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProxyStatus() {
        return proxyStatus;
    }

    public void setProxyStatus(String proxyStatus) {
        this.proxyStatus = proxyStatus;
    }

    public String getIpDNS() {
        return ipDNS;
    }

    public void setIpDNS(String ipDNS) {
        this.ipDNS = ipDNS;
    }
}
