/*
 * A grid/list view that shows folder entries by name under a single header group. prepare() must
 * run first: it registers the FolderItem row layout, creates the group and stores its id. Until
 * prepare() runs, addFolder and addAll drop every entry. Each added entry is passed to addItem
 * together with its name, and FolderItem fills its text view from the entry's name when it is
 * bound.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.downloadstation.DSFolderEntry;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

public class SelectFolderGridListView  extends QBU_HeaderGridListViewV2 {
    /**
     * Shared display config, with both flags false, used for every folder item added.
     */
    private static final QBU_DisplayConfig defaultConfig = new QBU_DisplayConfig(false, false);

    /**
     * Stays -1 until prepare() stores the group id; addFolder adds only when this is non-negative.
     */
    private int mJobGroupId = -1;

    public SelectFolderGridListView(Context context) {
        super(context);
    }

    public SelectFolderGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFolderGridListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepare() {
        super.setHasStableId(true);
        super.prepare();
        super.setDisPlayMode(1);
        int pairId = registerLayoutPair(FolderItem.class, R.layout.widget_ds_search_select_folder_list_item);
        // Both view modes map to the same layout pair, so a folder row looks the same in either
        // mode.
        mJobGroupId = addHeaderGroup(null, registerViewModeLayoutMapping(pairId, pairId), new QBU_DisplayConfig(false, false), null);
    }

    public void addFolder(DSFolderEntry entry) {
        if (mJobGroupId >= 0 && entry != null) {
            addItem(entry.getName(), entry, defaultConfig, mJobGroupId);
        }
    }

    /**
     * A null list throws a NullPointerException; null elements are skipped by addFolder.
     */
    public void addAll(List<DSFolderEntry> items) {
        for (DSFolderEntry item : items) {
            addFolder(item);
        }
    }

    public static class FolderItem extends QBU_BaseViewHolder {


        private TextView tvName;
        private ImageView ivIcon;
        private Context context;

        public FolderItem(View v) {
            super(v);
            this.context = v.getContext();
        }

        @Override
        protected void bindView(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_select_folder_list_item);
        }

        @Override
        public void extraDataBind(Object data) {
            // Data of any other type leaves the name text unchanged.
            if (data instanceof DSFolderEntry) {
                try {
                    DSFolderEntry entry = (DSFolderEntry) data;
                    tvName.setText(entry.getName());
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
    }

}
