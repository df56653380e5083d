package com.zendavel.qmanagerhd.qts.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_NASLoginHandler;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.atomic.AtomicReference;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.ManagerHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Test helper: logs in to the stand-in device and starts the QTS main screen with the intent and the
 * session LoginFragment hands it (extra "server", the login info, the static session).
 */
public final class QtsMainScreen {
    private QtsMainScreen() { }

    public static QCL_Server server(StandInDevice device) {
        QCL_Server server = new QCL_Server();
        server.setUniqueID("nas-1");
        server.setName("office");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername("admin");
        server.setPassword(DeviceState.ADMIN_PASSWORD);
        server.setRememberPassword(true);   // saved with its password, as a device the add page saved and remembers
        return server;
    }

    /** Created and resumed; the screen's first layout pass is not run (see the report on widget_nas_info_system). */
    public static Dashboard start(StandInDevice device) {
        QCL_Server server = server(device);
        QBW_SessionManager.getSingletonObject().removeAllSession();
        AtomicReference<QCL_Session> session = new AtomicReference<>();
        AtomicReference<QBW_CommandResultController> done = new AtomicReference<>();
        new QBW_NASLoginHandler.Builder(RuntimeEnvironment.getApplication())
                .setQBW_AuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication()))
                .setOemType(1).setSupportRedirect(true).setLaunchBehavior(1).create()
                .NASLoginWithUDP(new QBW_LoginStatusListener() {
                    @Override public void notifyTwoStepVerification(boolean need) { }
                    @Override public void loginFinished(int event, QCL_Session s, QBW_CommandResultController r) {
                        session.set(s);
                        done.set(r);
                    }
                    @Override public void updateServerAsForceSSL(QCL_Server s) { }
                    @Override public void notifyBatteryInfo(String a, String b) { }
                    @Override public void sendInformation(String info) { }
                    @Override public void notifyOnNasLoginStart(QCL_Server s, QCL_IPInfoItem item) { }
                    @Override public void notifyOnNasLoginEnd(QCL_Server s, QCL_IPInfoItem item) { }
                    @Override public void notifyConnectionTypeChange(String type) { }
                }, server, new QCL_IPInfoItem());
        if (!waitFor(() -> done.get() != null) || session.get() == null) throw new AssertionError("login failed");
        QBW_CommandResultController result = done.get();
        BaseMainFrameWithSlideMenu.mSession = session.get();
        Intent intent = ManagerHelper.generateAuthLoginInfo(new Intent().putExtra("server", server), result);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return show(intent);
    }

    /** Starts the main screen with the intent a login hands it (as start does; the session as the login left it). */
    public static Dashboard show(Intent intent) {
        controller = Robolectric.buildActivity(Dashboard.class, intent).create().start().postCreate(null).resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The last started screen's controller: visible() lays it out once a function screen has replaced the overview. */
    public static ActivityController<Dashboard> controller;

    /** Opens a slide menu item as a tap does and waits until a fragment of that class is shown. */
    public static <T> T open(Dashboard d, int item, Class<T> screen) {
        d.performSlideMenuItemClick(d.getSlideMenuItemFromId(item));
        waitFor(() -> screen.isInstance(d.getVisibleFragmentFromMainContainer()));
        return screen.cast(d.getVisibleFragmentFromMainContainer());
    }

    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));   // lets layout frames run too
            try { Thread.sleep(40); } catch (InterruptedException e) { /* left interrupted by an earlier screen's worker: keep waiting */ }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static boolean shows(Dashboard d, String text) {
        return waitFor(() -> texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }
}
