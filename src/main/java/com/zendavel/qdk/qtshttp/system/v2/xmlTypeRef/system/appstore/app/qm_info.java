package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app;

import java.util.List;

/**
 * The app store of a QNE device: one app element per app with its names, icon, type, category and
 * links.
 */
public class qm_info {
    public List<App> app;

    public static class App {
        public String unique_name;
        public String display_name;
        public String keyword;
        public String icon;
        public String type;
        public String category;
        public String change_log;
        public String tutorial;
        public String description;
    }
}
