/*
 * Builds a single-group grid list of push pairings. prepare registers the row layout and creates
 * the one header group, addPairing adds receiver items to that group with their name, and each
 * row's holder shows the name and shows the status text only for disabled pairings. prepare must
 * run before addPairing, or the items are silently dropped.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

/**
 * The grid list of the notification center's paired devices (layout_nc_pairing_list): one row a
 * pairing, with its name, marked when the pairing is switched off.
 */
public class NotificationPairingGridListView extends QBU_HeaderGridListViewV2 {
    /**
     * Group id returned by addHeaderGroup; it stays -1 until prepare runs, and addPairing checks
     * it to drop items added before then, along with null pairings.
     */
    private int mPairingGroupId = -1;

    public NotificationPairingGridListView(Context context) {
        super(context);
    }

    public NotificationPairingGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare() {
        super.prepare();
        setDisPlayMode(1);

        int pairingItemId = registerLayoutPair(NcPairingItem.class, R.layout.widget_nc_pairing_item);
        int viewModeForPairingItem = registerViewModeLayoutMapping(pairingItemId, pairingItemId);
        mPairingGroupId = addHeaderGroup(null, viewModeForPairingItem, new QBU_DisplayConfig(false, false), null);
    }

    public void addPairing(qm_receiver.receiverItem pairing) {
        if (mPairingGroupId >= 0 && pairing != null) {
            addItem(pairing.name, pairing, new QBU_DisplayConfig(false, false), mPairingGroupId);
        }
    }

    public static class NcPairingItem extends QBU_BaseViewHolder {
        private TextView tvStatus;

        public NcPairingItem(View inflate) {
            super(inflate);
        }

        @Override
        protected void bindView(View inflate) {
            // mTittle is the base holder's field, pointed here at the name text view.
            mTittle = inflate.findViewById(R.id.tv_pairing_item_name);
            tvStatus = inflate.findViewById(R.id.tv_pairing_item_status);
        }

        @Override
        public void extraDataBind(Object dataBean) {
            super.extraDataBind(dataBean);
            // The instanceof check leaves the status text as it was for any other data type.
            if (dataBean instanceof qm_receiver.receiverItem) {
                tvStatus.setVisibility(((qm_receiver.receiverItem) dataBean).enabled ? View.GONE : View.VISIBLE);
            }
        }
    }
}
