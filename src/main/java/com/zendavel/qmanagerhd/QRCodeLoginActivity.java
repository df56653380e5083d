/*
 * Finishes QR code login by storing the verified server locally, then reporting a
 * verification-finished result to the caller and closing the activity.
 */
package com.zendavel.qmanagerhd;

import android.os.Bundle;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.qrcodelogin.QBW_QRCodeActivity;
import com.lanmetro.base.wrapper.qrcodelogin.QBW_QRCodeLoginHelper;

public class QRCodeLoginActivity extends QBW_QRCodeActivity {
    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        return super.initMainFrameControl(savedInstanceState);
    }

    @Override
    protected void onVerifyFinish()
    {
        // Save the server to the local database, adding it if it cannot be updated.
        QBW_ServerController serverController = new QBW_ServerController(this);
        if (!serverController.updateServer(qclServer.getUniqueID(), qclServer)) {
            serverController.newServer(qclServer);
        }
        // The result must be set before finish() so that the launching activity receives this
        // code.
        setResult(QBW_QRCodeLoginHelper.RESULT_CODE_VERIFICATION_FINISH);
        finish();
    }
}
