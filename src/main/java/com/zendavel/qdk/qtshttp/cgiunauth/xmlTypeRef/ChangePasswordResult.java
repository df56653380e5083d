package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

/**
 * Reply of change_password: changePassword.result "0" on success.
 */
public class ChangePasswordResult {
    public ChangePassword changePassword;

    public static class ChangePassword {
        public String result;
    }
}
