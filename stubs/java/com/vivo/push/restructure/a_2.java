package com.vivo.push.restructure;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the vivo push SDK (not served by any registry): knows the system push core app
 * the client talks to.
 */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Core core = new Core("com.vivo.pushservice");

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public Core e() {
        return core;
    }

    /** The push core app. */
    public static final class Core {

        private final String packageName;

        Core(String packageName) {
            this.packageName = packageName;
        }

        /** Its package name. */
        public String k() {
            return packageName;
        }

        /** Its version code on this device, or -1 when it is not installed. */
        public long versionCode(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                return info.getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
    }
}
