/*
 * Draws one selectable day cell and flips its entry's check state on tap. setData binds a row to
 * an entry and a position, then shows the day number with a visible marker and white text when
 * checked, or a hidden marker and black text when not. Each tap writes the new state into the
 * entry before telling the listener, so the listener always sees the updated flag. Rows are
 * recycled, so every bind replaces the position, entry and click handler.
 */
package com.zendavel.qmanagerhd.qwu.devices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

/**
 * 该类用于管理生成列表中的自定item布局，可以在该类中定义（设置、事件监听器等），可以实现列表中控件的各种设置效果
 *
 * 1、实现点击事件
 */
public class DateMultipleSelectAdapterItem extends FrameLayout {
    private static final String TAG = "[QuWakeUp][DateMultipleSelectAdapterItem]";
    /**
     * Stays -1 until setData binds the row; the click handler reports this value to the listener.
     */
    public int position = -1;
    public DateMultipleSelectEntry dateMultipleSelectEntry;
    private Context context;
    private ActionNotifyListener actionNotifyListener;
    private TextView tvDate;
    private View vSelected;

    public DateMultipleSelectAdapterItem(Context context) {
        super(context);
    }

    public DateMultipleSelectAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateMultipleSelectAdapterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the two child views once; setData calls it lazily because the views exist only
     * after inflation.
     */
    public void init() {
        vSelected = findViewById(R.id.v_schedule_date);
        tvDate = (TextView) findViewById(R.id.tv_schedule_date);
    }

    public void setData(Context context, int position, DateMultipleSelectEntry dataEntry, ActionNotifyListener actionNotifyListener) {
        if (vSelected == null || tvDate == null) {
            init();
        }

        this.context = context;
        this.position = position;
        dateMultipleSelectEntry = dataEntry;
        this.actionNotifyListener = actionNotifyListener;

        // The handler reads the fields, not the arguments, so after a row is recycled a tap acts
        // on the most recently bound entry and position.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateMultipleSelectEntry.isCheck()) {
                    dateMultipleSelectEntry.setCheck(false);
                    tvDate.setTextColor(getResources().getColor(R.color.black));
                    vSelected.setVisibility(View.GONE);
                } else {
                    dateMultipleSelectEntry.setCheck(true);
                    tvDate.setTextColor(getResources().getColor(R.color.white));
                    vSelected.setVisibility(View.VISIBLE);
                }

                // Called after the flag has flipped, so a listener that counts checked entries
                // already sees this tap's change.
                DateMultipleSelectAdapterItem.this.actionNotifyListener.OnItemClick(DateMultipleSelectAdapterItem.this.position, dateMultipleSelectEntry);
            }
        });

        try {
            // Sets the starting look from the entry's current flag, so a recycled row does not
            // keep the previous entry's colours or marker.
            vSelected.setVisibility(dataEntry.isCheck() ? View.VISIBLE : View.GONE);
            tvDate.setTextColor(dataEntry.isCheck() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
            tvDate.setText(String.valueOf(dateMultipleSelectEntry.getDate()));
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    public interface ActionNotifyListener {
        public void OnItemClick(int index, DateMultipleSelectEntry dataEntry);
    }
}
