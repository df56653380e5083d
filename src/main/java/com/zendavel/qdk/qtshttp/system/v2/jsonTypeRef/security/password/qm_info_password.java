package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.security.password;

/**
 * A QNE device's password policy (security password info): password_constraint is a bit set of
 * the rules in force (bit 0 letters, 1 digits, 2 special characters, 3 no repeated characters,
 * 4 not the user name); password_constraint_letter 1 asks for both letter cases;
 * password_limit_enable 1 asks for at least password_limit characters.
 */
public class qm_info_password {
    public PasswordPolicy password_policy;

    public static class PasswordPolicy {
        public long password_constraint;
        public int password_constraint_letter;
        public int password_limit_enable;
        public int password_limit;
    }
}
