/*
 * Turns one JSON object describing a wake-up PC into an entry through the static from factory,
 * which reads every key with opt lookups so a missing key never throws. Setters exist only for the
 * editable fields (name, model, group, group entry, schedule type, date, time, days, dates); id,
 * ip, mac, online and schedule are set only by from. Every field, including the group entry and
 * the two integer lists, is of a serializable type, so the whole entry can be written by Java
 * serialization.
 */
package com.zendavel.qdk.qtshttp.quwakeup;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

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
    /**
     * Kept apart from type, date and time and has no setter, so editing those fields through their
     * setters leaves this string as the reply gave it.
     */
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

    /** One PC as the device's quwakeup device list names it (keys as the fields; "days"/"dates" number arrays,
     * "groupEntry" the group object). */
    public static QuwakeupDeviceEntry from(JSONObject json) {
        QuwakeupDeviceEntry entry = new QuwakeupDeviceEntry();
        // optString yields a string even for a missing key, so none of these string fields is null
        // right after from.
        entry.id = json.optString("id");
        entry.name = json.optString("name");
        entry.ip = json.optString("ip");
        entry.mac = json.optString("mac");
        entry.model = json.optString("model");
        entry.online = json.optString("online");
        entry.group = json.optString("group");
        entry.schedule = json.optString("schedule");
        entry.type = json.optString("type");
        entry.date = json.optString("date");
        entry.time = json.optString("time");
        // numbers always returns a list, so days and dates are empty rather than null when the key
        // is absent or does not hold an array.
        entry.days = numbers(json.optJSONArray("days"));
        entry.dates = numbers(json.optJSONArray("dates"));
        // optJSONObject gives null when the key is missing or holds something other than an
        // object; groupEntry then stays null, while the plain group string is still read above.
        JSONObject group = json.optJSONObject("groupEntry");
        if (group != null) {
            entry.groupEntry = QuwakeupGroupEntry.from(group);
        }
        return entry;
    }

    private static ArrayList<Integer> numbers(JSONArray array) {
        ArrayList<Integer> list = new ArrayList<>();
        // The null test sits in the loop condition, so a null array yields an empty list. optInt
        // turns an element that cannot be read as a number into 0: [1, 3] gives [1, 3], and [1,
        // "x"] gives [1, 0].
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }
}
