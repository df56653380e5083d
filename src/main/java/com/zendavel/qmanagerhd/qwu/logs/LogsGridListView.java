/*
 * Lists log entries through the library's grouped grid/list view, with every entry going into a
 * single header group. prepare registers the LogsItem holder with its row layout, maps a view mode
 * to it and creates that group, keeping its id. addLog appends entries to the group, so prepare
 * must run before any addLog call. LogsItem looks up the row's views once in bindView, then fills
 * them in extraDataBind for each bound entry. Which rows it fills depends on each entry's own log
 * type, and every shown value passes through QWULogsCommon.highlightString.
 */
package com.zendavel.qmanagerhd.qwu.logs;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

public class LogsGridListView extends QBU_HeaderGridListViewV2 {

    private int logType = 101;
    /**
     * Static, so one display config instance is shared by every item added by every instance of
     * this view.
     */
    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(false, false);
    /**
     * Stays -1 until prepare creates the group; addLog ignores entries while it is negative.
     */
    private int mLogGroupId = -1;

    public LogsGridListView(Context context) {
        super(context);
    }

    public LogsGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogsGridListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepare(){
        super.prepare();
        setDisPlayMode(1);

        // The returned position is used as both arguments of the view-mode mapping. The resulting
        // code goes to addHeaderGroup, so the group's items are built with LogsItem and
        // widget_quwakeup_logs_item.
        int position = registerLayoutPair(LogsItem.class, R.layout.widget_quwakeup_logs_item);
        int mappingCode = registerViewModeLayoutMapping(position, position);

        // The new group's id is kept so addLog can target it.
        mLogGroupId = addHeaderGroup(null, mappingCode, new QBU_DisplayConfig(false, false), null);
    }

    public void setLogType(int type){
        this.logType = type;
    }

    public void addLog(QuwakeupLogs log){
        if (mLogGroupId < 0 )
            return;
        // addItem's first argument is the entry's first IP, or "--" when the IP list is null or
        // empty. Additional IPs appear only in the bound row.
        addItem((log.getIpList() == null || log.getIpList().size() == 0) ? "--" : log.getIpList().get(0), log, childConfig, mLogGroupId);
    }

    @Override
    protected int getTotalDataItemCount() {
        return super.getTotalDataItemCount();
    }

    /**
     * A view holder for one log row, which takes its Context from the item view so it can load
     * string resources while binding.
     */
    public static class LogsItem extends QBU_BaseViewHolder {

        private Context context;
        private ImageView ivSecurityLevel;
        private TextView tvContentFirst;
        private TextView tvContentSecond;
        private TextView tvContentThird;
        private TextView tvDateTime;

        public LogsItem(View view) {
            super(view);
            context = view.getContext();
        }

        @Override
        protected void bindView(View itemView) {
            // Points the inherited mTittle field at the source-IP view, where extraDataBind writes
            // the label and the joined IPs.
            mTittle = (TextView)itemView.findViewById(R.id.tv_logs_source_ip);
            ivSecurityLevel = (ImageView) itemView.findViewById(R.id.iv_logs_security_level);
            // Disabled once here, before any image is set; extraDataBind only swaps the image.
            ivSecurityLevel.setEnabled(false);
            tvContentFirst = (TextView) itemView.findViewById(R.id.tv_logs_content_first);
            tvContentSecond = (TextView) itemView.findViewById(R.id.tv_logs_content_second);
            tvContentThird = (TextView) itemView.findViewById(R.id.tv_logs_content_third);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_logs_datetime);
        }

