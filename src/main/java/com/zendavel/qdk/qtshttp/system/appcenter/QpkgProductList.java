package com.zendavel.qdk.qtshttp.system.appcenter;

import java.util.List;

/**
 * The paid app products the device's app store offers: each with its store page (product_url) and
 * attributes (code / values), e.g. "purchase_before_installed" ["true"], "app_internal_name"
 * [the app's name].
 */
public class QpkgProductList {
    public List<Data> data;

    public static class Data {
        public String product_url;
        public List<Attributes> attributes;
    }

    public static class Attributes {
        public String code;
        public List<String> value;
    }
}
