package com.zendavel.qdk.qtshttp.system.qne;

/**
 * What a QNE device tells about itself: host name, model, firmware version (internal and as shown).
 */
public class QneSystemInfo {
    public String hostname = "";
    public String model = "";
    public String display_model = "";
    public String version = "";
    public String display_version = "";
    public String serial_number = "";

    public String getHostname() {
        return hostname;
    }

    public String getModel() {
        return model;
    }

    public String getDisplay_model() {
        return display_model;
    }

    public String getVersion() {
        return version;
    }

    public String getDisplay_version() {
        return display_version;
    }

    public String getSerial_number() {
        return serial_number;
    }
}
