package com.lanmetro.base.ui.widget.qrcodescanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.R;

/**
 * The verification page of the QR code screen: a code is mailed to the user (asked for as soon as
 * the page opens, and again with Resend), the user types it and Verify checks it. Binding the app
 * and signing the app in use the two request pairs of FragCallBack; the activity reports back with
 * updateUI.
 */
public class QBU_VerificationFrag extends QBU_BaseFragment {
    private static final String ARG_LOGIN_APP = "login_app";

    /** The requests of the page, answered by the QR code activity. */
    public interface FragCallBack {
        void callback(int resultCode);

        /** Binding: mail a code to the user. */
        void sendMailGetVCode();

        /** Binding: check the typed code. */
        void verifyVCode(String vCode);

        /** Signing the app in: mail a code to the user. */
        void loginAppNeedVerification();

        /** Signing the app in: check the typed code. */
        void loginAppVerifyVCode(String vCode);

        /** The address the code went to; empty when unknown. */
        String getMailAddress();

        void isLoading(boolean loading);
    }

    private TextView mMessage;
    private TextView mError;
    private EditText mCode;

    public static QBU_VerificationFrag newInstance(boolean loginApp) {
        QBU_VerificationFrag fragment = new QBU_VerificationFrag();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOGIN_APP, loginApp);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isLoginApp() {
        return getArguments() != null && getArguments().getBoolean(ARG_LOGIN_APP, false);
    }

    private FragCallBack callback() {
        return getActivity() instanceof QBU_QRCodeActivity ? ((QBU_QRCodeActivity) getActivity()).verificationCallback() : null;
    }

    @Override
    protected boolean init(ViewGroup parentView) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        mMessage = new TextView(getContext());
        mMessage.setId(R.id.qbu_qrcode_verify_message);
        mMessage.setText(R.string.qbu_qrcode_verify_sending);
        column.addView(mMessage);
        mCode = new EditText(getContext());
        mCode.setId(R.id.qbu_qrcode_verify_code);
        column.addView(mCode);
        mError = new TextView(getContext());
        mError.setId(R.id.qbu_qrcode_verify_error);
        column.addView(mError);
        Button verify = new Button(getContext());
        verify.setId(R.id.qbu_qrcode_verify);
        verify.setText(R.string.qbu_qrcode_verify);
        verify.setOnClickListener(v -> verify());
        column.addView(verify);
        Button resend = new Button(getContext());
        resend.setId(R.id.qbu_qrcode_resend);
        resend.setText(R.string.qbu_qrcode_resend);
        resend.setOnClickListener(v -> requestCode());
        column.addView(resend);
        parentView.addView(column);
        requestCode();
        return true;
    }

    @Override
    protected void deinit() {
        mMessage = null;
        mError = null;
        mCode = null;
    }

    private void requestCode() {
        FragCallBack cb = callback();
        if (cb == null) {
            return;
        }
        if (isLoginApp()) {
            cb.loginAppNeedVerification();
        } else {
            cb.sendMailGetVCode();
        }
    }

    private void verify() {
        FragCallBack cb = callback();
        String code = mCode.getText().toString().trim();
        if (cb == null || TextUtils.isEmpty(code)) {
            mError.setText(R.string.qbu_qrcode_verify_empty);
            return;
        }
        mError.setText("");
        if (isLoginApp()) {
            cb.loginAppVerifyVCode(code);
        } else {
            cb.verifyVCode(code);
        }
    }

    /** The NAS answered: the code was sent (false) or the typed code is wrong (true). */
    public void updateUI(boolean wrongCode) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (mMessage == null) {
                return;
            }
            FragCallBack cb = callback();
            String mail = cb != null ? cb.getMailAddress() : "";
            mMessage.setText(TextUtils.isEmpty(mail) ? getString(R.string.qbu_qrcode_verify_sent)
                    : getString(R.string.qbu_qrcode_verify_sent_to, mail));
            mError.setText(wrongCode ? getString(R.string.qbu_qrcode_verify_wrong) : "");
        });
    }
}
