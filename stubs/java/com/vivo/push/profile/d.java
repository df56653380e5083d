package com.vivo.push.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.restructure.a_2;
import com.vivo.push.restructure.request.IPushRequest;
import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.i;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the client's profile ids. Each
 * change is sent to the push core and, once sent, kept in the client's own list; without the
 * core the callback gets ERROR_NO_CORE and the list stays as it was.
 */
public final class d {

    static final int OP_ADD = 1;
    static final int OP_DELETE = 2;
    static final int OP_DELETE_ALL = 3;

    private static final String PREFS = "com.vivo.push_profiles";
    private static final String KEY_IDS = "profileIds";
    private static final long TIMEOUT_MILLIS = 3000L;

    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void addProfileId(String profileId, IPushRequestCallback<Void> callback) {
        i.a().execute(new AddProfileTask(this, profileId, callback));
    }

    public void deleteProfileId(String profileId, IPushRequestCallback<Void> callback) {
        i.a().execute(new DeleteProfileTask(this, profileId, callback));
    }

    public void deleteAllProfileIds(IPushRequestCallback<Void> callback) {
        i.a().execute(new DeleteAllProfilesTask(this, callback));
    }

    /** The profile ids this client holds. */
    public Set<String> getProfileIds(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_IDS, new HashSet<>()));
    }

    @SuppressWarnings("unchecked")
    static void access$12200(d manager, String profileId, IPushRequestCallback callback, int operation) {
        IPushRequest<Void> request = context -> {
            if (a_2.a().e().versionCode(context) < 0) {
                throw new IPushRequest.Failure(IPushRequest.ERROR_NO_CORE);
            }
            com.vivo.push.n.a().a(new com.vivo.push.b.ProfileCommand(operation, profileId));
            Set<String> ids = manager.getProfileIds(context);
            if (operation == OP_ADD) {
                ids.add(profileId);
            } else if (operation == OP_DELETE) {
                ids.remove(profileId);
            } else {
                ids.clear();
            }
            prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
            return null;
        };
        com.vivo.push.restructure.request.d.a().a(
                new com.vivo.push.restructure.request.b<Void>(request, callback, TIMEOUT_MILLIS));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
