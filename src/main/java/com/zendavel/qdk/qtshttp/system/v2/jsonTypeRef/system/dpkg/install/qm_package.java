package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install;

/**
 * Reply data of the device's system.v2.jsonTypeRef.system.dpkg.install requests (qm_package).
 */
public class qm_package {
    public static class Package {
    }
}
