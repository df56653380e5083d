/*
 * Shows the requirements page under the shared about toolbar. The page text is built by joining
 * the lines of a string-array resource into one TextView. Like the other about pages, it registers
 * a receiver for the display-message broadcast in onResume and removes it in onPause, so incoming
 * messages appear as toasts only while the page is visible.
 */
package com.zendavel.qmanagerhd.about;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.WakeLocker;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.debugtools.DebugLog;

public class RequirementsActivity extends AbstractAbouItemActivity  {

    @Override
    protected int getContentLayoutId() {
        // The same layout id is returned by getIdMainContentLayout below, so both base hooks point
        // at one layout.
        return R.layout.activity_about_requirement;
    }

    @Override
    protected int getTitleId() {
        // Read by AbstractAbouItemActivity in onCreate to set the action bar title.
        return R.string.str_requirement;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        int i =0;
        // Each array item is a separate resource entry; together they form one article.
        String[] contentArticle = getResources().getStringArray(R.array.str_content_about_qmanager);
        String contentArticleString = "";
        // Items are joined with no separator, so ["A", "B"] becomes "AB"; any spacing or line
        // breaks must already be inside the items. An empty array leaves the text empty.
        for(i = 0 ; i < contentArticle.length; i++) {
            contentArticleString+=contentArticle[i];
        }
        // The layout must contain textview_content_article, or setText fails on a null view.
        TextView articleTextView = (TextView) findViewById(R.id.textview_content_article);
        articleTextView.setText(contentArticleString);
        return true;
    }
    @Override
    protected boolean processBackPressed() {
        // Always reports the back press as not handled by this activity.
        return false;
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.activity_about_requirement;
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // From Android 13 on, registration uses RECEIVER_NOT_EXPORTED so only broadcasts from
            // inside the app are delivered.
            if( QCL_AndroidVersion.isTiramisuOrLatter() ) {
                registerReceiver(mHandleMessageReceiver,
                        new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(mHandleMessageReceiver,
                        new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
            }
        } catch (Exception ex) {
            // A failed registration is only printed; the page then receives no messages until its
            // next resume.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws; the catch covers the case
            // where onResume failed to register it.
            unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final so that the same instance is registered and unregistered across pause and resume.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        NotificationManager nm;

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("context = " + context);
            DebugLog.log("intent = " + intent);
            // The "message" extra is the only broadcast data used; it becomes the toast text
            // below.
            String newMessage = intent.getExtras().getString("message");
            /*
             * Take appropriate action on this message depending upon your app
             * requirement For now i am just displaying it on the screen
             */
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(RequirementsActivity.this);
            DebugLog.log("newMessage = " + newMessage);
            // Showing received message
            Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
            System.out.println("Work?!");
        }
    };
}
