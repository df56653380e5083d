package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.app.Activity;
import android.view.View;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_NotificationHelper;

/**
 * Base of the notification-center overview pages (QTS and QNE): before a new push pairing is made,
 * the phone's notification permission is asked for. Granted: the pairing is created. Denied: the
 * switch goes back off. Sent to the system settings ("set up now" after a permanent denial): the
 * pairing is marked to continue, and the page's next overview load creates it once the permission
 * is on.
 */
public abstract class NotificationOverviewAbs extends QBU_BaseFragment {

    /** Creates this phone's push pairing on the device. */
    protected abstract void createPairing();

    /** Shows the pairing switch on or off without acting on it. */
    protected abstract void onChangePairing(boolean isPairing);

    /** Marks a pairing to be created on the next overview load. */
    protected abstract void setContinueCreatePair(boolean continueCreate);

    protected void showCreatePairDialog(String message, Activity activity) {
        ManagerHelper.checkPushNotifyPermission(activity, message, new ManagerHelper.PermissionCallback() {
            @Override
            public void getPermissionStatus(boolean isPermissionGranted) {
                if (isPermissionGranted) {
                    createPairing();
                } else {
                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                    onChangePairing(false);
                }
            }

            @Override
            public void onPermanentlyDeniedPosBtnClicked() {
                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.GONE);
                onChangePairing(false);
                setContinueCreatePair(true);
                QCL_NotificationHelper.gotoNotificationSettingPage(activity);
            }
        });
    }
}
