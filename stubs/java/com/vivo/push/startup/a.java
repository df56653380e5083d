package com.vivo.push.startup;

import android.content.Context;

import com.vivo.push.restructure.a_2;
import com.vivo.push.restructure.request.IPushRequest;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the state request. After its
 * delay it looks the push core up; its version code is the answer, its absence the
 * error ERROR_NO_CORE.
 */
final class a implements IPushRequest<Long> {

    private final g params;

    a(g params) {
        this.params = params;
    }

    @Override
    public long delayMillis() {
        return params.delayMillis;
    }

    @Override
    public Long execute(Context context) throws Failure {
        Context ctx = params.context != null ? params.context : context;
        long version = a_2.a().e().versionCode(ctx);
        if (params.debug) {
            com.vivo.push.util.w.c("StateRequest", "push core version " + version);
        }
        if (version < 0) {
            throw new Failure(ERROR_NO_CORE);
        }
        return version;
    }
}
