/*
 * Runs the launch screen that configures the app variant, carries saved servers from the old
 * server database into the newer server store, and picks the first screen to open. The base
 * screen's initSystemConfig hook calls setAppModule first, which sets static names and flags on
 * SystemConfig and SQLite_ServerList that every later database and preference read depends on.
 * When the splash ends, onSplashFinish calls resolveNextPageIntent to fill mIntent with either the
 * tutorial or Login, then navigateToNextPage starts it. The static upgradeToUniversalDB flag is
 * shared across Splash instances in the same process and decides both whether migration runs and
 * where the user is sent.
 */
package com.zendavel.qmanagerhd.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.zendavel.deviceicon.QnapDeviceIcon;
import com.zendavel.qdk.qtshttpapi.nassystem.PasswordEncode;
import com.zendavel.qmanager.push.PushProviderFactory;
import com.zendavel.qmanager.push.PushTokenStore;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.about.TutorialActivity;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.common.CustomDefaultUncaughtHandler;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.model.NASSettingForm;
import com.zendavel.qmanagerhd.qts.ServerSetting.SQLite_ServerList;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.ui.activity.startupwizard.privacy.QBU_NewPrivacyActivity;
import com.lanmetro.base.uiv2.activity.QBU_SplashScreen;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.qid.QBW_QidHelper;
import com.lanmetro.base.wrapper.softwareupdate.QBW_SoftwareUpdateManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil;
import com.lanmetro.common.library.startupwizard.QCL_RegionUtil;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_SoftwareUpdateHelper;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends QBU_SplashScreen and overrides its onCreate, initSystemConfig and onSplashFinish hooks;
 * all routing state is kept in mIntent and upgradeToUniversalDB.
 */
public class Splash extends QBU_SplashScreen {
    /**
     * Assigned in resolveNextPageIntent from SystemConfig.preferencesName, so it is only valid
     * after setAppModule has set that name; read for second_launch and pin_the_left_panel.
     */
    private SharedPreferences mPreferences;
    /**
     * Static, so it outlives one Splash instance; once set true after a migration pass, a later
     * Splash in the same process never repeats the migration.
     */
    private static boolean upgradeToUniversalDB = false;
    /**
     * Stays null until resolveNextPageIntent builds it; navigateToNextPage starts it only when it
     * is non-null.
     */
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that exceptions thrown during the base screen's own
        // setup also reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomDefaultUncaughtHandler());
        super.onCreate(savedInstanceState);
        DebugLog.log("onCreate()");

        Intent intent = getIntent();
        DebugLog.log("Splash: onCreate action=" + intent.getAction() +
                " categories=" + intent.getCategories() +
                " referrer=" + getReferrer() +
                " flags=0x" + Integer.toHexString(intent.getFlags()) +
                " isTaskRoot=" + isTaskRoot() +
                " hasSavedState=" + (savedInstanceState != null));

