/*
 * Carries the address details a device reports about itself as plain fields with getters and
 * setters. Every String setter maps null to "" and each list setter maps null to a new empty list,
 * so values set through them are never null. The lists are kept by reference: each getter returns
 * the stored list, and each setter keeps the caller's own list rather than a copy.
 */
package com.lanmetro.common.library.datastruct;

import java.util.ArrayList;

/**
 * The addresses a device reports for itself (its domain/IP list): LAN addresses, DDNS names, the
 * myQNAPcloud name and device name, the external IP, and the inner/external HTTP and HTTPS ports.
 * Ports are kept as the text the device sent.
 */
public class QCL_DomainIPList {
    /**
     * Each String field starts as "" rather than null, so it can be read or compared without a
     * null check.
     */
    private String status = "";
    private String myqnapcloudDeviceName = "";
    private String myCloudNas = "";
    private String extIP = "";
    private String innerPort = "";
    private String innerPortSsl = "";
    private String externalPort = "";
    private String externalPortSsl = "";
    /**
     * Starts as an empty list, so a new instance never returns null from getLanIPs; ddnsList
     * starts the same way.
     */
    private ArrayList<String> lanIPs = new ArrayList<>();
    private ArrayList<String> ddnsList = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status != null ? status : "";
    }

    public String getMyqnapcloudDeviceName() {
        return myqnapcloudDeviceName;
    }

    public void setMyqnapcloudDeviceName(String myqnapcloudDeviceName) {
        this.myqnapcloudDeviceName = myqnapcloudDeviceName != null ? myqnapcloudDeviceName : "";
    }

    public String getMyCloudNas() {
        return myCloudNas;
    }

    public void setMyCloudNas(String myCloudNas) {
        this.myCloudNas = myCloudNas != null ? myCloudNas : "";
    }

    public String getExtIP() {
        return extIP;
    }

    public void setExtIP(String extIP) {
        this.extIP = extIP != null ? extIP : "";
    }

    public String getInnerPort() {
        return innerPort;
    }

    public void setInnerPort(String innerPort) {
        this.innerPort = innerPort != null ? innerPort : "";
    }

    public String getInnerPortSsl() {
        return innerPortSsl;
    }

    public void setInnerPortSsl(String innerPortSsl) {
        this.innerPortSsl = innerPortSsl != null ? innerPortSsl : "";
    }

    public String getExternalPort() {
        return externalPort;
    }

    public void setExternalPort(String externalPort) {
        this.externalPort = externalPort != null ? externalPort : "";
    }

    public String getExternalPortSsl() {
        return externalPortSsl;
    }

    public void setExternalPortSsl(String externalPortSsl) {
        this.externalPortSsl = externalPortSsl != null ? externalPortSsl : "";
    }

    public ArrayList<String> getLanIPs() {
        return lanIPs;
    }

    public void setLanIPs(ArrayList<String> lanIPs) {
        // Stores the caller's list itself, not a copy. Later changes the caller makes to that list
        // show up here, and changes made through getLanIPs reach the caller. setDdnsList works the
        // same way.
        this.lanIPs = lanIPs != null ? lanIPs : new ArrayList<>();
    }

    public ArrayList<String> getDdnsList() {
        return ddnsList;
    }

    public void setDdnsList(ArrayList<String> ddnsList) {
        this.ddnsList = ddnsList != null ? ddnsList : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "QCL_DomainIPList{status=" + status + ", lanIPs=" + lanIPs + ", ddnsList=" + ddnsList
                + ", myCloudNas=" + myCloudNas + ", extIP=" + extIP + ", innerPort=" + innerPort
                + ", innerPortSsl=" + innerPortSsl + ", externalPort=" + externalPort
                + ", externalPortSsl=" + externalPortSsl + "}";
    }
}
