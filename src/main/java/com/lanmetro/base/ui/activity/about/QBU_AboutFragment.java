/*
 * Builds the About page in code inside one scroll view, then fills its row list from a list of
 * item ids. Each row tap goes through onAboutItemClick, which opens a page the app supplies, shows
 * a dialog, fires a share or store intent, or opens the feedback form. Pages open as an activity
 * when the app names a class; otherwise they open as a fragment replaced into the hosting
 * QBU_Toolbar's main container. The row container exists only between init and deinit, so rows can
 * be set only in that window. The version taps are counted in a field that survives until the
 * debug toggle fires.
 */
package com.lanmetro.base.ui.activity.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackEditFragment;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.debugtools.DebugLog;

/**
 * The About page: the app's logo and name, its version, the rows the app supports
 * (setAboutItemsSupported, ABOUT_ITEM_* ids, shown in the order given), the company text and the
 * disclaimer. The app supplies the tutorial and software-update pages (as fragments shown over
 * this page, or activities when getTutorialClass / getSoftwareUpdateClass name one), the
 * requirements page (an HTML file of the assets), the licence page and the customer portal.
 * Tapping the version seven times turns debug mode on or off.
 */
public abstract class QBU_AboutFragment extends QBU_BaseFragment implements View.OnClickListener {
    /**
     * These ids are the keys of both labelOf and onAboutItemClick, so a new item needs a case in
     * each; an id missing from labelOf is never shown as a row.
     */
    public static final int ABOUT_ITEM_TUTORIAL = -1000;
    public static final int ABOUT_ITEM_REQUIREMENT = -1003;
    public static final int ABOUT_ITEM_SOFTWARE_UPDATE = -1004;
    public static final int ABOUT_ITEM_LICENSE = -1005;
    public static final int ABOUT_ITEM_PRIVACY_POLICY = -1006;
    public static final int ABOUT_ITEM_RATE = -1007;
    public static final int ABOUT_ITEM_DEBUG_INFO = -1009;
    public static final int ABOUT_ITEM_SUGGESTION = -1010;
    public static final int ABOUT_ITEM_PROBLEM_REPORT = -1011;
    public static final int ABOUT_ITEM_CUSTOMER_SERVICE = -1012;
    public static final int ABOUT_ITEM_SHARE = -1013;
    public static final int ABOUT_ITEM_CUSTOMER_PORTAL = -1014;

    /** The portal type useCustomerPortal gets from the menu and the customer portal row. */
    public static final int PORTAL_TYPE_HELP_REQUEST = 3;

    /**
     * onClick toggles on the tap that brings the counter to this value: taps one to six return
     * early, and the seventh resets the counter to 0 and flips debug mode.
     */
    static final int VERSION_TAPS_FOR_DEBUG = 7;
    /**
     * Only compared against the selected item's id in doOptionsItemSelected.
     */
    private static final int MENU_ID_HELP = 0x7eb3;

    /**
     * Shown by init; a later setAboutItemsSupported call replaces them, because it clears the
     * container first.
     */
    private static final int[] DEFAULT_ITEMS = {ABOUT_ITEM_TUTORIAL, ABOUT_ITEM_REQUIREMENT, ABOUT_ITEM_SOFTWARE_UPDATE,
            ABOUT_ITEM_LICENSE, ABOUT_ITEM_PRIVACY_POLICY};

    /**
     * Null before init and after deinit; setAboutItemsSupported returns early whenever it is null.
     */
    private LinearLayout mItems;
    /**
     * Only the toggle resets this counter, so taps spread over time, or from before a deinit,
     * still count towards the seven.
     */
    private int mVersionTaps;

    /**
     * Used only when getTutorialClass returns null; if this also returns null, the tutorial row
     * does nothing.
     */
    protected abstract Fragment getTutorialFragment();

    /**
     * Used only when getSoftwareUpdateClass returns null; if both are null, the row does nothing.
     */
    protected abstract Fragment getSoftwareUpdateFragment();

