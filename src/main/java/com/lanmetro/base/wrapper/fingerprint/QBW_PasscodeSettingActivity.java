/*
 * Builds the same code-made layout as the passcode input screen and confirms a new passcode in two
 * entries. onPasscodeEntered keeps the first valid entry in mFirstEntry and compares the second
 * against it. Only a matching pair reaches QBW_PasscodeUtil.setPasscode, which stores the digest
 * and turns the passcode on before the screen finishes with RESULT_OK.
 */
package com.lanmetro.base.wrapper.fingerprint;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmetro.base.wrapper2.R;

/**
 * Sets a new app passcode: the digits are entered twice, and when both entries match the
 * passcode is saved and turned on (RESULT_OK).
 */
public class QBW_PasscodeSettingActivity extends AppCompatActivity {

    protected EditText mPasscodeEdit;
    protected TextView mMessageView;
    /**
     * Null means the next valid entry is the first of the pair. A mismatch resets it to null, so
     * the user starts over from the first entry.
     */
    private String mFirstEntry = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        mMessageView = new TextView(this);
        mMessageView.setText(R.string.wrapper_passcode_new);
        mMessageView.setGravity(Gravity.CENTER);
        root.addView(mMessageView);

        mPasscodeEdit = new EditText(this);
        mPasscodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mPasscodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(QBW_PasscodeUtil.PASSCODE_LENGTH)});
        mPasscodeEdit.setGravity(Gravity.CENTER);
        root.addView(mPasscodeEdit);

        Button ok = new Button(this);
        ok.setText(R.string.wrapper_ok);
        ok.setOnClickListener(v -> onPasscodeEntered(mPasscodeEdit.getText().toString()));
        root.addView(ok);

        setContentView(root);
    }

    protected void onPasscodeEntered(String passcode) {
        // The field is cleared before any check, so every outcome, a rejected format included,
        // leaves it empty for the next entry.
        mPasscodeEdit.setText("");
        // Rejects anything that is not exactly PASSCODE_LENGTH ASCII digits, e.g. "123" or "12a4".
        // This return leaves mFirstEntry untouched, so a user on the second entry stays on the
        // second entry.
        if (!QBW_PasscodeUtil.isValidFormat(passcode)) {
            mMessageView.setText(R.string.wrapper_passcode_format);
            return;
        }
        if (mFirstEntry == null) {
            mFirstEntry = passcode;
            mMessageView.setText(R.string.wrapper_passcode_again);
            return;
        }
        // Example: a first entry of "1234" and a second of "1243" go back to the first step, while
        // a second "1234" saves.
        if (!mFirstEntry.equals(passcode)) {
            mFirstEntry = null;
            mMessageView.setText(R.string.wrapper_passcode_mismatch);
            return;
        }
        QBW_PasscodeUtil.setPasscode(this, passcode);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
