/*
 * Stand-in for the vendor's cloud account and relay service (QID sign-in and token checks, device
 * lookup by cloud name, relay/tunnel ids and service ports, device-icon data updates). That service
 * cannot be had, so this stand-in is a cloud that is not there: every operation answers
 * CODE_NO_CLOUD with no values, which the cloud wrappers report to their callers as "no cloud"
 * (no vlink id, no device id, no connection info, CloudState.Error / CloudResult.Error).
 */
package cloudrelay;

import java.util.Collections;
import java.util.Map;

public final class CloudRelayService {

    /** Codes of the service's answers. This stand-in only ever answers CODE_NO_CLOUD. */
    public static final int CODE_OK = 0;
    public static final int CODE_INVALID_TOKEN = 1;
    public static final int CODE_TOKEN_EXPIRED = 2;
    public static final int CODE_NO_CLOUD = -100;

    /** One answer of the service: a code, a message and the named values of a successful call. */
    public static final class Reply {
        public final int code;
        public final String message;
        public final Map<String, String> values;

        Reply(int code, String message, Map<String, String> values) {
            this.code = code;
            this.message = message;
            this.values = values;
        }

        public boolean isOk() {
            return code == CODE_OK;
        }

        public String value(String name) {
            String v = values.get(name);
            return v != null ? v : "";
        }
    }

    private CloudRelayService() {
    }

    /**
     * Performs one operation (for example "vlink/lookup", "qid/verify") with its arguments.
     */
    public static Reply call(String operation, Map<String, String> args) {
        return new Reply(CODE_NO_CLOUD, "cloud service not reachable: " + operation,
                Collections.<String, String>emptyMap());
    }
}
