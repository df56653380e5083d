/*
 * Lists notification rules in one header group of rows, each row showing a rule's name, an enable
 * switch, its delivery methods and its recipients. prepare registers the row holder and creates
 * the group, and addJob adds RulesItem entries to that group. When a row is bound, NcRulesJobItem
 * walks the policy's channels and resolves each channel's recipients through the static receiver
 * and sender maps filled by setReceivers and setSenders. If a channel yields no recipient name, a
 * placeholder string is shown for it. prepare must run before addJob, and the maps must be set
 * before rows bind, or recipients stay unresolved.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy_request;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common_type.EnumUtil;
import com.zendavel.qmanagerhd.qts.NotificationCenter.Source.RulesItem;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationRulesGridListView extends QBU_HeaderGridListViewV2 {
    /**
     * Every row added by addJob uses this one shared display config.
     */
    private static QBU_DisplayConfig childConfig = new QBU_DisplayConfig(true, false);
    /**
     * These maps are static, so setting them through any instance replaces them for all instances
     * and for every bound row holder.
     */
    private static HashMap<String, qm_policy.Receivers> receiversMap = null;
    private static HashMap<String, qm_policy.Senders> senders = null;
    /**
     * The value stays -1 until prepare creates the group. addJob drops every item while it is
     * negative.
     */
    private int mJobGroupId = -1;

    public NotificationRulesGridListView(Context context) {
        super(context);
    }

    public NotificationRulesGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationRulesGridListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    
    /**
     * Maps a receiver type to its display label. It returns an empty string for a null type, a
     * missing application context or a type the switch does not list, and appendWithSeparator then
     * skips that empty value.
     */
    private static String typeToDeliveryMethod(EnumUtil.EventPolicyReceiver type) {
        String result = "";
        Context context = ManagerApplication.getGlobalApplicationContext();
        if (type == null || context == null)
            return result;
        DebugLog.log("typeToDeliveryMethod = " + type);
        switch (type) {
            case EMAIL:
                result = context.getString(R.string.ncsc_11);
                break;
            case SMS:
                result = context.getString(R.string.ncs_channel07);
                break;
            case MESSAGING:
                result = context.getString(R.string.ncs_06);
                break;
            case PUSH_SERVICE:
                result = context.getString(R.string.ncsc_03);
                break;
            case QMIIX:
                result = "Qmiix";
                break;
        }

        return result;
    }

    /**
     * Null or empty input returns an empty string. Chrome, android and ios share the ncsc_03
     * label, which is also used for PUSH_SERVICE, and any other value is returned unchanged.
     */
    public static String osTypeToString(String osType) {
        Context context = ManagerApplication.getGlobalApplicationContext();
        if (TextUtils.isEmpty(osType) || context == null)
            return "";

       if (osType.equalsIgnoreCase("facebook")) {
           return "FB Messemger";
       } else if (osType.equalsIgnoreCase("")) {
           return "Skype";
       } else if (osType.equalsIgnoreCase("chrome") || osType.equalsIgnoreCase("android") || osType.equalsIgnoreCase("ios")) {
           return context.getString(R.string.ncsc_03);
       } else {
           return osType;
       }
    }

    public void setReceivers(HashMap<String, qm_policy.Receivers> map) {
        this.receiversMap = map;
    }

    public void setSenders(HashMap<String, qm_policy.Senders> senders) {
        this.senders = senders;
    }

    @Override
    public void prepare() {
        super.prepare();
        setDisPlayMode(1);

        // The holder class is registered with its layout, and the same id is used as both view
        // mode and layout. The returned group id is kept so addJob can target the group.
        int jobItemId = registerLayoutPair(NcRulesJobItem.class, R.layout.widget_nc_rules_job_item);
        int ViewModesForJobItem = registerViewModeLayoutMapping(jobItemId, jobItemId);
        mJobGroupId = addHeaderGroup(null, ViewModesForJobItem, new QBU_DisplayConfig(true, false), null);
    }

    public void addJob(RulesItem targetJob) {

        // A rule is added only when it has a policy and a policy name, and the name is passed as
        // the item's first argument.
        if (mJobGroupId >= 0 && targetJob != null && targetJob.policies != null && targetJob.policies.name != null) {
            addItem(targetJob.policies.name, targetJob, childConfig, mJobGroupId);
        }
    }

    public static class NcRulesJobItem extends QBU_BaseViewHolder {
        private final Context context;
        private TextView tvMethod;
        private TextView tvRecipient;
        private SwitchCompat scStatus;
        private ToggleStateChangedListener toggleStateChangedListener;

        public NcRulesJobItem(View inflate) {
            super(inflate);
            context = inflate.getContext();
        }

        @Override
        protected void bindView(View inflate) {
            mTittle = inflate.findViewById(R.id.tv_rules_item_name);
            mInfoIcon = inflate.findViewById(R.id.iv_rules_item_preview);
            scStatus = inflate.findViewById(R.id.sc_rules_item_status);
            tvMethod = inflate.findViewById(R.id.tv_rules_item_delivery_method);
            tvRecipient = inflate.findViewById(R.id.tv_rules_item_recipient);
        }

        @Override
        public void extraDataBind(Object dataBean) {
            try {
                // Data that is not a RulesItem, or a RulesItem with no policy, leaves the row's
                // views as they were.
                if (!(dataBean instanceof RulesItem))
                    return;
                RulesItem ruleItem = (RulesItem) dataBean;
                qm_policy.Policies policies = ruleItem.policies;
                if (policies == null)
                    return;

                // The listener is read again on each bind, so a recycled row reports toggles to
                // the item it currently shows.
                toggleStateChangedListener = ruleItem.toggleStateChangedListener;

                if (policies.name != null) {
                    mTittle.setText(policies.name);
                }

                // Clearing the listener before setChecked keeps the programmatic state change from
                // calling notifyChanged.
                scStatus.setOnCheckedChangeListener(null);
                scStatus.setChecked(policies.enable);
                scStatus.setClickable(true);
                // The lambda captures this bind's policies, so a toggle reports the rule currently
                // shown.
                scStatus.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (toggleStateChangedListener != null)
                        toggleStateChangedListener.notifyChanged(isChecked, policies);
                });

                StringBuilder deliveryString = new StringBuilder();
                StringBuilder recipientString = new StringBuilder();
                // For each non-null channel, its recipient names are appended first and then its
                // delivery label. If no name was found, the ncs_rule_108 placeholder is added. For
                // example, an EMAIL channel whose receiver has an alias gives that alias, while an
                // SMS channel with no resolvable receiver gives the placeholder in the recipient
                // text and its label in the methods text.
                if (policies.channels != null) {
                    for (qm_policy_request.Channels channel : policies.channels) {
                        if (channel == null)
                            continue;
                        boolean hasReceiverName = processReceiversList(channel, recipientString);
                        String deliveryMethod = NotificationRulesGridListView.typeToDeliveryMethod(EnumUtil.EventPolicyReceiver.fromValue(channel.type));
                        appendWithSeparator(deliveryString, deliveryMethod);
                        if (!hasReceiverName) {
                            appendWithSeparator(recipientString, context.getString(R.string.ncs_rule_108));
                        }
                    }
                }

                DebugLog.log("deliveryString = " + deliveryString);
                // Both lines show a label string, then ": ", then the comma-joined values. The
                // part after the colon is empty if no channel produced anything.
                tvMethod.setText(String.format("%s: %s", context.getString(R.string.ncs_history24), deliveryString));

                DebugLog.log("recipientString = " + recipientString);
                tvRecipient.setText(String.format("%s: %s", context.getString(R.string.ncs_history25), recipientString));

            } catch (Exception e) {

                // Any exception during binding is logged, and the row keeps whatever was set
                // before the failure.
                DebugLog.log(e);
            }

        }

        /**
         * Empty names are skipped, and ", " goes only between entries. For example, appending "a"
         * then "b" to an empty builder gives "a, b".
         */
        private void appendWithSeparator(StringBuilder sb, String name) {
            if (TextUtils.isEmpty(name))
                return;

            if (sb.length() > 0)
                sb.append(", ");
            sb.append(name);
        }

        /**
         * Resolves recipients through the channel's sender when receiver ids give nothing. It
         * scans every receiver whose sender field equals the text of a numeric sender.id. An
         * Integer 7 matches "7", but a Double 7.0 becomes "7.0" and matches only that text.
         */
        private boolean processNoReceivers(qm_policy_request.Channels channel, StringBuilder sb) {
            boolean result = false;

            if (channel == null || channel.sender == null || senders == null)
                return result;

            qm_policy.Senders sender = senders.get(channel.sender);
            if (sender == null || receiversMap == null || sender.accounts == null)
                return result;
            for (qm_policy.Receivers receiver : receiversMap.values()) {
                if (receiver == null || receiver.sender == null)
                    continue;
                if (sender.id instanceof Number && String.valueOf(sender.id).equals(receiver.sender)) {
                    result |= processActionAppNames(receiver.actionAppNames, sender.accounts, receiver.actionValues, sb);
                }
            }
            return result;
        }

        private boolean processReceiversList(qm_policy_request.Channels channel, StringBuilder sb) {
            boolean result = false;
            // With no receiver map, or an empty one, nothing is appended and the caller shows the
            // placeholder.
            if (channel == null || receiversMap == null || receiversMap.isEmpty())
                return result;

            // A channel with no receiver ids uses the sender-based lookup instead.
            if (channel.receivers == null || channel.receivers.isEmpty())
                return processNoReceivers(channel, sb);

            int type = channel.type;
            // The sender fallback runs at most once per channel, however many ids fail to resolve,
            // so the same app names are not appended repeatedly.
            boolean triedNoReceivers = false;
            for (String id : channel.receivers) {
                if (id == null)
                    continue;
                DebugLog.log("0809 id = " + id + ", type = " + type);
                List<qm_policy.Receivers> receiversList = findReceivers(id, type);

                if (!receiversList.isEmpty()) {
                    DebugLog.log("0809 receiversList size = " + receiversList.size());
                    for (qm_policy.Receivers receiver : receiversList) {
                        if (receiver == null)
                            continue;
                        result |= processReceiverItem(channel, receiver, sb);
                    }
                } else if (!triedNoReceivers) {
                    triedNoReceivers = true;
                    result |= processNoReceivers(channel, sb);
                }

            }
            return result;
        }

        /**
         * It first tries the id as a map key. On a miss, it collects every receiver whose
         * receiver_user_id equals the id and whose type matches the channel type. The result may
         * hold several receivers, or be empty.
         */
        private List<qm_policy.Receivers> findReceivers(String id, int type) {
            List<qm_policy.Receivers> result = new ArrayList<>();

            qm_policy.Receivers tempReceiver = receiversMap.get(id);
            if (tempReceiver == null) {
                for (qm_policy.Receivers receiver : receiversMap.values()) {
                    if (receiver == null)
                        continue;
                    if (id.equals(receiver.receiver_user_id) && type == receiver.type) {
                        result.add(receiver);
                    }
                }
            } else {
                result.add(tempReceiver);
            }
            return result;
        }

        private boolean processReceiverItem(qm_policy_request.Channels channel, qm_policy.Receivers receiver, StringBuilder sb) {
            // has AccountName
            boolean result = false;
            // MESSAGING and PUSH_SERVICE receivers show a device name, QMIIX receivers show app
            // and account names from the channel's sender, and every other type shows an alias or
            // an email.
            if (receiver.type == EnumUtil.EventPolicyReceiver.MESSAGING.getValue() || receiver.type == EnumUtil.EventPolicyReceiver.PUSH_SERVICE.getValue()) {
                result = processMessagingOrPushReceiver(receiver, sb);
            } else if (receiver.type == EnumUtil.EventPolicyReceiver.QMIIX.getValue()) {
                result = processQmiixReceiver(channel, receiver, sb);
            } else {
                result = processEmailOrSmsReceiver(receiver, sb);
            }

            return result;
        }

        private boolean processMessagingOrPushReceiver(qm_policy.Receivers receiver, StringBuilder sb) {
            if (!TextUtils.isEmpty(receiver.receiver_device_name)) {
                appendWithSeparator(sb, receiver.receiver_device_name);
                return true;
            }
            return false;
        }

        private boolean processQmiixReceiver(qm_policy_request.Channels channel, qm_policy.Receivers receiver, StringBuilder sb) {
            if (channel == null || channel.sender == null || senders == null)
                return false;
            qm_policy.Senders sender = senders.get(channel.sender);
            if (sender == null || sender.accounts == null)
                return false;
            // The receiver's own app names are paired with the accounts of the sender that the
            // channel names.
            return processActionAppNames(receiver.actionAppNames, sender.accounts, receiver.actionValues, sb);
        }

        private boolean processEmailOrSmsReceiver(qm_policy.Receivers receiver, StringBuilder sb) {
            boolean hasReceiverName = false;
            // An alias takes precedence over an email. With neither, false is returned and the
            // caller adds the placeholder.
            if (!TextUtils.isEmpty(receiver.alias)) {
                appendWithSeparator(sb, receiver.alias);
                hasReceiverName = true;
            } else if (!TextUtils.isEmpty(receiver.email)) {
                appendWithSeparator(sb, receiver.email);
                hasReceiverName = true;
            }
            return hasReceiverName;
        }

        private boolean processActionAppNames(List<qm_policy.ActionAppName> actionAppNames, List<qm_policy.Account> accounts, List<qm_policy.ActionValue> actionValues, StringBuilder sb) {
            boolean result = false;
            if (actionAppNames != null && !actionAppNames.isEmpty() && accounts != null) {
                // The index selects only the app name, and the accounts list size just caps the
                // count. For example, 3 app names and 2 accounts process names 0 and 1 only.
                for (int index = 0; index < actionAppNames.size() && index < accounts.size(); index++) {
                    StringBuilder appFullName = new StringBuilder();

                    appendAppFullName(actionAppNames, index, accounts, actionValues, appFullName);
                    if (appFullName.length() > 0) {
                        appendWithSeparator(sb, appFullName.toString());
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Builds an app name with its account names in brackets. An app with no appId gets its
         * bare name. Each account sharing the appId adds " (name)" when there are no action
         * values, or only when some action value matches both its connectedAccountId and its
         * appId. For example, "Mail" with accounts Work and Home and no action values gives "Mail
         * (Work) (Home)".
         */
        private void appendAppFullName(List<qm_policy.ActionAppName> actionAppNames, int index, List<qm_policy.Account> accounts, List<qm_policy.ActionValue> actionValues, StringBuilder sb) {
            qm_policy.ActionAppName acName = actionAppNames.get(index);
            if (acName ==null || TextUtils.isEmpty(acName.appName)) {
                return;
            }
            StringBuilder tempAppName = new StringBuilder(acName.appName);
            String tempAppId = acName.appId;
            if (TextUtils.isEmpty(tempAppId)) {
                sb.append(tempAppName);
                return;
            }

            for (qm_policy.Account account : accounts) {

                if (account == null || TextUtils.isEmpty(account.appId) || !account.appId.equals(tempAppId))
                    continue;

                if (actionValues == null || actionValues.isEmpty()) {
                    if (!TextUtils.isEmpty(account.name)) {
                        tempAppName.append(" (").append(account.name).append(")");
                    }
                    continue;

                }

                for (qm_policy.ActionValue actionValue : actionValues) {

                    if (actionValue == null || actionValue.connectedAccountId == null || actionValue.appId == null)
                        continue;

                    if (actionValue.connectedAccountId.equals(account.connectedAccountId) && actionValue.appId.equals(account.appId)) {
                        if (!TextUtils.isEmpty(account.name)) {
                            tempAppName.append(" (").append(account.name).append(")");
                        }
                        // The loop stops at the first matching action value, so each account adds
                        // its name at most once.
                        break;
                    }
                }
            }

            sb.append(tempAppName);
        }

        /**
         * Receives the switch's new checked state and the policy of the row that was toggled.
         */
        public interface ToggleStateChangedListener {
            void notifyChanged(boolean enable, qm_policy.Policies policies);
        }
    }
}
