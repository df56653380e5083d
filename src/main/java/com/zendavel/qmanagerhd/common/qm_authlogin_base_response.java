package com.zendavel.qmanagerhd.common;

/**
 * The plain part of an authLogin.cgi reply (a login without role delegation): whether the sid
 * passed, whether the account is an administrator, and the comma separated list of functions the
 * device supports. Read with the device client's XML mapper, which skips the other tags.
 */
public class qm_authlogin_base_response {
    public String authPassed = "";
    public String username = "";
    public String isAdmin = "";
    public String functionSupportList = "";
}
