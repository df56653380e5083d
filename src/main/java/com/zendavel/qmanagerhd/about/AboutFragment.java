/*
 * Customises QBU_AboutFragment for this app. It supplies the tutorial, software-update and license
 * screens, picks the requirement page and the set of about items by package, and adds an AI terms
 * row. init lets the superclass build the views first, then hides or inserts items. Package checks
 * compare QCL_HelperUtil.getVlinkAppPackageName against the ODM ids. Those builds get the reduced
 * item list, no options menu, and no logo, disclaimer or about section.
 */
package com.zendavel.qmanagerhd.about;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendavel.deviceicon.QnapDeviceIcon;
import com.zendavel.helpdesk.QHL_CustomerPortal;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.aichat.terms.QmanagerAiTermsDialogFragment;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.ui.activity.about.QBU_AboutFragment;
import com.lanmetro.base.ui.activity.userfeedback.QBU_INASDetailInfo;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;

public class AboutFragment extends QBU_AboutFragment {
    /**
     * Package ids compared case-insensitively against the resolved app package to choose between
     * ODM and default behaviour.
     */
    public static String APP_APPLICATION_ID_QNAP = "com.zendavel.qmanager";
    public static String APP_APPLICATION_ID_FUJITSU = "com.fujitsu.fujitsumanager";
    public static String APP_APPLICATION_ID_GERERIC = "com.mynasapp.genericqmanager";

    private int nClickCounter = 0;
    /**
     * Default item ids passed to setAboutItemsSupported. init may replace this array when debug
     * mode is on.
     */
    private int[] aboutItemIdsQNAP = {
            -1000,
            -1013,
            -1007,
            -1003,
            -1004,
            -1005,
            -1006,
            -1010,
            -1011,
            -1012,
            -1014
    };
    /**
     * Reduced item list used when the resolved package matches either ODM id.
     */
    private int[] aboutItemIdsODM = {
            -1003,
            -1005
    };

    @Override
    protected Fragment getTutorialFragment() {
        return new TutorialFragment();
    }

    @Override
    protected Fragment getSoftwareUpdateFragment() {
        return new SoftwareUpdateFragment();
    }

    @Override
    protected String getRequirementFileName() {
        // The resolved package picks the page: the first ODM id gets its own file. The generic id
        // is checked against getPackageName() with an exact match, not against the resolved
        // package. Anything else gets requirement.html.
        if (QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase(APP_APPLICATION_ID_FUJITSU)) {
            return "requirement_fujitsu.html";
        } else if (getActivity().getPackageName().equals(APP_APPLICATION_ID_GERERIC)) {
            return "requirement_generic.html";
        }
        return "requirement.html";
    }

    @Override
    protected void showLicensePage() {
        Intent intent = new Intent();
        // If LicenseDeclareActivity is already in the task, CLEAR_TOP finishes the activities
        // above it instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.getContext(), LicenseDeclareActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The superclass runs first so the views looked up below already exist. Its return value
        // is ignored, and this method always returns true.
        super.init(rootView);
        try {
            // Either ODM id selects the reduced list and hides the disclaimer, the about text and
            // the logo row.
            if (QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase(APP_APPLICATION_ID_FUJITSU) ||
                    QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase(APP_APPLICATION_ID_GERERIC)) {
                setAboutItemsSupported(aboutItemIdsODM);
                View privacyView = rootView.findViewById(R.id.qbu_IDTV_DISCLAIMER);
                privacyView.setVisibility(View.GONE);
                View qnapPrivacyView = rootView.findViewById(R.id.qbu_IDTV_ABOUT_QNAP);
                qnapPrivacyView.setVisibility(View.GONE);
                View logoLL = rootView.findViewById(R.id.qbu_about_ll_logo);
                logoLL.setVisibility(View.GONE);
            } else {
                // With debug mode on and a device-icon debug config present, the default list is
                // replaced by one that also contains -1009, placed just before the last id.
                if (DebugLog.isEnableDebugMode(getActivity(), false) && QnapDeviceIcon.getDebugConfig() != null) {
                    aboutItemIdsQNAP = new int[]{
                            -1000,
                            -1013,
                            -1007,
                            -1003,
                            -1004,
                            -1005,
                            -1006,
                            -1010,
                            -1011,
                            -1012,
                            -1009,
                            -1014
                    };
                }
                setAboutItemsSupported(aboutItemIdsQNAP);
                // Insert the AI terms item right after the privacy policy item.
                addAiTermsItem(rootView);
            }
            final TextView versionTextView = (TextView) rootView.findViewById(R.id.qbu_IDTV_Version);
            // Version taps go to the fragment's own onClick.
            versionTextView.setOnClickListener(this);
            String addVersion = "";
            if (!addVersion.isEmpty()) {
                versionTextView.setText(addVersion + versionTextView.getText().toString());
            }
        } catch (Exception e) {
            // Any failure here, such as a view id not found, only prints the stack trace. The
            // screen is still reported as initialised.
            e.printStackTrace();
        }
        return true;
    }

