/*
 * Exercises two QBW_LoginHelper calls: the address probe checkUrlIsExist against a StandInDevice,
 * and setUrlRequest against two local HTTPS servers. probe() builds a server record holding a cuid
 * the caller already knows, plus an IP item for the same address and port. The tests then check
 * the returned QBW_QuickLoginInfo and the error code left in the controller. The HTTPS test reuses
 * HttpRequestSSLUtilTest.httpsServer to serve a fixed reply from two key stores, and compares the
 * outcome for each certificate.
 */
package com.lanmetro.base.wrapper.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_QuickLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.util.HttpRequestSSLUtilTest;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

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

    /**
     * knownCuid stands for the cuid already stored for the server, which the probe compares with
     * the one the device reports. ctrl receives the error code when the address gives no answer.
     */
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
        // The stored cuid is passed in lower case, and a match is still expected, so case is not
        // significant in the comparison.
        QBW_QuickLoginInfo same = probe(cuid.toLowerCase(), device.getPort(), new QBW_CommandResultController());
        assertEquals(cuid, same.getCuid());
        assertEquals(device.getState().firmwareVersion, same.nasFirmware);
        assertEquals(QBW_QuickLoginInfo.CHECK_CUID_MATCH, same.checkCuidStatus);

        // A cuid the device does not have gives CHECK_CUID_MISMATCH and an empty firmware string.
        QBW_QuickLoginInfo other = probe("FFFF", device.getPort(), new QBW_CommandResultController());
        assertEquals(QBW_QuickLoginInfo.CHECK_CUID_MISMATCH, other.checkCuidStatus);
        assertTrue("a different device gives no firmware", other.nasFirmware.isEmpty());

        QBW_CommandResultController ctrl = new QBW_CommandResultController();
        // Port 1 on loopback is expected to have nothing listening. The probe then returns an info
        // with an empty cuid, and the controller holds URL_STATUS_FAIL.
        QBW_QuickLoginInfo none = probe(cuid, 1, ctrl);
        assertTrue(none.getCuid().isEmpty());
        assertEquals(QBW_LoginHelper.URL_STATUS_FAIL, ctrl.getErrorCode());
    }

    @Test
    public void aDeviceThatNamesNoFirmwareVersionStillAnswers() {
        // A device that reports an empty firmware version is read as NO_FIRMWARE_RETURN rather
        // than as an empty string.
        device.getState().firmwareVersion = "";
        QBW_QuickLoginInfo info = probe(device.getState().cuid, device.getPort(), new QBW_CommandResultController());
        assertEquals(QBW_LoginHelper.NO_FIRMWARE_RETURN, info.nasFirmware);
    }

    /** A device answering over HTTPS with its own (self-signed) certificate from the key store. */
    private static HttpsServer httpsDevice(String keyStoreResource) throws Exception {
        // Every path gets the same small XML body. Its length is sent with the headers, so the
        // reply goes out with a fixed length.
        HttpsServer https = HttpRequestSSLUtilTest.httpsServer(keyStoreResource);
        https.createContext("/", exchange -> {
            byte[] body = "<QDocRoot><authPassed>0</authPassed></QDocRoot>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        https.start();
        return https;
    }

    /**
     * Requests authLogin.cgi over HTTPS under the server id "nas-ssl". A failed request returns an
     * empty string, and crc then holds the reason.
     */
    private static String getOverHttps(HttpsServer https, QBW_CommandResultController crc) {
        return QBW_LoginHelper.setUrlRequest(RuntimeEnvironment.getApplication(), "https://127.0.0.1:"
                + https.getAddress().getPort() + "/cgi-bin/authLogin.cgi", true, crc, "nas-ssl", true, 5, false);
    }

    @Test
    public void anAcceptedServerIsReachedWithItsCertificateOnly() throws Exception {
        HttpsServer accepted = httpsDevice("/lmcommon/device.p12");
        HttpsServer other = httpsDevice("/lmcommon/other-device.p12");
        try {
            // Two requests in a row to the server using the first key store must both return a
            // body.
            assertFalse(getOverHttps(accepted, new QBW_CommandResultController()).isEmpty());
            assertFalse(getOverHttps(accepted, new QBW_CommandResultController()).isEmpty());

            QBW_CommandResultController ctrl = new QBW_CommandResultController();
            // The same server id against a server with a different certificate gives an empty body
            // and URL_STATUS_FAIL_INVALID_CERTIFICATE.
            assertEquals("", getOverHttps(other, ctrl));
            assertEquals(QBW_LoginHelper.URL_STATUS_FAIL_INVALID_CERTIFICATE, ctrl.getErrorCode());
        } finally {
            // Both servers are stopped in finally, so a failing assertion does not leave their
            // ports bound.
            accepted.stop(0);
            other.stop(0);
        }
    }
}
