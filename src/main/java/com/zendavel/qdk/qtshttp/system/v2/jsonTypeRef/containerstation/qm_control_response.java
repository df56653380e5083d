package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation;

/**
 * Reply data of the device's system.v2.jsonTypeRef.containerstation requests (qm_control_response).
 */
public class qm_control_response {
    public Error error;

    public static class Error {
    }
}
