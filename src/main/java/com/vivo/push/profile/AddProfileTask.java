/*
 * Runnable that logs, then hands the manager, the profileId, the caller's callback and mode 1 to
 * d.access$12200 unchanged.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

/**
 * 添加 profileId
 */
final class AddProfileTask implements Runnable {
    final d manager;
    final String profileId;
    final IPushRequestCallback callback;

    AddProfileTask(d manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        w.e("add profileId");
        d.access$12200(this.manager, this.profileId, this.callback, 1);
    }
}
