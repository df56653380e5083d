package com.zendavel.qdk.qtshttp.quwakeup;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply data of the device's quwakeup requests: one group of PCs (id, name, network).
 */
public class QuwakeupGroupEntry implements Serializable {
    private String id;
    private String name;
    private String network;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /** One group as the device's quwakeup group list names it (id, name, network). */
    public static QuwakeupGroupEntry from(JSONObject json) {
        QuwakeupGroupEntry entry = new QuwakeupGroupEntry();
        entry.id = json.optString("id");
        entry.name = json.optString("name");
        entry.network = json.optString("network");
        return entry;
    }
}
