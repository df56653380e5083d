package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install;

import java.util.List;

/**
 * The install queue of a QNE device: each package with its state ("downloading", "installing",
 * "upgrading", "installed", "removing", ...) and progress in percent.
 */
public class qm_package {
    public List<Package> packageInfo;

    public static class Package {
        public String package_name;
        public String status;
        public double progress;
    }
}
