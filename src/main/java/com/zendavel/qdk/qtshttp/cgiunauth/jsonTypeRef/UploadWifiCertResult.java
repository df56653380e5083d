package com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef;

/**
 * upload_cert reply: the name under which the device stored the certificate.
 */
public class UploadWifiCertResult {
    public String status_code;
    public String err_code;
    public String desc;
    public Data data;

    public static class Data {
        public String filename;
        public String type;
    }
}
