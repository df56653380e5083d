package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app;

import java.util.List;

/**
 * Run state of the apps of a QNE device: active_state "active" for an app that runs.
 */
public class qm_status {
    public List<Package> packages;

    public static class Package {
        public String name;
        public String active_state;
    }
}
