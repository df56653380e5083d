package com.zendavel.qmanagerhd.login;

import android.content.Intent;
import android.os.Bundle;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackEditFragment;
import com.lanmetro.base.ui.activity.userfeedback.QBU_INASDetailInfo;

public class FeedbackActivity extends QBU_Toolbar implements QBU_INASDetailInfo
{
    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState)
    {
        // A fresh fragment is created on every call, so each time the main frame is set up it
        // starts with an empty form.
        QBU_FeedbackEditFragment tabletQBU_FeedbackEditFragment = new QBU_FeedbackEditFragment();
        tabletQBU_FeedbackEditFragment.setIsGoToFeedback(false);
        tabletQBU_FeedbackEditFragment.setIsFromHelpFeedback(false);
        replaceFragmentToMainContainer(tabletQBU_FeedbackEditFragment);
        setActionBarDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    protected boolean processBackPressed()
    {
        return false;
    }

    /**
     * Reads the "firmware" extra; the starter must use exactly the keys checked here ("firmware",
     * "nasModel", "nasDisplay", "stationName", "stationVersion") or the fragment sees empty
     * strings.
     */
    @Override
    public String getFirmwareVersion()
    {
        String firmwareString = "";
        if (getIntent() != null && getIntent().getStringExtra("firmware") != null)
            firmwareString = getIntent().getStringExtra("firmware");
        return firmwareString;
    }

    @Override
    public String getNASModel()
    {
        String modelString = "";
        if (getIntent() != null && getIntent().getStringExtra("nasModel") != null)
            modelString = getIntent().getStringExtra("nasModel");
        return modelString;
    }
    @Override
    public String getNASDisplay()
    {
        String displayString = "";
        if (getIntent() != null && getIntent().getStringExtra("nasDisplay") != null)
            displayString = getIntent().getStringExtra("nasDisplay");
        return displayString;
    }
    @Override
    public String getStationName()
    {
        String stationNameString = "";
        if (getIntent() != null && getIntent().getStringExtra("stationName") != null)
            stationNameString = getIntent().getStringExtra("stationName");
        return stationNameString;
    }
    @Override
    public String getStationVersion()
    {
        String stationVersionString = "";
        if (getIntent() != null && getIntent().getStringExtra("stationVersion") != null)
            stationVersionString = getIntent().getStringExtra("stationVersion");
        return stationVersionString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes after any result, whatever the request or result code, including a cancelled one.
        finish();
    }
}
