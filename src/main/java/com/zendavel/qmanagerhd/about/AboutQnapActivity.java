/*
 * Shows an about page with its own layout and an action bar titled with the about string, reusing
 * the AboutQmangerHD base. While the screen is in the foreground it listens for the app's
 * display-message broadcast. onResume registers the receiver and onPause removes it, so a
 * broadcast arriving on this screen becomes a long toast only while it is visible.
 */
package com.zendavel.qmanagerhd.about;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qtshttp.R;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.debugtools.DebugLog;

public class AboutQnapActivity extends AboutQmangerHD {

    @Override
    protected int getIdMainContentLayout() {
        return com.zendavel.qmanager.R.layout.activity_about_qnap;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // Both flags are set so the action bar shows a back arrow beside the title; the method
        // always returns true.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.aboutQNAP);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any registration error is caught and printed, so a failure here does not stop the
        // activity from resuming.
        try {
            // From Android 13 on, the receiver is registered as not exported, so broadcasts from
            // other apps cannot reach it; older releases lack that flag and use the two-argument
            // call.
            if( QCL_AndroidVersion.isTiramisuOrLatter() ) {
                registerReceiver(mHandleMessageReceiver,
                        new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(mHandleMessageReceiver,
                        new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, for example after a failed
            // registration in onResume; the catch keeps onPause from crashing.
            unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single final instance, so the object unregistered in onPause is the same one registered in
     * onResume.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        NotificationManager nm;

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("context = " + context);
            DebugLog.log("intent = " + intent);
            // The text comes from the "message" extra of the broadcast and is shown unchanged in
            // the toast below.
            String newMessage = intent.getExtras().getString("message");
            /*
             * Take appropriate action on this message depending upon your app
             * requirement For now i am just displaying it on the screen
             */
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(AboutQnapActivity.this);
            DebugLog.log("newMessage = " + newMessage);
            // Showing received message
            Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
            System.out.println("Work?!");
        }
    };
}
