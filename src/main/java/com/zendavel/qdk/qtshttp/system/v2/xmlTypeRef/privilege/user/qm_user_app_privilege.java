package com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user;

import java.util.List;

/**
 * The application privileges of a user: system services and applications, each app with the
 * user's privilege ("1" allowed, "0" denied, empty not set) and the owner's.
 */
public class qm_user_app_privilege {
    public ApplicationPrivilege applicationPrivilege;

    public static class ApplicationPrivilege {
        public AppList systems;
        public AppList applications;
    }

    public static class AppList {
        public List<App> app;
    }

    public static class App {
        public String name;
        public String privilege;
        public String owner_privilege;
    }
}
