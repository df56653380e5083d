package com.lanmetro.base.ui.activity.debuglog.autotest;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmetro.base.ui.activity.debuglog.QBU_DevelopActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.debugtools.LogReporter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The list of developer tests. Its rows: Login (opens the login auto test of the
 * QBU_DevelopActivity it is shown in) and Send debug log (shares the log file LogReporter writes).
 * A subclass may name its own layout (rows found by the ids title_login / icon_login and
 * title_send_debug_log / icon_send_debug_log) and add rows in init after calling this one.
 */
public class QBU_AutoTestListFragment extends QBU_BaseFragment {

    @Override
    protected boolean init(ViewGroup containerView) {
        if (getIdFragmentContentLayout() <= 0) {
            buildDefaultRows(containerView);
        }
        wireRow(containerView, R.id.title_login, R.id.icon_login, v -> openAutoTestLogin());
        wireRow(containerView, R.id.title_send_debug_log, R.id.icon_send_debug_log, v -> sendDebugLog());
        return true;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.qbu_autotest_title);
    }

    private void buildDefaultRows(ViewGroup containerView) {
        LinearLayout list = new LinearLayout(containerView.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(row(containerView, R.id.title_login, R.string.qbu_autotest_login));
        list.addView(row(containerView, R.id.title_send_debug_log, R.string.qbu_autotest_send_debug_log));
        containerView.addView(list);
    }

    private static View row(ViewGroup parent, int titleId, int textRes) {
        LinearLayout row = new LinearLayout(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(parent.getContext());
        title.setId(titleId);
        title.setText(textRes);
        row.addView(title);
        return row;
    }

    /** The row is the parent of its title (or of its icon when it has no title). */
    private static void wireRow(ViewGroup containerView, int titleId, int iconId, View.OnClickListener click) {
        View title = containerView.findViewById(titleId);
        View icon = containerView.findViewById(iconId);
        View row = title != null && title.getParent() instanceof View ? (View) title.getParent()
                : icon != null && icon.getParent() instanceof View ? (View) icon.getParent() : null;
        for (View v : new View[]{row, title, icon}) {
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
    }

    private void openAutoTestLogin() {
        if (getActivity() instanceof QBU_DevelopActivity) {
            ((QBU_DevelopActivity) getActivity()).openAutoTestLogin();
        }
    }

    /** Shares the debug log (the text of LogReporter's file); says so when logging never wrote one. */
    private void sendDebugLog() {
        File log = LogReporter.logFile(requireContext());
        String text = null;
        try {
            if (log.exists() && log.length() > 0) {
                text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            text = null;
        }
        if (text == null) {
            Toast.makeText(requireContext(), R.string.qbu_autotest_no_debug_log, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, log.getName());
        send.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, getString(R.string.qbu_autotest_send_debug_log)));
    }
}
