package com.zendavel.qmanagerhd.dashboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zendavel.qdk.qtshttp.system.SYSSystemUptime;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dashboard panel for system uptime and paged health entries. The uptime fields are kept in
 * members so the timer tick can keep advancing them between server refreshes.
 */
public class SystemFragment extends QBU_BaseFragment {
    private Dashboard mActivity;
    private boolean uptimeInitial;
    private Timer uptimeTimer;
    private Handler timerHandler;
    private int sysHealthEventIndex;
    private int uptimeDay;
    private int uptimeHour;
    private int uptimeMin;
    private int uptimeSec;
    private SysHealthPrevNextClickListener mPrevNextClickListener;

    /**
     * Returns without change if the parent or health container is missing. A null uptime clears
     * the title to an empty string. Non-numeric parts make Integer.parseInt throw.
     */
    private void updateSystemUptime(ViewGroup parent, SYSSystemUptime uptime) {
        if (parent == null) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) parent.findViewById(R.id.ll_system_health);
        if (viewGroup == null) {
            return;
        }

        TextView textViews = (TextView) viewGroup.findViewById(R.id.tv_system_health_title);
        if (textViews != null) {
            String sysUptime = "";
            if(uptime != null){
                sysUptime = "Uptime: ";
                if(uptime.getUptime_day() != null && uptime.getUptime_day().length() > 0){
                    // Day "3", hour "4", min "05", sec "06" gives "Uptime: 3day(s) 4:05:06".
                    sysUptime += uptime.getUptime_day() + "day(s) ";
                    uptimeDay = Integer.parseInt(uptime.getUptime_day());
                }
                if(uptime.getUptime_hour() != null && uptime.getUptime_hour().length() > 0){
                    sysUptime += uptime.getUptime_hour()+":"+uptime.getUptime_min()+":"+uptime.getUptime_sec();
                    uptimeHour = Integer.parseInt(uptime.getUptime_hour());
                    // Minutes are parsed only when an hour is present. Seconds are checked on
                    // their own.
                    uptimeMin = Integer.parseInt(uptime.getUptime_min());
                }
                if(uptime.getUptime_sec() != null && uptime.getUptime_sec().length()> 0){
                    uptimeSec = Integer.parseInt(uptime.getUptime_sec());
                }
            }
            textViews.setText(sysUptime);

            // Start a once-per-second tick that advances the uptime and notifies the handler
            if(!uptimeInitial && uptimeTimer != null) {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's own thread and only bumps the seconds count.
                        // Screen work is left to the handler via message 1.
                        uptimeSec += 1;
                        Message message = new Message();
                        message.what = 1;
                        timerHandler.sendMessage(message);
                    }
                };
                // A zero delay makes the first tick fire at once, then every 1000 ms.
                uptimeTimer.schedule(timerTask, 0, 1000);
                // Setting this after scheduling keeps later refreshes from adding a second task to
                // the same timer.
                uptimeInitial = true;
            }
        }
    }

    /**
     * Page text and prev/next appear only with more than one entry. Index 0 of 3 shows "1/3".
     */
    private void setSystemHealthInfoPage(ViewGroup parent, SysHealthInfo info) {
        if (parent == null) return;

        TextView textView = (TextView) parent.findViewById(R.id.pageText);
        RelativeLayout previous = (RelativeLayout) parent.findViewById(R.id.rl_system_health_previous);
        RelativeLayout next = (RelativeLayout) parent.findViewById(R.id.rl_system_health_next);
        if (info.getSysHealthEntryArrayList() != null && info.getSysHealthEntryArrayList().size() > 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText((sysHealthEventIndex + 1) + "/" + info.getSysHealthEntryArrayList().size());
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            mPrevNextClickListener.setData(parent, info);
            previous.setOnClickListener(mPrevNextClickListener);
            next.setOnClickListener(mPrevNextClickListener);
        } else {
            // INVISIBLE rather than GONE keeps the layout from shifting.
            textView.setVisibility(View.INVISIBLE);
            previous.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * sysHealthEventIndex must lie within the entry list. Types are matched by substring in the
     * order good, warn, error, alert, and the first match wins.
     */
    private void setSystemHealthStatus(ViewGroup parent, SysHealthInfo info) {
        if (parent == null || info == null) return;

        TextView textView = (TextView) parent.findViewById(R.id.tv_system_health_status);
        ImageView imageView = (ImageView) parent.findViewById(R.id.iv_system_health_status_icon);
        if (textView == null || imageView == null) return;

        if (((SysHealthEntry) info.getSysHealthEntryArrayList().get(sysHealthEventIndex)).getType().contains("good")) {
            imageView.setImageResource(R.drawable.ic_system_good);
            textView.setText(R.string.str_nas_sysinfo_health_good);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_good));
        } else if (((SysHealthEntry) info.getSysHealthEntryArrayList().get(sysHealthEventIndex)).getType().contains("warn")) {
            imageView.setImageResource(R.drawable.ic_system_warning);
            textView.setText(R.string.str_nas_sysinfo_health_warning);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_warning));
        } else if (((SysHealthEntry) info.getSysHealthEntryArrayList().get(sysHealthEventIndex)).getType().contains("error")) {
            imageView.setImageResource(R.drawable.ic_system_error);
            textView.setText(R.string.str_nas_sysinfo_health_error);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_error));
        } else if (((SysHealthEntry) info.getSysHealthEntryArrayList().get(sysHealthEventIndex)).getType().contains("alert")) {
            imageView.setImageResource(R.drawable.ic_system_error);
            textView.setText(R.string.str_nas_sysinfo_health_alert);
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_nas_info_text_alert));
            TextView tvSystemHealth = (TextView) parent.findViewById(R.id.tv_system_health_title);
            // An alert hides the uptime title.
            tvSystemHealth.setVisibility(View.GONE);
        } else {
            DebugLog.log("SysHealthStatus = "+((SysHealthEntry) info.getSysHealthEntryArrayList().get(sysHealthEventIndex)).getType());
            // An unknown type gets the good icon but keeps the previous text and colour.
            imageView.setImageResource(R.drawable.ic_system_good);
        }
    }
}
