package com.lanmetro.base.wrapper.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_QuickLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.StandInDevice;

/** The pre-login probe of an address: firmware and cuid read, same-device check, unreachable address. */
@RunWith(RobolectricTestRunner.class)
public class QBW_LoginHelperTest {

    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private QBW_QuickLoginInfo probe(String knownCuid, int port, QBW_CommandResultController ctrl) {
        QCL_Server server = new QCL_Server();
        server.setUniqueID("nas-1");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(port));
        server.setCuid(knownCuid);
        QCL_IPInfoItem item = new QCL_IPInfoItem();
        item.setAddress("127.0.0.1");
        item.setPort(String.valueOf(port));
        return QBW_LoginHelper.checkUrlIsExist(RuntimeEnvironment.getApplication(), item, server, 5, ctrl, false);
    }

    @Test
    public void probeReadsTheDeviceAndTellsWhetherItIsTheSameOne() {
        String cuid = device.getState().cuid;
        QBW_QuickLoginInfo same = probe(cuid.toLowerCase(), device.getPort(), new QBW_CommandResultController());
        assertEquals(cuid, same.getCuid());
        assertEquals(device.getState().firmwareVersion, same.nasFirmware);
        assertEquals(QBW_QuickLoginInfo.CHECK_CUID_MATCH, same.checkCuidStatus);

        QBW_QuickLoginInfo other = probe("FFFF", device.getPort(), new QBW_CommandResultController());
        assertEquals(QBW_QuickLoginInfo.CHECK_CUID_MISMATCH, other.checkCuidStatus);
        assertTrue("a different device gives no firmware", other.nasFirmware.isEmpty());

        QBW_CommandResultController ctrl = new QBW_CommandResultController();
        QBW_QuickLoginInfo none = probe(cuid, 1, ctrl);
        assertTrue(none.getCuid().isEmpty());
        assertEquals(QBW_LoginHelper.URL_STATUS_FAIL, ctrl.getErrorCode());
    }

    @Test
    public void aDeviceThatNamesNoFirmwareVersionStillAnswers() {
        device.getState().firmwareVersion = "";
        QBW_QuickLoginInfo info = probe(device.getState().cuid, device.getPort(), new QBW_CommandResultController());
        assertEquals(QBW_LoginHelper.NO_FIRMWARE_RETURN, info.nasFirmware);
    }
}
