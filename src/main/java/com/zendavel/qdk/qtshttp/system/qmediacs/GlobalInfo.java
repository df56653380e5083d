package com.zendavel.qdk.qtshttp.system.qmediacs;

/**
 * Global info of the multimedia console: its version and build, and hf_enable 1 when media
 * indexing (the media library) is on.
 */
public class GlobalInfo {
    public String version;
    public String build;
    public int hf_enable;

    public String getVersion() {
        return version;
    }

    public String getBuild() {
        return build;
    }

    public int getHf_enable() {
        return hf_enable;
    }
}
