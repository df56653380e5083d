/*
 * Shows one page of a circular pager of notification rules. newInstance stores the page position
 * in the arguments, onAttach reads it back for getFragmentIndex, and setCurrentListType picks the
 * rule type that the next load uses. onResume, pull to refresh and each rule toggle all run
 * loadRules, which fetches every policy on a worker thread, keeps only this page's type, maps
 * receivers and senders by id, and posts the result to showRules on the UI thread.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qmanager.databinding.LayoutNcRuleListBinding;
import com.zendavel.qmanagerhd.qts.NotificationCenter.Source.RulesItem;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.widget.viewpager.QBU_CircularViewPagerWrapper;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the notification rules screen: the device's rules of one type (1 alert, 2 event),
 * each with its delivery methods and recipients and a switch that enables or disables the rule on
 * the device. Pulling down reloads; a page without rules shows the empty view.
 */
public class NotificationRulesListFrag extends QBU_CircularViewPagerWrapper.ContentFragment {
    private static final String INDEX = "page_index";
    /**
     * Stays -1 until onAttach finds arguments, so a fragment made without newInstance reports
     * index -1.
     */
    private int mIndex = -1;
    /**
     * Defaults to the event type, so a page whose type is never set lists event rules.
     */
    private int currentListType = NotificationOverview.RULE_TPYE_EVENT;
    private LayoutNcRuleListBinding binding;

    public static NotificationRulesListFrag newInstance(int position) {
        NotificationRulesListFrag f = new NotificationRulesListFrag();
        Bundle b = new Bundle();
        b.putInt(INDEX, position);
        f.setArguments(b);
        return f;
    }

    /** The rule type this page lists: 1 alert, 2 event. */
    public void setCurrentListType(int type) {
        currentListType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(INDEX);
        }
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LayoutNcRuleListBinding.inflate(inflater, container, false);
        binding.nrglvRuleList.prepare();
        binding.srlNcRuleList.setOnRefreshListener(this::loadRules);
        return binding.getRoot();
    }

    @Override
    public int getFragmentIndex() {
        return mIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRules();
    }

    /** Reads the rule list from the device off the UI thread and shows this page's type. */
    private void loadRules() {
        Dashboard activity = (Dashboard) getActivity();
        if (activity == null || binding == null) {
            return;
        }
        binding.srlNcRuleList.setRefreshing(true);
        new Thread(() -> {
            qm_policy reply = activity.mManagerAPI.getAllPolicyList(Dashboard.mSession);
            List<RulesItem> items = new ArrayList<>();
            HashMap<String, qm_policy.Receivers> receivers = new HashMap<>();
            HashMap<String, qm_policy.Senders> senders = new HashMap<>();
            if (reply != null && reply.data != null) {
                if (reply.data.policies != null) {
                    for (qm_policy.Policies policy : reply.data.policies) {
                        if (policy != null && policy.type == currentListType) {
                            RulesItem item = new RulesItem();
                            item.policies = policy;
                            item.toggleStateChangedListener = this::changePolicy;
                            items.add(item);
                        }
                    }
                }
                if (reply.data.receivers != null) {
                    for (qm_policy.Receivers receiver : reply.data.receivers) {
                        // A later receiver with the same id replaces an earlier one in the map.
                        receivers.put(receiver.id, receiver);
                    }
                }
                if (reply.data.senders != null) {
                    for (qm_policy.Senders sender : reply.data.senders) {
                        // Sender ids are turned into strings so both maps use string keys; for
                        // example, sender id 3 is stored under "3".
                        senders.put(String.valueOf(sender.id), sender);
                    }
                }
            }
            // An empty or failed reply still reaches showRules with empty collections, which stops
            // the spinner and shows the empty view.
            activity.runOnUiThread(() -> showRules(items, receivers, senders));
        }).start();
    }

    private void showRules(List<RulesItem> items, HashMap<String, qm_policy.Receivers> receivers, HashMap<String, qm_policy.Senders> senders) {
        // The fetch may finish after the view was destroyed or the fragment detached; this check
        // drops the result in that case.
        if (binding == null || !isAdded()) {
            return;
        }
        binding.srlNcRuleList.setRefreshing(false);
        binding.nrglvRuleList.setReceivers(receivers);
        binding.nrglvRuleList.setSenders(senders);
        // The list is cleared and filled again in full each time, so no stale rules remain.
        binding.nrglvRuleList.clearAllChild();
        for (RulesItem item : items) {
            binding.nrglvRuleList.addJob(item);
        }
        binding.nrglvRuleList.notifyDataSetChanged();
        binding.llEmptyRuleList.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        binding.scRuleList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Enables or disables one rule on the device, then shows the list as the device has it. */
    private void changePolicy(boolean enable, qm_policy.Policies policies) {
        Dashboard activity = (Dashboard) getActivity();
        if (activity == null) {
            return;
        }
        new Thread(() -> {
            // The reply is only logged; whether it succeeds or fails, the list is reloaded so the
            // switch shows the state the device actually has.
            qm_policy reply = activity.mManagerAPI.enableDisablePolicy(Dashboard.mSession, enable, policies.id);
            DebugLog.log("[NotificationRulesListFrag]----enableDisablePolicy " + policies.id + " " + enable + ": " + (reply != null));
            // loadRules checks binding again on the UI thread, so a reload that arrives after the
            // view is gone does nothing.
            activity.runOnUiThread(this::loadRules);
        }).start();
    }
}
