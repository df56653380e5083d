package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

/**
 * Reply of the admin CGIs (check default password, create account, reset password): result "0" on
 * success, a negative number otherwise.
 */
public class DefaultResult {
    public String result;
}
