package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class QtsHeroHelper {
    // Stores the pool information of the pools that include the matched qpkg.
    // target setting parameters:
    // - appBaseInfo : the item that receives the pool information
    // - qpkgName    : the qpkg name looked up in the input list
    // - isMulti = true(keep checking every qpkg row of a pool); isMulti = false(stop at the first match in a pool)
    public static void setItemPoolInfo(Context context, ArrayList<PoolRowInfo> poolRowInfoArrayList, AppBaseInfo appBaseInfo, String qpkgName, boolean isMulti){
        // Any missing input leaves appBaseInfo unchanged.
        if(context == null
                ||poolRowInfoArrayList == null
                || poolRowInfoArrayList.size() == 0
                || appBaseInfo == null
                || TextUtils.isEmpty(qpkgName)){
            return;
        }

        ArrayList<QpkgRow> qpkgRowArrayList;
        String              name;

        for(int x=0; x< poolRowInfoArrayList.size(); x++){
            qpkgRowArrayList = poolRowInfoArrayList.get(x).getQpkgRowArrayList();
            if(qpkgRowArrayList == null || qpkgRowArrayList.size() == 0){
                continue;
            }

            for(int y=0; y< qpkgRowArrayList.size(); y++){
                name = qpkgRowArrayList.get(y).getName();
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(qpkgName)){
                    continue;
                }

                // Names match in any case. A later pool with a match overwrites the earlier one,
                // because break only leaves the current pool.
                if(qpkgName.equalsIgnoreCase(name)) {
                    appBaseInfo.setQpkgRow(   qpkgRowArrayList.get(y));
                    appBaseInfo.setVolNo(     poolRowInfoArrayList.get(x).getPoolID());
                    // The label is the format string filled with the pool ID.
                    appBaseInfo.setVolLabel(String.format(context.getResources().getString(R.string.smb_db_pol_str05), poolRowInfoArrayList.get(x).getPoolID()));
                    appBaseInfo.setPool_vjbod(poolRowInfoArrayList.get(x).getPool_vjbod());
                    appBaseInfo.setPoolRowInfoArrayList(poolRowInfoArrayList);

                    if(!isMulti){
                        break;
                    }
                }else if(isMulti) {
                    appBaseInfo.setPoolRowInfoArrayList(poolRowInfoArrayList);
                }
            }
        }
    }
}
