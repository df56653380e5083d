/*
 * Static helpers for app entries: checkLicense sets an AppBaseInfo's license state from the
 * package feed entry and the installed licenses, and isNeedBuyLicense,
 * showBuyLicenseButtonIfNeeded and showBuyLicenseDialog read that state to offer a purchase button
 * or notice. isPlatformMatch decides from platform strings whether a release applies to the
 * device. The helpers keep no state of their own, so the license checks only see what was last
 * stored in the AppBaseInfo.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendavel.qdk.qtshttp.system.appcenter.LicenseInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qtshttp.R;
import com.lanmetro.debugtools.DebugLog;

public class QpkgCommonFunction {
    /**
     * Only entries whose license-check flag is "1" in any case get a new state; others keep
     * whatever state they had, and rssQpkgItemInfo must not be null.
     */
    public static void checkLicense(AppBaseInfo appBaseInfo, RssQpkgItemInfo rssQpkgItemInfo, ListInstalledLicense listInstalledLicense){
        DebugLog.log("appBaseInfo = "+appBaseInfo+", rssQpkgItemInfo = "+rssQpkgItemInfo);
        String internalName = rssQpkgItemInfo.getInternalName();
        DebugLog.log(internalName+" getLicChk= "+rssQpkgItemInfo.getLicChk());
        if(!TextUtils.isEmpty(rssQpkgItemInfo.getLicChk()) && rssQpkgItemInfo.getLicChk().equalsIgnoreCase("1")){
            // Starts from no license and upgrades only if an installed license matches.
            appBaseInfo.setBuyLicense(AppBaseInfo.LICENSE_NO_LICENSE);
            if(listInstalledLicense!=null && listInstalledLicense.getLicenseInfoList() != null && listInstalledLicense.getLicenseInfoList().size()>0){
                for (LicenseInfo licenseInfo:
                        listInstalledLicense.getLicenseInfoList()) {
                    // A match needs the same internal name and the status "valid", both compared
                    // ignoring case; the first match ends the search.
                    if(licenseInfo.getApp_internal_name().equalsIgnoreCase(internalName) && licenseInfo.getStatus().equalsIgnoreCase("valid")){
                        appBaseInfo.setBuyLicense(AppBaseInfo.LICENSE_HAS_LICENSE);
                        DebugLog.log("appBaseInfo getBuyLicense = "+appBaseInfo.getBuyLicense());
                        break;
                    }
                }
            }
        }
    }
    public static void showBuyLicenseDialog(Activity activity, DialogInterface.OnClickListener dialogSubmitListener){
        if(activity == null){
            return;
        }
        // Without a listener, OK just dismisses the dialog.
        if(dialogSubmitListener == null) {
            dialogSubmitListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // Not cancelable, so the OK button is the only way to close it.
        new AlertDialog.Builder(activity)
                .setTitle(null)
                .setMessage(com.zendavel.qmanager.R.string.no_or_expired_license)
                .setCancelable(false)
                .setPositiveButton(R.string.str_ok, dialogSubmitListener)
                .show();
    }
    /**
     * Returns true after making the button visible, sizing it, labelling it and attaching
     * listener; when no license is needed it returns false without changing the button, and an
     * exception midway is logged and also gives false.
     */
    public static boolean showBuyLicenseButtonIfNeeded(Resources resources, String internalName, AppBaseInfo appBaseInfo, Button button, View.OnClickListener listener){
        try {
            if(isNeedBuyLicense(internalName, appBaseInfo)){
                button.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                // The width comes from the update-all button dimension.
                layoutParams.width = resources.getDimensionPixelSize(com.zendavel.qmanager.R.dimen.app_center_control_button_update_all);
                button.setLayoutParams(layoutParams);
                button.setText(resources.getString(com.zendavel.qmanager.R.string.qpkg_string_220));

                button.setOnClickListener(listener);
                return true;
            }
        }catch(Exception e){
            DebugLog.log(e);
        }
        return false;
    }
    /**
     * True only when the stored state equals LICENSE_NO_LICENSE; a null appBaseInfo is logged and
     * gives false.
     */
    public static boolean isNeedBuyLicense(String internalName, AppBaseInfo appBaseInfo){
        boolean needBuyLicense = false;
        try {
            if (appBaseInfo.getBuyLicense() == AppBaseInfo.LICENSE_NO_LICENSE) {
                needBuyLicense = true;
            }
        }catch(Exception e){
            DebugLog.log(e);
        }
        return needBuyLicense;
    }

    /**
     * A release applies when its platform equals the target or either app platform and its node
     * list names neither; target A, app B, release B and node list "C,A" give false because A is
     * listed.
     */
    public static boolean isPlatformMatch(String targetPlatform, String appPlatform, String appPlatform1, String releasePlatform, String releasePlatformNode){
        // An empty target, app or release platform never matches.
        if(TextUtils.isEmpty(targetPlatform) || TextUtils.isEmpty(appPlatform) || TextUtils.isEmpty(releasePlatform)){
            return false;
        }

        if(!targetPlatform.equals(releasePlatform) && !appPlatform.equals(releasePlatform) && !appPlatform1.equals(releasePlatform)){
            return false;
        }


        try{
            if(!TextUtils.isEmpty(releasePlatformNode)) {
                // Entries are split on commas without trimming, so " A" does not equal "A".
                String[] platformNodes= releasePlatformNode.split(",");
                if(platformNodes != null && platformNodes.length>0) {
                    for (String item : platformNodes) {
                        // Listed entries exclude the release; appPlatform1 is not compared here.
                        if (!TextUtils.isEmpty(item) && (item.equals(targetPlatform) || item.equals(appPlatform))) {
                            return false;
                        }
                    }
                }
            }

        }catch(Exception e){
            // A failure while reading the node list is logged and the release still counts as a
            // match.
            DebugLog.log(e);
        }

        return true;
    }
}
