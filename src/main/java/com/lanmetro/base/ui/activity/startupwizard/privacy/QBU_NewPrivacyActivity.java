/*
 * Builds its layout in code: a scrolling message that takes the space above a row with Decline,
 * then Accept. Both buttons and the back key end in accept or decline. Each of these stores the
 * choice through QCL_NewPrivacyUtil before closing, so the flag is always written before the page
 * goes.
 */
package com.lanmetro.base.ui.activity.startupwizard.privacy;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil;

/**
 * The privacy consent page shown until the user accepts it. Accept records the consent
 * (QCL_NewPrivacyUtil) and returns to the app; Decline (or back) records the refusal and closes
 * the app, which cannot be used without consent.
 */
public class QBU_NewPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qbu_ui_privacy_title);
        // 24 dp converted to pixels and truncated, e.g. 72 at density 3.0.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        ScrollView scroll = new ScrollView(this);
        TextView message = new TextView(this);
        message.setId(android.R.id.message);
        message.setText(R.string.qbu_ui_privacy_message);
        scroll.addView(message);
        // Height 0 with weight 1 gives the scroll view the space left after the button row, so a
        // long message scrolls while the buttons stay on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button decline = new Button(this);
        decline.setId(android.R.id.button2);
        decline.setText(R.string.qbu_ui_privacy_decline);
        decline.setOnClickListener(v -> decline());
        Button accept = new Button(this);
        accept.setId(android.R.id.button1);
        accept.setText(R.string.qbu_ui_privacy_accept);
        accept.setOnClickListener(v -> accept());
        buttons.addView(decline);
        buttons.addView(accept);
        root.addView(buttons);
        setContentView(root);
    }

    private void accept() {
        QCL_NewPrivacyUtil.setUserAccept(this, true);
        setResult(RESULT_OK);
        finish();
    }

    private void decline() {
        QCL_NewPrivacyUtil.setUserAccept(this, false);
        setResult(RESULT_CANCELED);
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity, not only this page.
        finishAffinity();
    }

    /**
     * Back counts as declining, so the page cannot be left without a choice being stored.
     */
    @Override
    public void onBackPressed() {
        decline();
    }
}
