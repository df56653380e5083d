package com.zendavel.qmanagerhd.controller;

import java.util.ArrayList;

/**
 * The JSON reply of a QNE device's address query: the device's LAN IPv4/IPv6 addresses, its DDNS
 * host names, its cloud host name, its external IP and the HTTP/HTTPS ports of its web service.
 */
public class qs_address {
    public Data data;

    public static class Data {
        public ArrayList<String> local_ip_list = new ArrayList<>();
        public ArrayList<String> local_ipv6_list = new ArrayList<>();
        public ArrayList<String> ddns_list = new ArrayList<>();
        public QcloudDdns qcloud_ddns = new QcloudDdns();
        public String external_ip = "";
        public Service service;
    }

    public static class QcloudDdns {
        public String hostname = "";
    }

    public static class Service {
        public Http http;
    }

    public static class Http {
        public int http_port = 0;
        public int https_port = 0;
    }
}
