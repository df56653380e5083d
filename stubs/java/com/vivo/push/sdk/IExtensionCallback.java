package com.vivo.push.sdk;

import com.vivo.push.model.RemoteNotificationContent;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the app's extension service
 * calls it once with the notification content to show.
 */
public interface IExtensionCallback {
    void onFinish(RemoteNotificationContent remoteNotificationContent);
}
