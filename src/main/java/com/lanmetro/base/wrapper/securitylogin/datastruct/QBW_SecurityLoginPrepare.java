package com.lanmetro.base.wrapper.securitylogin.datastruct;

import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo;

import java.util.ArrayList;

/**
 * Which verify ways a security login offers, filled either from a two-step reply of the device
 * (the *Enabled flags) or from a password-less probe. The verify types are those of the security
 * login screens: 1 one-time password, 2 QR code, 4 approve, 8 verify code, 64 e-mail (two-step);
 * 16 QR code, 32 approve, 128 e-mail, 240 password (password-less); 160 security question.
 */
public class QBW_SecurityLoginPrepare {

    public static final int VERIFY_TYPE_OTP = 1;
    public static final int VERIFY_TYPE_QR_CODE = 2;
    public static final int VERIFY_TYPE_APPROVE = 4;
    public static final int VERIFY_TYPE_VERIFY_CODE = 8;
    public static final int VERIFY_TYPE_PASSWORDLESS_QR_CODE = 16;
    public static final int VERIFY_TYPE_PASSWORDLESS_APPROVE = 32;
    public static final int VERIFY_TYPE_EMAIL = 64;
    public static final int VERIFY_TYPE_PASSWORDLESS_EMAIL = 128;
    public static final int VERIFY_TYPE_QUESTION_ANSWER = 160;
    public static final int VERIFY_TYPE_PASSWORD = 240;

    public boolean need2sv = false;
    public boolean needPasswordLess = false;
    public boolean securityCodeEnabled = false;
    public boolean qrCodeEnabled = false;
    public boolean approveLoginEnabled = false;
    public boolean verifyCodeEnabled = false;
    public boolean sendEmailEnabled = false;
    public boolean questionAnswerEnabled = false;
    public boolean passwordEnabled = false;
    public int last_auth_type = 0;

    private ArrayList<Integer> mPasswordLessTypeList = null;

    public QBW_SecurityLoginPrepare() {
    }

    /** A password-less login offered by the device's probe reply. */
    public QBW_SecurityLoginPrepare(QBW_ProbeUserInfo probeUserInfo) {
        needPasswordLess = true;
        mPasswordLessTypeList = new ArrayList<>();
        if (probeUserInfo != null && probeUserInfo.data != null) {
            QBW_ProbeUserInfo.Data data = probeUserInfo.data;
            last_auth_type = data.last_passwordless_type;
            qrCodeEnabled = data.qrcode_en == 1;
            approveLoginEnabled = data.approve_login_en == 1;
            sendEmailEnabled = data.email_en == 1;
            passwordEnabled = data.password_en == 1;
            if (qrCodeEnabled) mPasswordLessTypeList.add(VERIFY_TYPE_PASSWORDLESS_QR_CODE);
            if (approveLoginEnabled) mPasswordLessTypeList.add(VERIFY_TYPE_PASSWORDLESS_APPROVE);
            if (sendEmailEnabled) mPasswordLessTypeList.add(VERIFY_TYPE_PASSWORDLESS_EMAIL);
            if (passwordEnabled) mPasswordLessTypeList.add(VERIFY_TYPE_PASSWORD);
        }
    }

    /** The verify types this login offers, in the order the screens list them. */
    public ArrayList<Integer> getAvailableTypeList() {
        if (mPasswordLessTypeList != null) {
            return new ArrayList<>(mPasswordLessTypeList);
        }
        ArrayList<Integer> list = new ArrayList<>();
        if (securityCodeEnabled) list.add(VERIFY_TYPE_OTP);
        if (qrCodeEnabled) list.add(VERIFY_TYPE_QR_CODE);
        if (approveLoginEnabled) list.add(VERIFY_TYPE_APPROVE);
        if (verifyCodeEnabled) list.add(VERIFY_TYPE_VERIFY_CODE);
        if (sendEmailEnabled) list.add(VERIFY_TYPE_EMAIL);
        if (questionAnswerEnabled) list.add(VERIFY_TYPE_QUESTION_ANSWER);
        return list;
    }
}
