package com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef;

/**
 * set_wifi_config reply: status_code "200" and err_code "0" when the device took the settings.
 */
public class SetWifiConfigResult {
    public String status_code;
    public String err_code;
    public String desc;
}
