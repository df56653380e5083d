/*
 * Shows a single log entry in full, reading the entry and its display type from the launching
 * intent. initMainFrameControl sets the status icon, the joined source IP list and a reformatted
 * timestamp. It then sets the action bar title and uses one, two or three content rows, depending
 * on whether the type is 101, 102 or 103. Every step runs inside one try block, so a failure part
 * way leaves the views filled up to that point. The action bar home item acts as back.
 */
package com.zendavel.qmanagerhd.qwu.logs;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

public class LogsDetailActivity extends BaseActivity{

    public static final String TAG = "[QuWakeUp][LogsDetailActivity] ---- ";

    private Context context;
    /**
     * Overwritten by the detail_logs_type extra; it stays 101 only if that read throws.
     */
    private int logType = 101;
    private TextView tvSourceIp;
    private ImageView ivSecurityLevel;
    private TextView tvContentFirst;
    private TextView tvContentSecond;
    private TextView tvContentThird;
    private TextView tvDateTime;

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        context = this;

        tvSourceIp = (TextView)findViewById(R.id.tv_logs_source_ip);
        ivSecurityLevel = (ImageView) findViewById(R.id.iv_logs_security_level);
        ivSecurityLevel.setEnabled(false);
        tvContentFirst = (TextView) findViewById(R.id.tv_logs_content_first);
        tvContentSecond = (TextView) findViewById(R.id.tv_logs_content_second);
        tvContentThird = (TextView) findViewById(R.id.tv_logs_content_third);
        tvDateTime = (TextView) findViewById(R.id.tv_logs_datetime);

