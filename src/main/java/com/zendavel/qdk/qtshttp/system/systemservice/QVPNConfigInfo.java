package com.zendavel.qdk.qtshttp.system.systemservice;

/**
 * Reply data of the device's QVPN service config: one VPN server type (1 PPTP, 2 L2TP/IPsec,
 * 4 OpenVPN) and whether it is enabled.
 */
public class QVPNConfigInfo {
    private int type;
    private boolean enable;

    public QVPNConfigInfo() {
    }

    public QVPNConfigInfo(int type, boolean enable) {
        this.type = type;
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }
}
