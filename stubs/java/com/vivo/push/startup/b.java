package com.vivo.push.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.i;
import com.vivo.push.util.y;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the client's start-up checks.
 * checkState asks whether push can run here: the app must carry its vivo app id and key in the
 * manifest, and the push core must answer (off vivo phones it is not installed: error 101).
 */
public final class b {

    /** The app's manifest lacks the com.vivo.push.app_id / api_key meta-data. */
    public static final int ERROR_NOT_CONFIGURED = 1002;

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** Reports the push state to listener: 0 when push can run, else the error code. */
    public void checkState(Context context, IPushActionListener listener) {
        y.a(context);
        i.a().execute(new ServiceStateTask(this, context, listener));
    }

    /** As checkState, the core being asked only after delayMillis. */
    public void checkState(Context context, IPushActionListener listener, long delayMillis) {
        y.a(context);
        i.a().execute(new DelayedServiceStateTask(this, context, listener, delayMillis));
    }

    /** The local state: 0 when the app is configured for push, else ERROR_NOT_CONFIGURED. */
    static int access$12200(Context context) {
        Bundle meta = applicationInfo(context).metaData;
        if (meta == null || meta.get("com.vivo.push.app_id") == null || meta.get("com.vivo.push.api_key") == null) {
            return ERROR_NOT_CONFIGURED;
        }
        return 0;
    }

    /** Whether the app is debuggable (requests then log what they find). */
    static boolean access$12300(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static ApplicationInfo applicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo();
        }
    }
}
