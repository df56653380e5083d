package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef;

/**
 * The plain reply of a device request: authPassed "1" when done, else errorValue.
 */
public class qm_qts_base_response {
    public String authPassed;
    public String errorValue;
}
