/*
 * An about screen showing the app name and a version string, with four text rows that open the
 * tutorial, requirements, disclaimer and about pages, and a feedback mail in the options menu.
 * While resumed, it listens for a push display-message broadcast, wakes the device and shows the
 * message as a toast. The receiver is registered in onResume and unregistered in onPause, so
 * messages arrive only while this screen is in front. sendFeedbackMail is static and needs only a
 * Context.
 */
package com.zendavel.qmanagerhd.about;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutQmangerHD extends CommonActionBarActivity {
    private TextView mTextViewIntroduction;
    private TextView mTextViewRequirements;
    private TextView mTextViewDisclaimer;
    private TextView mTextViewAboutQnap;

    public static final String ACTION_ABOUT_PAGE = "aboutpage";

    /**
     * Active only between onResume and onPause. Expects a "message" string extra and shows it as a
     * long toast after calling WakeLocker.acquire.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                NotificationManager nm;

                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLog.log("context = " + context);
                    DebugLog.log("intent = " + intent);
                    String newMessage = intent.getExtras().getString("message");

                    // Waking up mobile if it is sleeping

                    WakeLocker.acquire(AboutQmangerHD.this);

                    // Showing received message
                    DebugLog.log("newMessage = " + newMessage);
                    Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();

                    System.out.println("Work?!");
                }

            };

    /**
     * Builds a mail intent and opens a chooser. The subject is the issue-report text, "-Android-",
     * a bracketed timestamp, then the feedback language in parentheses. The body lists the app
     * version, OS release, and device maker and model.
     */
    public static void sendFeedbackMail(Context context) {
        String osVersion = "";
        PackageInfo info;
        try {
            // Package info is used only for versionName. If the lookup fails, no mail is started
            // and the trace is printed.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i("Status", "Send Email");
            Intent email = new Intent(Intent.ACTION_SEND);
            // The timestamp is the current time when the mail is composed, formatted with the
            // default locale.
            String buildDate = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]")
                    .format(new Date());
            String subject = context.getResources().getString(
                    R.string.str_issue_report)
                    + "-Android-"
                    + buildDate
                    + "("
                    + context.getResources().getString(
                    R.string.str_feedback_language) + ")";

            osVersion = Build.VERSION.RELEASE;
            String body = "";

            body += context.getResources().getString(
                    com.zendavel.qtshttp.R.string.str_please_provide_detail_information)
                    + "\n\n";
            body += "[" + context.getResources().getString(R.string.str_manager_version) + ": " + info.versionName + "]\n";
            body += "[" + context.getResources().getString(R.string.str_device_os_version) + ": " + osVersion + "]\n";
            body += "[" + context.getResources().getString(R.string.str_device_information) + ": " + Build.MANUFACTURER + " " + Build.MODEL + "]\n";

            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, body);
            email.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@support.example"});
            // This MIME type asks the chooser for apps that handle mail messages.
            email.setType("message/rfc822");
            // A null chooser title lets the system use its default heading.
            context.startActivity(Intent.createChooser(email, null));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(com.zendavel.qtshttp.R.string.about);
        ininLayout();
        String strVerion = "";
        String strTemp = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Built as the app name, a newline, the version label plus versionName, then "." and
            // build_date, with ".alpha" appended when VlinkController1_1.useAlphaSite() is true.
            // Example: versionName x.y gives "<name>\n<label>x.y.<build date>.alpha" on the alpha
            // site.
            strTemp = getResources().getString(com.zendavel.qtshttp.R.string.app_name) + "\n" + getResources().getString(R.string.aboutVersion) + info.versionName;
            strVerion = strTemp + "." + getResources().getString(R.string.build_date);
            if (VlinkController1_1.useAlphaSite()) {
                strVerion += ".alpha";
            }
            strVerion += "";
            TextView tv = (TextView) findViewById(R.id.versionText);
            tv.setText(strVerion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected int getIdMainContentLayout() {
        return R.layout.activity_about_qmanager;
    }

    /**
     * Finds the four rows and routes all their taps to infoClickEvent, which dispatches by view
     * id.
     */
    private void ininLayout() {
        mTextViewIntroduction = (TextView) findViewById(R.id.introductionText);
        mTextViewIntroduction.setOnClickListener(infoClickEvent);

        mTextViewRequirements = (TextView) findViewById(R.id.requirementText);
        mTextViewRequirements.setOnClickListener(infoClickEvent);

        mTextViewDisclaimer = (TextView) findViewById(R.id.disclaimerText);
        mTextViewDisclaimer.setOnClickListener(infoClickEvent);

        mTextViewAboutQnap = (TextView) findViewById(R.id.aboutqnapText);
        mTextViewAboutQnap.setOnClickListener(infoClickEvent);
    }

    /**
     * Field initialisers run at construction, so this listener already exists when ininLayout
     * attaches it.
     */
    private View.OnClickListener infoClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.introductionText: {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_ABOUT_PAGE);
                    intent.setClass(AboutQmangerHD.this, TutorialActivity.class);
                    // Sets the static TutorialActivity.isFromAboutPage flag before the launch, in
                    // addition to the ACTION_ABOUT_PAGE action on the intent.
                    TutorialActivity.isFromAboutPage = true;
                    startActivity(intent);
                    break;
                }

                case R.id.requirementText: {
                    Intent intent = new Intent();
                    intent.setClass(AboutQmangerHD.this, RequirementsActivity.class);
                    startActivity(intent);
                    break;
                }

                case R.id.disclaimerText: {
                    Intent intent = new Intent();
                    intent.setClass(AboutQmangerHD.this, DisclaimerActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.aboutqnapText: {
                    Intent intent = new Intent();
                    intent.setClass(AboutQmangerHD.this, AboutQnapActivity.class);
                    startActivity(intent);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this activity instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            case R.id.feedback:
                sendFeedbackMail(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private View.OnTouchListener layoutTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DebugLog.log("v: " + v);
            DebugLog.log("event: " + event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(getResources().getColor(R.color.about_page_text_highlight_color));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    v.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
            return false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_page_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // From Android 13 an export flag can be passed. RECEIVER_NOT_EXPORTED limits delivery
            // of this action to this app and the system.
            if (QCL_AndroidVersion.isTiramisuOrLatter()) {
                registerReceiver(mHandleMessageReceiver,
                        new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"), RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mHandleMessageReceiver,
                        new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Paired with onResume so the receiver is not left registered while paused. The next
            // resume registers it again.
            unregisterReceiver(mHandleMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
