/*
 * Gives every screen built on this base a status bar area coloured like the action bar, and
 * applies the shared toolbar and popup themes. On Android 15 and later, createConfig asks the base
 * toolbar activity for full-screen layout, and onCreate lays a plain coloured View over the top of
 * the decor view in place of a status bar colour. That View's height starts from the system
 * status_bar_height dimension. It is then corrected from the real status bar inset once laid out,
 * and again after configuration changes. Older versions set the window status bar colour directly
 * with light icons.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.zendavel.qtshttp.R;
import com.lanmetro.base.uiv2.activity.QBU_BaseActivity;
import com.lanmetro.base.uiv2.activity.QBU_ToolbarActivity;
import com.lanmetro.base.uiv2.common.ext.QBU_ActivityExtKt;

/**
 * ☑ Fit by Qnap Style
 * ☑ Based on QBU_ToolbarActivity
 */
public abstract class BasisActivity extends QBU_ToolbarActivity {
    // true: 使用 Activity 預設 status bar、 navigation bar 及 toolbar 的顏色及主題
    //       表現與所有使用 Basic UI V1 的 Activity 一致
    private static final boolean USING_BASE_UI_V1_THEME = true;

    /**
     * Created only on Android 15 and later; it stays null on older versions, and the null checks
     * in onConfigurationChanged and syncStatusBarOverlayHeight depend on that.
     */
    private View mStatusBarOverlay;

    /**
     * On Android 15 and later the base config is switched to full-screen, with margins kept for
     * the status and navigation bars; earlier versions get the base config unchanged.
     */
    @Override
    protected QBU_BaseActivity.Config.Builder createConfig(QBU_BaseActivity.Config.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Edge-to-Edge 必要設定
            return super.createConfig(builder)
                    .setFullScreen(true)
                    .setFullScreenMarginStatus(true)
                    .setFullScreenMarginNavigation(true);
        }
        return super.createConfig(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call comes first, before any window setup below and before super.onCreate.
        QBU_ActivityExtKt.changeStatusByConfiguration(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 加入僅有背景顏色的 View
            mStatusBarOverlay = new View(this);
            // This is only a first guess taken from the platform dimension;
            // syncStatusBarOverlayHeight replaces it with the measured inset.
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            // MATCH_PARENT width and Gravity.TOP pin the strip across the top edge of the decor
            // view, where the status bar draws.
            mStatusBarOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight, Gravity.TOP));
            mStatusBarOverlay.setBackgroundColor(getResources().getColor(R.color.qbu_ActionBarColor, null));
            // 加到Activity底下
            ((ViewGroup) getWindow().getDecorView()).addView(mStatusBarOverlay);
            // 依實際 status bar inset 調整高度
            mStatusBarOverlay.post(this::syncStatusBarOverlayHeight);
        } else {
            // 使 status bar 背景顏色與 ActionBar 一致
            getWindow().setStatusBarColor(getResources().getColor(R.color.qbu_ActionBarColor, null));
            // false asks for light status bar icons, which stay readable on the action bar colour.
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        }
        // The window work above happens before super.onCreate; the toolbar calls below come after
        // it, once the base class has set up its toolbar.
        super.onCreate(savedInstanceState);
        changeToolbarTheme(com.zendavel.qmanager.R.style.ActionBarTheme);
        getToolbar().setPopupTheme(com.zendavel.qmanager.R.style.ActionBarThemePopupMenu);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mStatusBarOverlay != null) {
            // The status bar inset can differ after a rotation or other configuration change, so
            // the overlay height is measured again on the next frame.
            mStatusBarOverlay.post(this::syncStatusBarOverlayHeight);
        }
    }

    /**
     * Sets the overlay height to the top status bar inset and does nothing if the view or its
     * insets are not ready yet. For example, an initial 72 px height with a measured 63 px inset
     * becomes 63 px. When the values already match, setLayoutParams is skipped so no extra layout
     * is requested.
     */
    private void syncStatusBarOverlayHeight() {
        if (mStatusBarOverlay != null) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(mStatusBarOverlay);
            if (insets != null) {
                int statusBarPx = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                ViewGroup.LayoutParams lp = mStatusBarOverlay.getLayoutParams();
                if (lp != null && lp.height != statusBarPx) {
                    lp.height = statusBarPx;
                    mStatusBarOverlay.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Passing 0 as the value with APPEARANCE_LIGHT_STATUS_BARS as the mask clears only that flag,
     * giving light icons for a dark bar. Below Android 11 it does nothing.
     */
    private void setStatusBarTextColorLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
            WindowInsetsController wic = activity.getWindow().getInsetsController();
            if (wic != null) {
                wic.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        }
    }
}
