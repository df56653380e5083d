package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

/** The grid list of the notification center's paired devices (layout_nc_pairing_list). */
public class NotificationPairingGridListView extends QBU_HeaderGridListViewV2 {

    public NotificationPairingGridListView(Context context) {
        super(context);
    }

    public NotificationPairingGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
