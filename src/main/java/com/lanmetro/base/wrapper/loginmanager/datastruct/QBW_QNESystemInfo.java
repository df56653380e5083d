package com.lanmetro.base.wrapper.loginmanager.datastruct;

/**
 * The JSON system information a QNE device answers before login, read by Jackson:
 * {"code":200,"firmware":{"version":...},"model":{"server_name":...,"cuid":...}}.
 */
public class QBW_QNESystemInfo {

    public int code = 0;
    public Firmware firmware = new Firmware();
    public Model model = new Model();

    public static class Firmware {
        public String version = "";
        public String build = "";
    }

    public static class Model {
        public String server_name = "";
        public String cuid = "";
        public String model_name = "";
        public String display_model_name = "";
    }
}
