package com.zendavel.qdk.qtshttp.quwakeup;

import java.io.Serializable;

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
}
