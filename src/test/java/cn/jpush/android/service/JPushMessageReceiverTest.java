/*
 * Builds a push receiver whose three overridden callbacks each log one line, feeds it three
 * hand-made broadcast intents through onReceive, and checks that each action reached the matching
 * callback with its extras, in delivery order. The registration id from getRegistrationID is empty
 * before the registration broadcast and equals the delivered id afterwards, so handling that
 * broadcast also stores the id.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The JPush stand-in turns broadcasts delivered to the app's receiver into its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageReceiverTest {

    @Test
    public void broadcastsReachTheirCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        // Written to by all three anonymous callbacks; each entry joins the callback kind with the
        // values it got, so one list comparison checks both routing and extras.
        List<String> calls = new ArrayList<>();
        JPushMessageReceiver receiver = new JPushMessageReceiver() {
            @Override
            public void onRegister(Context context, String registrationId) {
                calls.add("register " + registrationId);
            }

            @Override
            public void onMessage(Context context, CustomMessage m) {
                calls.add("message " + m.message + " " + m.extra);
            }

            @Override
            public void onNotifyMessageOpened(Context context, NotificationMessage m) {
                calls.add("opened " + m.notificationTitle + " " + m.notificationContent);
            }
        };
        assertEquals("", JPushInterface.getRegistrationID(app));

        receiver.onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "rid1"));
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hi").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "T").putExtra(JPushInterface.EXTRA_ALERT, "A"));

        assertEquals(List.of("register rid1", "message hi {}", "opened T A"), calls);
        // Read after the broadcasts, so it passes only if onReceive saved the id where
        // getRegistrationID reads it.
        assertEquals("rid1", JPushInterface.getRegistrationID(app));
    }
}
