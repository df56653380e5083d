package com.zendavel.tutkcontroller;

/**
 * How the cloud reaches one device: its tunnel (vlink) id, the public address it was last seen
 * from, and its HTTP/HTTPS ports inside its network and as forwarded outside it (0 when unknown).
 */
public class CloudDeviceConnectionInfo {
    private final String vlinkId;
    private final String clientPublicIp;
    private final int internalPort;
    private final int internalSslPort;
    private final int externalPort;
    private final int externalSslPort;

    public CloudDeviceConnectionInfo(String vlinkId, String clientPublicIp, int internalPort,
                                     int internalSslPort, int externalPort, int externalSslPort) {
        this.vlinkId = vlinkId != null ? vlinkId : "";
        this.clientPublicIp = clientPublicIp != null ? clientPublicIp : "";
        this.internalPort = internalPort;
        this.internalSslPort = internalSslPort;
        this.externalPort = externalPort;
        this.externalSslPort = externalSslPort;
    }

    public String getVlinkId() {
        return vlinkId;
    }

    public String getClientPublicIp() {
        return clientPublicIp;
    }

    public int getInternalPort() {
        return internalPort;
    }

    public int getInternalSslPort() {
        return internalSslPort;
    }

    public int getExternalPort() {
        return externalPort;
    }

    public int getExternalSslPort() {
        return externalSslPort;
    }
}