    /** The HTML file (in the assets) with the system requirements. */
    protected abstract String getRequirementFileName();

    /**
     * Called directly by the licence row, so how the page appears is left to the subclass.
     */
    protected abstract void showLicensePage();

    /** Opens the customer portal of the type; false when the app has none. */
    protected abstract boolean useCustomerPortal(int nPortalType);

    /** The name the app is shared and rated under; null uses the app's label. */
    protected abstract String getLinkAppName();

    /** An activity to start for software updates instead of getSoftwareUpdateFragment; null for none. */
    protected abstract Class<?> getSoftwareUpdateClass();

    /** The logo; 0 for none. */
    protected abstract int getLogoId();

    /** Text added after the disclaimer; null for none. */
    protected abstract String getDisclaimerAppendString();

    /** An activity to start for the tutorial instead of getTutorialFragment; null for none. */
    protected abstract Class<?> getTutorialClass();

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.qbu_about_title);
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // Converts 16dp to pixels by truncation; for example, density 2.75 gives 44.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);

        LinearLayout logo = new LinearLayout(getContext());
        logo.setId(R.id.qbu_about_ll_logo);
        logo.setOrientation(LinearLayout.VERTICAL);
        logo.setGravity(Gravity.CENTER_HORIZONTAL);
        // getLogoId is called twice, once to test and once to load, so it must return the same
        // value each time. With 0, only the name is shown.
        if (getLogoId() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(getLogoId());
            logo.addView(image);
        }
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        name.setText(appName());
        logo.addView(name);
        column.addView(logo);

        TextView version = new TextView(getContext());
        // onClick matches on this id, so changing it stops the tap counter from working.
        version.setId(R.id.qbu_IDTV_Version);
        version.setGravity(Gravity.CENTER_HORIZONTAL);
        // versionName returns "" on any failure, so the string is still formatted, just with an
        // empty version.
        version.setText(getString(R.string.qbu_about_version, versionName()));
        version.setOnClickListener(this);
        column.addView(version);

        mItems = new LinearLayout(getContext());
        mItems.setId(R.id.qbu_about_items);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mItems.setPadding(0, pad, 0, pad);
        column.addView(mItems);

        TextView about = new TextView(getContext());
        about.setId(R.id.qbu_IDTV_ABOUT_QNAP);
        about.setText(R.string.qbu_about_company);
        column.addView(about);

        TextView disclaimer = new TextView(getContext());
        disclaimer.setId(R.id.qbu_IDTV_DISCLAIMER);
        String append = getDisclaimerAppendString();
        // The appended text is joined straight onto the disclaimer with no separator; null adds
        // nothing.
        disclaimer.setText(getString(R.string.qbu_about_disclaimer) + (append != null ? append : ""));
        disclaimer.setPadding(0, pad, 0, 0);
        column.addView(disclaimer);

        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(column);
        rootView.addView(scroll);
        // Must run after mItems is created above; otherwise setAboutItemsSupported would return
        // without adding rows.
        setAboutItemsSupported(DEFAULT_ITEMS);
        return true;
    }

    @Override
    protected void deinit() {
        // With the reference dropped, later setAboutItemsSupported calls do nothing instead of
        // touching the old view tree.
        mItems = null;
    }

    /** Shows these rows (ABOUT_ITEM_* ids) in this order, in place of the current ones; unknown ids are skipped. */
    protected void setAboutItemsSupported(int[] itemIds) {
        if (mItems == null) {
            return;
        }
        // Clearing first makes each call a full replacement; an id repeated in itemIds produces a
        // repeated row.
        mItems.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final int id : itemIds) {
            int label = labelOf(id);
            // labelOf returns 0 for any id it does not know, and that id is skipped.
            if (label == 0) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(label);
            row.setPadding(0, pad, 0, pad);
            row.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The tag carries the item id as a boxed Integer so a row can be matched to its item;
            // the click lambda uses the captured id, not the tag.
            row.setTag(id);
            if (id == ABOUT_ITEM_PRIVACY_POLICY) {
                // Only the privacy row gets a view id; the other rows can be told apart only by
                // their tag.
                row.setId(R.id.qbu_IDTV_PRIVACY_POLICY);
            }
            row.setOnClickListener(v -> onAboutItemClick(id));
            mItems.addView(row);
        }
    }

    /**
     * Maps an item id to its row label. The three feedback rows and the portal row reuse feedback
     * subject strings. Returns 0 for unknown ids.
     */
    static int labelOf(int itemId) {
        switch (itemId) {
            case ABOUT_ITEM_TUTORIAL: return R.string.qbu_about_tutorial;
            case ABOUT_ITEM_REQUIREMENT: return R.string.qbu_about_requirement;
            case ABOUT_ITEM_SOFTWARE_UPDATE: return R.string.qbu_about_software_update;
            case ABOUT_ITEM_LICENSE: return R.string.qbu_about_license;
            case ABOUT_ITEM_PRIVACY_POLICY: return R.string.qbu_ui_privacy_title;
            case ABOUT_ITEM_RATE: return R.string.qbu_about_rate;
            case ABOUT_ITEM_DEBUG_INFO: return R.string.qbu_about_debug_info;
            case ABOUT_ITEM_SUGGESTION: return R.string.qbu_feedback_subject_suggestion;
            case ABOUT_ITEM_PROBLEM_REPORT: return R.string.qbu_feedback_subject_problem;
            case ABOUT_ITEM_CUSTOMER_SERVICE: return R.string.qbu_feedback_subject_customer_service;
            case ABOUT_ITEM_SHARE: return R.string.qbu_about_share;
            case ABOUT_ITEM_CUSTOMER_PORTAL: return R.string.qbu_feedback_subject_help;
            default: return 0;
        }
    }

    /** A row was tapped: opens what it stands for. */
    protected void onAboutItemClick(int itemId) {
        // Unknown ids reach default and do nothing, so a subclass can override this, handle its
        // own ids and call super for the rest.
        switch (itemId) {
            case ABOUT_ITEM_TUTORIAL:
                // Both getters run before openPage, so the tutorial fragment is created even when
                // an activity is started instead.
                openPage(getTutorialClass(), getTutorialFragment());
                break;
            case ABOUT_ITEM_SOFTWARE_UPDATE:
                openPage(getSoftwareUpdateClass(), getSoftwareUpdateFragment());
                break;
            case ABOUT_ITEM_REQUIREMENT:
                // The file name is appended unchanged to the asset URL, so it may include a
                // subfolder path; the page is shown inside an OK dialog.
                WebView web = new WebView(requireContext());
                web.loadUrl("file:///android_asset/" + getRequirementFileName());
                new AlertDialog.Builder(requireContext()).setTitle(R.string.qbu_about_requirement)
                        .setView(web).setPositiveButton(android.R.string.ok, null).show();
                break;
            case ABOUT_ITEM_LICENSE:
                showLicensePage();
                break;
            case ABOUT_ITEM_PRIVACY_POLICY:
                new AlertDialog.Builder(requireContext()).setTitle(R.string.qbu_ui_privacy_title)
                        .setMessage(R.string.qbu_ui_privacy_message).setPositiveButton(android.R.string.ok, null).show();
                break;
            case ABOUT_ITEM_RATE:
                openStorePage();
                break;
            case ABOUT_ITEM_SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text combines the app name from appName with a store web link built
                // from this package name.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.qbu_about_share_text, appName(),
                        "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName()));
                startActivity(Intent.createChooser(share, getString(R.string.qbu_about_share)));
                break;
            case ABOUT_ITEM_DEBUG_INFO:
                // The message has three lines: package name, version (possibly empty) and the
                // current debug state.
                new AlertDialog.Builder(requireContext()).setTitle(R.string.qbu_about_debug_info)
                        .setMessage(requireContext().getPackageName() + "\n" + versionName() + "\n"
                                + getString(DebugLog.isEnableDebugMode(getContext(), false)
                                ? R.string.qbu_about_debug_on : R.string.qbu_about_debug_off))
                        .setPositiveButton(android.R.string.ok, null).show();
                break;
            case ABOUT_ITEM_SUGGESTION:
                showFeedback(QBU_FeedbackEditFragment.CATEGORY_SUGGESTION);
                break;
            case ABOUT_ITEM_PROBLEM_REPORT:
                showFeedback(QBU_FeedbackEditFragment.CATEGORY_PROBLEM);
                break;
            case ABOUT_ITEM_CUSTOMER_SERVICE:
                showFeedback(QBU_FeedbackEditFragment.CATEGORY_CUSTOMER_SERVICE);
                break;
            case ABOUT_ITEM_CUSTOMER_PORTAL:
                // Unlike the menu path, the return value is ignored, so a row tap when the app has
                // no portal does nothing visible.
                useCustomerPortal(PORTAL_TYPE_HELP_REQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * An activity class wins over the fragment. A fragment needs a QBU_Toolbar host and is
     * replaced in with the same true flag QBU_AboutWithToolbar uses for back navigation. With
     * neither, nothing happens.
     */
    private void openPage(Class<?> activityClass, Fragment fragment) {
        if (activityClass != null) {
            startActivity(new Intent(requireContext(), activityClass));
        } else if (fragment != null && getActivity() instanceof QBU_Toolbar) {
            ((QBU_Toolbar) getActivity()).replaceFragmentToMainContainer(fragment, true);
        }
    }

    private void showFeedback(int category) {
        // The about activity's own showFeedbackFragment is preferred; any other QBU_Toolbar host
        // gets the same form built here. Other hosts get nothing.
        if (getActivity() instanceof QBU_AboutWithToolbar) {
            ((QBU_AboutWithToolbar) getActivity()).showFeedbackFragment(category);
        } else if (getActivity() instanceof QBU_Toolbar) {
            QBU_FeedbackEditFragment feedback = QBU_FeedbackEditFragment.newInstance(category);
            feedback.setIsGoToFeedback(true);
            ((QBU_Toolbar) getActivity()).replaceFragmentToMainContainer(feedback, true);
        }
    }

    /**
     * Tries the store app's market: scheme first. When no activity handles it,
     * ActivityNotFoundException falls through to the web URL for the same package.
     */
    private void openStorePage() {
        String pkg = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * Uses getLinkAppName when it is non-null; otherwise it uses the label from the application
     * info.
     */
    private String appName() {
        String link = getLinkAppName();
        return link != null ? link : String.valueOf(requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager()));
    }

    /**
     * Any exception, such as the package not being found, or a null versionName yields "", which
     * callers show as an empty version.
     */
    private String versionName() {
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Taps on the version: the seventh in a row turns debug mode on or off. */
    @Override
    public void onClick(View v) {
        // Only the version view registers this listener; the guard ignores any other view that is
        // given it.
        if (v.getId() != R.id.qbu_IDTV_Version) {
            return;
        }
        mVersionTaps++;
        if (mVersionTaps < VERSION_TAPS_FOR_DEBUG) {
            return;
        }
        mVersionTaps = 0;
        // The new state is the opposite of the one read now, so every seventh tap alternates on
        // and off.
        boolean enable = !DebugLog.isEnableDebugMode(getContext(), false);
        DebugLog.setEnable(getContext(), enable);
        Toast.makeText(getContext(), enable ? R.string.qbu_about_debug_on : R.string.qbu_about_debug_off, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The help entry is added each time the menu is created, with the fixed private id checked
        // below.
        menu.add(Menu.NONE, MENU_ID_HELP, Menu.NONE, R.string.qbu_feedback_subject_help);
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ID_HELP) {
            // Passing back useCustomerPortal's result lets an app without a portal report the item
            // as not handled.
            return useCustomerPortal(PORTAL_TYPE_HELP_REQUEST);
        }
        return false;
    }
}
