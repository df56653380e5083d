/*
 * Shows one system-message entry in detail. The caller must fill the static message map and
 * logtype before starting it. initMainFrameControl then reuses a SystemMessageItem as the header
 * and writes the full text into a detail view, and the action-bar home icon goes back.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class ShowItemDetail extends BaseActivity {
    /**
     * Static, so the values are shared by every instance and stay until overwritten; a null map
     * makes setData or the lookups below fail inside the try block.
     */
    public static HashMap<String, Object> message;
    public static int logtype;

    SystemMessageItem title;

    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.str_system_message);

        // Any failure (a missing view, a failed cast, a null message) is printed and logged, and
        // the method still returns true.
        try {
            title = (SystemMessageItem) findViewById(R.id.include_title);
            title.setData(message, logtype);
            ImageButton show = (ImageButton) title.findViewById(R.id.imgbtn_showdetail);
            TextView mTitle = (TextView) findViewById(R.id.textview_detail);
            // Log type 1 shows the "serv" and "action" values joined by a space, and type 0 shows
            // "desc". Any other value leaves the text as laid out and the detail button enabled.
            switch (logtype){
                case 1:
                    // A missing key concatenates as the text "null" instead of throwing.
                    mTitle.setText((String) message.get("serv") + " " + (String) message.get("action"));
                    show.setEnabled(false);
                    show.setClickable(false);
                    break;
                case 0:
                    mTitle.setText((String) message.get("desc"));
                    show.setEnabled(false);
                    show.setClickable(false);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = "+e);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item.getItemId() = "+item.getItemId());
        switch (item.getItemId()) {
            // app icon in action bar clicked; go back
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getIdMainContentLayout() {
        // This layout must contain include_title as a SystemMessageItem, with imgbtn_showdetail
        // inside it, and textview_detail, or the casts above fail.
        return R.layout.widget_systemmessage_detail;
    }
}
