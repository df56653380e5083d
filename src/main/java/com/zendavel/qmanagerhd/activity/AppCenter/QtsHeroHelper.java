/*
 * Looks through every pool's installed package rows for one whose name matches appName, ignoring
 * case, and copies that row, the pool ID, a formatted volume label, the pool's vjbod value and the
 * whole pool list into the AppBaseInfo. It returns at once if any input is null or empty.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qmanager.R;

import java.util.ArrayList;

/**
 * QtsHeroHelper sets pool information to app base info.
 */

public class QtsHeroHelper {

    /**
     * When isUpdateAll is false, a match stops the scan of that pool's rows only. The outer loop
     * still visits later pools, so a match in a later pool overwrites the earlier one. When it is
     * true, rows go on being scanned, and a non-matching row also stores the pool list.
     */
    public static void setItemPoolInfo(Context context, ArrayList<PoolRowInfo> poolRowInfoList, AppBaseInfo appBaseInfo, String appName, boolean isUpdateAll) {
        if (context == null || poolRowInfoList == null || poolRowInfoList.size() == 0 || appBaseInfo == null || TextUtils.isEmpty(appName))
            return;

        for (int i = 0; i < poolRowInfoList.size(); i++) {
            final ArrayList<QpkgRow> qpkgRowArrayList = poolRowInfoList.get(i).getQpkgRowArrayList();
            if (qpkgRowArrayList == null || qpkgRowArrayList.size() == 0) {
                continue;
            }

            for (int j = 0; j < qpkgRowArrayList.size(); j++) {
                final String installedAppName = qpkgRowArrayList.get(j).getName();
                if (TextUtils.isEmpty(installedAppName) || TextUtils.isEmpty(appName))
                    continue;

                if (appName.equalsIgnoreCase(installedAppName)) {
                    appBaseInfo.setQpkgRow(qpkgRowArrayList.get(j));
                    appBaseInfo.setVolNo(poolRowInfoList.get(i).getPoolID());
                    // The volume label is built by putting the pool ID into the smb_db_pol_str05
                    // format string.
                    appBaseInfo.setVolLabel(String.format(context.getResources().getString(R.string.smb_db_pol_str05), poolRowInfoList.get(i).getPoolID()));
                    appBaseInfo.setPool_vjbod(poolRowInfoList.get(i).getPool_vjbod());
                    appBaseInfo.setPoolRowInfoArrayList(poolRowInfoList);

                    if (!isUpdateAll)
                        break;
                } else {
                    if (isUpdateAll) {
                        appBaseInfo.setPoolRowInfoArrayList(poolRowInfoList);
                    }
                }
            }
        }
    }
}
