/*
 * Shows one date number as a selectable row and toggles its selected state on tap. setData binds
 * an entry and paints it as selected (white text, visible marker) or unselected (black text,
 * hidden marker). It also installs the click handler that flips the entry's flag, repaints, and
 * calls the listener.
 */
package com.zendavel.qmanagerhd.qwu;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class DateMultipleSelectAdapterItem extends FrameLayout {
    private static final String TAG = "[QuWakeUp][DateMultipleSelectAdapterItem]";

    /**
     * Stays -1 until setData binds a position.
     */
    public int position = -1;
    public DateMultipleSelectEntry dateMultipleSelectEntry;
    private Context context;
    private View vSelected;
    private TextView tvDate;
    private ActionNotifyListener actionNotifyListener;

    public DateMultipleSelectAdapterItem(@NonNull Context context) {
        super(context);
    }

    public DateMultipleSelectAdapterItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateMultipleSelectAdapterItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the marker view and the date text; it needs the inflated children, so setData calls
     * it lazily on first bind.
     */
    public void init() {
        vSelected = findViewById(R.id.v_schedule_date);
        tvDate = (TextView) findViewById(R.id.tv_schedule_date);
    }

    public void setData(Context context, int position, DateMultipleSelectEntry dateMultipleSelectEntry, ActionNotifyListener actionNotifyListener){
        if (vSelected == null || tvDate == null){
            init();
        }
        this.context = context;
        this.position = position;
        this.dateMultipleSelectEntry = dateMultipleSelectEntry;
        this.actionNotifyListener = actionNotifyListener;

        // Each bind replaces the previous click handler. The handler reads the fields, not the
        // parameters, so after recycling it acts on the most recently bound entry and position.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DateMultipleSelectAdapterItem.this.dateMultipleSelectEntry.isCheck()) {
                    DateMultipleSelectAdapterItem.this.dateMultipleSelectEntry.setCheck(false);
                    tvDate.setTextColor(getResources().getColor(R.color.black));
                    vSelected.setVisibility(View.GONE);
                } else {
                    DateMultipleSelectAdapterItem.this.dateMultipleSelectEntry.setCheck(true);
                    tvDate.setTextColor(getResources().getColor(R.color.white));
                    vSelected.setVisibility(View.VISIBLE);
                }
                // The listener is called without a null check, so setData must receive a non-null
                // listener before the row is tapped.
                DateMultipleSelectAdapterItem.this.actionNotifyListener.OnItemClick(DateMultipleSelectAdapterItem.this.position, DateMultipleSelectAdapterItem.this.dateMultipleSelectEntry);
            }
        });

        // Repaints from the entry's current flag, which matters for recycled rows that last showed
        // a different entry. Failures here are logged and the row keeps its earlier look.
        try {
            vSelected.setVisibility((dateMultipleSelectEntry.isCheck()) ? View.VISIBLE : View.GONE);
            tvDate.setTextColor(dateMultipleSelectEntry.isCheck() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
            tvDate.setText(String.valueOf(this.dateMultipleSelectEntry.getDate()));
        } catch (Exception e){
            DebugLog.log(TAG + e);
        }
    }

    public interface ActionNotifyListener {
        void OnItemClick(int position, DateMultipleSelectEntry dateMultipleSelectEntry);
    }
}
