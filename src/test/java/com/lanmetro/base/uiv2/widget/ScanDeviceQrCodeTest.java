/*
 * Feeds codes to the scanner fragment inside QBU_ScanDeviceQrCodeActivity and calls its static
 * parseServer directly. A code that is not a device address leaves the activity running. An https
 * address finishes the activity with RESULT_OK and a QCL_Server extra, and a JSON code must carry
 * an ip field.
 */
package com.lanmetro.base.uiv2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanmetro.base.ui.widget.qrcodescanner.QBU_QRCodeScannerFrag;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.widget.qrcodescanner.QBU_ScanDeviceQrCodeActivity;
import com.lanmetro.common.library.datastruct.QCL_Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A device's QR code read by the scanner comes back as a server; other codes are refused. */
@RunWith(RobolectricTestRunner.class)
public class ScanDeviceQrCodeTest {

    @Test
    public void deviceAddressReturnsServerOtherCodesKeepScanning() {
        QBU_ScanDeviceQrCodeActivity activity = Robolectric.buildActivity(QBU_ScanDeviceQrCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner is the fragment in the main content container, looked up after idling so it
        // is attached.
        QBU_QRCodeScannerFrag scanner = (QBU_QRCodeScannerFrag) activity.getSupportFragmentManager().findFragmentById(R.id.qbu_ui_main_content);

        // A Wi-Fi code is not a device address, so scanning must go on.
        scanner.onCodeRead("WIFI:S:home;T:WPA;P:secret;;");
        assertFalse(activity.isFinishing());

        scanner.onCodeRead("https://192.168.1.20:5001/cgi-bin/");
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        QCL_Server server = shadow.getResultIntent().getParcelableExtra(QBU_ScanDeviceQrCodeActivity.EXTRA_SERVER);
        assertEquals("192.168.1.20", server.getHost());
        assertEquals("5001", server.getPort());
        // The https scheme sets SSL to "1", and the port comes from the URL.
        assertEquals("1", server.getSSL());
    }

    @Test
    public void jsonCodeAndDefaultPorts() {
        QCL_Server json = QBU_ScanDeviceQrCodeActivity.parseServer("{\"name\":\"Office\",\"ip\":\"10.0.0.7\"}");
        assertEquals("Office", json.getName());
        assertEquals("10.0.0.7", json.getHost());
        // A JSON code without a port gets 8080 and SSL "0"; an https URL without a port gets 443.
        assertEquals("8080", json.getPort());
        assertEquals("0", json.getSSL());
        assertEquals("443", QBU_ScanDeviceQrCodeActivity.parseServer("https://nas.local").getPort());
        // JSON without ip gives null instead of a server.
        assertEquals(null, QBU_ScanDeviceQrCodeActivity.parseServer("{\"name\":\"no host\"}"));
    }
}
