/*
 * init wires up the list and pull-to-refresh, and hands the shared BackgroundTaskHelper singleton
 * the activity's session and ManagerAPI before starting a first load. Each load runs on a new
 * thread that asks the helper for tasks and posts them back to the UI thread. There showTasks
 * rebuilds the single header group and switches between the list and the empty-state views.
 * TaskItemHolder binds each row, and its buttons call the helper's doActionExtra with a number for
 * the action. The host must be QneMainActivity, because init casts the activity to it.
 */
package com.zendavel.qmanagerhd.qne.backgroundtask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.QneLayoutBackgroundtaskListBinding;
import com.zendavel.qmanager.databinding.QneWidgetBackgroundtaskItemBinding;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

/**
 * The QNE background task page: the device's running tasks and the app installs in progress
 * (merged by BackgroundTaskHelper) in a BackgroundTaskView, pulled down to reload; each row offers
 * the pause, resume and stop actions its task carries.
 */
public class BackgrountaskListFragment extends QBU_BaseFragment {
    private QneMainActivity mActivity;
    private QneLayoutBackgroundtaskListBinding mBinding;
    /**
     * The same config object is used when the group is created and for every row added to it.
     */
    private final QBU_DisplayConfig mChildConfig = new QBU_DisplayConfig(false, false);
    /**
     * Id of the single header group from addHeaderGroup; showTasks adds every row under it.
     */
    private int mGroupId;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_layout_backgroundtask_list;
    }

    @Override
    protected boolean init(ViewGroup root) {
        mActivity = (QneMainActivity) getActivity();
        mBinding = QneLayoutBackgroundtaskListBinding.bind(root);
        BackgroundTaskView listView = mBinding.lvBtList;
        listView.prepare();
        int itemLayoutId = listView.registerLayoutPair(TaskItemHolder.class, R.layout.qne_widget_backgroundtask_item);
        // The same item layout serves both view modes, so rows look the same in any display mode.
        // The group's title is empty.
        int viewModeId = listView.registerViewModeLayoutMapping(itemLayoutId, itemLayoutId);
        mGroupId = listView.addHeaderGroup("", viewModeId, mChildConfig, null);
        listView.setDisPlayMode(BackgroundTaskView.DISPLAY_MODE_LIST);
        mBinding.srlBtList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBackgroundTaskList(true);
            }
        });
        BackgroundTaskHelper helper = BackgroundTaskHelper.getInstance();
        // The helper is a process-wide singleton, so each time this page is set up it is pointed
        // again at the current session and API before any fetch.
        helper.setSession(QneMainActivity.mSession);
        helper.setManagerAPI(mActivity.mManagerAPI);
        mBinding.loadingContent.getRoot().setVisibility(View.VISIBLE);
        // The first load is not forced; only pull-to-refresh passes true.
        getBackgroundTaskList(false);
        return true;
    }

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.bg_task);
    }

    /** Fetches the task list off the UI thread (force: ask the device again) and shows it. */
    public void getBackgroundTaskList(final boolean force) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ExtraTask> tasks = BackgroundTaskHelper.getInstance().acquireTasks(force);
                // The fetch can outlive the screen. If the activity is gone or finishing by then,
                // the result is dropped.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTasks(tasks);
                    }
                });
            }
        }).start();
    }

    private void showTasks(List<ExtraTask> tasks) {
        // Checked again on the UI thread, because the fragment may have been detached while the
        // fetch ran.
        if (mBinding == null || !isAdded()) {
            return;
        }
        mBinding.loadingContent.getRoot().setVisibility(View.GONE);
        mBinding.srlBtList.setRefreshing(false);
        BackgroundTaskView listView = mBinding.lvBtList;
        // Rows are cleared and added again on each call, so a refresh replaces the list instead of
        // appending to it. A null list counts as empty.
        listView.clearAllChild();
        boolean empty = tasks == null || tasks.isEmpty();
        if (!empty) {
            for (ExtraTask task : tasks) {
                listView.addItem(task.getTask_name(), task, mChildConfig, mGroupId);
            }
        }
        listView.notifyDataSetChanged();
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mBinding.ivEmptyBtList.setVisibility(empty ? View.VISIBLE : View.GONE);
        mBinding.tvEmptyBtList.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** One task: name, type, status, progress while processing, and its actions. */
    public static class TaskItemHolder extends QBU_BaseViewHolder {
        private QneWidgetBackgroundtaskItemBinding mItem;

        public TaskItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View view) {
            mItem = QneWidgetBackgroundtaskItemBinding.bind(view);
        }

        @Override
        public void extraDataBind(Object data) {
            super.extraDataBind(data);
            if (!(data instanceof ExtraTask)) {
                return;
            }
            final ExtraTask task = (ExtraTask) data;
            Context context = itemView.getContext();
            String typeName = !TextUtils.isEmpty(task.typeNameTranslate) ? task.typeNameTranslate : task.getType_name();
            mItem.tvBtItemName.setText(task.getTask_name());
            mItem.tvBtItemContentFirst.setText(typeName);
            String status = !TextUtils.isEmpty(task.getStatusString()) ? task.getStatusString()
                    : BackgroundTaskHelper.getExtraTaskStatus(context, task);
            mItem.tvBtItemContentSecond.setText(status);
            mItem.ivBtItemType.setImageResource(BackgroundTaskHelper.ICON_APPLICATION_STORE.equals(task.getIcon())
                    ? R.drawable.ic_sidemenu_app_center : R.drawable.ic_sidemenu_bg_task);

            // Progress is shown only for status 1 with a non-negative value, which is treated as a
            // fraction: 0.456 becomes round(45.6) = 46 and shows "46%".
            boolean showProgress = task.getStatus() == 1 && task.getProgress() >= 0.0;
            mItem.llBtItemProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            if (showProgress) {
                int percent = (int) Math.round(task.getProgress() * 100);
                mItem.pbBtItemProgress.setProgress(percent);
                mItem.tvBtItemProgressValue.setText(percent + "%");
            }

            // Action buttons appear only for statuses 1 through 6, and each one only when its
            // action string is non-empty. The numbers 1, 2 and 3 passed on mark resume, pause and
            // stop.
            boolean active = task.getStatus() >= 1 && task.getStatus() <= 6;
            bindAction(mItem.ivBtItemResume, active && !TextUtils.isEmpty(task.getAct_resume()), 1, task);
            bindAction(mItem.ivBtItemPause, active && !TextUtils.isEmpty(task.getAct_pause()), 2, task);
            bindAction(mItem.ivBtItemStop, active && !TextUtils.isEmpty(task.getAct_stop()), 3, task);
        }

        private void bindAction(View button, boolean shown, final int type, final ExtraTask task) {
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            // Hidden buttons lose their listener too, which keeps a reused holder from acting on
            // the task of a row it showed before.
            button.setOnClickListener(!shown ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BackgroundTaskHelper.getInstance().doActionExtra(type, task, v);
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            });
        }
    }
}
