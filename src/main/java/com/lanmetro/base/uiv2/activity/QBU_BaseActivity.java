/*
 * Provides a base activity whose subclasses describe their screen through a Config built from a
 * Builder. onCreate reads that Config to choose the theme, the system bar treatment and the
 * layout, then hands the content view back to the subclass. onCreate keeps a fixed order:
 * createConfig, super.onCreate, dialog manager attach, theme, doBeforeCreateView, system bars,
 * layout check, setContentView, doOnViewCreated. The activity also relays permission results to a
 * QBU_DynamicPermission callback installed through setQbuDynamicPermission.
 */
package com.lanmetro.base.uiv2.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.PermissionX;
import com.lanmetro.base.uiv2.common.ext.QBU_ActivityExtKt;
import com.lanmetro.base.uiv2.permission.QBU_DynamicPermission;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;

public abstract class QBU_BaseActivity extends AppCompatActivity {
    /**
     * Null until onCreate has run; getConfig returns it as is, so a caller before that point gets
     * null.
     */
    protected Config                 config             = null;
    /**
     * Receives permission outcomes; if it is still null when a result comes in, the result goes
     * nowhere and only a debug toast is shown.
     */
    QBU_DynamicPermission qbuDynamicPermission = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createConfig gets a fresh Builder, and onCreate builds whatever Builder it returns. It
        // runs before super.onCreate and before any view exists, so an override should only fill
        // in settings.
        config = createConfig(Config.newBuilder()).build();
        super.onCreate(savedInstanceState);
        // Dialogs asked for with an application context are shown on the top activity.
        QBU_DialogMgr.getInstance().attach(this);
        // Zero is the Builder default and skips the call, leaving the theme the activity already
        // has.
        if( config.activityTheme != 0 ) { setTheme(config.activityTheme); }
        doBeforeCreateView(savedInstanceState);
        // Only fullScreen triggers the system bar call. The status and navigation colors it passes
        // are 0 if their setters were never called.
        if( config.fullScreen ) {
            QBU_ActivityExtKt.setSystemBarTranslucent(this, true, config.statusBarColor, config.navigationBarColor);
        }

        // -1 is the Builder default, so a subclass that never calls setLayoutResource fails here,
        // after the theme and doBeforeCreateView have already run.
        if( config.layoutResource == -1 ) {
            throw new RuntimeException("Your config should provide a layout resource id");
        }

