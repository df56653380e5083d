package com.zendavel.qmanagerhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.zendavel.qmanagerhd.login.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.device.StandInDevice;

/**
 * The program's run (README): the stand-in device on 127.0.0.1 (port -Dstandin.port, else a free one; the app's LAN
 * search pointed at its answer, UDP port -Dlmcommon.discovery.port, else a free one), then the app
 * from its manifest (ManagerApplication, then the launcher Splash) under Robolectric; prints each screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRunTest {

    @Test
    public void launcherOpensTheFirstRunScreens() throws Exception {
        // Integer.getInteger returns the default 0 when the property is absent or not a number, so
        // both ports are then chosen by the device.
        StandInDevice device = StandInDevice.start(Integer.getInteger("standin.port", 0),
                Integer.getInteger(QCL_UDPControllPoint.PORT_PROPERTY, 0), "127.0.0.1");
        // Aims the app's search at the device's UDP search port before Splash is built.
        QCL_UDPControllPoint.setTarget("127.0.0.1", device.getSearchPort());
        try {
            System.out.println("stand-in device on 127.0.0.1:" + device.getPort() + ", LAN search on UDP " + device.getSearchPort());
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            print(splash);
            // 40 × 100 ms gives Splash four seconds of looper time for its delayed steps.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            int opened = 0;
            // getNextStartedActivity removes each intent it returns, so the loop ends when Splash
            // has no more; screens started by the opened screens are not followed.
            for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; opened++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The started intent is passed in so each screen gets the extras Splash gave it.
                print(Robolectric.buildActivity(page, next).setup().get());
            }
            assertTrue("the launcher opens the next screens", opened > 0);
        } finally {
            // In finally, so the device is stopped even when the assertion fails.
            device.stop();
        }
    }

    private static void print(Activity activity) {
        // Lets the screen's posted work run for 300 ms before its text is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getName() + " ==" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are printed; empty texts are
        // not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
