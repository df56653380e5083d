/*
 * The help desk screen: the user's tickets (newest last as the server lists them), a form for a new
 * ticket carrying the device and app details it was opened with, and a ticket's conversation shown
 * by QHL_TicketDetailHelper, whose response row opens the reply form while the ticket is open.
 * Requests run on one background thread and land back on the main thread; a failure is shown with
 * the server's message. Without a signed-in account the screen only says so.
 */
package com.zendavel.helpdesk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.helpdesk.R;
import com.zendavel.helpdesk.base.basic.QBU_NoDividerGridListView;
import com.zendavel.helpdesk.base.basic.ReplyRecord;
import com.zendavel.helpdesk.base.basic.Ticket;
import com.lanmetro.customerportallibrary.util.QCP_QIDInfoStroageUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds its whole view in code: mContent is the single area swapped between the ticket list and
 * one ticket's conversation, and mOpenTicket records which of the two is showing, which
 * onBackPressed relies on.
 */
public class QHL_HelpdeskActivity extends Activity {

    /**
     * Read by deviceInfo: EXTRA_PORTAL_TYPE as an int defaulting to 0, the other six as strings
     * sent as "" when the intent lacks them.
     */
    public static final String EXTRA_PORTAL_TYPE = "portal_type";
    public static final String EXTRA_FIRMWARE = "firmware";
    public static final String EXTRA_NAS_MODEL = "nasModel";
    public static final String EXTRA_NAS_DISPLAY = "nasDisplay";
    public static final String EXTRA_APP_VERSION = "appVersion";
    public static final String EXTRA_STATION_NAME = "stationName";
    public static final String EXTRA_STATION_VERSION = "stationVersion";

    /**
     * A single thread makes requests run one at a time in the order run queues them, so a close
     * and the reload after it cannot overlap.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null when no access token is stored, which is why onBackPressed checks it before
     * loading the list.
     */
    private QHL_HelpdeskApi mApi;
    private TextView mStatus;
    private LinearLayout mContent;
    /**
     * Holds the tickets behind the list rows in the same order, so a clicked position maps back to
     * its Ticket; showTickets refills it on every load.
     */
    private final List<Ticket> mTickets = new ArrayList<>();
    /**
     * Null while the list shows; openTicket sets it before the replies arrive, so a back press
     * during loading also returns to the list.
     */
    private Ticket mOpenTicket = null;

    /**
     * Work done on the background thread; any exception it throws becomes the failure text in
     * mStatus.
     */
    interface Call<T> {
        T run() throws Exception;
    }

    /**
     * Receives the result on the main thread, and only when the call succeeded and the screen is
     * still alive.
     */
    interface Done<T> {
        void done(T result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.qhl_support_title);
        title.setTextSize(20);
        root.addView(title);
        mStatus = new TextView(this);
        root.addView(mStatus);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Without a token the method returns before mApi is made, so no request is ever sent and
        // only the status text shows.
        String token = QCP_QIDInfoStroageUtil.getQCPAccessToken(this);
        if (TextUtils.isEmpty(token)) {
            mStatus.setText(R.string.qhl_support_no_account);
            return;
        }
        mApi = new QHL_HelpdeskApi(QHL_HelpdeskApi.getServerUrl(this), token, QHL_AttachmentViewer.appName(this));
        loadTickets();
    }

