/*
 * Builds a vertical list of help-desk ticket replies on a grid-list widget, followed by an
 * optional reply-entry row. The constructor configures the widget and registers two layout/holder
 * pairs, keeping the group id each returns. Callers fill the reply list with clearAllReplyRecord
 * and addReplyRecord, set canReply, then call setupList, which rebuilds every row from that state.
 * ReplyRecordHolder renders each record: role styling, HTML body in a WebView, tappable attachment
 * rows and a parsed timestamp. The custom layout manager logs layout exceptions instead of letting
 * them propagate.
 */
package com.zendavel.helpdesk.base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.helpdesk.R;
import com.zendavel.helpdesk.base.basic.Attachment;
import com.zendavel.helpdesk.base.basic.QBU_NoDividerGridListView;
import com.zendavel.helpdesk.base.basic.ReplyRecord;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QHL_TicketDetailHelper implements QBU_RecycleView.OnImageLoadingListener , QBU_HeaderGridListViewV2.OnHeaderClickListener , QBU_RecycleView.OnItemInfoClickListener {
    /**
     * Prepended to every reply's HTML. It keeps images within the WebView width and leaves the
     * body background transparent so the row's role drawable shows through. It also switches text
     * and link colours when the system prefers dark mode.
     */
    public static final String HTML_FORMAT_IMG_FIT_PARENT = "<style>img{display: inline;height: auto;max-width: 100%;}body{color: #2F2F2F; background-color: transparent;}@media (prefers-color-scheme: dark) { body{color: #EBEBEB;} a{color: #0A84FF;} }</style>";
    public Context mContext;
    private QBU_NoDividerGridListView mGridListView;
    /**
     * One config instance is shared by every header and item that setupList adds.
     */
    private final QBU_DisplayConfig defaultConfig = new QBU_DisplayConfig(false, false);
    /**
     * Both ids stay 0 until the constructor stores the values returned by
     * registerViewModeLayoutMapping. setupList passes them to addHeaderGroup, which picks the
     * holder and layout for each section.
     */
    private int groupId = 0;
    private int replyResponseId = 0;

    private List<ReplyRecord> replyRecordList;


    /**
     * Read only by setupList: when true, a Response section is appended, so set it before calling
     * setupList.
     */
    public boolean canReply = true;



    /**
     * registerLayoutPair returns a layout id for a holder class. registerViewModeLayoutMapping,
     * given that same id for both arguments, returns the group id used by setupList.
     */
    public QHL_TicketDetailHelper(Context context, QBU_NoDividerGridListView gridListView, QBU_RecycleView.OnItemClickListener OnItemClickListener, QBU_RecycleView.OnItemInfoClickListener OnItemInfoClickListener) {
        this.mContext = context;
        this.mGridListView = gridListView;
        mGridListView.setHasStableId(true);
        mGridListView.prepare();
        mGridListView.setItemAnimator(null);
        mGridListView.setDisPlayMode(1);
        mGridListView.setOnItemClickListener(OnItemClickListener);
        mGridListView.setOnImageLoadingListener(this);
        mGridListView.setOnHeaderClickListener(this);
        mGridListView.setOnItemInfoClickListener(OnItemInfoClickListener);
        mGridListView.setLayoutManager(new QHL_TicketDetailHelper.RecyclerViewLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        int layoutId = mGridListView.registerLayoutPair(ReplyRecordHolder.class, R.layout.qhl_helpdesk_ticket_reply_detail_item);
        int singleGroupId = mGridListView.registerViewModeLayoutMapping(layoutId, layoutId);
        groupId = singleGroupId;
        replyRecordList = new ArrayList<>();

        int layoutIdReply = mGridListView.registerLayoutPair(QHL_TicketDetailHelper.ReplyResponseHolder.class, R.layout.qhl_helpdesk_reply_response_item);
        replyResponseId = mGridListView.registerViewModeLayoutMapping(layoutIdReply, layoutIdReply);
    }
    /**
     * Empties the list but keeps the instance; rows on screen change only on the next setupList.
     */
    public void clearAllReplyRecord(){
        if(replyRecordList!=null){
            replyRecordList.clear();
        }
    }
    /**
     * Recreates the list if it is null and appends without checking duplicates; nothing is
     * displayed until setupList runs.
     */
    public void addReplyRecord(ReplyRecord replyRecord){
        if(replyRecordList==null){
            replyRecordList = new ArrayList<>();
        }
        replyRecordList.add(replyRecord);
    }
    /**
     * Clears all rows, then adds one header with an empty title under groupId and one item per
     * record, keyed by replyRecordId (stable ids are enabled in the constructor). When canReply is
     * set, a second header and a single "Response" item follow. With three records and canReply
     * true, this yields two headers and four items. notifyDataSetChanged runs once at the end.
     */
    public void setupList() {
        if(mGridListView==null){
            return;
        }

        mGridListView.clearAllChild();

        // A null or empty list adds no reply section and only logs; the Response section can still
        // appear.
        if (replyRecordList != null && replyRecordList.size() > 0) {
            DebugLog.log("ticketList.size() = " + replyRecordList.size());
            String title = "";
            int headerId = mGridListView.addHeaderGroup(title, groupId, defaultConfig, "");
            for (ReplyRecord record : replyRecordList) {
                mGridListView.addItem(record.replyRecordId, record, defaultConfig, headerId);
            }
        } else {
            DebugLog.log("replyRecordList = " + replyRecordList);
        }

        if(canReply){
            String title = "";
            int headerId = mGridListView.addHeaderGroup(title, replyResponseId, defaultConfig, "");
            // The literal "Response" serves as both key and data; ReplyResponseHolder adds no
            // binding of its own.
            mGridListView.addItem("Response", "Response", defaultConfig, headerId);
        }

        mGridListView.notifyDataSetChanged();
        DebugLog.log("mGridListView = " + mGridListView);
        DebugLog.log("mGridListView getChildCount = " + mGridListView.getChildCount());
    }

    /**
     * Registered with the widget in the constructor; the body does nothing.
     */
    @Override
    public void onImageLoadingRequest(int position, ImageView imageView, Object imageInfo) {

    }

    /**
     * Registered with the widget in the constructor; the body does nothing.
     */
    @Override
    public void onHeaderClick(int headerId, Object clickinfo) {

    }

    /**
     * The constructor registers the caller's listener for info clicks, not this method.
     */
    @Override
    public void OnItemInfoClick(int layoutType, View clickView, Object info) {

    }

    /**
     * Holds the response-row view and its context only.
     */
    public static class ReplyResponseHolder extends QBU_BaseViewHolder {
        public Context context;

        public ReplyResponseHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }
    }
    /**
     * Binds one ReplyRecord per recycled row; its view fields are null until bindView runs.
     */
    public static class ReplyRecordHolder extends QBU_BaseViewHolder {
        public Context context;

        public View view;
        public ConstraintLayout clRole;
        public TextView tvOwner;
        public WebView wvContent;
        public LinearLayout llAttachment;
        public TextView tvDateTime;


        public ReplyRecordHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }

        @Override
        protected void bindView(View view) {
            this.view = view.findViewById(R.id.qbu_v_detail_margin);
            this.clRole = view.findViewById(R.id.qbu_cl_detail_reply_role);
            this.tvOwner = view.findViewById(R.id.qbu_tv_detail_owner);
            this.wvContent = view.findViewById(R.id.qbu_wv_detail_content);
            this.llAttachment = view.findViewById(R.id.qbu_ll_detail_attachment);
            this.tvDateTime = view.findViewById(R.id.qbu_tv_detail_date_time);
        }

        /**
         * The whole bind runs in one try block. A null replyRole is treated as a non-customer
         * role. An unparsable createdDate throws; the exception is logged and the date stays empty.
         */
        @Override
        public void extraDataBind(Object data) {
            try {
                if (data != null && data instanceof ReplyRecord) {
                    ReplyRecord replyRecord = (ReplyRecord) data;
                    // Role matching ignores case. Customer replies show the margin view and hide
                    // the owner name; every other role shows recordOwner with the receive
                    // background.
                    if ("Customer".equalsIgnoreCase(replyRecord.replyRole)) {
                        view.setVisibility(View.VISIBLE);
                        tvOwner.setVisibility(View.GONE);
                        clRole.setBackground(context.getResources().getDrawable(R.drawable.qhl_helpdesk_customer_bg));
                    } else {
                        view.setVisibility(View.GONE);
                        tvOwner.setText(replyRecord.recordOwner);
                        tvOwner.setVisibility(View.VISIBLE);
                        clRole.setBackground(context.getResources().getDrawable(R.drawable.qhl_helpdesk_receive_bg));
                    }

                    // The base URL is null, and the style prefix is concatenated directly before
                    // the record's HTML.
                    wvContent.loadDataWithBaseURL(null, QHL_TicketDetailHelper.HTML_FORMAT_IMG_FIT_PARENT + replyRecord.content, "text/html", "UTF-8", null);
                    wvContent.setVerticalScrollBarEnabled(false);
                    wvContent.setBackgroundColor(Color.TRANSPARENT);


                    // Holders are recycled, so attachment rows from a previously bound record must
                    // be removed first or they would accumulate.
                    llAttachment.removeAllViews();
                    if (replyRecord.attachmentList != null && replyRecord.attachmentList.size() > 0) {
                        for (Attachment attachment : replyRecord.attachmentList) {

                            int paddingPx = context.getResources().getDimensionPixelSize(R.dimen.preference_item_padding_side);
                            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            itemParams.setMargins(0, paddingPx, 0, 0);
                            View itemView = LayoutInflater.from(context).inflate(R.layout.qhl_helpdesk_attachment_item, null);
                            // The second setTag replaces the id with the Attachment object, which
                            // the click listener checks for before opening the viewer.
                            itemView.setTag(attachment.attachmentId);
                            itemView.setLayoutParams(itemParams);
                            itemView.setTag(attachment);
                            itemView.setOnClickListener(v -> {
                                if (v.getTag() instanceof Attachment) {
                                    Attachment tag = (Attachment) v.getTag();
                                    DebugLog.log("tag = " + tag);
                                    QHL_AttachmentViewer.open(context, tag);
                                }
                            });
                            TextView textView = itemView.findViewById(R.id.qbu_tv_attachment_filename);
                            textView.setText(attachment.attachmentName);
                            ImageView imageView = itemView.findViewById(R.id.qbu_iv_attachment_delete);
                            // The delete icon in the shared attachment layout is hidden here.
                            imageView.setVisibility(View.GONE);
                            llAttachment.addView(itemView);
                        }
                    }
                    // Expects a timestamp of the form yyyy-MM-dd'T'HH:mm:ss followed by an offset
                    // such as +08:00 or Z. QCL_HelperUtil then formats the parsed Date for
                    // display.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());

                    DebugLog.log("replyRecord.createdDate = " + replyRecord.createdDate);
                    tvDateTime.setText("");
                    Date date = sdf.parse(replyRecord.createdDate);
                    DebugLog.log("date = " + date);
                    tvDateTime.setText(QCL_HelperUtil.translateDateToString(date, null));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Catches and logs any exception from onLayoutChildren, so a failing layout pass is abandoned
     * rather than crashing the list.
     */
    public static class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

        public RecyclerViewLinearLayoutManager(
                Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }
}
