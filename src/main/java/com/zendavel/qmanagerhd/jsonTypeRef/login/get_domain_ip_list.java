package com.zendavel.qmanagerhd.jsonTypeRef.login;

import java.util.ArrayList;

/**
 * The JSON reply of get_domain_ip_list (utilRequest.cgi, or the qmanager domainip API): the
 * addresses a device is reached at. Older replies carry comma separated lists in top-level
 * fields; newer ones carry them in a data object. Status and ports are top-level in both.
 */
public class get_domain_ip_list {
    public String status = "";
    public String local_ip_list = "";
    public String local_ipv6_list = "";
    public String external_ip = "";
    public String ddns_hn_list = "";
    public String mycloudnas_hn = "";
    public String port = "";
    public String sslPort = "";
    public String extPort = "";
    public String extSslPort = "";
    public Data data;

    public static class Data {
        public ArrayList<IP> ip_list;
        public ArrayList<DDNS> ddns_list;
        public String myqnapcloud_device_name = "";
    }

    public static class IP {
        public String ip_type = "";
        public String ip_addr = "";
    }

    public static class DDNS {
        public String hostname = "";
    }

    public String getStatus() { return status; }
    public String getLocal_ip_list() { return local_ip_list; }
    public String getLocal_ipv6_list() { return local_ipv6_list; }
    public String getExternal_ip() { return external_ip; }
    public String getDdns_hn_list() { return ddns_hn_list; }
    public String getMycloudnas_hn() { return mycloudnas_hn; }
    public String getPort() { return port; }
    public String getSslPort() { return sslPort; }
    public String getExtPort() { return extPort; }
    public String getExtSslPort() { return extSslPort; }
    public Data getData() { return data; }
}
