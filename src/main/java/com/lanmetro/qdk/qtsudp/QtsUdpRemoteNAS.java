/*
 * Holds one discovered device's details in fields that never hold null: each String starts as ""
 * and each Builder setter turns null into "". The Builder fills a private working instance, and
 * build() copies every field into a fresh instance, so later setter calls on the same Builder do
 * not change an object already built, and one Builder can build several objects. The outer class
 * has only getters, so a built object's values stay fixed.
 */
package com.lanmetro.qdk.qtsudp;

/**
 * A device found on the local network (by the UDP broadcast search or by mDNS): its address,
 * name, web ports (plain and secure), whether secure admin is on or forced, its CUID, model
 * names, firmware, MAC address, and whether it has been set up (initialised) yet. Made with
 * the Builder; read only.
 */
public class QtsUdpRemoteNAS {
    /**
     * This and the other two booleans are false until a Builder sets them.
     */
    private boolean configured;
    /**
     * "" stands for an unknown value in every String field, both by default and when a setter is
     * given null.
     */
    private String ipAddress = "";
    private String serverName = "";
    /**
     * Both ports are kept as text, exactly as given, not parsed as numbers.
     */
    private String systemPort = "";
    private String secureSystemPort = "";
    private boolean secureAdminEnable;
    private boolean forceSSL;
    private String nasCuid = "";
    private String modelName = "";
    private String internalModelName = "";
    private String displayModelName = "";
    private String firmwareVersion = "";
    private String macAddress = "";

    /**
     * Private, so instances come only from the Builder.
     */
    private QtsUdpRemoteNAS() {
    }

    public boolean isConfigured() {
        return configured;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSystemPort() {
        return systemPort;
    }

    public String getSecureSystemPort() {
        return secureSystemPort;
    }

    public boolean isSecureAdminEnable() {
        return secureAdminEnable;
    }

    public boolean isForceSSL() {
        return forceSSL;
    }

    public String getNasCuid() {
        return nasCuid;
    }

    public String getModelName() {
        return modelName;
    }

    public String getInternalModelName() {
        return internalModelName;
    }

    public String getDisplayModelName() {
        return displayModelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        return "QtsUdpRemoteNAS{" + serverName + " " + ipAddress + ":" + systemPort + ", cuid=" + nasCuid + ", mac=" + macAddress + "}";
    }

    public static class Builder {
        /**
         * The working instance the setters change; it is never handed out, only copied by build.
         */
        private final QtsUdpRemoteNAS nas = new QtsUdpRemoteNAS();

        public Builder setConfigured(boolean configured) {
            // Each setter returns this, so calls can be chained.
            nas.configured = configured;
            return this;
        }

        public Builder setIpAddress(String ipAddress) {
            // null becomes "" so getIpAddress never returns null.
            nas.ipAddress = ipAddress != null ? ipAddress : "";
            return this;
        }

        public Builder setServerName(String serverName) {
            nas.serverName = serverName != null ? serverName : "";
            return this;
        }

        public Builder setSystemPort(String systemPort) {
            nas.systemPort = systemPort != null ? systemPort : "";
            return this;
        }

        public Builder setSecureSystemPort(String secureSystemPort) {
            nas.secureSystemPort = secureSystemPort != null ? secureSystemPort : "";
            return this;
        }

        public Builder setIsSecureAdminEnable(boolean secureAdminEnable) {
            nas.secureAdminEnable = secureAdminEnable;
            return this;
        }

        public Builder setIsForceSSL(boolean forceSSL) {
            nas.forceSSL = forceSSL;
            return this;
        }

        public Builder setNasCuid(String nasCuid) {
            nas.nasCuid = nasCuid != null ? nasCuid : "";
            return this;
        }

        public Builder setModelName(String modelName) {
            nas.modelName = modelName != null ? modelName : "";
            return this;
        }

        public Builder setInternalModelName(String internalModelName) {
            nas.internalModelName = internalModelName != null ? internalModelName : "";
            return this;
        }

        public Builder setDisplayModelName(String displayModelName) {
            nas.displayModelName = displayModelName != null ? displayModelName : "";
            return this;
        }

        public Builder setFirmwareVersion(String firmwareVersion) {
            nas.firmwareVersion = firmwareVersion != null ? firmwareVersion : "";
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            nas.macAddress = macAddress != null ? macAddress : "";
            return this;
        }

        public QtsUdpRemoteNAS build() {
            // A fresh object on each call: build, then setServerName("B"), then build again gives
            // two objects, and the first keeps its old name.
            QtsUdpRemoteNAS copy = new QtsUdpRemoteNAS();
            copy.configured = nas.configured;
            copy.ipAddress = nas.ipAddress;
            copy.serverName = nas.serverName;
            copy.systemPort = nas.systemPort;
            copy.secureSystemPort = nas.secureSystemPort;
            copy.secureAdminEnable = nas.secureAdminEnable;
            copy.forceSSL = nas.forceSSL;
            copy.nasCuid = nas.nasCuid;
            copy.modelName = nas.modelName;
            copy.internalModelName = nas.internalModelName;
            copy.displayModelName = nas.displayModelName;
            copy.firmwareVersion = nas.firmwareVersion;
            // Strings are immutable, so copying the references is enough to keep the two objects
            // independent.
            copy.macAddress = nas.macAddress;
            return copy;
        }
    }
}
