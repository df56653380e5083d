/*
 * Provides the app's tutorial pages and records whether the tutorial has been shown, using a
 * private preferences file that holds one boolean. isFirstLaunchApp reads the flag statically,
 * before any fragment exists, while setFirstTimeRunMode writes it from a fragment that is attached
 * to a context. The base tutorial fragment asks for pages by index and for its options menu. Both
 * answers depend on the package name returned by the Vlink helper: two package names get a shorter
 * page list and no base menu.
 */
package com.zendavel.qmanagerhd.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialFragment;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.util.QCL_HelperUtil;

public class TutorialFragment extends QBU_TutorialFragment {
    private View mRootView = null;
    /**
     * Static, so the last value passed to setFirstTimeRunMode is shared by every instance of this
     * fragment.
     */
    private static boolean mFirstTime;
    /**
     * The preferences file and key are read by isFirstLaunchApp and written by
     * setFirstTimeRunMode, so both must keep using the same pair or the stored flag is lost.
     */
    public static final String PREFERENCE_TUTORIAL_NAME = "QBU_TUTORIAL_PROPERTY";
    public static final String PREFERENCE_TUTORIAL_KEY = "bFirstIn";

    public static boolean isFirstLaunchApp(Context context) {

        boolean bFirstIn = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_TUTORIAL_NAME,
                    Context.MODE_PRIVATE);
            // Defaults to true, so a device where the flag was never written counts as a first
            // launch; if reading throws, the method returns false instead.
            bFirstIn = preferences.getBoolean(PREFERENCE_TUTORIAL_KEY, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFirstIn;
    }

    @Override
    protected Class<?> getStartPageClass() {
        // A TAS device goes to Login, where its own server is listed, instead of the server
        // search screen used everywhere else.
        if (QCL_BoxServerUtil.isTASDevice()) {
            return Login.class;
        } else {
            return SearchServerCommon.class;

        }
    }

    public void setFirstTimeRunMode(boolean isFirstTime) {
        mFirstTime = isFirstTime;
        try {
            // getContext() needs the fragment to be attached; otherwise the failure is caught and
            // logged and nothing is stored.
            SharedPreferences settings = getContext().getSharedPreferences(PREFERENCE_TUTORIAL_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor  editor= settings.edit();
            editor.putBoolean(PREFERENCE_TUTORIAL_KEY, mFirstTime);
            // commit writes synchronously, so a later isFirstLaunchApp call sees the new value.
            editor.commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected QBU_TutorialFragment.TutorialPageInfo getTutorialPageInfo(int pageIndex){
        // Fujitsu and generic builds skip the "more information" page
        if (QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase("com.fujitsu.fujitsumanager") || "com.mynasapp.genericqmanager".equalsIgnoreCase(QCL_HelperUtil.getVlinkAppPackageName(getActivity())) ){
            // Only indexes 0 to 3 exist here, and index 3 uses the page-five strings; any other
            // index falls through to null.
            if(pageIndex == 0) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page1, R.drawable.in_browser,
                        R.string.str_welcome_info_page_one);
            }
            else if(pageIndex == 1) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page2, R.drawable.in_manage,
                        R.string.str_welcome_info_page_two);
            }
            else if(pageIndex == 2) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page3, R.drawable.in_online_users,
                        R.string.str_welcome_info_page_three);
            }
            else if(pageIndex == 3) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page5, R.drawable.in_login,
                        R.string.tutorial_detail_page5);
            }
        }else{
            if(pageIndex == 0) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page1, R.drawable.in_browser,
                        R.string.str_welcome_info_page_one);
            }
            else if(pageIndex == 1) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page2, R.drawable.in_manage,
                        R.string.str_welcome_info_page_two);
            }
            else if(pageIndex == 2) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page3, R.drawable.in_online_users,
                        R.string.str_welcome_info_page_three);
            }
            else if(pageIndex == 3) {
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page5, R.drawable.in_login,
                        R.string.tutorial_detail_page5);
            }
            else if(pageIndex == 4) {
                // Index 4 exists only in this branch, giving five pages in total.
                return new QBU_TutorialFragment.TutorialPageInfo(R.string.tutorial_title_page4, R.drawable.in_moreinformation,
                        R.string.str_welcome_info_page_four);
            }
        }

        // Reached for a negative index or any index past the last page of the chosen branch.
        return null;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // For these two package names the base menu is never built, so the tutorial shows none of
        // its options.
        if (QCL_HelperUtil.getVlinkAppPackageName(getActivity()).equalsIgnoreCase("com.fujitsu.fujitsumanager") || "com.mynasapp.genericqmanager".equalsIgnoreCase(QCL_HelperUtil.getVlinkAppPackageName(getActivity()))) {
            return;
        }
        super.doCreateOptionsMenu(menu, inflater);
    }
}
