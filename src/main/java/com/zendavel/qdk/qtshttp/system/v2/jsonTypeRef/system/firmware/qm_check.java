package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware;

/**
 * Reply data of the device's firmware check (system.v2.jsonTypeRef.system.firmware qm_check):
 * the state of the installed firmware against the newest one offered.
 */
public class qm_check {
    public Firmware firmware;

    public static class Firmware {
        /** "installed" when the newest firmware is in place, "upgradable" when a newer one is offered. */
        public String status;
        public String newest_version;
    }
}
