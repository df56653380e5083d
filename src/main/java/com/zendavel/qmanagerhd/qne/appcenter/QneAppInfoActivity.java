package com.zendavel.qmanagerhd.qne.appcenter;

import android.os.Bundle;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

public class QneAppInfoActivity extends QBU_Toolbar {
    public String appName;
    public static AppInfo appInfo;

    /**
     * Static hand-off: callers set this before starting the activity.
     */
    public  static void setAppInfo(AppInfo appInfoTmp){
        appInfo = appInfoTmp;
    }

    @Override
    protected boolean processBackPressed() {
        return false;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // With nothing set, no fragment is shown.
        if(appInfo==null){
            return false;
        }
        replaceFragmentToMainContainer(new AppInfoFragment(appInfo));
        setActionBarDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the screen closes, so the next launch must set it again; kept when the
        // screen is only recreated (a rotation), for the new instance to read.
        if(isFinishing())
            appInfo=null;
    }
}
