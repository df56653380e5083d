package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

import java.util.List;

/**
 * Reply of get_all during first-time set-up: the device's current name, time settings (with the
 * time zones it offers, in index order) and network mode.
 */
public class GetNasInitAll {
    public String serverName;
    public TimeInfo timeinfo;
    public String networkMode;

    public static class TimeInfo {
        public int timezoneIndex;
        public String ntpServer;
        public TimezoneList timezoneList;
    }

    public static class TimezoneList {
        public List<String> options;
    }
}