    @Override
    protected void onDestroy() {
        // Interrupts a running request and drops queued ones; a reply already posted is still
        // stopped by the isDestroyed check in run.
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back from a ticket reloads the list instead of leaving; with no account, or from the
        // list itself, back leaves the screen.
        if (mOpenTicket != null && mApi != null) {
            mOpenTicket = null;
            loadTickets();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the wait text, runs call off the main thread, then posts either the error message or
     * the result to done on the main thread.
     */
    private <T> void run(Call<T> call, Done<T> done) {
        mStatus.setText(R.string.please_wait);
        mExecutor.execute(() -> {
            T result = null;
            Exception error = null;
            try {
                result = call.run();
            } catch (Exception e) {
                error = e;
            }
            // The posted lambda can capture only effectively final variables, so the result and
            // error are copied into fresh final locals.
            T value = result;
            Exception failure = error;
            mMainHandler.post(() -> {
                // The reply can arrive after the screen has closed; its views are then left
                // untouched and done is not called.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (failure != null) {
                    // String.valueOf shows an exception with no message as "null" rather than
                    // throwing.
                    mStatus.setText(getString(R.string.qhl_support_failed, String.valueOf(failure.getMessage())));
                    return;
                }
                mStatus.setText("");
                done.done(value);
            });
        });
    }

    private void loadTickets() {
        run(() -> mApi.getTickets(), this::showTickets);
    }

    /**
     * The new-ticket button is added in every case, followed by either the empty text or the
     * ticket list.
     */
    private void showTickets(List<Ticket> tickets) {
        mTickets.clear();
        mTickets.addAll(tickets);
        mContent.removeAllViews();
        Button create = new Button(this);
        create.setText(R.string.qhl_support_new_ticket);
        create.setOnClickListener(v -> showNewTicketForm());
        mContent.addView(create);
        if (tickets.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.qhl_support_empty);
            mContent.addView(empty);
            return;
        }
        List<String> rows = new ArrayList<>();
        for (Ticket ticket : tickets) {
            rows.add(ticket.subject + " (" + ticket.status + ")");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> openTicket(mTickets.get(position)));
        mContent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void showNewTicketForm() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText subject = new EditText(this);
        subject.setHint(R.string.qhl_support_subject);
        EditText message = new EditText(this);
        message.setHint(R.string.qhl_support_message);
        form.addView(subject);
        form.addView(message);
        new AlertDialog.Builder(this)
                .setTitle(R.string.qhl_support_new_ticket)
                .setView(form)
                .setPositiveButton(R.string.qhl_support_send, (d, w) -> {
                    String s = subject.getText().toString();
                    String m = message.getText().toString();
                    // The subject goes as typed while the message is HTML-escaped; createTicket
                    // returns the new Ticket, which openTicket then shows at once.
                    run(() -> mApi.createTicket(s, TextUtils.htmlEncode(m), deviceInfo()), this::openTicket);
                })
                .setNegativeButton(R.string.qhl_support_cancel, null)
                .show();
    }

    private Map<String, String> deviceInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        // The portal type is sent under the key "category" and comes first, since the
        // LinkedHashMap keeps insertion order.
        info.put("category", String.valueOf(getIntent().getIntExtra(EXTRA_PORTAL_TYPE, 0)));
        for (String key : new String[]{EXTRA_FIRMWARE, EXTRA_NAS_MODEL, EXTRA_NAS_DISPLAY,
                EXTRA_APP_VERSION, EXTRA_STATION_NAME, EXTRA_STATION_VERSION}) {
            String value = getIntent().getStringExtra(key);
            info.put(key, value != null ? value : "");
        }
        return info;
    }

    /**
     * mOpenTicket is set before the replies are fetched, so a failed fetch still leaves back
     * navigation returning to the list.
     */
    private void openTicket(Ticket ticket) {
        mOpenTicket = ticket;
        run(() -> mApi.getReplies(ticket.ticketId), replies -> showTicket(ticket, replies));
    }

    private void showTicket(Ticket ticket, List<ReplyRecord> replies) {
        mContent.removeAllViews();
        TextView subject = new TextView(this);
        subject.setText(ticket.subject + " (" + ticket.status + ")");
        mContent.addView(subject);
        QBU_NoDividerGridListView list = new QBU_NoDividerGridListView(this);
        QHL_TicketDetailHelper helper = new QHL_TicketDetailHelper(this, list,
                (position, item) -> {
                    // Only a row whose item is the string "Response" opens the reply form; every
                    // other row does nothing, and the second listener ignores every event.
                    if ("Response".equals(item)) {
                        showReplyForm(ticket);
                    }
                },
                (layoutType, clickView, info) -> {
                });
        // The reply permission and the records are handed to the helper before setupList is
        // called.
        helper.canReply = ticket.canReply;
        for (ReplyRecord record : replies) {
            helper.addReplyRecord(record);
        }
        helper.setupList();
        mContent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The close button appears only while the ticket accepts replies; closeTicket returns a
        // Ticket, and passing it to openTicket redraws the ticket with its new status.
        if (ticket.canReply) {
            Button close = new Button(this);
            close.setText(R.string.qhl_support_close_ticket);
            close.setOnClickListener(v -> run(() -> mApi.closeTicket(ticket.ticketId), this::openTicket));
            mContent.addView(close);
        }
    }

    private void showReplyForm(Ticket ticket) {
        EditText message = new EditText(this);
        message.setHint(R.string.qhl_support_message);
        new AlertDialog.Builder(this)
                .setTitle(R.string.qhl_support_reply)
                .setView(message)
                .setPositiveButton(R.string.qhl_support_send, (d, w) -> {
                    String m = message.getText().toString();
                    // The reply call's result is discarded; the ticket is reopened so its
                    // conversation is fetched again and shows the new reply.
                    run(() -> mApi.reply(ticket.ticketId, TextUtils.htmlEncode(m), null), r -> openTicket(ticket));
                })
                .setNegativeButton(R.string.qhl_support_cancel, null)
                .show();
    }
}
