package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * One platform build of a store app: the platform (or model) id it is built for, the models of
 * that platform it excludes (comma list) and where its package is downloaded from.
 */
public class RssPlatformInfo {
    public String platformID;
    public String platformExcl;
    public String location;

    public String getPlatformID() {
        return platformID;
    }

    public String getPlatformExcl() {
        return platformExcl != null ? platformExcl : "";
    }

    public String getLocation() {
        return location;
    }
}
