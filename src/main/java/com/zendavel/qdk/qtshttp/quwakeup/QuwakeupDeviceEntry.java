package com.zendavel.qdk.qtshttp.quwakeup;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * Reply data of the device's quwakeup requests: one PC the device can wake (id, name, addresses, model,
 * whether it is online, its group) with its wake schedule (type once/daily/weekly/monthly, date, time,
 * week days, month days).
 */
public class QuwakeupDeviceEntry implements Serializable {
    private String id;
    private String name;
    private String ip;
    private String mac;
    private String model;
    private String online;
    private String group;
    private QuwakeupGroupEntry groupEntry;
    private String schedule;
    private String type;
    private String date;
    private String time;
    private ArrayList<Integer> days;
    private ArrayList<Integer> dates;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOnline() {
        return online;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public QuwakeupGroupEntry getGroupEntry() {
        return groupEntry;
    }

    public void setGroupEntry(QuwakeupGroupEntry groupEntry) {
        this.groupEntry = groupEntry;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<Integer> getDays() {
        return days;
    }

    public void setDays(ArrayList<Integer> days) {
        this.days = days;
    }

    public ArrayList<Integer> getDates() {
        return dates;
    }

    public void setDates(ArrayList<Integer> dates) {
        this.dates = dates;
    }
}
