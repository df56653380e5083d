package com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml;

/**
 * Reply data of the device's firmware update settings read: the installed firmware (name, version,
 * build number), the last check time and the automatic update settings.
 */
public class FirmUpdate {
    public Firmware firmware = new Firmware();
    public Func func = new Func();

    public static class Firmware {
        public String name = "";
        public String version = "";
        public String number = "";
    }

    public static class Func {
        public OwnContent ownContent = new OwnContent();
    }

    public static class OwnContent {
        public String updateCheckTime = "";
        public AutoUpdate auto_update;
    }

    /**
     * Automatic update: v3_action_mode (0 off, 1 notify, 2 download, 3 install), type (0 daily,
     * 1 weekly, 2 monthly), week_day 1-7, d day of month, h/m time; all numeric strings.
     */
    public static class AutoUpdate {
        public String v3_action_mode = "0";
        public String type = "0";
        public String week_day;
        public String d;
        public String h = "0";
        public String m = "0";
    }
}
