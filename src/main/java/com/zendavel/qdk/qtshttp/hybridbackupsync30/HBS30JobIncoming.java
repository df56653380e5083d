package com.zendavel.qdk.qtshttp.hybridbackupsync30;

/**
 * The sending side of an incoming (inbound) job: the host name of the device that backs up to
 * this one and whether it is let in (permission 1) or denied (0).
 */
public class HBS30JobIncoming {
    public String nas_host_name;
    public int permission;

    public String getNas_host_name() {
        return nas_host_name;
    }

    public int getPermission() {
        return permission;
    }
}
