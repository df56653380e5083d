/*
 * Builds its layout in code: a message, a RadioGroup preselected from the stored region, and an OK
 * button. mChoices is kept so that confirm can read the checked id later. The stored setting
 * changes only in confirm; leaving by up or back keeps it as it was.
 */
package com.lanmetro.base.ui.activity.startupwizard.region;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.common.library.startupwizard.QCL_RegionUtil;

/**
 * Lets the user choose the region the app works in (global or China mainland), which decides the
 * cloud services it reaches. Opened on the first launch (extra QBU_REGION_TYPE = 1) and from the
 * settings; OK stores the choice and returns RESULT_OK.
 */
public class QBU_RegionSettingActivity extends AppCompatActivity {
    /**
     * Read in onCreate; a missing extra reads as 0, and like any value other than
     * REGION_TYPE_FIRST_LAUNCH it counts as being opened from the settings.
     */
    public static final String EXTRA_REGION_TYPE = "QBU_REGION_TYPE";
    public static final int REGION_TYPE_FIRST_LAUNCH = 1;

    private RadioGroup mChoices;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qbu_ui_region_title);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setText(R.string.qbu_ui_region_message);
        root.addView(message);

        mChoices = new RadioGroup(this);
        RadioButton global = new RadioButton(this);
        global.setId(android.R.id.text1);
        global.setText(R.string.qbu_region_global);
        RadioButton china = new RadioButton(this);
        china.setId(android.R.id.text2);
        china.setText(R.string.qbu_region_china);
        mChoices.addView(global);
        mChoices.addView(china);
        // Preselects the stored region, so OK with no change stores the same value again.
        mChoices.check(QCL_RegionUtil.isInChina(this) ? china.getId() : global.getId());
        root.addView(mChoices, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(R.string.qbu_ui_region_confirm);
        ok.setOnClickListener(v -> confirm());
        root.addView(ok);
        setContentView(root);

        // Skipped when there is no action bar; on first launch the up arrow is hidden, otherwise
        // it is shown.
        if (getSupportActionBar() != null) {
            boolean firstLaunch = getIntent().getIntExtra(EXTRA_REGION_TYPE, 0) == REGION_TYPE_FIRST_LAUNCH;
            getSupportActionBar().setDisplayHomeAsUpEnabled(!firstLaunch);
        }
    }

    private void confirm() {
        // Checked id text2 means China mainland; any other id, including -1 when nothing is
        // checked, stores false.
        QCL_RegionUtil.setInChina(this, mChoices.getCheckedRadioButtonId() == android.R.id.text2);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Up only finishes: there is no setResult call, so the caller gets the default RESULT_CANCELED
     * and the region stays unchanged.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
