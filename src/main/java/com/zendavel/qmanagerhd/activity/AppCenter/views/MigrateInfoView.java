/*
 * Shows one header group of storage-volume rows in a grid/list view and marks which rows are the
 * current and the original choice. prepare() resets the shared static selection fields, registers
 * the row layout and creates the single group, and addMigrateInfoItem() then appends resources to
 * that group. Each MigrateInfoItem reads the static fields while binding, so changing them affects
 * every visible row the next time rows are bound.
 */
package com.zendavel.qmanagerhd.activity.AppCenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.AppCenter.views.MigrateInfoResource;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

public class MigrateInfoView extends QBU_HeaderGridListViewV2 {
    /**
     * One display config shared by every row added through addMigrateInfoItem.
     */
    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(false, false);
    /**
     * Stays -1 until prepare() creates the group; while it is negative, added items are dropped.
     */
    private int mJobGroupId = -1;
    /**
     * Static, so all instances and all row holders share it; rows compare it with each resource's
     * position.
     */
    public static int originalSelectedVolume = -1;
    public static int selectedVolume = -1;
    public static boolean isInstallApp = false;
    public MigrateInfoView(Context context) {
        super(context);
    }

    public MigrateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MigrateInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void prepare() {
        super.prepare();
        // The statics outlive any single view, so they are reset here; without this, a selection
        // from an earlier screen would still mark rows.
        originalSelectedVolume = -1;
        selectedVolume = -1;
        isInstallApp = false;
        setDisPlayMode(1);
        // The row holder class is paired with its layout, the same index is mapped for both view
        // modes, and a group with no title is created from that mapping.
        int holderMappingIndex = registerLayoutPair(MigrateInfoItem.class, R.layout.widget_app_center_migrate_item);
        int layoutMappingArray = registerViewModeLayoutMapping(holderMappingIndex, holderMappingIndex);
        mJobGroupId = addHeaderGroup(null, layoutMappingArray,new QBU_DisplayConfig(false, false), null);
    }
    /**
     * Items added before prepare() are silently ignored; the resource label is passed as the first
     * argument to addItem.
     */
    public void addMigrateInfoItem(MigrateInfoResource migrateInfoResource){
        if(mJobGroupId>=0){
            addItem(migrateInfoResource.getLabel(),migrateInfoResource, childConfig, mJobGroupId);
        }
    }

    public int getItemCount() {
        return getTotalDataItemCount();
    }

    /**
     * Binds one MigrateInfoResource to a row showing its label, free and total sizes, and two
     * marker images.
     */
    public static class MigrateInfoItem extends QBU_BaseViewHolder{
        private ImageView ivType;
        private TextView tvFree;
        private TextView tvTotal;
        private ImageView ivCheck;
        private ImageView ivUnselected;
        private Context mContext;

        public MigrateInfoItem(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
        }

        @Override
        protected void bindView(View view) {
            // mTittle is a field inherited from the base view holder.
            mTittle = (TextView) view.findViewById(R.id.tv_migrate_item_title);
            ivType = (ImageView)view.findViewById(R.id.iv_migrate_item_icon);
            tvFree = (TextView)view.findViewById(R.id.tv_migrate_item_content_first);
            tvTotal = (TextView)view.findViewById(R.id.tv_migrate_item_content_second);
            ivCheck = (ImageView)view.findViewById(R.id.iv_migrate_item_check);
            ivUnselected = (ImageView)view.findViewById(R.id.iv_migrate_item_unselected);

        }

        @Override
        public void extraDataBind(Object dataObj) {
            if(dataObj instanceof MigrateInfoResource){
                try {
                    MigrateInfoResource resource = (MigrateInfoResource) dataObj;
                    mTittle.setText(resource.getLabel());
                    // The free line is a localized prefix plus the size string, such as
                    // "<qpkg_free>: 1.2 TB".
                    tvFree.setText(String.format("%s: %s",mContext.getResources().getString(R.string.qpkg_free),resource.getFreeSize()));
                    tvTotal.setText(String.format("%s: %s",mContext.getResources().getString(R.string.qpkg_total),resource.getTotalSize()));
                    // Only the row whose position equals selectedVolume shows the check image.
                    if(selectedVolume == resource.getPosition())
                        ivCheck.setVisibility(View.VISIBLE);
                    else
                        ivCheck.setVisibility(View.GONE);

                    // Example: original 2, selected 3, isInstallApp false means row 2 shows
                    // ivUnselected and row 3 shows the check; with isInstallApp true, row 2 shows
                    // neither.
                    if(originalSelectedVolume == resource.getPosition()) {
                        if(isInstallApp)
                            ivUnselected.setVisibility(View.GONE);
                        else
                            ivUnselected.setVisibility(View.VISIBLE);
                    }else
                        ivUnselected.setVisibility(View.GONE);

                }catch (Exception e){
                    // A bind failure is only printed, and the row keeps whatever text and
                    // visibility were set before the exception.
                    e.printStackTrace();
                }

            }
        }
    }

}