        try{
            // If getExtras() returns null, or the detail_bundle_logs extra is absent, the next
            // lines throw NullPointerException. The catch below then logs it and the views keep
            // their layout defaults.
            logType = getIntent().getExtras().getInt("detail_logs_type");
            QuwakeupLogs quwakeupLog = (QuwakeupLogs)getIntent().getExtras().getSerializable("detail_bundle_logs");
            // Only error, warning and info set an icon; other statuses leave the layout's image.
            // Switching on a null String throws NullPointerException, which is caught below.
            switch (quwakeupLog.getStatus()) {
                case "error":
                    ivSecurityLevel.setImageResource(R.drawable.ic_sys_error);
                    break;

                case "warning":
                    ivSecurityLevel.setImageResource(R.drawable.ic_sys_warning);
                    break;

                case "info":
                    ivSecurityLevel.setImageResource(R.drawable.ic_sys_infotip);
                    break;
            }

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            spanBuilder.append(context.getResources().getString(R.string.qu_source_ip) + ": ");

            // The IPs are joined with ", ", so a list of a and b shows "a, b". A null or empty
            // list shows "-".
            String ipAddress = "-";
            if (quwakeupLog.getIpList() != null && quwakeupLog.getIpList().size() > 0 ) {
                for (int i = 0; i < quwakeupLog.getIpList().size(); i++) {
                    if (i == 0)
                        ipAddress = quwakeupLog.getIpList().get(i);
                    else
                        ipAddress += ", " + quwakeupLog.getIpList().get(i);
                }
            }
            tvSourceIp.setText(TextUtils.concat(spanBuilder, ipAddress));

            String dateTime = quwakeupLog.getDatetime();
            // The first twelve characters are treated as yyyyMMddHHmm and shown as yyyy/MM/dd
            // HH:mm. A shorter string throws StringIndexOutOfBoundsException, so the title and
            // content rows are never set.
            tvDateTime.setText(String.format("%s%s%s%s/%s%s/%s%s %s%s:%s%s", dateTime.charAt(0), dateTime.charAt(1), dateTime.charAt(2), dateTime.charAt(3)
                    , dateTime.charAt(4), dateTime.charAt(5), dateTime.charAt(6), dateTime.charAt(7), dateTime.charAt(8), dateTime.charAt(9), dateTime.charAt(10), dateTime.charAt(11)));

            // System-log type 101 shows only the raw log text, in the first row.
            if (this.logType == 101 ){
                getSupportActionBar().setTitle(R.string.qu_system_logs);
                tvContentFirst.setVisibility(View.VISIBLE);
                tvContentSecond.setVisibility(View.GONE);
                tvContentThird.setVisibility(View.GONE);
                tvContentFirst.setMaxLines(-1);
                // setSingleLine(false) lets the full log text wrap instead of being cut to one
                // line.
                tvContentFirst.setSingleLine(false);
                tvContentFirst.setText(quwakeupLog.getLog());
            }else if (this.logType == 102){
                getSupportActionBar().setTitle(R.string.qu_access_logs);
                tvContentFirst.setVisibility(View.VISIBLE);
                tvContentSecond.setVisibility(View.VISIBLE);
                tvContentThird.setVisibility(View.VISIBLE);
                tvContentFirst.setMaxLines(-1);
                tvContentFirst.setSingleLine(false);
                tvContentSecond.setMaxLines(-1);
                tvContentSecond.setSingleLine(false);
                tvContentThird.setMaxLines(-1);
                tvContentThird.setSingleLine(false);
                SpannableStringBuilder spanBuilderOs = new SpannableStringBuilder();
                spanBuilderOs.append(context.getResources().getString(R.string.qu_operating_system) + ": ");
                SpannableStringBuilder spanBuilderConnectionType = new SpannableStringBuilder();
                spanBuilderConnectionType.append(context.getResources().getString(R.string.qu_connection_type) + ": ");
                tvContentFirst.setText(TextUtils.concat(spanBuilderOs, quwakeupLog.getOs()));
                tvContentSecond.setText(TextUtils.concat(spanBuilderConnectionType, quwakeupLog.getConnection_type()));
                // The colour also comes from the log text, so a row's colour and wording are
                // worked out from the same input.
                tvContentThird.setTextColor(QWULogsCommon.getLoginResultColor(context, quwakeupLog.getLog()));
                tvContentThird.setText(QWULogsCommon.getLoginResult(context,quwakeupLog.getLog()));
            }else if (this.logType == 103){
                getSupportActionBar().setTitle(R.string.qu_unknown_devices);
                tvContentFirst.setVisibility(View.VISIBLE);
                tvContentSecond.setVisibility(View.VISIBLE);
                tvContentThird.setVisibility(View.GONE);
                tvContentFirst.setMaxLines(-1);
                tvContentFirst.setSingleLine(false);
                tvContentSecond.setMaxLines(-1);
                tvContentSecond.setSingleLine(false);
                SpannableStringBuilder spanBuilderModel = new SpannableStringBuilder();
                spanBuilderModel.append(context.getResources().getString(R.string.qu_model) + ": ");
                // Joined the same way as the IPs: "-" when the list is null or empty, otherwise
                // the entries separated by ", ".
                String macAddress = "-";
                if (quwakeupLog.getMacList() != null && quwakeupLog.getMacList().size() > 0 ) {
                    for (int i = 0; i < quwakeupLog.getMacList().size(); i++) {
                        if (i == 0)
                            macAddress = quwakeupLog.getMacList().get(i);
                        else
                            macAddress += ", " + quwakeupLog.getMacList().get(i);
                    }
                }
                tvContentFirst.setText(macAddress);
                // An empty model string shows "-"; a null model throws, and the exception is
                // caught below.
                tvContentSecond.setText(TextUtils.concat(spanBuilderModel, (quwakeupLog.getModel().length() > 0) ? quwakeupLog.getModel() : "-"));
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        // Returns true even when filling the views failed.
        return true;
    }

    @Override
    protected boolean processBackPressed() {
        return super.processBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getIdMainContentLayout() {
        // Layout that supplies every view id looked up in initMainFrameControl.
        return R.layout.layout_quwakeup_logs_detail;
    }
}
