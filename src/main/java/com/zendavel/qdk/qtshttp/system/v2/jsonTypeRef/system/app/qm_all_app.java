package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app;

import java.util.List;

/**
 * The apps installed on a QNE device: system apps (sys_app) and container apps (c_app), with the
 * device's firmware version. option is a comma list ("NO_DISABLE", ...); task_info the request
 * that lists the app's background tasks; qne_version_max the newest firmware the app runs on.
 */
public class qm_all_app {
    public String firmwareVersion;
    public Data data;

    public static class Data {
        public List<SysApp> sys_app;
        public List<SysApp> c_app;
    }

    public static class SysApp {
        public String packageName;
        public String app_version;
        public String maintainer;
        public String option;
        public String task_info;
        public String qne_version_max;
    }
}
