/*
 * Binds one power schedule entry row in the delete list. The row shows the action's description,
 * the schedule type with a zero-padded time, and a checkbox that reports toggles as item events.
 * Each event carries the entry's Name and its new checked state, which PowerScheduleDelFragment
 * adds to or removes from its checked map.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.util.ScheduleParamsExt;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PowerScheduleDelItemViewHolder extends QBU_BaseViewHolder {
    private final CheckBox mCheckBox;
    private final TextView mTvShutdown;
    private final TextView mTvShutdownTime;

    public PowerScheduleDelItemViewHolder(View itemView) {
        super(itemView);

        mCheckBox=itemView.findViewById(R.id.checkBox);
        // Selection is the only control on this row: the checkbox is forced visible and the row's
        // per-entry switch is hidden.
        mCheckBox.setVisibility(View.VISIBLE);

        mTvShutdown=itemView.findViewById(R.id.tv_shutdown);
        mTvShutdownTime=itemView.findViewById(R.id.tv_shutdown_time);

        SwitchCompat switchCompat=itemView.findViewById(R.id.switch_schedule_item);
        switchCompat.setVisibility(View.GONE);
    }

    @Override
    public void extraDataBind(Object dataObject) {
        super.extraDataBind(dataObject);

        // dataObject is the Pair of entry and checked state built by PowerScheduleDelFragment when
        // it adds the rows.
        Pair<PowerScheduleConfig.Entry,Boolean> itemInfo= (Pair<PowerScheduleConfig.Entry, Boolean>) dataObject;
        PowerScheduleConfig.Entry configItem=itemInfo.first;
        boolean isChecked= itemInfo.second;

        String actionDesc = ScheduleParamsExt.POWER_ACTION.fromCode(configItem.ActionType).getDescription(itemView.getContext());

        mTvShutdown.setText(actionDesc);

        ScheduleParamsExt.SCHEDULE_TYPE scheduleType=ScheduleParamsExt.SCHEDULE_TYPE.fromCode(configItem.DaySchedule);

        String scheduleDesc=scheduleType.getDescription(itemView.getContext());
        String time ;
        Date date=null;
        // One-time entries show year, month, day, hour and minute. Parsing with single-letter
        // patterns and formatting with two-digit ones pads month, day, hour and minute to two
        // digits.
        if(scheduleType == ScheduleParamsExt.SCHEDULE_TYPE.ONETIME){
            time = configItem.Year + "." + configItem.Month + "." + configItem.Day + " " + configItem.Hour + ":" + configItem.Min;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.d H:m", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                DebugLog.log(e);
            }

            time = scheduleDesc + " " + sdf2.format(date);

        }else{
            // Recurring entries show only the time. For example, Hour "7" and Min "5" parse with
            // "H:m" and format as "07:05" after the schedule description.
            time = configItem.Hour + ":" + configItem.Min;
            SimpleDateFormat sdf  = new SimpleDateFormat("H:m", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                DebugLog.log(e);
            }

            time = scheduleDesc + " " + sdf2.format(date);
        }

        mTvShutdownTime.setText(time);
        // The checked state is set before the new listener is attached. The listener from the
        // previous bind is detached first, so a rebind does not send a spurious event.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(isChecked);

        // The event id is 1 when checked and 0 when unchecked, matching the fragment's OnItemEvent
        // handler. configItem is captured per bind, so each listener reports the entry it was
        // bound to.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Pair<String,Boolean> data=new Pair<>(configItem.Name,b);
                sendItemEvent(0, b ? 1 : 0,compoundButton, data);
            }
        });
    }
}
