package com.zendavel.qdk.qtshttp.quwakeup;

import java.io.Serializable;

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

    public void setNetwork(String network) {
        this.network = network;
    }
}
