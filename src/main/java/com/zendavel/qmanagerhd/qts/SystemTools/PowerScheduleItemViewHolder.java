/*
 * Fills one list row from a power schedule entry. The row shows the action description, the
 * schedule type followed by a zero-padded time (with the date too for one-time schedules), and an
 * expired marker. An optional switch reports toggles through sendItemEvent as a pair of the
 * entry's Name and the new checked state. The switch is shown only when
 * SystemTools.isSupportPowerScheduleV2 is set, and it can be used only while PowerScheduleFragment
 * reports the global schedule as enabled.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.util.Pair;
import android.view.View;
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

public class PowerScheduleItemViewHolder extends QBU_BaseViewHolder {
    
    private final TextView mTvShutdown;
    private final TextView mTvShutdownTime;
    private final SwitchCompat mSwitchScheduleItem;
    
    public PowerScheduleItemViewHolder(View itemView) {
        super(itemView);
        
        mTvShutdown = (TextView) itemView.findViewById(R.id.tv_shutdown);
        mTvShutdownTime = (TextView) itemView.findViewById(R.id.tv_shutdown_time);
        
        mSwitchScheduleItem = (SwitchCompat) itemView.findViewById(R.id.switch_schedule_item);
        // Visibility is decided once, when the holder is built; rebinding a reused holder does not
        // check the flag again.
        mSwitchScheduleItem.setVisibility(SystemTools.isSupportPowerScheduleV2 ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void extraDataBind(Object entry){
        super.extraDataBind(entry);
        
        // The bound object must be a PowerScheduleConfig.Entry, or the cast throws
        // ClassCastException.
        PowerScheduleConfig.Entry configItem = (PowerScheduleConfig.Entry) entry;
        String actionDesc = ScheduleParamsExt.POWER_ACTION.fromCode(configItem.ActionType)
                .getDescription(itemView.getContext());
        mTvShutdown.setText(actionDesc);
        
        // ONETIME shows a full date and time; every other schedule type shows only the hour and
        // minute.
        ScheduleParamsExt.SCHEDULE_TYPE scheduleType = ScheduleParamsExt.SCHEDULE_TYPE.fromCode(configItem.DaySchedule);
        String actionType = scheduleType.getDescription(itemView.getContext());
        
        String shutdownTime;
        if (scheduleType == ScheduleParamsExt.SCHEDULE_TYPE.ONETIME) {
            // The fields are joined unpadded, so month 3 and day 7 appear as "3" and "7" here.
            String onetimeString = configItem.Year + "." + configItem.Month + "." + configItem.Day
                    + " " + configItem.Hour + ":" + configItem.Min;
            
            // The single-letter pattern accepts both padded and unpadded fields when parsing, and
            // the second pattern writes them back with two digits, so 3 and 7 become 03 and 07.
            SimpleDateFormat sdfOnetime = new SimpleDateFormat("yyyy.M.d H:m", Locale.getDefault());
            SimpleDateFormat sdfOnetime2 = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
            Date dOnetime = null;
            try {
                dOnetime = sdfOnetime.parse(onetimeString);
            } catch (ParseException e) {
                DebugLog.log(e);
            }
            shutdownTime = actionType + " " + sdfOnetime2.format(dOnetime);
            
        } else {
            // Example: Hour "9" and Min "5" give "9:5", which parses with "H:m" and formats as
            // "09:05".
            String strTime = configItem.Hour + ":" + configItem.Min;
            SimpleDateFormat sdf = new SimpleDateFormat("H:m", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date d = null;
            try {
                d = sdf.parse(strTime);
            } catch (ParseException e) {
                DebugLog.log(e);
            }
            shutdownTime = actionType + " " + sdf2.format(d);
        }
    
        // The literal comes first, so a null Expired simply counts as not expired; only "1" adds
        // the localized expired label in parentheses.
        if ("1".equals(configItem.Expired)) {
            shutdownTime += " (" + itemView.getContext().getString(com.zendavel.qtshttp.R.string.expired) + ")";
        }
        
        mTvShutdownTime.setText(shutdownTime);
        
        // The static global flag is read on every bind, so rows only pick up a change to it when
        // they are bound again.
        mSwitchScheduleItem.setEnabled(PowerScheduleFragment.isGlobalPwrSchEnabled());
        // Detach the listener of a previous binding so setChecked does not report a toggle for that item
        mSwitchScheduleItem.setOnCheckedChangeListener(null);
        // Checked only when Enabled is exactly "1".
        mSwitchScheduleItem.setChecked(configItem.Enabled.equals("1"));
        mSwitchScheduleItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Captures the entry from this bind, so the event names the item the row showed
                // when it was toggled.
                Pair<String, Boolean> data = new Pair<>(configItem.Name, isChecked);
                sendItemEvent(0, 0, buttonView, data);
            }
        });
        
    }
}
