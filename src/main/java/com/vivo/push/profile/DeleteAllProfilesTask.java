/*
 * Runnable that logs, then calls d.access$12200 with mode 3 and an empty string in place of a
 * profileId, passing the manager and callback through.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

/**
 * 删除全部 profileId
 */
final class DeleteAllProfilesTask implements Runnable {
    final d manager;
    final IPushRequestCallback callback;

    DeleteAllProfilesTask(d manager, IPushRequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        w.e("delete all profileIds");
        d.access$12200(this.manager, "", this.callback, 3);
    }
}
