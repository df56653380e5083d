/*
 * Shows backup jobs as rows in a list that has a single header group. prepare registers the row
 * view holder with its layout, maps that layout to a view type and creates the group. addJob then
 * adds jobs to that group and does nothing until prepare has run. The nested view holder finds the
 * row widgets in bindView and fills them from the job in extraDataBind.
 */
package com.zendavel.qmanagerhd.qts.HybridBackupSync30.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

public class HybridBackupSyncView extends QBU_HeaderGridListViewV2 {
    /**
     * One static config is shared as the display config for every job row added by addJob.
     */
    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(false, false);
    /**
     * This stays -1 until prepare creates the group, and addJob checks it to skip jobs added
     * before that.
     */
    private int mJobGroupId = -1;

    public HybridBackupSyncView(Context context) {
        super(context);
    }

    public HybridBackupSyncView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridBackupSyncView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepare() {
        super.prepare();
        // list display mode
        setDisPlayMode(1);
        int layoutId = registerLayoutPair(HybridBackupSync30JobItem.class, R.layout.widget_hbs_30_job_item_v2);
        // The one layout id is given for both arguments, and the returned type is the one used for
        // the group created next.
        int type = registerViewModeLayoutMapping(layoutId, layoutId);
        mJobGroupId = addHeaderGroup(null, type, new QBU_DisplayConfig(false, false), null);
    }

    public void addJob(HybridBackupSync30JobItemResource job) {
        if (mJobGroupId >= 0) {
            // The job name is the row key, and the job object is kept as extra data that is later
            // passed to extraDataBind.
            addItem(job.getName(), job, childConfig, mJobGroupId);
        }
    }

    public static class HybridBackupSync30JobItem extends QBU_BaseViewHolder {
        private ImageView ivType;
        private TextView tvSource;
        private TextView tvDestination;
        private TextView tvSchedule;
        private TextView tvStatus;
        private ImageView ivLockable;
        private Context context;

        public HybridBackupSync30JobItem(View parentView) {
            super(parentView);
            context = parentView.getContext();
        }

        @Override
        protected void bindView(View parentView) {
            // mTittle is the inherited title view, so the row title comes from the base holder.
            mTittle = parentView.findViewById(R.id.tv_hbs_item_name);
            ivType = parentView.findViewById(R.id.iv_hbs_item_type);
            ivType.setEnabled(false);
            tvSource = parentView.findViewById(R.id.tv_hbs_item_source);
            tvDestination = parentView.findViewById(R.id.tv_hbs_item_destination);
            tvSchedule = parentView.findViewById(R.id.tv_hbs_item_schedule);
            tvStatus = parentView.findViewById(R.id.tv_hbs_item_status);
            ivLockable = parentView.findViewById(R.id.iv_hbs_item_lockable);
        }

        @Override
        public void extraDataBind(Object extraData) {
            // Extra data of any other type is ignored, leaving the row's widgets as they were.
            if (extraData instanceof HybridBackupSync30JobItemResource) {
                try {
                    HybridBackupSync30JobItemResource job = (HybridBackupSync30JobItemResource) extraData;
                    // A switch on a String throws NullPointerException for a null job type, which
                    // the catch below handles; any type other than the three listed leaves the
                    // icon unchanged.
                    switch (job.getJobType()) {
                        case "backup":
                            ivType.setImageResource(R.drawable.table_backup);
                            break;
                        case "sync":
                            ivType.setImageResource(R.drawable.table_sync);
                            break;
                        case "restore":
                            ivType.setImageResource(R.drawable.table_restore);
                            break;
                    }
                    tvStatus.setText(job.getDisplayStatus());
                    tvSource.setText(job.getSource());
                    tvDestination.setText(job.getDestination());
                    tvSchedule.setText(job.getDisplaySchedule());
                    tvStatus.setTextColor(job.getStatusTextColor());
                    // GONE hides the lock icon and frees its space when encryption is off.
                    ivLockable.setVisibility(job.isEncrypt_enable() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
