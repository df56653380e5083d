/*
 * Opens the about screen with a toolbar and supplies device details for the user feedback flow.
 * Each getter reads one string extra from the launching intent and returns an empty string when
 * the intent or extra is absent, so callers never get null. showFeedbackFragment uses three of
 * these getters, plus the app's edition version, to fill a customer portal request when category 5
 * is chosen.
 */
package com.zendavel.qmanagerhd.about;

import androidx.fragment.app.Fragment;

import com.zendavel.helpdesk.QHL_CustomerPortal;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.about.QBU_AboutWithToolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_INASDetailInfo;

public class AboutWithComm extends QBU_AboutWithToolbar implements QBU_INASDetailInfo {

    @Override
    protected Fragment getAboutFragment() {
        // A new fragment is created on each call.
        return new com.zendavel.qmanagerhd.about.AboutFragment();
    }

    @Override
    public String getFirmwareVersion() {
        // With no intent, or an intent without a "firmware" extra, the result is "" rather than
        // null; the other getters follow the same pattern with their own keys.
        if(getIntent()!=null) {
            if(getIntent().getStringExtra("firmware")!=null)
                return getIntent().getStringExtra("firmware");
            else
                return "";
        }
        return "";
    }

    @Override
    public String getNASModel() {
        if(getIntent()!=null) {
            if(getIntent().getStringExtra("nasModel")!=null)
                return getIntent().getStringExtra("nasModel");
            else
                return "";
        }
        return "";
    }

    @Override
    public String getNASDisplay() {
        if(getIntent()!=null) {
            if(getIntent().getStringExtra("nasDisplay")!=null)
                return getIntent().getStringExtra("nasDisplay");
            else
                return "";
        }
        return "";
    }

    @Override
    public String getStationName() {
        if(getIntent()!=null) {
            if(getIntent().getStringExtra("stationName")!=null)
                return getIntent().getStringExtra("stationName");
            else
                return "";
        }
        return "";
    }

    @Override
    public String getStationVersion() {
        if(getIntent()!=null) {
            if(getIntent().getStringExtra("stationVersion")!=null)
                return getIntent().getStringExtra("stationVersion");
            else
                return "";
        }
        return "";
    }

    @Override
    public void showFeedbackFragment(int category) {
        // category 5 opens the customer portal instead of the feedback fragment
        if(category!= 5) {
            // Every category other than 5 goes to the base class unchanged.
            super.showFeedbackFragment(category);
        }else {
            // Only firmware, model and display name are passed to the portal; the station name and
            // version getters are not used here.
            QHL_CustomerPortal customerPortal = new QHL_CustomerPortal(3);
            customerPortal.setFirmware(getFirmwareVersion());
            customerPortal.setNasModel(getNASModel());
            customerPortal.setNasDisplay(getNASDisplay());
            customerPortal.setAppVersion(ManagerHelper.getEditionDisplayVersionName(this));
            // The portal is started with this activity as its context, after all fields are set.
            customerPortal.start(this);
        }
    }

}
