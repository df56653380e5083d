/*
 * Deprecated row view that shows one job's name, source, destination, schedule and status as text.
 * setData looks up the child views by id each time and then fills them; any exception while
 * filling is logged rather than thrown.
 */
package com.zendavel.qmanagerhd.activity.HybridBackupSync30;

import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

@Deprecated
public class HybridBackupSync30JobItem extends LinearLayout {

    /**
     * Set only by the single-argument constructor.
     */
    private Context mContext;

    private ImageView ivType;
    private TextView tvName;
    private TextView tvSource;
    private TextView tvDestination;
    private TextView tvSchedule;
    private TextView tvStatus;

    private PopupMenu popupMenu = null;


    public HybridBackupSync30JobItem(Context context) {
        super(context);
        mContext = context;

    }

    public HybridBackupSync30JobItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HybridBackupSync30JobItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up child views by id, so it has to run after the children exist; setData calls it
     * every time.
     */
    private void init()
    {
        ivType = (ImageView) findViewById(R.id.iv_hbs_item_type);
        tvName = (TextView) findViewById(R.id.tv_hbs_item_name);
        tvSource = (TextView) findViewById(R.id.tv_hbs_item_source);
        tvDestination = (TextView) findViewById(R.id.tv_hbs_item_destination);
        tvSchedule = (TextView) findViewById(R.id.tv_hbs_item_schedule);
        tvStatus = (TextView) findViewById(R.id.tv_hbs_item_status);
    }

    public void setData(Context context, HybridBackupSync30JobItemResource model)
    {
        init();

        // If a child view was not found, the resulting exception is caught here and logged.
        try {
            tvName.setText(model.getName());
            tvSource.setText(model.getSource());
            tvDestination.setText(model.getDestination());
            // Shows the raw schedule, not the display schedule built by the list helper.
            tvSchedule.setText(model.getSchedule());
            tvStatus.setText(model.getStatus());
        } catch (Exception e){
            DebugLog.log(e);
        }


    }

}
