/*
 * Checks ExtensionArriveTask from an arrived message through to the broadcast ack. The task passes
 * the message's notification info to the extension service set on it. The answer from the
 * service's callback is then sent as a broadcast ack, which the test reads from the shadow
 * application. The second test checks two cases that record a failure code instead: running with
 * no service, and a message carrying "other" after ak.a was given "mine". In the second case the
 * service is never called.
 */
package com.vivo.push.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.push.b.m;
import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.util.ak;
import com.vivo.push.util.y;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The vivo push stand-in hands an arriving notification to the app's service and acks it once. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionArriveTaskTest {

    /**
     * Its shadow records every broadcast the task sends, which is how the ack is observed.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so y.a gets the application before any task is built.
        y.a(app);
    }

    @Test
    public void notificationForThisAppReachesServiceAndItsAnswerIsAcked() throws Exception {
        // A concurrent list lets the service lambda add safely from whatever thread the task calls
        // it on.
        List<RemoteNotificationInfo> received = new CopyOnWriteArrayList<>();
        m arrived = new m(42L, null, app.getPackageName(), new RemoteNotificationInfo("Disk", "full"), 5, 1000L);
        ExtensionArriveTask task = new ExtensionArriveTask(arrived);
        task.setExtensionService((info, callback) -> {
            received.add(info);
            callback.onFinish(new RemoteNotificationContent("Disk!", "full"));
            // The second onFinish must be ignored. The assertions below require exactly one ack,
            // and it must carry the first title, "Disk!".
            callback.onFinish(new RemoteNotificationContent("again", "ignored"));
        });

        task.run();

        List<Intent> acks = new ArrayList<>();
        // Polls for up to 100 × 20 ms = 2 s and stops once a broadcast whose command extra equals
        // m.COMMAND appears. The shadow's list is copied on each pass before it is scanned.
        for (int i = 0; i < 100 && acks.isEmpty(); i++) {
            Thread.sleep(20);
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if (intent.getIntExtra("command", 0) == m.COMMAND) {
                    acks.add(intent);
                }
            }
        }
        assertEquals(1, received.size());
        assertEquals("Disk", received.get(0).getTitle());
        assertEquals(1, acks.size());
        Intent ack = acks.get(0);
        // The ack goes to the push service package and echoes message id 42 and the title the
        // service rewrote. It also carries a positive ack time, and failure 0 means the task
        // recorded none.
        assertEquals("com.vivo.pushservice", ack.getPackage());
        assertEquals(42L, ack.getLongExtra("msg_id", 0));
        assertEquals("Disk!", ack.getStringExtra("title"));
        assertTrue(ack.getLongExtra("ack_time", 0) > 0);
        assertEquals(0, task.getFailure());
    }

    @Test
    public void notificationIsRefusedWithoutServiceOrForAnotherRegistration() {
        ExtensionArriveTask noService = new ExtensionArriveTask(
                new m(1L, null, app.getPackageName(), new RemoteNotificationInfo("t", "c"), 5, 0L));
        // No service is set, so run() ends with the first failure code checked here.
        noService.run();
        assertEquals(2814, noService.getFailure());

        // ak.a is given "mine" while the next message carries "other". The task must stop before
        // calling the service, so received stays empty and a different failure code is recorded.
        ak.a(app, "mine");
        List<RemoteNotificationInfo> received = new CopyOnWriteArrayList<>();
        ExtensionArriveTask other = new ExtensionArriveTask(
                new m(2L, "other", app.getPackageName(), new RemoteNotificationInfo("t", "c"), 5, 0L));
        other.setExtensionService((info, callback) -> received.add(info));
        other.run();
        assertEquals(1021, other.getFailure());
        assertTrue(received.isEmpty());
    }
}
