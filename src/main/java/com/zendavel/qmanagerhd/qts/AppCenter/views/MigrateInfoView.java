/*
 * Shows storage volumes for an app migration choice as one header group of rows inside the
 * QBU_HeaderGridListViewV2 widget. prepare resets the selection state, registers the row layout
 * and creates the group, and addMigrateInfoItem then appends MigrateInfoResource entries to that
 * group. The three public static fields are shared by the view and every MigrateInfoItem holder:
 * callers set them, and the holders read them whenever a row binds. Because they are static, a
 * prepare call on any instance resets them for all instances.
 */
package com.zendavel.qmanagerhd.qts.AppCenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

public class MigrateInfoView extends QBU_HeaderGridListViewV2 {
    /**
     * Id returned by addHeaderGroup; it stays -1 until prepare runs, and addMigrateInfoItem checks
     * for that.
     */
    private int mJobGroupId = -1;
    /**
     * Position of the volume whose row shows the check icon; -1 marks no choice.
     */
    public static int selectedVolume = -1;
    /**
     * Position whose row shows the unselected marker, unless isInstallApp is true.
     */
    public static int originalSelectedVolume = -1;
    public static boolean isInstallApp = false;

    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(false, false);

    public MigrateInfoView(Context context) {
        super(context);
    }

    public MigrateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MigrateInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before addMigrateInfoItem. It clears the static selection state first, so values
     * that callers set before this call are lost.
     */
    public void prepare() {
        super.prepare();
        selectedVolume = -1;
        originalSelectedVolume = -1;
        isInstallApp = false;
        setDisPlayMode(1);
        // The item layout is registered for the holder class and then passed as both arguments of
        // the view-mode mapping, so the one group created below uses it.
        int migrateItemResID = registerLayoutPair(MigrateInfoItem.class, R.layout.widget_app_center_migrate_item);
        int migrateGroupResID = registerViewModeLayoutMapping(migrateItemResID, migrateItemResID);
        mJobGroupId = addHeaderGroup(null, migrateGroupResID, new QBU_DisplayConfig(false, false), null);
    }

    /**
     * Items added before prepare are dropped without notice because mJobGroupId is still -1; the
     * label is passed as the item's name.
     */
    public void addMigrateInfoItem(MigrateInfoResource item) {
        if (mJobGroupId >= 0) {
            addItem(item.getLabel(), item, childConfig, mJobGroupId);
        }
    }

    /**
     * Reports the count that the base widget keeps through getTotalDataItemCount.
     */
    public int getItemCount() {
        return getTotalDataItemCount();
    }

    public static class MigrateInfoItem extends QBU_BaseViewHolder {
        private Context mContext;
        private ImageView ivType;
        private TextView tvFree;
        private TextView tvTotal;
        private ImageView ivCheck;
        private ImageView ivUnselected;

        public MigrateInfoItem(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
        }

        /**
         * mTittle is inherited from QBU_BaseViewHolder; the other views are this row's own
         * children.
         */
        protected void bindView(View v) {
            mTittle = v.findViewById(R.id.tv_migrate_item_title);
            ivType = v.findViewById(R.id.iv_migrate_item_icon);
            tvFree = v.findViewById(R.id.tv_migrate_item_content_first);
            tvTotal = v.findViewById(R.id.tv_migrate_item_content_second);
            ivCheck = v.findViewById(R.id.iv_migrate_item_check);
            ivUnselected = v.findViewById(R.id.iv_migrate_item_unselected);
        }

        /**
         * Binds one row; data that is not a MigrateInfoResource leaves the row as it was.
         */
        public void extraDataBind(Object data) {
            if (data instanceof MigrateInfoResource) {
                try {
                    MigrateInfoResource migrateItem = (MigrateInfoResource) data;
                    mTittle.setText(migrateItem.getLabel());
                    // Each text is the localized label, a colon and the size value as given; for
                    // example, if the label string is Free and the size is 1.2 TB, the text is
                    // 'Free: 1.2 TB'.
                    tvFree.setText(String.format("%s: %s", mContext.getResources().getString(R.string.qpkg_free), migrateItem.getFreeSize()));
                    tvTotal.setText(String.format("%s: %s", mContext.getResources().getString(R.string.qpkg_total), migrateItem.getTotalSize()));
                    // Example: with selectedVolume 2, only the row whose position is 2 shows the
                    // check, and every other row hides it with GONE.
                    if (selectedVolume == migrateItem.getPosition()) {
                        ivCheck.setVisibility(View.VISIBLE);
                    } else {
                        ivCheck.setVisibility(View.GONE);
                    }

                    // The unselected marker appears only on the original volume's row, and only
                    // while isInstallApp is false. For example, with original 0 and isInstallApp
                    // false, row 0 is marked; with isInstallApp true, no row is marked.
                    if (originalSelectedVolume == migrateItem.getPosition()) {
                        if (isInstallApp) {
                            ivUnselected.setVisibility(View.GONE);
                        } else {
                            ivUnselected.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ivUnselected.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
