package com.zendavel.qdk.qtshttp.system.appcenter;

/**
 * One app installed on a volume or pool (a qpkg row of the storage replies): its package name, the
 * name shown and the space it uses there in bytes.
 */
public class QpkgRow {
    public String name;
    public String displayName;
    public String used_size;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUsed_size() {
        return used_size;
    }
}
