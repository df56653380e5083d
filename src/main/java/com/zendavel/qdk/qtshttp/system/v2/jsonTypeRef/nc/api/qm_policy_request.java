package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api;

import java.util.List;
import java.util.Map;

/**
 * The parts of a notification rule (policy) as the device's rule calls carry them: the delivery
 * channels (type, sender, receiver ids), the level rules (level "1" info, "2" warning, "4" error,
 * keyword condition 1 all, 2 excludes, 3 includes) and the apps whose messages the rule covers.
 */
public class qm_policy_request {

    public static class Channels {
        public int type;
        public String sender;
        public List<String> receivers;
    }

    public static class Rules {
        public String level;
        public int condition;
        public boolean enable;
        public List<String> keywords;
    }

    public static class Apps {
        public String name;
        public boolean innominate;
        public List<String> categories;
        public Map<String, Message> messages;
    }

    public static class Message {
        public String context;
        public int level;
        public int condition;
    }
}