        // If we are a duplicate launcher start, finish silently and let the root handle it.
        if (!isTaskRoot()) {
            String action = intent.getAction();
            // Only a plain launcher start (MAIN action plus LAUNCHER category) is dropped; any
            // other intent reaching a non-root Splash goes on normally. The null check keeps
            // equals from being called on a missing action.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                // Returning here also skips setShowSplash, so a discarded duplicate never sets
                // that flag.
                return;
            }
        }
        ManagerApplication.setShowSplash(true);
    }

    @Override
    protected void initSystemConfig() {
        super.initSystemConfig();
        // Must come before the push check below and before resolveNextPageIntent, since it sets
        // the variant flags and the database and preferences names those steps read.
        setAppModule();
        QCL_QNAPCommonResource.updateMyqnapcloudDefString(this.getApplicationContext());
        if (QCL_SoftwareUpdateHelper.isAutoSoftwareUpdateEnabled(this)){
            QBW_SoftwareUpdateManager.setAppInitLaunch();
            QBW_SoftwareUpdateManager.getSoftwareUpdateStatus(this, "");
        }

        // Push registration is skipped for both variant builds, even when a push provider is
        // available.
        if (PushProviderFactory.isPushAvailable(this) && !SystemConfig.isFujitsuVersion && !SystemConfig.isGenericVersion) {
            registerInBackground();
        }
        QnapDeviceIcon.setChina(QCL_RegionUtil.isInChina(this));
        QBW_QidHelper.updateAllQIDInfoByThread(this);
    }

    @Override
    protected void onSplashFinish() {
        // A duplicate launcher instance already finished in onCreate ends up here, and this check
        // keeps it from starting any screen.
        if (isFinishing()) {
            return;
        }
        // Order matters: navigateToNextPage only reads mIntent, which this call fills.
        resolveNextPageIntent();
        navigateToNextPage();
    }

    private void navigateToNextPage() {
        if (mIntent != null) {
            startActivity(mIntent);
        }
        // When privacy terms are not yet accepted, the privacy screen is started second, so it
        // opens above the tutorial or Login screen started just before.
        if (!QCL_NewPrivacyUtil.isUserAccept(this)) {
            Intent actIntent = new Intent();
            actIntent.setClass(this, QBU_NewPrivacyActivity.class);
            startActivity(actIntent);
        }
        // Splash always finishes, so pressing back from the next screen never returns to it.
        finish();
    }

    private void resolveNextPageIntent() {
        try {
            NASSettingForm.resetTASAutoLogin(this);
            SQLite_ServerList sqlSLDB = new SQLite_ServerList(this);
            // A fresh, empty intent; its target class is set later, either by changeToTutorial or
            // in the Login branch.
            mIntent = new Intent();
            DebugLog.log("result:" + sqlSLDB.getServerListDataCount());

            ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

            SQLiteDatabase dbServerList = sqlSLDB.getWritableDatabase();
            int rows_num = 0;
            // Called before the query below because that query reads the globalvalue table.
            sqlSLDB.createGlobalValueTable(dbServerList);
            Cursor cursorGlobalValue = null;
            try {
                cursorGlobalValue = dbServerList.query("globalvalue", null, null,
                        null, null, null, null);
                rows_num = cursorGlobalValue.getCount();
                DebugLog.log("rows_num = " + rows_num);
                boolean isUpgradeVersion;
                // Example: globalvalue has 0 rows and the old list holds 3 servers, so the old
                // upgrade path runs; with 0 rows and 0 servers it counts as a fresh install and
                // only initGlobalValueTable runs.
                if (rows_num == 0 && sqlSLDB.getServerListDataCount() > 0) {
                    isUpgradeVersion = true;
                } else {
                    isUpgradeVersion = false;
                }

                if (isUpgradeVersion) {
                    DebugLog.log("upgrade");
                    // The same items list is passed to both calls in turn, so whatever the first
                    // call leaves in it is what the second one receives.
                    sqlSLDB.beforeUpgradeVersion(dbServerList, items);
                    sqlSLDB.afterUpgradeVersion(dbServerList, items);
                    sqlSLDB.initGlobalValueTable(dbServerList);
                } else {
                    DebugLog.log("not upgrade");
                    sqlSLDB.initGlobalValueTable(dbServerList);
                }
                DebugLog.log("cursorGlobalValue = " + cursorGlobalValue);
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                // The cursor is closed in finally whether or not the upgrade steps threw.
                if (cursorGlobalValue != null) {
                    cursorGlobalValue.close();
                }
            }
            try {
                QBW_ServerController wrapperServerController;
                int newDBServer_num = 0;
                int oldDBServer_num = 0;
                boolean result = false;
                int i = 0;

                wrapperServerController = new QBW_ServerController(this.getApplicationContext());
                // The init result is only logged; the count below is read either way.
                result = wrapperServerController.init();
                DebugLog.log("initResult = " + result);
                newDBServer_num = wrapperServerController.getServerListDataCount();
                DebugLog.log("splash new DB server count = " + newDBServer_num);
                oldDBServer_num = sqlSLDB.getServerListDataCount();
                DebugLog.log("splash old DB server count = " + oldDBServer_num);
                //check the need to migrate old database to universal db
                if (!upgradeToUniversalDB && newDBServer_num == 0 && sqlSLDB.getServerListDataCount() > 0) {
                    sqlSLDB.getServerListFromDB(dbServerList, items);
                    // The size check is what makes the do-while safe, since its body reads
                    // items.get(0) before it tests anything.
                    if (items.size() > 0) {
                        i = 0;
                        do {
                            QCL_Server server = new QCL_Server();
                            HashMap<String, Object> item = items.get(i);
                            String sID = "";
                            String sUniqueID = "";
                            String sName = "";
                            String sHostIP = "";
                            String sInternetIP = "";
                            String sLocalIP = "";
                            String sQID = "";
                            String sDDNS = "";
                            String sUserAcc = "";
                            String sUserPWD = "";
                            String sAutoLogin = "";
                            String sEnableSSL = "";
                            String sPort = "";
                            // Both the ID and the unique ID come from the same _id column.
                            sID = item.get("_id") != null ? String.valueOf((Integer) item
                                    .get("_id")) : "";

                            sUniqueID = item.get("_id") != null ? String.valueOf((Integer) item
                                    .get("_id")) : "";

                            sName = item.get("name") != null ? (String) item
                                    .get("name") : "";
                            sHostIP = item.get("hostip") != null ? (String) item
                                    .get("hostip") : "";
                            sInternetIP = item.get("internetip") != null ? (String) item
                                    .get("internetip") : "";

                            sLocalIP = item.get("localip") != null ? (String) item
                                    .get("localip") : "";

                            sQID = item.get("mycloudnas") != null ? (String) item
                                    .get("mycloudnas") : "";

                            sDDNS = item.get("ddns") != null ? (String) item
                                    .get("ddns") : "";

                            sUserAcc = item.get("login_id") != null ? (String) item
                                    .get("login_id")
                                    : "";

                            // A stored password goes through PasswordEncode.ezDecode before it
                            // reaches QCL_Server; a missing one becomes an empty string.
                            sUserPWD = item.get("login_password") != null ? PasswordEncode
                                    .ezDecode((String) item.get("login_password"))
                                    : "";

                            // Boolean columns become "1" or "0"; a missing column gives an empty
                            // string, not "0".
                            sAutoLogin = item.get("auto_login") != null ? ((Boolean) item
                                    .get("auto_login") == true ? "1" : "0")
                                    : "";

                            sEnableSSL = item.get("ssl_login") != null ? ((Boolean) item
                                    .get("ssl_login") == true ? "1" : "0")
                                    : "";

                            int portNumber = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
                            // A missing port falls back to SYSTEM_PORT_SSL_OFF_INT whatever
                            // ssl_login holds; because sPort starts empty, the += below just
                            // yields the port number as a decimal string.
                            portNumber = item.get("port") != null ? (Integer) item
                                    .get("port")
                                    : QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
                            sPort += String.valueOf(portNumber);

                            server.setServerInfo(sName, sHostIP, sInternetIP, sLocalIP, sQID,
                                    sDDNS, sUserAcc, sUserPWD, sEnableSSL, sAutoLogin, sPort);
                            server.setID(sID);
                            server.setUniqueID(sUniqueID);
                            // Each insert result is only logged, so one failed newServer call does
                            // not stop the loop over the other rows.
                            result = wrapperServerController.newServer(server);
                            DebugLog.log(" i = " + i + " is " + result);
                            i++;
                        } while (i < items.size());

                        // Set after the loop has passed over every row, even if some inserts
                        // returned false.
                        upgradeToUniversalDB = true;
                    }
                }
            } catch (Exception e) {
                // If anything throws before the flag is set, it stays false, and routing below
                // falls through to the second_launch check.
                e.printStackTrace();
            }
            int secondLaunch = -1;
            DebugLog.log("SystemConfig.preferencesName = " + SystemConfig.preferencesName);
            mPreferences = getSharedPreferences(SystemConfig.preferencesName, 0);
            // A new controller is made to read the server count again after any migration above.
            QBW_ServerController wrapperServerController = new QBW_ServerController(this.getApplicationContext());
            Integer newDBServer_num = wrapperServerController.getServerListDataCount();
            // Right after a migration, with both stores holding servers, the user goes to the
            // tutorial. Otherwise second_launch decides: 0 on a fresh install leads to the
            // tutorial, which sets it to 1, so the next launch goes to Login.
            if (upgradeToUniversalDB && newDBServer_num > 0 && sqlSLDB.getServerListDataCount() > 0) {
                changeToTutorial(mIntent);
            } else {
                secondLaunch = mPreferences.getInt("second_launch", 0);
                DebugLog.log("secondLaunch is " + secondLaunch);
                if (secondLaunch == 1)
                {
                    mIntent.putExtra("fromeSplash", true);
                    // The Login branch uses the same clear-top flag that changeToTutorial sets on
                    // the tutorial intent.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.setClass(Splash.this, Login.class);

                    try {
                        // This local mPreferences shadows the field and points at the
                        // QBU_TUTORIAL_PROPERTY store instead; a failed write is only logged and
                        // does not stop routing.
                        SharedPreferences mPreferences = Splash.this.getSharedPreferences("QBU_TUTORIAL_PROPERTY", 0);
                        SharedPreferences.Editor mEditor = mPreferences.edit();
                        mEditor.putBoolean("bFirstIn", false);
                        mEditor.commit();
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }

                } else {
                    changeToTutorial(mIntent);
                }
            }

            try {
                // The stored pin setting wins if present; otherwise it defaults to true on large
                // screens and false elsewhere.
                boolean isTablet = this.getResources().getBoolean(R.bool.qbu_large_screen);
                if (isTablet) {
                    SystemConfig.PIN_THE_LEFT_PANEL = mPreferences.getBoolean("pin_the_left_panel", true);
                } else {
                    SystemConfig.PIN_THE_LEFT_PANEL = mPreferences.getBoolean("pin_the_left_panel", false);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // set for auto login function
            Login.useAutoLogin = NASSettingForm.readAutoLoginInfo(this);
            DebugLog.log("useAutoLogin is " + Login.useAutoLogin);
            // Closed last, because the migration and the count checks above use both the helper
            // and the database.
            sqlSLDB.close();
            dbServerList.close();


        } catch (SQLiteException e) {
            e.printStackTrace();
            AlertDialog.Builder builder_qmanager = new AlertDialog.Builder(Splash.this);
            builder_qmanager.setTitle(getResources().getString(R.string.app_name))
                    .setMessage(com.zendavel.qmanager.R.string.str_not_support_old_database)
                    .setCancelable(false)
                    .setPositiveButton(com.zendavel.qmanager.R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            Splash.this.finish();
                        }
                    });
            AlertDialog alert_qmanager = builder_qmanager.create();
            alert_qmanager.show();
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.Builder builder_qmanager = new AlertDialog.Builder(Splash.this);
            builder_qmanager.setTitle(getResources().getString(R.string.app_name))
                    .setMessage(com.zendavel.qmanager.R.string.str_not_support_old_database)
                    .setCancelable(false)
                    .setPositiveButton(com.zendavel.qmanager.R.string.str_exit, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            Splash.this.finish();
                        }
                    });
            AlertDialog alert_qmanager = builder_qmanager.create();
            alert_qmanager.show();
        }

    }

    /**
     * Points the intent at TutorialWithCommActivity with clear-top, and marks that the tutorial
     * was not opened from the about page.
     */
    private void changeToTutorial(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TutorialActivity.isFromAboutPage = false;
        // Only a 0 is changed to 1; any other stored value is left as it is, and the log line
        // below re-reads it to show the result.
        if (this.getSharedPreferences(SystemConfig.preferencesName, 0).getInt("second_launch", 0) == 0) {
            this.getSharedPreferences(SystemConfig.preferencesName, 0).edit().putInt("second_launch", 1)
                    .commit();
        }
        DebugLog.log("secondLaunch is " + this.getSharedPreferences(SystemConfig.preferencesName, 0).getInt("second_launch", 0));
        intent.setClass(this, TutorialWithCommActivity.class);
    }

    /**
     * Fetches the push token on a background thread.
     */
    private void registerInBackground() {
        DebugLog.log("on call registerInBackground()");
        // Push availability is checked again inside the thread, and any exception from the token
        // fetch is only logged, so the thread ends quietly.
        new Thread(() -> {
            try {
                if (PushProviderFactory.isPushAvailable(Splash.this)) {
                    PushTokenStore.getToken(Splash.this);
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
            }
        }).start();
    }


    /**
     * Maps the package name from getVlinkAppPackageName to variant flags, an OEM type, a database
     * name and a preferences name. Each stage has its own try, so a failure in one is logged and
     * the others still run.
     */
    void setAppModule() {
        try {
            DebugLog.log("AppName = " + QCL_HelperUtil.getVlinkAppPackageName(this));

            // A package name that matches none of the three leaves both flags false, the same as
            // the first match.
            if (QCL_HelperUtil.getVlinkAppPackageName(this).equalsIgnoreCase("com.zendavel.qmanager")) {
                SystemConfig.isFujitsuVersion = false;
                SystemConfig.isGenericVersion = false;
            } else if (QCL_HelperUtil.getVlinkAppPackageName(this).equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
                SystemConfig.isFujitsuVersion = true;
                SystemConfig.isGenericVersion = false;
            } else if (QCL_HelperUtil.getVlinkAppPackageName(this).equalsIgnoreCase("com.mynasapp.genericqmanager")) {
                SystemConfig.isFujitsuVersion = false;
                SystemConfig.isGenericVersion = true;
            } else {
                SystemConfig.isFujitsuVersion = false;
                SystemConfig.isGenericVersion = false;
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
        }

        try {
            if (QCL_HelperUtil.getVlinkAppPackageName(this).equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
                // Each of the two variant packages gets its own OEM type value; every other
                // package gets 1.
                QBW_SessionManager.setBuildOemType(2);
            } else if (QCL_HelperUtil.getVlinkAppPackageName(this).equalsIgnoreCase("com.mynasapp.genericqmanager")) {
                QBW_SessionManager.setBuildOemType(3);
            } else {
                QBW_SessionManager.setBuildOemType(1);
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
        }

        try {
            // Reads the flags set in the first block, so if that block threw, this falls to the
            // last branch with whatever the flags already held.
            if (SystemConfig.isFujitsuVersion) {
                SQLite_ServerList.databasename = "fujitsumanager_db";
            } else if (SystemConfig.isGenericVersion) {
                SQLite_ServerList.databasename = "fujitsumanager_db";
            } else {
                SQLite_ServerList.databasename = "qmanager_db";
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
        }

        try {
            // Chosen from the same flags; resolveNextPageIntent and changeToTutorial later open
            // preferences under this name.
            if (SystemConfig.isFujitsuVersion) {
                SystemConfig.preferencesName = "fujitsu_preferences";
            } else if (SystemConfig.isGenericVersion) {
                SystemConfig.preferencesName = "generic_preferences";
            } else {
                SystemConfig.preferencesName = "qmanager_preferences";
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
    }

}
