package com.zendavel.qmanagerhd.common_type;

/**
 * Enumerations shared by several screens.
 */
public class EnumUtil {

    /**
     * The operating system family of a NAS; the status codes it reports differ between them.
     */
    public enum Platform {
        QTS,
        QuTS_HERO
    }

    /**
     * A unit a time value comes in, with its length in seconds.
     */
    public enum TimeUnit {
        SECOND(1),
        MINUTE(60),
        HOUR(60 * 60),
        DAY(24 * 60 * 60);

        private final long seconds;

        TimeUnit(long seconds) {
            this.seconds = seconds;
        }

        public long toSeconds(long value) {
            return value * seconds;
        }
    }

    /**
     * The delivery channel of a notification-center rule or receiver, by the type number the NAS
     * sends (a paired phone is a push-service receiver, type 8).
     */
    public enum EventPolicyReceiver {
        EMAIL(1),
        SMS(2),
        MESSAGING(4),
        PUSH_SERVICE(8),
        QMIIX(16);

        private final int value;

        EventPolicyReceiver(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The channel with this type number, or null for a number no channel has.
         */
        public static EventPolicyReceiver fromValue(int value) {
            for (EventPolicyReceiver receiver : values()) {
                if (receiver.value == value) {
                    return receiver;
                }
            }
            return null;
        }
    }
}
