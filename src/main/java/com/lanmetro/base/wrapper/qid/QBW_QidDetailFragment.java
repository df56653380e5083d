/*
 * Reads the account name from the fragment arguments once in onCreate, then builds the whole page
 * in code in init: the account text, a biometric row and a sign-out button. The sign-out dialog
 * shows a message and a keep-devices box. An override of initSignOutDialogMsgTv can reword that
 * message. Confirming finishes the hosting activity with the result. Cancel only closes the dialog
 * and leaves the activity as it is.
 */
package com.lanmetro.base.wrapper.qid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper2.R;

/**
 * The page of one signed-in QNAP ID (argument "Intent", whose extra "ACCOUNT_INFO" names it):
 * the account, the biometric sign-in row and sign-out. Signing out asks first (the message comes
 * from initSignOutDialogMsgTv) and whether to keep the devices bound to the account, then closes
 * the page with RESULT_OK and the extras "ACCOUNT_INFO" and "KEEP_LOGOUT_DEVICE".
 */
public class QBW_QidDetailFragment extends QBU_BaseFragment {

    /**
     * Account shown on the page and returned on sign-out. It stays empty when the arguments carry
     * no Intent or the Intent has no ACCOUNT_INFO extra, so the text and the sign-out message then
     * show an empty name.
     */
    protected String mQidAccountInfo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The Intent arrives as a Parcelable inside the arguments Bundle, not as the activity's
        // own intent. A missing Bundle or Intent leaves the empty default.
        Intent intent = args != null ? args.getParcelable("Intent") : null;
        // getStringExtra returns null for an absent extra, so the check keeps the empty default
        // instead of storing null.
        if (intent != null && intent.getStringExtra("ACCOUNT_INFO") != null) {
            mQidAccountInfo = intent.getStringExtra("ACCOUNT_INFO");
        }
    }

    @Override
    protected boolean init(ViewGroup view) {
        // With no container nothing is built and false is returned. On success the whole page is
        // added to the given view group.
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        // 16 dp in pixels: density 2.0 gives 32 px and 3.0 gives 48 px. The cast drops any
        // fraction, so 2.625 gives 42 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView account = new TextView(context);
        account.setText(mQidAccountInfo);
        root.addView(account);

        LinearLayout biometric = new LinearLayout(context);
        // The ids let other code find the biometric row, its text and its switch after init. This
        // page sets no text or listener on them.
        biometric.setId(R.id.detail_biometric_auth);
        biometric.setOrientation(LinearLayout.HORIZONTAL);
        TextView description = new TextView(context);
        description.setId(R.id.tv_biometric_auth_description);
        // Width 0 with weight 1 gives the description all the width the switch leaves.
        biometric.addView(description, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        SwitchCompat biometricSwitch = new SwitchCompat(context);
        biometricSwitch.setId(R.id.switch_biometric_auth);
        biometric.addView(biometricSwitch);
        root.addView(biometric);

        Button signOut = new Button(context);
        signOut.setText(R.string.wrapper_qid_sign_out);
        signOut.setOnClickListener(v -> showSignOutDialog());
        root.addView(signOut);

        view.addView(root);
        return true;
    }

    /** Sets the text of the sign-out question. */
    protected void initSignOutDialogMsgTv(TextView tv) {
        // The account name fills the format argument of the string resource.
        tv.setText(getString(R.string.wrapper_qid_sign_out_message, mQidAccountInfo));
    }

    protected void showSignOutDialog() {
        Activity activity = getActivity();
        // Without an attached activity there is nothing to show the dialog in or to finish, so the
        // click is ignored.
        if (activity == null) {
            return;
        }
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        TextView message = new TextView(activity);
        initSignOutDialogMsgTv(message);
        content.addView(message);
        final CheckBox keepDevices = new CheckBox(activity);
        keepDevices.setText(R.string.wrapper_qid_keep_devices);
        // Checked by default, so confirming without touching the box reports KEEP_LOGOUT_DEVICE as
        // true.
        keepDevices.setChecked(true);
        content.addView(keepDevices);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.wrapper_qid_sign_out)
                .setView(content)
                .setPositiveButton(R.string.wrapper_qid_sign_out, (d, w) -> {
                    Intent data = new Intent();
                    data.putExtra("ACCOUNT_INFO", mQidAccountInfo);
                    data.putExtra("KEEP_LOGOUT_DEVICE", keepDevices.isChecked());
                    // The box is read when the button is pressed, not when the dialog opened. The
                    // result is set before finish so the activity's caller receives RESULT_OK with
                    // both extras.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                })
                .setNegativeButton(R.string.wrapper_cancel, null)
                .show();
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.wrapper_qid_title);
    }
}
