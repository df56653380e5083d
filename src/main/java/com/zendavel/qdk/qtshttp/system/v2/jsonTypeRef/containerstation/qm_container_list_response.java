/*
 * Plain data holder for a container list reply: list holds one Container per entry, each with its
 * id, name, type, state, image and project as strings.
 */
package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation;

import java.util.List;

/**
 * Reply data of the device's system.v2.jsonTypeRef.containerstation requests (qm_container_list_response).
 */
public class qm_container_list_response {
    public List<Container> list;

    public static class Container {
        public String id;
        public String name;
        public String type;
        public String state;
        public String image;
        public String project;
    }
}
