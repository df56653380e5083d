package com.zendavel.qdk.qtshttp.quwakeup;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply data of the device's quwakeup log requests: one log line (type 101 system, 102 access), its time,
 * severity status, message and the PC it names (addresses, model, OS, connection type).
 */
public class QuwakeupLogs implements Serializable {
    private int logType;
    private String datetime;
    private String status;
    private String log;
    private ArrayList<String> ipList;
    private ArrayList<String> macList;
    private String model;
    private String os;
    private String connection_type;

    public int getLogType() {
        return logType;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getStatus() {
        return status;
    }

    public String getLog() {
        return log;
    }

    public ArrayList<String> getIpList() {
        return ipList;
    }

    public ArrayList<String> getMacList() {
        return macList;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getConnection_type() {
        return connection_type;
    }

    /** One log line as the device's quwakeup log list names it (keys as the fields; ip/mac string arrays). */
    public static QuwakeupLogs from(JSONObject json) {
        QuwakeupLogs entry = new QuwakeupLogs();
        entry.logType = json.optInt("logType");
        entry.datetime = json.optString("datetime");
        entry.status = json.optString("status");
        entry.log = json.optString("log");
        entry.ipList = strings(json.optJSONArray("ipList"));
        entry.macList = strings(json.optJSONArray("macList"));
        entry.model = json.optString("model");
        entry.os = json.optString("os");
        entry.connection_type = json.optString("connection_type");
        return entry;
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
