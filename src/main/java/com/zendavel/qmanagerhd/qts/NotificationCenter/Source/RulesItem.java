/*
 * Pairs one notification policy with the listener for its on/off toggle, together with a flag that
 * is true from the start.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter.Source;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationRulesGridListView;

public class RulesItem {
    public boolean isSwitchOnClick = true;
    public qm_policy.Policies policies;
    public NotificationRulesGridListView.NcRulesJobItem.ToggleStateChangedListener toggleStateChangedListener;
}
