package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api;

import java.util.List;

/**
 * Reply of the device notification center's rule (policy) calls: the policy list with each rule's
 * name, type (1 alert, 2 event), on/off state, channels, level rules, apps, threshold and timing,
 * plus the receivers and senders the channels name. Enabling or disabling a rule answers the same
 * shape with the rule it changed.
 */
public class qm_policy {
    public String status;
    public Data data;

    public static class Data {
        public List<Policies> policies;
        public List<Receivers> receivers;
        public List<Senders> senders;
    }

    public static class Policies {
        public long id;
        public String name;
        public int type;
        public boolean enable;
        public int threshold;
        public Timing timing;
        public List<qm_policy_request.Channels> channels;
        public List<qm_policy_request.Rules> rules;
        public List<qm_policy_request.Apps> apps;
    }

    /** When a rule sends: enable, and during as [[startHour, startMinute], [endHour, endMinute]]. */
    public static class Timing {
        public boolean enable;
        public Object during;
    }

    public static class Receivers {
        public String id;
        public int type;
        public String sender;
        public String receiver_user_id;
        public String receiver_device_name;
        public String alias;
        public String email;
        public List<ActionAppName> actionAppNames;
        public List<ActionValue> actionValues;
    }

    public static class Senders {
        public Object id;
        public List<Account> accounts;
    }

    public static class Account {
        public String appId;
        public String name;
        public String connectedAccountId;
    }

    public static class ActionAppName {
        public String appId;
        public String appName;
    }

    public static class ActionValue {
        public String appId;
        public String connectedAccountId;
    }
}
