package com.lanmetro.base.ui.widget.qrcodescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The QR code screen of a NAS: the camera page reads codes (a code shown by the NAS to bind the
 * app or to approve a sign-in), the verification page takes the code mailed to the user, and the
 * result page tells how it ended. The subclass talks to the NAS: it gets each read code in
 * getQRCodeCallback().decode, reads its launch intent in getEncryptedData, answers the
 * verification page through getVerificationCallback and finishes in onVerifyFinish. The dialogs
 * here resume scanning when closed. Its work may run on worker threads: the page and dialog
 * methods post themselves to the UI thread.
 */
public abstract class QBU_QRCodeActivity extends QBU_Toolbar implements QBU_QRCodeScannerFrag.Host {
    /** The launch intent's "frag": the page shown first. */
    public static final int FRAG_SCANNER = 0;
    public static final int FRAG_VERIFICATION = 1;
    /** Result page codes: the sign-in on the NAS was approved / the app was bound to the NAS. */
    public static final int RESULT_LOGIN_APPROVED = 101;
    public static final int RESULT_BOUND = 102;

    /** What the camera page reports: result codes, read codes, and whether to stop reading for now. */
    public interface QBU_QRCodeScannerFragCallBack {
        void callback(int resultCode);

        void decode(String result);

        boolean isSuspendScanner();
    }

    protected QCL_Server qclServer;
    protected int initialFrag = FRAG_SCANNER;
    protected boolean isNeedLoginApp;
    protected String client_id = "";
    protected String client_app = "";
    protected String client_agent = "";
    protected volatile boolean isSuspendQRCodeScanner;
    protected volatile boolean isShowLoginConfirm;
    protected int runCount;
    protected volatile String mailAddress = "";
    protected volatile String sPublicKey = "";

    private ProgressBar mLoading;
    private QBU_VerificationFrag.FragCallBack mVerificationCallback;

    @Override
    public abstract QBU_QRCodeScannerFragCallBack getQRCodeCallback();

    /** Reads the launch intent: the server ("server"), the first page ("frag"), "need_login_app", the client ids. */
    protected abstract void getEncryptedData(Intent intent);

    protected abstract QBU_VerificationFrag.FragCallBack getVerificationCallback();

    /** The user was verified (the server holds its new token). */
    protected abstract void onVerifyFinish();

    /** The verification page's callback, made once. */
    QBU_VerificationFrag.FragCallBack verificationCallback() {
        if (mVerificationCallback == null) {
            mVerificationCallback = getVerificationCallback();
        }
        return mVerificationCallback;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        setActionBarDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getString(R.string.qbu_qrcode_title));
        getEncryptedData(getIntent());
        ViewGroup main = findViewById(getMainContainerId());
        mLoading = new ProgressBar(this);
        mLoading.setId(R.id.qbu_qrcode_loading);
        mLoading.setVisibility(View.GONE);
        // The spinner lies over the pages; it is brought to the front whenever it shows.
        main.addView(mLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (savedInstanceState == null) {
            if (isNeedLoginApp || initialFrag == FRAG_VERIFICATION) {
                replaceVerificationFrag();
            } else {
                replaceFragmentToMainContainer(new QBU_QRCodeScannerFrag());
            }
        }
        return true;
    }

    /** Shows the verification page (a code mailed to the user). */
    public void replaceVerificationFrag() {
        runOnUiThread(() -> replaceFragmentToMainContainer(QBU_VerificationFrag.newInstance(isNeedLoginApp)));
    }

    /** Shows how it ended (RESULT_LOGIN_APPROVED or RESULT_BOUND). */
    public void replaceResultFrag(int resultCode) {
        runOnUiThread(() -> replaceFragmentToMainContainer(QBU_QRCodeResultFrag.newInstance(resultCode)));
    }

    /** Shows or hides the spinner while the NAS is asked. */
    public void nowLoading(boolean loading) {
        runOnUiThread(() -> {
            if (mLoading != null) {
                mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
                mLoading.bringToFront();
            }
        });
    }

    /** The request ended: answered by the NAS but refused (true), or the NAS could not be reached (false). */
    public void showConfirmDialog(boolean isResultOK) {
        showMessage(isResultOK ? R.string.qbu_qrcode_failed : R.string.qbu_qrcode_connect_failed, false);
    }

    /** The code belongs to another NAS than this one. */
    public void showNasNotMatchDialog(boolean finishOnClose) {
        showMessage(R.string.qbu_qrcode_nas_not_match, finishOnClose);
    }

    /** The NAS is bound to another user. */
    public void showDifferentUserDialog(boolean finishOnClose) {
        showMessage(R.string.qbu_qrcode_different_user, finishOnClose);
    }

    /** The user has no mail address (or the NAS cannot send mail) for the verification code. */
    public void showWithoutEmailConfirmDialog(boolean finishOnClose) {
        showMessage(R.string.qbu_qrcode_without_email, finishOnClose);
    }

    /** QR code sign-in is turned off for this user on the NAS. */
    public void showUserNotEnableQRCodeDialog(boolean finishOnClose) {
        showMessage(R.string.qbu_qrcode_not_enabled, finishOnClose);
    }

    /** The user may not sign in to the NAS this way. */
    public void showNoAccessPermissionDialog(boolean finishOnClose) {
        showMessage(R.string.qbu_qrcode_no_permission, finishOnClose);
    }

    /** Asks whether to sign in to the NAS shown by the code; the positive button runs onLogin. */
    public void showLoginNasConfirm(DialogInterface.OnClickListener onLogin) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.qbu_qrcode_login_confirm, qclServer != null ? qclServer.getName() : ""))
                    .setPositiveButton(android.R.string.ok, onLogin)
                    .setNegativeButton(android.R.string.cancel, (d, w) -> resumeScanner())
                    .setOnCancelListener(d -> resumeScanner())
                    .show();
        });
    }

    private void showMessage(int messageRes, boolean finishOnClose) {
        runOnUiThread(() -> {
            nowLoading(false);
            if (isFinishing()) {
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(messageRes)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(d -> {
                        if (finishOnClose) {
                            finish();
                        } else {
                            resumeScanner();
                        }
                    })
                    .show();
        });
    }

    private void resumeScanner() {
        isShowLoginConfirm = false;
        isSuspendQRCodeScanner = false;
    }

    /**
     * The sign-in data for the NAS's authLoginex request: the user, password and client ids as JSON,
     * encrypted with the NAS's RSA public key (PEM or bare Base64), Base64 and URL-encoded. Empty
     * when the key cannot be used.
     */
    protected String generateLoginEncryptedData(String publicKey) {
        try {
            JSONObject data = new JSONObject();
            data.put("user", qclServer != null ? qclServer.getUsername() : "");
            data.put("pwd", qclServer != null ? qclServer.getPassword() : "");
            data.put("client_id", client_id);
            data.put("client_app", client_app);
            data.put("client_agent", client_agent);
            String pem = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] sealed = cipher.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
            return Uri.encode(Base64.encodeToString(sealed, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }
}
