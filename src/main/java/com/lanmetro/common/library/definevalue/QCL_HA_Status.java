package com.lanmetro.common.library.definevalue;

/**
 * High-availability (two-node cluster) values a device reports: the role of the node answering
 * (active or passive), the cluster status, and the actions the cluster restricts.
 */
public class QCL_HA_Status {
    /** The tag of the login reply that carries the node's HA role. */
    public static final String RESPONSE_TAG_HA_AS_ROLE = "haAsRole";

    public enum HA_AS_ROLE {
        NONE(""),
        ACTIVE("active"),
        PASSIVE("passive");

        private final String value;

        HA_AS_ROLE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum HA_STATUS {
        NORMAL("normal"),
        SPLIT_BRAIN("split_brain"),
        SPLIT_BRAIN_FAILED("split_brain_failed"),
        SPLITTING_BRAIN("splitting_brain");

        private final String value;

        HA_STATUS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Names of actions a cluster may forbid on one node. */
    public static final class RestrictedActions {
        public static final String MANAGE_CLUSTER_POWER = "manage_cluster_power";

        private RestrictedActions() {
        }
    }
}
