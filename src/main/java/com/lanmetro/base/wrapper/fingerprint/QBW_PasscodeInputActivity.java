/*
 * Builds a one-column passcode screen in code, and the OK button passes the typed text to
 * onPasscodeEntered. That method checks the text against the stored digest through
 * QBW_PasscodeUtil and finishes only on a match. The input_mode extra is read once in onCreate and
 * defaults to verify. It decides whether a match also clears the passcode and what back does.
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
 * Asks for the app passcode. With input_mode 2 it unlocks the app: only the right passcode
 * closes it (RESULT_OK), back sends the app to the background. With input_mode 3 (from settings)
 * the right passcode turns the passcode off; back cancels.
 */
public class QBW_PasscodeInputActivity extends AppCompatActivity {

    /**
     * Any input_mode other than 3 behaves like verify, because onPasscodeEntered and onBackPressed
     * only test for INPUT_MODE_TURN_OFF.
     */
    protected int mInputMode = QBW_PasscodeUtil.INPUT_MODE_VERIFY;
    protected EditText mPasscodeEdit;
    protected TextView mMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMode = getIntent().getIntExtra("input_mode", QBW_PasscodeUtil.INPUT_MODE_VERIFY);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels, e.g. 24 × 3.0 = 72 px on a density-3.0 screen; the cast drops
        // any fraction.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        mMessageView = new TextView(this);
        mMessageView.setText(R.string.wrapper_passcode_enter);
        mMessageView.setGravity(Gravity.CENTER);
        root.addView(mMessageView);

        mPasscodeEdit = new EditText(this);
        mPasscodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps input at PASSCODE_LENGTH characters, but a shorter entry is not rejected
        // here; it goes to checkPasscode like any other.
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
        if (!QBW_PasscodeUtil.checkPasscode(this, passcode)) {
            // A wrong entry clears the field and keeps the screen open. Nothing counts attempts,
            // so the user may retry any number of times.
            mPasscodeEdit.setText("");
            mMessageView.setText(R.string.wrapper_passcode_wrong);
            return;
        }
        if (mInputMode == QBW_PasscodeUtil.INPUT_MODE_TURN_OFF) {
            // disablePasscode runs before setResult, so by the time RESULT_OK reaches the caller
            // the digest is removed and the flag is 0.
            QBW_PasscodeUtil.disablePasscode(this);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mInputMode == QBW_PasscodeUtil.INPUT_MODE_TURN_OFF) {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        } else {
            // In verify mode back neither finishes nor sets a result, so this screen is still on
            // top when the task returns to the foreground.
            moveTaskToBack(true);
        }
    }
}
