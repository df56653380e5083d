/*
 * Hosts the scanner fragment in a bare FrameLayout and hands each decoded text to parseServer. A
 * server it returns goes into the result Intent and the activity finishes; text it cannot read
 * shows a toast and leaves the activity open for the next code. A missing camera or camera
 * permission ends the screen with RESULT_CANCELED. parseServer is static and touches no activity
 * state, so it works on any string.
 */
package com.lanmetro.base.uiv2.widget.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmetro.base.ui.widget.qrcodescanner.QBU_QRCodeActivity;
import com.lanmetro.base.ui.widget.qrcodescanner.QBU_QRCodeScannerFrag;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;

import org.json.JSONObject;

/**
 * Scans the QR code of a device (the address its web page or label shows) and returns it as a
 * server to the screen that opened it: RESULT_OK with the QCL_Server under EXTRA_SERVER. A code
 * that is no device address is refused and scanning goes on.
 */
public class QBU_ScanDeviceQrCodeActivity extends AppCompatActivity implements QBU_QRCodeScannerFrag.Host {
    /**
     * Key under which the QCL_Server is put in the result Intent; the caller reads it back with
     * this same key.
     */
    public static final String EXTRA_SERVER = "qcl_server_from_qrcode";

    /** Opens the scanner; its result arrives at the launcher. */
    public static void gotoScanQRcodePage(@Nullable Activity activity, ActivityResultLauncher<Intent> launcher) {
        if (activity == null || launcher == null) {
            return;
        }
        launcher.launch(new Intent(activity, QBU_ScanDeviceQrCodeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qbu_qrcode_title);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.qbu_ui_main_content);
        setContentView(content);
        // After a recreation the fragment manager restores the scanner fragment itself, so it is
        // added only on a first start; adding it again would stack a second scanner in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.qbu_ui_main_content, new QBU_QRCodeScannerFrag()).commit();
        }
    }

    @Override
    public QBU_QRCodeActivity.QBU_QRCodeScannerFragCallBack getQRCodeCallback() {
        return new QBU_QRCodeActivity.QBU_QRCodeScannerFragCallBack() {
            @Override
            public void callback(int resultCode) {
                // Only these two codes end the screen; any other result code is ignored and the
                // scanner stays up.
                if (resultCode == QBU_QRCodeScannerFrag.RESULT_NO_CAMERA_PERMISSION || resultCode == QBU_QRCodeScannerFrag.RESULT_NO_CAMERA) {
                    Toast.makeText(QBU_ScanDeviceQrCodeActivity.this, R.string.qbu_qrcode_no_camera, Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            public void decode(String result) {
                QCL_Server server = parseServer(result);
                // An unreadable code leaves the result unset and the activity open, so another
                // code can be scanned.
                if (server == null) {
                    Toast.makeText(QBU_ScanDeviceQrCodeActivity.this, R.string.qbu_qrcode_not_device, Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SERVER, server));
                finish();
            }

            @Override
            public boolean isSuspendScanner() {
                // True once finish() has been called, after a result or a camera failure.
                return isFinishing();
            }
        };
    }

    /**
     * The server a device's code names: an http(s) address (host, port, SSL from the scheme) or a
     * JSON object with "host" (or "ip"), optional "name", "port" and "ssl". Null for anything else.
     */
    @Nullable
    public static QCL_Server parseServer(@Nullable String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // Surrounding spaces are dropped so a code with leading white space still matches the
        // brace or the URI scheme.
        String text = code.trim();
        String host;
        String name = null;
        int port = -1;
        boolean ssl;
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                host = json.optString("host", json.optString("ip", ""));
                name = json.optString("name", "");
                port = json.optInt("port", -1);
                // SSL counts as on for a JSON true or for the string "1"; e.g.
                // {"ip":"host","ssl":"1"} has no "host" key, so the host comes from "ip", and SSL
                // is on.
                ssl = json.optBoolean("ssl", false) || "1".equals(json.optString("ssl"));
            } catch (Exception e) {
                return null;
            }
        } else {
            Uri uri = Uri.parse(text);
            String scheme = uri.getScheme();
            // Text without a scheme, or with any other scheme, is no device address; getScheme
            // gives null then and both checks fail.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return null;
            }
            host = uri.getHost();
            // getPort is -1 when the address names no port.
            port = uri.getPort();
            ssl = "https".equalsIgnoreCase(scheme);
        }
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (port <= 0) {
            port = ssl ? 443 : 8080;
        }
        QCL_Server server = new QCL_Server();
        // Without a name, the host doubles as the display name.
        server.setName(TextUtils.isEmpty(name) ? host : name);
        server.setHost(host);
        server.setSSL(ssl ? "1" : "0");
        server.setPort(String.valueOf(port));
        // The port goes to the general port and to exactly one of the system ports, the SSL one
        // when SSL is on.
        if (ssl) {
            server.setSystemSSLPort(String.valueOf(port));
        } else {
            server.setSystemPort(String.valueOf(port));
        }
        return server;
    }
}
