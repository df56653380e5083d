/*
 * Runnable that logs, then hands the manager, the profileId, the caller's callback and mode 2 to
 * d.access$12200, as AddProfileTask does with mode 1.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

/**
 * 删除 profileId
 */
final class DeleteProfileTask implements Runnable {
    final d manager;
    final String profileId;
    final IPushRequestCallback callback;

    DeleteProfileTask(d manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        w.e("delete profileId");
        d.access$12200(this.manager, this.profileId, this.callback, 2);
    }
}
