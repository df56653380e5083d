package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization;

import java.util.List;

/**
 * Reply data of the device's system.v2.jsonTypeRef.virtualization requests (qm_response_overview_list):
 * the virtual machines of Virtualization Station, each with its id, name, power state, guest OS type
 * and the states of its apps.
 */
public class qm_response_overview_list {
    public List<Data> data;

    public static class Data {
        public long id;
        public String name;
        public String power_state;
        public String os_type;
        public List<String> app_states;
    }
}
