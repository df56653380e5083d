/*
 * Shows a ticket's reply history in a no-divider grid list, optionally followed by a single
 * response row. The constructor sets up the list and registers two holder/layout pairs, keeping
 * the group id of each. Callers then fill the record list with clearAllReplyRecord and
 * addReplyRecord and call setupList, which rebuilds the list from that record list and the
 * canReply flag. ReplyRecordHolder draws each record: role-based styling, HTML content in a web
 * view with image-fit and dark-mode styles, tappable attachment rows, and a parsed creation time.
 */
package com.lanmetro.base.wrapper2.helpdesk.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_DisplayConfig;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_HeaderGridListViewV2;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_RecycleView;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.uiv2.widget.webview.QBU_WebView;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.base.wrapper2.helpdesk.base.basic.QBW_Attachment;
import com.lanmetro.base.wrapper2.helpdesk.base.basic.QBW_NoDividerGridListView;
import com.lanmetro.base.wrapper2.helpdesk.base.basic.QBW_ReplyRecord;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QBW_TicketDetailHelper implements QBU_RecycleView.OnImageLoadingListener, QBU_HeaderGridListViewV2.OnHeaderClickListener, QBU_RecycleView.OnItemInfoClickListener {
    /**
     * This style goes at the start of every record's HTML, so inline images shrink to the web
     * view's width instead of spilling past it.
     */
    public static final String HTML_FORMAT_IMG_FIT_PARENT = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
    /**
     * Added only while the system night-mode flag is set, so body text turns white on the
     * transparent web view.
     */
    static final String DARK_MODE_CONTENT_TEXT_COLOR = "<style>body { color: #FFFFFF; }</style>";
    public Context mContext;
    private QBW_NoDividerGridListView mGridListView;
    private final QBU_DisplayConfig defaultConfig = new QBU_DisplayConfig(false, false);
    /**
     * Both group ids start at 0 and are replaced in the constructor with the values from
     * registerViewModeLayoutMapping. setupList passes them to addHeaderGroup so that each group's
     * items use the matching holder.
     */
    private int groupId = 0;
    private int replyResponseId = 0;
    /**
     * setupList reads this list and does not copy it, so records added or cleared later show up
     * only after the next setupList call.
     */
    private List<QBW_ReplyRecord> replyRecordList;
    /**
     * Read only by setupList: set it to false before that call to leave out the response row.
     */
    public boolean canReply = true;

    /**
     * The item-click and info-click listeners passed in go straight to the list. The helper itself
     * takes image-loading requests and header clicks. Both holder registrations run here once, so
     * groupId and replyResponseId are set before any setupList call.
     */
    public QBW_TicketDetailHelper(Context context, QBW_NoDividerGridListView gridListView, QBU_RecycleView.OnItemClickListener onItemClickListener, QBU_RecycleView.OnItemInfoClickListener onItemInfoClickListener){
        this.mContext = context;
        this.mGridListView = gridListView;
        this.mGridListView.setHasStableId(true);
        this.mGridListView.prepare();
        this.mGridListView.setItemAnimator(null);
        this.mGridListView.setDisPlayMode(1);
        this.mGridListView.setOnItemClickListener(onItemClickListener);
        this.mGridListView.setOnImageLoadingListener(this);
        this.mGridListView.setOnHeaderClickListener(this);
        this.mGridListView.setOnItemInfoClickListener(onItemInfoClickListener);
        // Uses the nested layout manager, which logs exceptions thrown while laying out children
        // instead of passing them on.
        this.mGridListView.setLayoutManager(new RecyclerViewLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // registerLayoutPair returns a view-type id for the holder class and layout, and the same
        // id is then passed as both arguments of the mapping call.
        int viewTypeLayoutId = mGridListView.registerLayoutPair(ReplyRecordHolder.class, R.layout.qbw_helpdesk_ticket_reply_detail_item);
        groupId = mGridListView.registerViewModeLayoutMapping(viewTypeLayoutId, viewTypeLayoutId);
        replyRecordList = new ArrayList<>();

        viewTypeLayoutId = mGridListView.registerLayoutPair(ReplyResponseHolder.class, R.layout.qbw_helpdesk_reply_response_item);
        replyResponseId = mGridListView.registerViewModeLayoutMapping(viewTypeLayoutId, viewTypeLayoutId);
    }

    /**
     * Only the record list changes here; the list view keeps showing the old items until setupList
     * runs.
     */
    public void clearAllReplyRecord() {
        if(replyRecordList != null) {
            replyRecordList.clear();
        }
    }

    /**
     * No duplicate check is made, so adding the same record twice adds it twice to the next
     * rebuild.
     */
    public void addReplyRecord(QBW_ReplyRecord replyRecord) {
        if(replyRecordList == null) {
            replyRecordList = new ArrayList<>();
        }
        replyRecordList.add(replyRecord);
    }

    /**
     * Clears every child first, so repeated calls rebuild the list rather than stacking groups.
     * With 3 records and canReply true, the result is one record header with 3 items, then one
     * response header with 1 item. With no records and canReply false, the list ends up empty.
     */
    public void setupList() {
        if(mGridListView == null) {
            return;
        }
        mGridListView.clearAllChild();
        if(replyRecordList != null && replyRecordList.size() > 0) {
            DebugLog.log("ticketList.size() = " + replyRecordList.size());
            // The record header is created only when there is at least one record, and its title
            // strings are empty.
            int headerId = mGridListView.addHeaderGroup("", groupId, defaultConfig, null, "");
            for (QBW_ReplyRecord replyRecord : replyRecordList) {
                // Each record is added under its replyRecordId as the item key, and the record
                // object is the item's data.
                mGridListView.addItem(replyRecord.replyRecordId, replyRecord, defaultConfig, headerId);
            }
        }else {
            DebugLog.log("replyRecordList = " + replyRecordList);
        }

        if(canReply) {
            int headerId = mGridListView.addHeaderGroup("", replyResponseId, defaultConfig, null, "");
            // The string "Response" is used as both the item key and its data; ReplyResponseHolder
            // overrides no binding method, so it never reads that data.
            mGridListView.addItem("Response", "Response", defaultConfig, headerId);
        }
        // The list is refreshed once, after every group and item has been added.
        mGridListView.notifyDataSetChanged(false);
    }

    @Override
    public void OnItemInfoClick(int i, View view, Object o) {

    }

    @Override
    public void onHeaderClick(int i, Object o) {

    }

    @Override
    public void onImageLoadingRequest(int i, ImageView imageView, Object o) {

    }

    /**
     * bindView looks up the child views, and extraDataBind fills them when the bound object is a
     * QBW_ReplyRecord; for null or any other type it does nothing.
     */
    public static class ReplyRecordHolder extends QBU_BaseViewHolder {
        public View view;
        public TextView tvOwner, tvDateTime;
        public ConstraintLayout clRole;
        public QBU_WebView wvContent;
        public LinearLayout llAttachment;
        /**
         * Taken from the item view and used for resources, layout inflation and starting the
         * attachment viewer.
         */
        public Context context;

        public ReplyRecordHolder(View view) {
            super(view);
            context = view.getContext();
        }

        /**
         * extraDataBind uses every one of these fields, so each id must exist in the reply item
         * layout.
         */
        @Override
        protected void bindView(View o) {
            this.view = o.findViewById(R.id.qbu_v_detail_margin);
            clRole = o.findViewById(R.id.qbu_cl_detail_reply_role);
            tvOwner = o.findViewById(R.id.qbu_tv_detail_owner);
            wvContent = o.findViewById(R.id.qbu_wv_detail_content);
            llAttachment = o.findViewById(R.id.qbu_ll_detail_attachment);
            tvDateTime = o.findViewById(R.id.qbu_tv_detail_date_time);
        }

        @Override
        public void extraDataBind(Object o) {
            // All binding runs inside one try block, so a missing view or a bad date is logged and
            // the steps already done stay applied.
            try{
                if(o != null && o instanceof QBW_ReplyRecord) {
                    QBW_ReplyRecord replyRecord = (QBW_ReplyRecord) o;
                    // A null replyRole is treated as a non-customer role.
                    if("Customer".equalsIgnoreCase(replyRecord.replyRole)) {
                        // A customer reply shows the margin view, hides the owner name and uses
                        // the customer background. Any other role shows the owner name on the
                        // receive background.
                        view.setVisibility(View.VISIBLE);
                        tvOwner.setVisibility(View.GONE);
                        clRole.setBackground(context.getResources().getDrawable(R.drawable.qbw_helpdesk_customer_bg));
                    } else {
                        view.setVisibility(View.GONE);
                        tvOwner.setText(replyRecord.recordOwner);
                        tvOwner.setVisibility(View.VISIBLE);
                        clRole.setBackground(context.getResources().getDrawable(R.drawable.qbw_helpdesk_receive_bg));
                    }

                    // Only UI_MODE_NIGHT_YES counts as dark; the NO and UNDEFINED night bits both
                    // keep the default text colour.
                    int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    boolean isDarkMode = (nightModeFlags == Configuration.UI_MODE_NIGHT_YES);
                    // The HTML is built in this order: fit style, then the dark style when night
                    // mode is on, then the content. For example, "<p>Hi</p>" in dark mode becomes
                    // both style blocks followed by "<p>Hi</p>". A null content appends the text
                    // "null".
                    StringBuilder contentBuilder = new StringBuilder(HTML_FORMAT_IMG_FIT_PARENT);
                    if(isDarkMode) {
                        contentBuilder.append(DARK_MODE_CONTENT_TEXT_COLOR);
                    }
                    contentBuilder.append(replyRecord.content);

                    wvContent.loadDataWithBaseURL(null, contentBuilder.toString(),
                            "text/html", "UTF-8", null);
                    wvContent.setVerticalScrollBarEnabled(false);
                    wvContent.setBackgroundColor(Color.TRANSPARENT);
                    // Holders are reused for different records, so rows from the previous record
                    // are removed first; without this, attachments would pile up.
                    llAttachment.removeAllViews();
                    if(replyRecord.attachmentList != null && replyRecord.attachmentList.size() > 0) {
                        for (QBW_Attachment attachment : replyRecord.attachmentList) {
                            int margin = context.getResources().getDimensionPixelSize(R.dimen.preference_item_padding_side);
                            // Each row is full width with wrapped height and has a top margin
                            // equal to the side-padding dimension, which keeps rows apart.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, margin, 0 ,0);
                            // The row is inflated with no parent, which is why its layout params
                            // are set by hand next.
                            View rowView = LayoutInflater.from(context).inflate(R.layout.qbw_helpdesk_attachment_item, null);
                            rowView.setTag(attachment.attachmentId);
                            rowView.setLayoutParams(layoutParams);
                            // This second setTag replaces the id stored just above, so the tag
                            // ends up holding the attachment object that the click listener reads.
                            rowView.setTag(attachment);
                            rowView.setOnClickListener(v -> {
                                // The listener reads the attachment from the clicked view's tag
                                // rather than from the loop variable.
                                if(v.getTag() instanceof QBW_Attachment) {
                                    QBW_Attachment attaInfo = (QBW_Attachment) v.getTag();
                                    DebugLog.log("tag = " + attaInfo);
                                    // The link is opened by whatever app handles ACTION_VIEW. If
                                    // no app matches, the exception is logged.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(attaInfo.attachmentLink));
                                    try {
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        DebugLog.log(e);
                                    }
                                }
                            });
                            TextView textView = rowView.findViewById(R.id.qbu_tv_attachment_filename);
                            textView.setText(attachment.attachmentName);
                            ImageView imageView = rowView.findViewById(R.id.qbu_iv_attachment_delete);
                            // The delete icon in the shared attachment layout is hidden in this
                            // detail view.
                            imageView.setVisibility(View.GONE);
                            llAttachment.addView(rowView);
                        }
                    }

                    DebugLog.log("replyRecord.createdDate = " + replyRecord.createdDate);
                    // Expects an ISO-8601 timestamp with an offset, such as "...T08:30:00+08:00"
                    // or "...T08:30:00Z". A null or mismatched string throws, and tvDateTime then
                    // stays empty.
                    tvDateTime.setText("");
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).parse(replyRecord.createdDate);
                    DebugLog.log("date = " + date);
                    // Runs only if the parse succeeded; the formatted text then replaces the empty
                    // string set before parsing.
                    tvDateTime.setText(QCL_HelperUtil.translateDateToString(date, null));
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

        }
    }

    /**
     * Keeps only the item view's context and binds no data, so the response row shows its layout
     * exactly as inflated.
     */
    public static class ReplyResponseHolder extends QBU_BaseViewHolder {
        public Context context;

        public ReplyResponseHolder(View view) {
            super(view);
            context = view.getContext();
        }

    }

    /**
     * Any exception thrown during child layout is logged and swallowed, so that layout pass stops
     * early instead of crashing the app.
     */
    public static class RecyclerViewLinearLayoutManager extends LinearLayoutManager {
        public RecyclerViewLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e){
                DebugLog.log(e);
            }
        }
    }
}
