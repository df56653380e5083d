package com.lanmetro.base.wrapper.loginmanager.datastruct;

import java.util.ArrayList;

/**
 * The role delegation part of an authLogin.cgi reply: the roles delegated to the user who logged
 * in and the comma separated list of functions the device supports for them.
 */
public class qm_authlogin_role_delegation {

    public String authPassed = "";
    public String username = "";
    public String isAdmin = "";
    public String functionSupportList = "";
    public RoleDelegation role_delegation;

    public static class RoleDelegation {
        public ArrayList<Role> role;
    }

    public static class Role {
        public String name = "";
        public String id = "";
    }
}
