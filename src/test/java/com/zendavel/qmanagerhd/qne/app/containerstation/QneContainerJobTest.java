/*
 * ManagerAPI is driven without the main screen: the test logs into a StandInDevice as a QNE system
 * over QtsHttpServer and builds a QCL_Session from the returned access token. With that session it
 * finds the Container Station app, logs into it, and passes the app and container lists to
 * QneContainerListViewHelper to check the counts. It then stops one container and reads its new
 * state back from the device.
 */
package com.zendavel.qmanagerhd.qne.app.containerstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.qne.QneLoginResult;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qne.QneHelper;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The container screens' data path on a QNE device: app state, Container Station login, the list drawn, an action. */
@RunWith(RobolectricTestRunner.class)
public class QneContainerJobTest {

    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Logs in with the QNE station type, then copies the access token into both the session id and
     * the Bearer OAuth fields of a new session.
     */
    private QCL_Session session() throws Exception {
        QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
        QtsHttpServer http = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
        // getPort gives the port the device listens on; it must be set before login, or the
        // request goes elsewhere.
        http.setSystemPortNum(device.getPort());
        http.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE, new QtsHttpCancelController());
        QneLoginResult tokens = http.openSystem().getSystemInfo().getQneLoginResult();
        QCL_Server server = new QCL_Server();
        server.setUniqueID("qne-1");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername("admin");
        server.setPassword(DeviceState.ADMIN_PASSWORD);
        server.setHostType(32L);
        QCL_Session session = new QCL_Session();
        session.setServer(server);
        session.setServerHost("127.0.0.1");
        session.setPortInt(device.getPort());
        session.setSid(tokens.getAccessToken());
        session.setOauth_accessToken(tokens.getAccessToken());
        session.setOauth_tokenType("Bearer");
        return session;
    }

    @Test
    public void containersListedAndStoppedFromTheDevice() throws Exception {
        QCL_Session session = session();
        ManagerAPI api = new ManagerAPI(RuntimeEnvironment.getApplication(), session.getServer());
        // Hands the session to the API before any call, so its requests reach this device with the
        // token.
        api.updateQDKServerInfo(session);

        AppInfo station = null;
        // Keeps the last app whose name hasContainerStation accepts.
        for (AppInfo app : api.getQneAppList(session).values()) {
            if (QneHelper.hasContainerStation(app.name)) station = app;
        }
        assertTrue(station.isActivated);
        // The installed app's version is passed to the Container Station login.
        assertNotNull(api.loginContainerStation(session, station.version));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity and a new grid view are enough for the helper to count the rows.
        QneContainerListViewHelper helper = new QneContainerListViewHelper(activity, new QBU_HeaderGridListViewV2(activity));
        helper.addContainerList(api.getContainerAppList(session), api.getContainerList(session).list);
        // Three running (two in the app), one exited, one created not counted; one app.
        assertEquals(4, helper.getContainerTotalCount());
        assertEquals(1, helper.getAppTotalCount());

        // Stops the container with id c3; a non-null reply means the device answered.
        assertNotNull(api.controlContainer(session, "stop", "docker", "c3"));
        String nginx = null;
        // Fetches the list again, so the state comes from the device after the stop.
        for (qm_container_list_response.Container c : api.getContainerList(session).list) {
            if (c.name.equals("nginx")) nginx = c.state;
        }
        assertEquals("exited", nginx);
    }
}
