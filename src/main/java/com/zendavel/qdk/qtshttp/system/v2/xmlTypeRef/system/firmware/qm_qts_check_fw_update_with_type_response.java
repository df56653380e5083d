package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware;

/**
 * Reply data of the device's firmware update check (qm_qts_check_fw_update_with_type_response): per release channel the newest
 * version offered (null when the channel offers none), its postfix and release-notes address, and whether the user
 * agreed to beta releases.
 */
public class qm_qts_check_fw_update_with_type_response {
    public Func func = new Func();

    public static class Func {
        public OwnContent ownContent = new OwnContent();
    }

    public static class OwnContent {
        public String agree_beta = "0";
        public Version official;
        public Version beta;
        public Version recommended;
        public Version important_security;
        public Version next_version;
    }

    public static class Version {
        public String newVersion = "";
        public String version_postfix = "";
        public String update_info_url = "";
    }
}