    private void addAiTermsItem(ViewGroup rootView) {
        View privacyView = rootView.findViewById(R.id.qbu_IDTV_PRIVACY_POLICY);
        // Nothing is added when the privacy item is missing or its parent is not a ViewGroup,
        // because the new row is placed beside it in that parent.
        if (privacyView == null || !(privacyView.getParent() instanceof ViewGroup)) {
            DebugLog.log("[ANDQM000-3496] privacy policy item not found, skip AI terms item");
            return;
        }
        ViewGroup aboutLinkGroup = (ViewGroup) privacyView.getParent();
        // Prevents a duplicate row if init runs again on the same view tree.
        if (aboutLinkGroup.findViewById(com.zendavel.qmanager.R.id.tv_about_ai_terms) != null) {
            return;
        }
        View aiTermsView = LayoutInflater.from(rootView.getContext())
                .inflate(com.zendavel.qmanager.R.layout.item_about_ai_terms, aboutLinkGroup, false);
        aiTermsView.setOnClickListener(v -> {
            // Ignores taps once the fragment is detached, when getChildFragmentManager would
            // throw.
            if (!isAdded()) {
                return;
            }
            QmanagerAiTermsDialogFragment.showReadOnly(getChildFragmentManager());
        });
        // Example: with the privacy item at child index 3, the AI terms row goes in at index 4 and
        // later rows move down by one.
        int privacyIndex = aboutLinkGroup.indexOfChild(privacyView);
        aboutLinkGroup.addView(aiTermsView, privacyIndex + 1);
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // ODM builds get no options menu. The superclass menu is built only for other packages.
        if (QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase(APP_APPLICATION_ID_FUJITSU) ||
                QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase(APP_APPLICATION_ID_GERERIC)) {
            return;
        } else {
            super.doCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    protected boolean useCustomerPortal(int nPortalType) {
        // Device details are filled in only when the hosting activity implements
        // QBU_INASDetailInfo. Otherwise the portal opens with just the app version.
        QHL_CustomerPortal customerPortal = new QHL_CustomerPortal(nPortalType);
        if (getActivity() instanceof QBU_INASDetailInfo) {
            QBU_INASDetailInfo info = (QBU_INASDetailInfo) getActivity();
            // For Customer's Portal
            customerPortal.setFirmware(info.getFirmwareVersion());
            customerPortal.setNasModel(info.getNASModel());
            customerPortal.setNasDisplay(info.getNASDisplay());
            customerPortal.setStationName(info.getStationName());
            customerPortal.setStationVersion(info.getStationVersion());
        }

        customerPortal.setAppVersion(ManagerHelper.getEditionDisplayVersionName(getContext()));
        customerPortal.start(getContext());
        return true;
    }

    @Override
    protected String getLinkAppName() {
        return null;
    }

    @Override
    protected Class<?> getSoftwareUpdateClass() {
        return null;
    }

    @Override
    protected int getLogoId() {
        return com.zendavel.qmanager.R.drawable.ic_qmanager_about;
    }

    @Override
    protected String getDisclaimerAppendString() {
        return null;
    }

    @Override
    protected Class<?> getTutorialClass() {
        return null;
    }
}
