/*
 * Decides whether an app package, found by internal name, is offered for a NAS described by its
 * platform and model name, using platform lists parsed from app-center RSS entries. Each entry
 * whose name matches case-insensitively and has a non-empty platform list is scanned. A platform
 * ID equal to the platform or to the model name counts as a match, unless the ID equals the
 * platform and the model appears in that entry's comma-separated exclusion list. The class also
 * holds the internal name constant for HD Station and a status enum.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.appcenter.RssPlatformInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class AppCenterHelper {
    public static final String QPKG_INTERNAL_NAME_HD_STATION = "HD_Station";
    /**
     * Returns false for a null list or when no entry matches; platForm and modelName must be
     * non-null because equals is called on them. Example: platform "P", model "M1", an entry with
     * platform ID "P" and exclusions "M1,M2" splits to ["M1","M2"], hits "M1", and gives false.
     */
    public static boolean isPlatformOrModelMatchByRSS(String internalName, String platForm, String modelName, ArrayList<RssQpkgItemInfo> rssQpkgList){
        if(rssQpkgList == null){
            return false;
        }

        // the result of the last matching app entry wins
        boolean isMatch = false;
        for (int i = 0; i < rssQpkgList.size(); i++) {
            //find the app which we want to check
            if(rssQpkgList.get(i).getInternalName().equalsIgnoreCase(internalName) && rssQpkgList.get(i).getPlatformInfoArrayList() != null && rssQpkgList.get(i).getPlatformInfoArrayList().size()>0){
                ArrayList<RssPlatformInfo> platformInfoArrayList = rssQpkgList.get(i).getPlatformInfoArrayList();
                // The label lets an exclusion hit leave both the exclusion loop and this platform
                // loop at once; the loop over entries keeps running, so a later entry with the
                // same name can still change isMatch.
                platformLoop:
                for (int j = 0; j < platformInfoArrayList.size(); j++) {
                    String platformID = platformInfoArrayList.get(j).getPlatformID();
                    // When the ID equals only the model name, the exclusion check below is skipped
                    // because it runs just for a platform-ID match.
                    if(platForm.equals(platformID) || modelName.equals(platformID)){
                        DebugLog.log("nasPlatform = "+ platForm+", platformID = "+platformID+", nasModelName = "+modelName);
                        if(platForm.equals(platformID)) {
                            String [] platformExcl =platformInfoArrayList.get(j).getPlatformExcl().split(",");
                            if(platformExcl!=null && platformExcl.length>0){
                                for (int k = 0; k < platformExcl.length; k++) {
                                    // Splitting "A,,B" yields an empty middle piece, which is
                                    // passed over here.
                                    if(TextUtils.isEmpty(platformExcl[k])){
                                        continue;
                                    }
                                    if(platformExcl[k].equals(modelName)){
                                        //this model is excluded on its platform
                                        isMatch = false;
                                        break platformLoop;
                                    }
                                }
                            }
                        }
                        // Reached when the ID matched and the model is not excluded; the plain
                        // break ends this entry's scan at the first matching ID.
                        isMatch = true;
                        break;
                    }
                }
            }
        }
        return isMatch;
    }

    public enum QPKG_STATUS {
        REQUIRED_UPDATES,
        UPDATE,
        INSTALL,
        BUY_LICENSE,
        START,
        DEFAULT
    }
}
