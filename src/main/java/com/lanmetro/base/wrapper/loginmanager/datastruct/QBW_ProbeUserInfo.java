package com.lanmetro.base.wrapper.loginmanager.datastruct;

/**
 * Reply of authLogin.cgi?func=passwordless&op=8 (which ways a user may sign in), read by Jackson
 * from JSON such as {"status":1,"error_code":0,"data":{"passwordless_en":1,...}}. A flag is on
 * when its value is 1.
 */
public class QBW_ProbeUserInfo {

    public int status = 0;
    public int error_code = 0;
    public Data data = new Data();

    public static class Data {
        public int password_en = 1;
        public int passwordless_en = 0;
        public int qrcode_en = 0;
        public int approve_login_en = 0;
        public int email_en = 0;
        public int last_passwordless_type = 0;
    }

    public boolean isPasswordlessEnable() {
        return data != null && data.passwordless_en == 1;
    }

    public boolean isPasswordEnable() {
        return data == null || data.password_en == 1;
    }
}
