package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system;

import java.util.List;

/**
 * The packages a QNE device knows (installed and in its store): status "installed",
 * "upgradable", "not_installed"...; qne_app_display is the app name shown (empty for a package that
 * is no app of its own), qne_packages a comma list of the packages it consists of.
 */
public class qm_dpkg {
    public List<Dpkg> dpkg;

    public static class Dpkg {
        public String name;
        public String version;
        public String newest_version;
        public String status;
        public String maintainer;
        public long size;
        public String qne_app_display;
        public String qne_app_class;
        public String qne_packages;
        public String qne_build_date;
        public String qne_newest_build_date;
    }
}
