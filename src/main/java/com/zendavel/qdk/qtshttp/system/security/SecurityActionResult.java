package com.zendavel.qdk.qtshttp.system.security;

/**
 * One row of the device's allow/deny (security) list: the address or network, its type (e.g.
 * IP_SEC_HOST) and, for a temporary block, the remaining time.
 */
public class SecurityActionResult {
    private String IP = "";
    private String type = "";
    private String remainingTime = "";

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }
}
