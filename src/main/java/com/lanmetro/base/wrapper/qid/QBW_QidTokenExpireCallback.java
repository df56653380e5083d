package com.lanmetro.base.wrapper.qid;

/**
 * Told by QBW_QidHelper.refreshCloudDevice when a QNAP ID cannot be used: it must be signed in
 * again, its biometric token expired, or it was removed.
 */
public interface QBW_QidTokenExpireCallback {

    void onQidSignIn(String qid);

    void onBiometricTokenExpired(String qidLoginUserId);

    void onRemoveQid();
}
