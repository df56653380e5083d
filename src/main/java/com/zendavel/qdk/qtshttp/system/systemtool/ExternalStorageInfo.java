/*
 * Holds one row of the external storage list as strings. ExtStorageRequest.infos fills it through
 * reflection: for each child element of a row, it looks up a public method named set plus the
 * element name with its first letter upper-cased, taking one String, and calls it with the
 * element's text. Elements with no such setter are skipped, so a field whose element never arrives
 * keeps its empty-string default. The enclosure bay list is not filled that way; rows are added to
 * it one at a time.
 */
package com.zendavel.qdk.qtshttp.system.systemtool;

import com.zendavel.qdk.qtshttp.system.storagesnapshots.EnclosureRowInfo;

import java.util.ArrayList;

/**
 * Reply data of the device's external storage list: one USB/eSATA disk or expansion enclosure
 * (bus type, device id, disk model/maker/type/size, selected disk number, enclosure id and model,
 * TR enclosure name/RAID switch mode/transfer mode, volume label, file system). Absent values are "".
 */
public class ExternalStorageInfo {
    /**
     * Each String field pairs with a setter whose name after set must equal the reply element's
     * name with only the first letter raised; renaming a setter or changing its parameter from
     * String silently stops that value from being filled.
     */
    private String busType = "";
    private String device_ID = "";
    private String disk_File_System = "";
    private String disk_List = "";
    private String disk_Manufacture = "";
    private String disk_Model = "";
    private String disk_Selected = "";
    private String disk_Size_Info = "";
    private String disk_Type = "";
    private String enclModel = "";
    /** The enclosure's name, and its bays (disk status). */
    private String enclName = "";
    /**
     * Starts empty and is never replaced; it only grows through addEnclosureRowInfo, since the
     * reflective filling looks for String setters only.
     */
    private ArrayList<EnclosureRowInfo> enclosureRowInfoArrayList = new ArrayList<>();
    private String enclosureID = "";
    private String switch_mode = "";
    private String tr_mode = "";
    private String tr_name = "";
    private String vol_Label = "";

    public String getBusType() {
        return busType;
    }

    /**
     * Reflection finds this for the element busType, and also for an element named BusType, since
     * only the first letter is raised.
     */
    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getDevice_ID() {
        return device_ID;
    }

    public void setDevice_ID(String device_ID) {
        this.device_ID = device_ID;
    }

    public String getDisk_File_System() {
        return disk_File_System;
    }

    public void setDisk_File_System(String disk_File_System) {
        this.disk_File_System = disk_File_System;
    }

    public String getDisk_List() {
        return disk_List;
    }

    public void setDisk_List(String disk_List) {
        this.disk_List = disk_List;
    }

    public String getDisk_Manufacture() {
        return disk_Manufacture;
    }

    public void setDisk_Manufacture(String disk_Manufacture) {
        this.disk_Manufacture = disk_Manufacture;
    }

    public String getDisk_Model() {
        return disk_Model;
    }

    public void setDisk_Model(String disk_Model) {
        this.disk_Model = disk_Model;
    }

    public String getDisk_Selected() {
        return disk_Selected;
    }

    public void setDisk_Selected(String disk_Selected) {
        this.disk_Selected = disk_Selected;
    }

    public String getDisk_Size_Info() {
        return disk_Size_Info;
    }

    public void setDisk_Size_Info(String disk_Size_Info) {
        this.disk_Size_Info = disk_Size_Info;
    }

    public String getDisk_Type() {
        return disk_Type;
    }

    public void setDisk_Type(String disk_Type) {
        this.disk_Type = disk_Type;
    }

    public String getEnclModel() {
        return enclModel;
    }

    public void setEnclModel(String enclModel) {
        this.enclModel = enclModel;
    }

    public String getEnclosureID() {
        return enclosureID;
    }

    public void setEnclosureID(String enclosureID) {
        this.enclosureID = enclosureID;
    }

    public String getSwitch_mode() {
        return switch_mode;
    }

    public void setSwitch_mode(String switch_mode) {
        this.switch_mode = switch_mode;
    }

    public String getTr_mode() {
        return tr_mode;
    }

    public void setTr_mode(String tr_mode) {
        this.tr_mode = tr_mode;
    }

    public String getTr_name() {
        return tr_name;
    }

    public void setTr_name(String tr_name) {
        this.tr_name = tr_name;
    }

    public String getVol_Label() {
        return vol_Label;
    }

    public void setVol_Label(String vol_Label) {
        this.vol_Label = vol_Label;
    }

    public String getEnclName() {
        return enclName;
    }

    public void setEnclName(String enclName) {
        this.enclName = enclName;
    }

    /**
     * Returns the held list itself, so changes the caller makes show in this info.
     */
    public ArrayList<EnclosureRowInfo> getEnclosureRowInfoArrayList() {
        return enclosureRowInfoArrayList;
    }

    public void addEnclosureRowInfo(EnclosureRowInfo row) {
        enclosureRowInfoArrayList.add(row);
    }
}
