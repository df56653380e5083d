package com.vivo.push.sdk;

import com.vivo.push.model.RemoteNotificationInfo;

/**
 * Stand-in for the vivo push SDK (not served by any registry): the app's receiver of arriving
 * notifications; it answers through the callback within the message's deadline.
 */
public interface IPushExtensionService {
    void onReceiveRemoteNotification(RemoteNotificationInfo info, IExtensionCallback callback);
}
