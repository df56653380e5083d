/*
 * Stand-in for the vendor's peer-to-peer tunnel SDK (a native library that reaches a device through
 * its relay servers by the device's tunnel id and maps a local TCP port onto a port of the device).
 * The SDK and its relay network cannot be had, so this stand-in never connects: it keeps the
 * initialised state the callers drive, checks its arguments, and answers every connect and port
 * mapping with ERROR_NOT_CONNECTED, which the tunnel wrappers report as "no mapped port".
 */
package p2ptunnel;

public final class P2PTunnelAgent {

    public static final int OK = 0;
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_NOT_CONNECTED = -2;
    public static final int ERROR_INVALID_ARGUMENT = -3;

    private static boolean sInitialized = false;

    private P2PTunnelAgent() {
    }

    public static synchronized int initialize() {
        sInitialized = true;
        return OK;
    }

    public static synchronized void deinitialize() {
        sInitialized = false;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Returns a session id (>= 0) on success or a negative error. No relay can be reached here.
     */
    public static synchronized int connect(String tunnelId) {
        if (!sInitialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (tunnelId == null || tunnelId.isEmpty()) {
            return ERROR_INVALID_ARGUMENT;
        }
        return ERROR_NOT_CONNECTED;
    }

    /**
     * Maps localPort on this machine to remotePort on the device of the session. Returns the local
     * port or a negative error; with no session ever connected it always fails.
     */
    public static synchronized int startPortMapping(int sessionId, int localPort, int remotePort) {
        if (!sInitialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (sessionId < 0 || localPort <= 0 || remotePort <= 0) {
            return ERROR_INVALID_ARGUMENT;
        }
        return ERROR_NOT_CONNECTED;
    }

    public static synchronized void stopPortMapping(int localPort) {
    }

    public static synchronized void disconnect(int sessionId) {
    }
}
