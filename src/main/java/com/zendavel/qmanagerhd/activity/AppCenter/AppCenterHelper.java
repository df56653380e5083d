/*
 * Decides from RSS package data whether a package is offered for a given server platform or model.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.appcenter.RssPlatformInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class AppCenterHelper {
    public static final String QPKG_INTERNAL_NAME_HD_STATION = "HD_Station";
    /**
     * Returns false for a null or empty list. For each entry whose internal name equals
     * packageName, ignoring case, the first platform ID equal to the platform or the model name
     * sets the result to true. When the match was on the platform, a model named in the
     * comma-separated exclusion list turns the result back to false. For example, platform ID "X"
     * with exclusions "A,B" and model "B" gives false. A later matching entry overwrites the
     * result.
     */
    public static boolean isPlatformOrModelMatchByRSS(String packageName, String nasPlatform, String nasModelName, ArrayList<RssQpkgItemInfo> qpkgList)
    {
	if (qpkgList == null) {
	    return false;
	}
	boolean isMatch = false;

	for (int index = 0; index < qpkgList.size(); index++) {
	    boolean isSamePackageName = qpkgList.get(index).getInternalName().equalsIgnoreCase(packageName);
	    if (isSamePackageName && qpkgList.get(index).getPlatformInfoArrayList() != null && qpkgList.get(index).getPlatformInfoArrayList().size() > 0){
		ArrayList<RssPlatformInfo> rssPlatformInfoArray = qpkgList.get(index).getPlatformInfoArrayList();
		for(int i = 0; i < rssPlatformInfoArray.size(); i++){
		    String PlatformID = rssPlatformInfoArray.get(i).getPlatformID();
		    if (nasPlatform.equals(PlatformID) || nasModelName.equals(PlatformID))
		    {
			isMatch = true;
			DebugLog.log("nasPlatform = " + nasPlatform + ", platformID = " + PlatformID + ", nasModelName = " + nasModelName);
			if (nasPlatform.equals(PlatformID))
			{
			    String[] excludeArray = rssPlatformInfoArray.get(i).getPlatformExcl().split(",");
			    if (excludeArray != null && excludeArray.length > 0)
			    {
				for (int j = 0; j < excludeArray.length ; j++ )
				{
				    if (!TextUtils.isEmpty(excludeArray[j]) && excludeArray[j].equals(nasModelName))
				    {
					isMatch = false;
					break;
				    }
				}
			    }
			}
			break;
		    }
		}
	    }
	}
	return isMatch;
    }
}
