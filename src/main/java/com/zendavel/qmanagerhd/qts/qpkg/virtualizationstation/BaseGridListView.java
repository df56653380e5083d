/*
 * Displays virtual machines as rows of a header grid list, each showing a name, a power-state
 * badge and a localized status label. prepare registers the VMListItem holder with the
 * widget_vm_list_item layout and creates one header group, storing its id in mJobGroupId. addJob
 * then appends DisplayItemVM entries to that group, so prepare must run first. When a row is
 * bound, VMListItem passes the item's power_state through the three static helpers, which
 * recognize only "stop", "running" and "suspended", ignoring case.
 */
package com.zendavel.qmanagerhd.qts.qpkg.virtualizationstation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

public class BaseGridListView extends QBU_HeaderGridListViewV2 {
    /**
     * Row holder for one DisplayItemVM; it keeps the item view's Context so it can resolve
     * drawables, colors and strings while binding.
     */
    public static class VMListItem extends QBU_BaseViewHolder {
        private Context context;
        private TextView tvName;
        private ImageView ivStatus;
        private TextView tvStatus;
        public VMListItem(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        protected void bindView(View itemView) {
            tvName = itemView.findViewById(R.id.tv_vm_list_item_name);
            ivStatus = itemView.findViewById(R.id.iv_vm_list_item_status);
            tvStatus = itemView.findViewById(R.id.tv_vm_list_item_status);
            this.mInfoIcon = itemView.findViewById(R.id.iv_vm_list_control_more);
        }

        @Override
        public void extraDataBind(Object vmItem) {
            // Any other item type is ignored, and the row's views stay as they were. A null
            // power_state makes the helpers throw inside the try; the catch logs it, and the name
            // is already set but the status views are not updated.
            if (vmItem instanceof DisplayItemVM) {
                try {
                    DisplayItemVM displayItem = (DisplayItemVM) vmItem;
                    tvName.setText(displayItem.name);
                    ivStatus.setBackground(getPowerStateDrawable(context,displayItem.power_state));
                    int colorResId = getPowerStateColor(displayItem.power_state);
                    // Zero means an unrecognized state, so the current text color is left
                    // unchanged instead of passing an invalid resource id.
                    if (colorResId != 0) {
                        tvStatus.setTextColor(context.getResources().getColor(colorResId));
                    }
                    tvStatus.setText(getPowerStateTranslation(context,displayItem.power_state));
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
    }

    /**
     * Header group id set by prepare; it stays -1 until then.
     */
    private int mJobGroupId = -1;

    public BaseGridListView(Context context) {
        super(context);
    }

    public BaseGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Matching ignores case, so "Running" and "RUNNING" both get the running circle. Any other
     * value returns null, which clears the badge background when bound.
     */
    public static Drawable getPowerStateDrawable(Context context,String powerState) {
        Drawable vmPowerStateDraw = null;
        if (powerState.equalsIgnoreCase("stop")) {
            vmPowerStateDraw = context.getDrawable(R.drawable.bg_vm_list_circle_power_off);
        } else if (powerState.equalsIgnoreCase("running")) {
            vmPowerStateDraw = context.getDrawable(R.drawable.bg_vm_list_circle_running);
        } else if (powerState.equalsIgnoreCase("suspended")) {
            vmPowerStateDraw = context.getDrawable(R.drawable.bg_vm_list_circle_suspended);
        } else {
            // unknown states have no drawable
            vmPowerStateDraw = null;
        }
        return vmPowerStateDraw;
    }

    /**
     * Returns a color resource id for the three known states, or 0 for anything else so callers
     * can skip it.
     */
    public static int getPowerStateColor(String powerState) {
        int vmPowerStateColorResId = 0;
        if (powerState.equalsIgnoreCase("stop")) {
            vmPowerStateColorResId = R.color.color_vm_item_status_power_off;
        } else if (powerState.equalsIgnoreCase("running")) {
            vmPowerStateColorResId = R.color.color_vm_item_status_running;
        } else if (powerState.equalsIgnoreCase("suspended")) {
            vmPowerStateColorResId = R.color.color_vm_item_status_suspended;
        }
        return vmPowerStateColorResId;
    }

    public static String getPowerStateTranslation(Context context, String powerState) {
        String strPowerStatus = "";
        if (powerState.equalsIgnoreCase("stop")) {
            strPowerStatus = context.getResources().getString(R.string.vs_powered_off);
        } else if (powerState.equalsIgnoreCase("running")) {
            strPowerStatus = context.getResources().getString(R.string.vs_running);
        } else if (powerState.equalsIgnoreCase("suspended")) {
            strPowerStatus = context.getResources().getString(R.string.vs_suspended);
        }
        // Falls back to the raw state when the state is unknown or its resource string is empty;
        // for example, "paused" is shown as "paused".
        if (TextUtils.isEmpty(strPowerStatus)) {
            return powerState;
        }
        return strPowerStatus;
    }

    /**
     * One display config instance, shared by every row added through addJob in all instances of
     * this view.
     */
    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(true, false);

    @Override
    public void prepare() {
        setHasStableId(true);
        super.prepare();
        setDisPlayMode(1);
        // The VM row layout pair is passed as both arguments of the view-mode mapping. The
        // resulting id becomes the layout of the single header group created next.
        int layoutPairId = registerLayoutPair(VMListItem.class, R.layout.widget_vm_list_item);
        int jobLayoutId = registerViewModeLayoutMapping(layoutPairId, layoutPairId);
        mJobGroupId = addHeaderGroup(null, jobLayoutId, new QBU_DisplayConfig(false, false), null);
    }

    public void addJob(DisplayItemVM vmItem) {
        // Items added before prepare are dropped silently, because the group id is still -1.
        if (mJobGroupId >= 0) {
            addItem(vmItem.name,vmItem, childConfig, mJobGroupId);
        }
    }
}
