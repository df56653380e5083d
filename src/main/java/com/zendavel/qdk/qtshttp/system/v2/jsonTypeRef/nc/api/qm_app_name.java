package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api;

import java.util.Map;

/**
 * Reply of the device notification center's app-name list: by app id, the app's icon (Base64
 * image), its name in each language and its message categories with their names.
 */
public class qm_app_name {
    public Map<String, Data> data;

    public static class Data {
        public String icon;
        public AppName app_name;
        public Map<String, AppName> categories;
    }

    /** One name in the device's language codes. */
    public static class AppName {
        public String ENG;
        public String TCH;
        public String SCH;
        public String DAN;
        public String NOR;
        public String SWE;
        public String KOR;
        public String GER;
        public String FIN;
        public String FRE;
        public String HUN;
        public String ESM;
        public String ITA;
        public String JPN;
        public String POL;
        public String POR;
        public String RUS;
        public String SPA;
        public String THA;
        public String TUR;
        public String CZE;
        public String ROM;
        public String GRK;
        public String DUT;
    }
}
