package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.LayoutNcPairingListBinding;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification center's paired-devices page, under the overview's device-pairing row: the
 * phones paired with the device for push (receivers of type 8, as the overview counts them), their
 * count, or the empty view when there are none. Pulling down reloads.
 */
public class NotificationPairingListFrag extends QBU_BaseFragment {
    /** Receivers asked for in one page of getNotifyList. */
    private static final int PAGE_SIZE = 50;
    private LayoutNcPairingListBinding binding;

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.ncsc_31);
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_nc_pairing_list;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        binding = LayoutNcPairingListBinding.bind(rootView);
        binding.npglvPairingList.prepare();
        binding.srlPairingList.setOnRefreshListener(this::loadPairings);
        return true;
    }

    @Override
    protected void deinit() {
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPairings();
    }

    /** Reads the device's receivers page by page off the UI thread and shows the paired phones. */
    private void loadPairings() {
        Dashboard activity = (Dashboard) getActivity();
        if (activity == null || binding == null) {
            return;
        }
        binding.srlPairingList.setRefreshing(true);
        new Thread(() -> {
            List<qm_receiver.receiverItem> pairings = new ArrayList<>();
            List<qm_receiver.receiverItem> page;
            int offset = 0;
            do {
                page = activity.mManagerAPI.getNotifyList(offset, PAGE_SIZE, null);
                if (page != null) {
                    for (qm_receiver.receiverItem item : page) {
                        if (item != null && item.type == 8) {
                            pairings.add(item);
                        }
                    }
                }
                offset += PAGE_SIZE;
            } while (page != null && page.size() == PAGE_SIZE);
            activity.runOnUiThread(() -> showPairings(pairings));
        }).start();
    }

    private void showPairings(List<qm_receiver.receiverItem> pairings) {
        if (binding == null || !isAdded()) {
            return;
        }
        binding.srlPairingList.setRefreshing(false);
        binding.npglvPairingList.clearAllChild();
        for (qm_receiver.receiverItem item : pairings) {
            binding.npglvPairingList.addPairing(item);
        }
        binding.npglvPairingList.notifyDataSetChanged();
        binding.tvPairingListCount.setText(pairings.size() + " " + getString(R.string.ncsc_31));
        binding.llEmptyPairingList.setVisibility(pairings.isEmpty() ? View.VISIBLE : View.GONE);
        binding.npglvPairingList.setVisibility(pairings.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
