/*
 * A grid list view for BitTorrent search results that adds nothing to QBU_HeaderGridListViewV2 and
 * only passes on its constructors for code and for layout inflation.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation.basic;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

/** The grid list of BitTorrent search results (layout_btsearch_v4). */
public class BTSearchResultGridListView extends QBU_HeaderGridListViewV2 {

    public BTSearchResultGridListView(Context context) {
        super(context);
    }

    public BTSearchResultGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
