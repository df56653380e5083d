/*
 * Static helpers for app licensing in the app center. checkLicense marks an AppBaseInfo as
 * licensed or unlicensed, using the license-check flag of its RSS package entry and the list of
 * installed licenses. isNeedBuyLicense reads that mark and combines it with whether the model is a
 * QTS cloud model. isShowBuyLicenseButton uses that result to style and show a buy button, and
 * showBuyLicenseDialog shows a modal notice that a license is missing or has expired.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.LicenseInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qtshttp.R;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

public class QpkgCommonFunction {

    /**
     * Acts only when the license-check flag is "1" (case ignored); otherwise the AppBaseInfo's
     * license state is left untouched. In that case it first sets NO_LICENSE, then upgrades to
     * HAS_LICENSE on the first installed license whose internal name matches and whose status is
     * "valid". If one app has an "expired" entry and a "valid" entry, the result is HAS_LICENSE.
     */
    public static void checkLicense(AppBaseInfo appBaseInfo, RssQpkgItemInfo rssQpkgItemInfo, ListInstalledLicense listInstalledLicense) {
        DebugLog.log("appBaseInfo = " + appBaseInfo + ", rssQpkgItemInfo = " + rssQpkgItemInfo);
        String appInternalName = rssQpkgItemInfo.getInternalName();
        DebugLog.log(appInternalName + " getLicChk= " + rssQpkgItemInfo.getLicChk());
        if (!TextUtils.isEmpty(rssQpkgItemInfo.getLicChk()) && rssQpkgItemInfo.getLicChk().equalsIgnoreCase("1")) {
            appBaseInfo.setBuyLicense(AppBaseInfo.LICENSE_NO_LICENSE);

            // With no installed licenses the app stays marked NO_LICENSE.
            if (listInstalledLicense == null || listInstalledLicense.getLicenseInfoList() == null || listInstalledLicense.getLicenseInfoList().size() <= 0) {
                return;
            }

            for (LicenseInfo licenseInfo : listInstalledLicense.getLicenseInfoList()) {
                if (licenseInfo.getApp_internal_name().equalsIgnoreCase(appInternalName)) {
                    if (licenseInfo.getStatus().equalsIgnoreCase("valid")) {
                        appBaseInfo.setBuyLicense(AppBaseInfo.LICENSE_HAS_LICENSE);
                        DebugLog.log("appBaseInfo getBuyLicense = " + appBaseInfo.getBuyLicense());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the activity is null. A null listener is replaced with one that only
     * dismisses the dialog. The dialog cannot be cancelled, so only OK closes it.
     */
    public static void showBuyLicenseDialog(Activity activity, DialogInterface.OnClickListener onClickListener) {
        if (activity == null) {
            return;
        }
        if (onClickListener == null) {
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.no_license_or_the_license_is_expired))
                .setMessage(activity.getResources().getString(R.string.login_on_computer_to_check_the_license_status))
                .setCancelable(false)
                .setPositiveButton(R.string.str_ok, onClickListener).show();
    }


    /**
     * The button is shown and restyled only when a license is needed. It is never hidden here, so
     * otherwise it keeps whatever visibility it had before. Any exception, for example a button
     * with no layout params yet, is logged and the button is left as it was.
     */
    public static void isShowBuyLicenseButton(Resources resources, String model, AppBaseInfo appBaseInfo, Button button, View.OnClickListener onClickListener) {
        try {
            if (QpkgCommonFunction.isNeedBuyLicense(model, appBaseInfo)) {
                button.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams linParams = button.getLayoutParams();
                linParams.width = resources.getDimensionPixelSize(com.zendavel.qmanager.R.dimen.app_center_control_button_update_all);
                button.setLayoutParams(linParams);
                button.setBackground(resources.getDrawable(com.zendavel.qmanager.R.drawable.app_center_install_button_bg));
                button.setText(resources.getString(com.zendavel.qmanager.R.string.qpkg_string_220));
                button.setTextColor(resources.getColor(com.zendavel.qmanager.R.color.color_text_install));
                button.setOnClickListener(onClickListener);
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
    }

    /**
     * True only for a QTS cloud model whose app is marked NO_LICENSE. An exception, such as a null
     * appBaseInfo, gives false.
     */
    public static boolean isNeedBuyLicense(String model, AppBaseInfo appBaseInfo) {
        try {
            if (QCL_QNAPCommonResource.isQtsCloud(model) && appBaseInfo.getBuyLicense() == AppBaseInfo.LICENSE_NO_LICENSE) {
                return true;
            }
            return false;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

}
