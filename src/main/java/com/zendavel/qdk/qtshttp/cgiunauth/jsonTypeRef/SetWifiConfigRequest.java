package com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef;

/**
 * set_wifi_config request body: the interface, the access point (SSID as hex), its authentication
 * and the credentials it takes (pre-shared key, or 802.1x identity, password, EAP method, phase-2
 * method and the CA certificate uploaded before).
 */
public class SetWifiConfigRequest {
    public String ifname;
    public String hexSsid;
    public String auth;
    public String hidden_ssid;
    public String autoconnect;
    public String psk;
    public String caCertFileName;
    public String identity;
    public String password;
    public String eap;
    public String phase2;
}
