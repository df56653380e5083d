/*
 * Builds its form in code: a spinner of the saved servers, a round count and a start button.
 * startTest runs the rounds on a background thread, each with a fresh command-result controller,
 * and posts every result line and the final count to the main thread through mUiHandler. The
 * volatile mRunning flag blocks a second run while one is going, and it stops the loop between
 * rounds when the view is destroyed.
 */
package com.lanmetro.base.wrapper.autotest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Developer page: logs a saved server in again and again (a fresh login each round, through the
 * session manager) and lists each round's result and time, then the success count.
 */
public class QBW_AutoTestLoginFragment extends Fragment {

    /**
     * Bound to the main looper so the worker thread can update mResultView.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Same order as the spinner entries, so the selected position indexes this list.
     */
    private ArrayList<QCL_Server> mServerList = new ArrayList<>();
    private Spinner mServerSpinner;
    private EditText mRoundsEdit;
    private TextView mResultView;
    /**
     * Written by both the UI thread and the worker, hence volatile. It is checked before each
     * round, so a round already started still completes.
     */
    private volatile boolean mRunning = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mServerList = new QBW_ServerController(context).getServerList();
        ArrayList<String> names = new ArrayList<>();
        for (QCL_Server server : mServerList) {
            names.add(server.getName() + " (" + server.getHost() + ")");
        }
        mServerSpinner = new Spinner(context);
        mServerSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
        root.addView(mServerSpinner);

        mRoundsEdit = new EditText(context);
        mRoundsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mRoundsEdit.setText("10");
        root.addView(mRoundsEdit);

        Button start = new Button(context);
        start.setText(R.string.wrapper_autotest_start);
        start.setOnClickListener(v -> startTest());
        root.addView(start);

        mResultView = new TextView(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mResultView);
        root.addView(scroll);
        return root;
    }

    private void startTest() {
        int position = mServerSpinner.getSelectedItemPosition();
        // An empty spinner reports an invalid position (-1), so nothing starts without a server.
        if (mRunning || position < 0 || position >= mServerList.size()) {
            return;
        }
        int rounds;
        try {
            // At least one round: "0" gives 1, and empty, non-numeric or too-large text throws and
            // also gives 1.
            rounds = Math.max(1, Integer.parseInt(mRoundsEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            rounds = 1;
        }
        final QCL_Server server = mServerList.get(position);
        final int total = rounds;
        mRunning = true;
        mResultView.setText("");
        new Thread(() -> {
            int success = 0;
            QBW_SessionManager manager = QBW_SessionManager.getSingletonObject();
            for (int i = 1; i <= total && mRunning; i++) {
                // A new controller each round, so the printed error code belongs to this round's
                // login only.
                QBW_CommandResultController controller = new QBW_CommandResultController();
                long start = System.currentTimeMillis();
                QCL_Session session = manager.acquireSession(server, true, controller);
                // The time covers only acquireSession, not the success check.
                long elapsed = System.currentTimeMillis() - start;
                boolean ok = QBW_SessionManager.isLoginSuccess(session, controller);
                if (ok) {
                    success++;
                }
                // Locale.ROOT keeps the numbers in ASCII digits, and %n ends each line with the
                // platform line separator.
                final String line = String.format(Locale.ROOT, "#%d %s error=%d %d ms%n", i, ok ? "OK" : "FAIL",
                        controller.getErrorCode(), elapsed);
                mUiHandler.post(() -> mResultView.append(line));
            }
            final String summary = String.format(Locale.ROOT, "%d / %d logged in%n", success, total);
            mUiHandler.post(() -> mResultView.append(summary));
            // Cleared only after the summary is posted, so a new run cannot start before this one
            // has finished.
            mRunning = false;
        }, "QBW_AutoTestLogin").start();
    }

    @Override
    public void onDestroyView() {
        // Stops the loop after its current round; the thread itself is not interrupted.
        mRunning = false;
        super.onDestroyView();
    }
}
