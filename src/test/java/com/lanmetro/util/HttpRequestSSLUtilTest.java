/*
 * Runs a local HTTPS server with a certificate from a test key store and connects to it through
 * HttpRequestSSLUtil, which configures an HttpsURLConnection for a given server id. A connection
 * with certificatePass false is refused with an SSLException until one with true has succeeded for
 * that id. From then on the certificate is accepted for that id alone, until removeCertification
 * undoes it. The static httpsServer factory is also used by QBW_LoginHelperTest.
 */
package com.lanmetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.lanmetro.cerificate.CertificateHelper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

/** A device's own (self-signed) certificate: refused until the user accepts it, then remembered per server. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestSSLUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpsServer device;

    /** A server on this machine, not yet started, answering over HTTPS with the certificate in the key store. */
    public static HttpsServer httpsServer(String keyStoreResource) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = HttpRequestSSLUtilTest.class.getResourceAsStream(keyStoreResource)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are supplied. The null trust managers and random source fall back to
        // the defaults.
        ssl.init(keys.getKeyManagers(), null, null);
        // Binding port 0 on loopback lets the system pick a free port, which callers read back
        // through getAddress().
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return https;
    }

    @Before
    public void startDevice() throws Exception {
        device = httpsServer("/lmcommon/device.p12");
        device.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body, and close ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        device.start();
    }

    @After
    public void stopDevice() {
        device.stop(0);
    }

    /**
     * Returns the HTTP status code. The tests pass true for certificatePass on the call that
     * should accept the certificate the server presents.
     */
    private int get(String serverId, boolean certificatePass) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + device.getAddress().getPort() + "/").openConnection();
        // The connection has to be configured before getResponseCode, because that call connects
        // and performs the handshake.
        new HttpRequestSSLUtil(context, serverId, certificatePass).setConnectionInfo(connection);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Passes only when the connection fails with an SSLException. Any response means the
     * certificate was accepted.
     */
    private void assertRefused(String serverId) throws Exception {
        try {
            get(serverId, false);
            fail("certificate accepted");
        } catch (SSLException expected) {
            // refused
        }
    }

    @Test
    public void acceptedCertificateIsRememberedForThatServerOnly() throws Exception {
        assertRefused("nas-1");
        assertEquals(200, get("nas-1", true));
        // After one accepted connection, nas-1 connects without the flag, while nas-2 is still
        // refused.
        assertEquals(200, get("nas-1", false));
        assertRefused("nas-2");

        CertificateHelper.removeCertification("nas-1", context);
        assertRefused("nas-1");
    }

    @Test
    public void aWhitelistedServerStillTakesOnlyTheCertificateAcceptedForIt() throws Exception {
        assertEquals(200, get("nas-3", true));
        // Being on the white list does not lift the check. Once the server switches to the other
        // key store, its certificate no longer matches the one accepted for nas-3.
        CertificateHelper.addWhiteList("nas-3");
        assertEquals(200, get("nas-3", false));

        device.stop(0);
        device = httpsServer("/lmcommon/other-device.p12");
        device.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        device.start();
        try {
            assertRefused("nas-3");
        } finally {
            // The stored certificate for nas-3 is removed in finally, so it is gone even if the
            // refusal check fails.
            CertificateHelper.removeCertification("nas-3", context);
        }
    }
}
