/*
 * Shows, in views built in code, that sign-in cannot be done here, with one OK button. Every way
 * out returns RESULT_CANCELED with no data. Of the extras, only assignedQid is read.
 */
package com.lanmetro.base.wrapper.qid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmetro.base.wrapper2.R;

/**
 * The QNAP ID sign-in page (extras "targetServer", "assignedQid", "qidLoginUrlSite",
 * "forceBiometricAuth"). Signing in needs the QNAP ID cloud, which this build cannot reach: the
 * page says so and closes with RESULT_CANCELED.
 */
public class QBW_QidLogin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String assignedQid = getIntent().getStringExtra("assignedQid");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        String text = getString(R.string.wrapper_qid_no_cloud);
        // With an assigned account its name goes on a line of its own above the message, giving
        // "name\nmessage". An empty or missing extra shows the message alone.
        if (!TextUtils.isEmpty(assignedQid)) {
            text = assignedQid + "\n" + text;
        }
        message.setText(text);
        root.addView(message);

        Button close = new Button(this);
        close.setText(R.string.wrapper_ok);
        close.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        root.addView(close);
        setContentView(root);
        // Set here as well as in the button handler, so leaving with Back also reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
    }
}
