package com.lanmetro.base.ui.activity.userfeedback;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.R;

/**
 * The feedback form: the user writes a message and Send hands it, with the app and phone versions
 * and the details of the device being managed (when the activity is a QBU_INASDetailInfo), to the
 * user's mail app. The category (CATEGORY_*) and whether the form was opened from the help page
 * (setIsFromHelpFeedback) make the mail's subject. A form opened over another page
 * (setIsGoToFeedback) goes back to it once the mail app returns.
 */
public class QBU_FeedbackEditFragment extends QBU_BaseFragment {
    public static final int CATEGORY_FEEDBACK = 0;
    public static final int CATEGORY_SUGGESTION = 1;
    public static final int CATEGORY_PROBLEM = 2;
    public static final int CATEGORY_CUSTOMER_SERVICE = 5;

    static final int REQUEST_SEND_MAIL = 0x7eb2;
    private static final String ARG_CATEGORY = "category";

    private boolean mIsGoToFeedback;
    private boolean mIsFromHelpFeedback;
    private EditText mMessage;

    public static QBU_FeedbackEditFragment newInstance(int category) {
        QBU_FeedbackEditFragment fragment = new QBU_FeedbackEditFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    /** True when the form was opened over another page, which it returns to after sending. */
    public void setIsGoToFeedback(boolean isGoToFeedback) {
        mIsGoToFeedback = isGoToFeedback;
    }

    /** True when the form was opened from the help page: the mail is a help request. */
    public void setIsFromHelpFeedback(boolean isFromHelpFeedback) {
        mIsFromHelpFeedback = isFromHelpFeedback;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.qbu_feedback_title);
    }

    @Override
    protected boolean init(ViewGroup parentView) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(getContext());
        hint.setText(R.string.qbu_feedback_message_hint);
        column.addView(hint);
        mMessage = new EditText(getContext());
        mMessage.setId(R.id.qbu_feedback_message);
        mMessage.setMinLines(5);
        column.addView(mMessage);
        Button send = new Button(getContext());
        send.setId(R.id.qbu_feedback_send);
        send.setText(R.string.qbu_feedback_send);
        send.setOnClickListener(v -> send());
        column.addView(send);
        parentView.addView(column);
        return true;
    }

    @Override
    protected void deinit() {
        mMessage = null;
    }

    private int category() {
        return getArguments() != null ? getArguments().getInt(ARG_CATEGORY, CATEGORY_FEEDBACK) : CATEGORY_FEEDBACK;
    }

    private void send() {
        String message = mMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            mMessage.setError(getString(R.string.qbu_feedback_empty));
            return;
        }
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_SUBJECT, buildSubject());
        mail.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + buildDetails());
        startActivityForResult(Intent.createChooser(mail, getString(R.string.qbu_feedback_send)), REQUEST_SEND_MAIL);
    }

    /** The mail's subject: the app, then what kind of mail it is. */
    String buildSubject() {
        int kind;
        if (mIsFromHelpFeedback) {
            kind = R.string.qbu_feedback_subject_help;
        } else {
            switch (category()) {
                case CATEGORY_SUGGESTION:
                    kind = R.string.qbu_feedback_subject_suggestion;
                    break;
                case CATEGORY_PROBLEM:
                    kind = R.string.qbu_feedback_subject_problem;
                    break;
                case CATEGORY_CUSTOMER_SERVICE:
                    kind = R.string.qbu_feedback_subject_customer_service;
                    break;
                default:
                    kind = R.string.qbu_feedback_subject_feedback;
                    break;
            }
        }
        return requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager()) + " - " + getString(kind);
    }

    /** The app and phone versions, then the managed device's details when the activity knows them. */
    String buildDetails() {
        StringBuilder sb = new StringBuilder();
        String version = "";
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            version = info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            version = "";
        }
        sb.append("App version: ").append(version).append('\n');
        sb.append("Phone: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        if (getActivity() instanceof QBU_INASDetailInfo) {
            QBU_INASDetailInfo nas = (QBU_INASDetailInfo) getActivity();
            appendIfSet(sb, "NAS model", nas.getNASModel());
            appendIfSet(sb, "NAS name", nas.getNASDisplay());
            appendIfSet(sb, "Firmware", nas.getFirmwareVersion());
            appendIfSet(sb, "Station", nas.getStationName());
            appendIfSet(sb, "Station version", nas.getStationVersion());
        }
        return sb.toString();
    }

    private static void appendIfSet(StringBuilder sb, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(label).append(": ").append(value).append('\n');
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND_MAIL && mIsGoToFeedback && isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
