/*
 * Builds the last page of the QR code flow in code: a padded vertical column holds a message,
 * picked from the result code in the fragment's arguments, and an OK button that finishes the host
 * activity.
 */
package com.lanmetro.base.ui.widget.qrcodescanner;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.R;

/** The last page of the QR code screen: the sign-in was approved or the app is bound; Done closes. */
public class QBU_QRCodeResultFrag extends QBU_BaseFragment {
    private static final String ARG_RESULT = "result";

    /**
     * The result code is kept in the arguments Bundle so that init can still read it after the
     * fragment is recreated.
     */
    public static QBU_QRCodeResultFrag newInstance(int resultCode) {
        QBU_QRCodeResultFrag fragment = new QBU_QRCodeResultFrag();
        Bundle args = new Bundle();
        args.putInt(ARG_RESULT, resultCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean init(ViewGroup parentView) {
        // Converts 16 dp to pixels for the padding; at a density of 2.0 this gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(getContext());
        message.setId(R.id.qbu_qrcode_result);
        int result = requireArguments().getInt(ARG_RESULT);
        // Any code other than RESULT_LOGIN_APPROVED shows the "bound" message.
        message.setText(result == QBU_QRCodeActivity.RESULT_LOGIN_APPROVED ? R.string.qbu_qrcode_login_approved
                : R.string.qbu_qrcode_bound);
        column.addView(message);
        Button done = new Button(getContext());
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> requireActivity().finish());
        column.addView(done);
        parentView.addView(column);
        return true;
    }
}