        @Override
        public void extraDataBind(Object childItem) {
            // Items that are not QuwakeupLogs are ignored and leave the row as it was.
            if (childItem instanceof QuwakeupLogs){
                try{
                    QuwakeupLogs quwakeupLog = (QuwakeupLogs)childItem;
                    // Statuses other than error, warning and info set no image, so a reused row
                    // keeps the icon it last showed.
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

                    // "-" for a null or empty list, otherwise all IPs joined by ", "; for example,
                    // a and b become "a, b".
                    String ipAddress = "-";
                    if (quwakeupLog.getIpList() != null && quwakeupLog.getIpList().size() > 0 ) {
                        for (int i = 0; i < quwakeupLog.getIpList().size(); i++) {
                            if (i == 0)
                                ipAddress = quwakeupLog.getIpList().get(i);
                            else
                                ipAddress += ", " + quwakeupLog.getIpList().get(i);
                        }
                    }
                    mTittle.setText(TextUtils.concat(spanBuilder, QWULogsCommon.highlightString(quwakeupLog.getLogType(), ipAddress)));

                    // The date text comes from QWULogsCommon.getDisplayDataTime, not from slicing
                    // characters here.
                    tvDateTime.setText(QWULogsCommon.highlightString(quwakeupLog.getLogType(), QWULogsCommon.getDisplayDataTime(quwakeupLog)));

                    // The branch follows the entry's own getLogType, so one list can mix rows of
                    // types 101, 102 and 103.
                    if (quwakeupLog.getLogType() == 101 ){
                        tvContentFirst.setVisibility(View.VISIBLE);
                        // Every branch sets all three rows' visibility, because the holder may
                        // have shown a different type before.
                        tvContentSecond.setVisibility(View.GONE);
                        tvContentThird.setVisibility(View.GONE);
                        tvContentFirst.setText(QWULogsCommon.highlightString(quwakeupLog.getLogType(), quwakeupLog.getLog()));
                    }else if (quwakeupLog.getLogType() == 102){
                        tvContentFirst.setVisibility(View.VISIBLE);
                        tvContentSecond.setVisibility(View.VISIBLE);
                        tvContentThird.setVisibility(View.VISIBLE);
                        SpannableStringBuilder spanBuilderOs = new SpannableStringBuilder();
                        spanBuilderOs.append(context.getResources().getString(R.string.qu_operating_system) + ": ");
                        SpannableStringBuilder spanBuilderConnectionType = new SpannableStringBuilder();
                        spanBuilderConnectionType.append(context.getResources().getString(R.string.qu_connection_type) + ": ");
                        tvContentFirst.setText(TextUtils.concat(spanBuilderOs, QWULogsCommon.highlightString(quwakeupLog.getLogType(), quwakeupLog.getOs())));
                        tvContentSecond.setText(TextUtils.concat(spanBuilderConnectionType, QWULogsCommon.highlightString(quwakeupLog.getLogType(), quwakeupLog.getConnection_type())));
                        // The colour is set from the raw log text, while the wording below is
                        // derived from the same text before it is highlighted.
                        tvContentThird.setTextColor(QWULogsCommon.getLoginResultColor(context, quwakeupLog.getLog()));
                        tvContentThird.setText(QWULogsCommon.highlightString(quwakeupLog.getLogType(), QWULogsCommon.getLoginResult(context,quwakeupLog.getLog())));
                    }else if (quwakeupLog.getLogType() == 103){
                        tvContentFirst.setVisibility(View.VISIBLE);
                        tvContentSecond.setVisibility(View.VISIBLE);
                        tvContentThird.setVisibility(View.GONE);
                        SpannableStringBuilder spanBuilderModel = new SpannableStringBuilder();
                        spanBuilderModel.append(context.getResources().getString(R.string.qu_model) + ": ");
                        // Built like the IP text: "-" when the list is null or empty, otherwise
                        // the entries joined by ", ".
                        String macAddress = "-";
                        if (quwakeupLog.getMacList() != null && quwakeupLog.getMacList().size() > 0 ) {
                            for (int i = 0; i < quwakeupLog.getMacList().size(); i++) {
                                if (i == 0)
                                    macAddress = quwakeupLog.getMacList().get(i);
                                else
                                    macAddress += ", " + quwakeupLog.getMacList().get(i);
                            }
                        }
                        tvContentFirst.setText(QWULogsCommon.highlightString(quwakeupLog.getLogType(), macAddress));
                        // An empty model shows "-" before highlighting; a null model throws and is
                        // caught below.
                        tvContentSecond.setText(TextUtils.concat(spanBuilderModel, QWULogsCommon.highlightString(quwakeupLog.getLogType(), (quwakeupLog.getModel().length() > 0) ? quwakeupLog.getModel() : "-")));
                    }
                }catch (Exception e){
                    // Any failure is logged with a fixed prefix, and the row keeps whatever was
                    // set before it.
                    DebugLog.log("HeaderGridListViewV2" + e);
                }
            }
        }
    }
}