        setContentView(config.layoutResource);
        // android.R.id.content is the frame that setContentView inflates into, so the subclass
        // receives the parent of its own layout root.
        doOnViewCreated(getWindow().getDecorView().findViewById(android.R.id.content), savedInstanceState);
    }

    /**
     * 子類 Activity  須實作本函示來客製化需要顯示的 layout 以便支援將 Layout 分離並共用在各 Activity 中重複使用的寫法
     */
    protected abstract Config.Builder createConfig(Config.Builder builder);

    /**
     * 若有需要在 setContentView(...) 之前執行的程式碼，請透過 doBeforeCreateView(...) 實作
     * The default implementation is empty.
     */
    protected void doBeforeCreateView(Bundle bundle) {}

    /**
     * 實作 layout 佈景成功後要執行的邏輯
     */
    protected abstract void doOnViewCreated(View contentView, Bundle savedInstanceState);


    public Config getConfig() {
        return config;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DebugLog.log("[onRequestPermissionsResult]");
        if (qbuDynamicPermission != null) {
            // PermissionX is asked again for the same permissions, and its answer is routed with
            // the platform's requestCode. When all are granted, the granted list goes to
            // onPermissionsGranted; otherwise only the denied list goes to onPermissionsDenied, so
            // a partly granted request reaches the callback as a denial.
            PermissionX.init(this)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) ->
                {
                    if (allGranted) {
                        qbuDynamicPermission.onPermissionsGranted(requestCode, grantedList);
                    }
                    else {
                        qbuDynamicPermission.onPermissionsDenied(requestCode, deniedList);
                    }
                });
        }
        else {
            DebugToast.show(QBU_BaseActivity.this, "qbuDynamicPermission is null", 0);
        }
    }

    public void setQbuDynamicPermission(QBU_DynamicPermission qbuDynamicPermission) {
        this.qbuDynamicPermission = qbuDynamicPermission;
    }

    public QBU_DynamicPermission getQbuDynamicPermission(){
        return qbuDynamicPermission;
    }

    /**
     * Holds the settings as public, mutable fields; onCreate here reads layoutResource,
     * fullScreen, the two colors and activityTheme.
     */
    public static final class Config {
        public int     layoutResource;
        public boolean fullScreen;
        public boolean fullScreenMarginStatus;
        public boolean fullScreenMarginNavigation;
        public boolean fullScreenMarginIme;
        public boolean translucentStatus;
        public boolean translucentNavigation;
        public int     statusBarColor;
        public int     navigationBarColor;
        public int     activityTheme;

        //用來描述進行設定的控制者
        public static final class Builder {
            private int     layoutResource             = -1;
            private boolean fullScreen                 = false;
            private boolean fullScreenMarginStatus;
            private boolean fullScreenMarginNavigation;
            private boolean fullScreenMarginIme;
            private boolean translucentStatus          = false;
            private boolean translucentNavigation      = false;
            private int     statusBarColor             = 0;
            private int     navigationBarColor         = 0;
            private int     activityTheme              = 0;

            /**
             * Private, so a Builder is only obtained through Config.newBuilder, which onCreate
             * calls once per activity instance.
             */
            private Builder() {
            }

            public Builder setLayoutResource(int val) {
                layoutResource = val;
                return this;
            }

            public Builder setFullScreen(boolean val) {
                fullScreen = val;
                return this;
            }

            public Builder setFullScreenMarginStatus(boolean val){
                fullScreenMarginStatus = val;
                return  this;
            }

            public Builder setFullScreenMarginNavigation(boolean val){
                fullScreenMarginNavigation = val;
                return  this;
            }

            public Builder setFullScreenMarginIme(boolean val){
                fullScreenMarginIme = val;
                return  this;
            }

            public Builder setTranslucentStatus(boolean val) {
                translucentStatus = val;
                return this;
            }

            public Builder setTranslucentNavigation(boolean val) {
                translucentNavigation = val;
                return this;
            }

            public Builder setStatusBarColor(int val) {
                statusBarColor = val;
                return this;
            }

            public Builder setNavigationBarColor(int val) {
                navigationBarColor = val;
                return this;
            }

            public Builder setActivityTheme( int val ) {
                activityTheme = val;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }

        /**
         * Takes no fullScreenMarginIme argument, so a Config made this way leaves that field
         * false.
         */
        public Config(
            int layoutResource,
            boolean fullScreen,
            boolean fullScreenMarginStatus,
            boolean fullScreenMarginNavigation,
            boolean translucentStatus,
            boolean translucentNavigation,
            int statusBarColor,
            int navigationBarColor,
            int activityTheme){

            this.layoutResource = layoutResource;
            this.fullScreen = fullScreen;
            this.fullScreenMarginStatus = fullScreenMarginStatus;
            this.fullScreenMarginNavigation = fullScreenMarginNavigation;
            this.translucentStatus = translucentStatus;
            this.translucentNavigation = translucentNavigation;
            this.statusBarColor = statusBarColor;
            this.navigationBarColor = navigationBarColor;
            this.activityTheme = activityTheme;
        }

        /**
         * Copies all ten settings, which are primitives, so a built Config keeps its values even
         * if the Builder is changed afterwards.
         */
        private Config(Builder builder) {
            layoutResource = builder.layoutResource;
            fullScreen = builder.fullScreen;
            translucentStatus = builder.translucentStatus;
            translucentNavigation = builder.translucentNavigation;
            statusBarColor = builder.statusBarColor;
            navigationBarColor = builder.navigationBarColor;
            activityTheme = builder.activityTheme;
            fullScreenMarginStatus = builder.fullScreenMarginStatus;
            fullScreenMarginNavigation = builder.fullScreenMarginNavigation;
            fullScreenMarginIme = builder.fullScreenMarginIme;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

}
