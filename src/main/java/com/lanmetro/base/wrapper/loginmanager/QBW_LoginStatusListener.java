package com.lanmetro.base.wrapper.loginmanager;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

/**
 * Told about a login while it runs and once at its end. loginFinished carries the event (see the
 * LOGIN_* values of QBW_NASLoginHandler), the session and the controller with the error details.
 */
public interface QBW_LoginStatusListener {

    void notifyTwoStepVerification(boolean needInputSecurityCode);

    void loginFinished(int event, QCL_Session session, QBW_CommandResultController result);

    void updateServerAsForceSSL(QCL_Server server);

    void notifyBatteryInfo(String batteryStatus, String chargingStatus);

    void sendInformation(String information);

    void notifyOnNasLoginStart(QCL_Server server, QCL_IPInfoItem connectAddr);

    void notifyOnNasLoginEnd(QCL_Server server, QCL_IPInfoItem connectAddr);

    void notifyConnectionTypeChange(String connectionType);
}
