/*
 * Holds shared constants for the allow/deny address list screens: bundle and intent keys, request
 * codes, indexes for the four netmask parts, and codes for the three kinds of address entry. It
 * also inflates the list's header row.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavel.qmanager.R;

public class AllowDenyListHelper {
    public static final String BUNDLE_ADD_ADDRESS = "bundle_add_address";
    public static final String BUNDLE_SECURITY_ACTION_LIST = "bundle_security_action_list";

    public static final String LOGIN_ADDRESS = "login_address";
    public static final String SECURITY_ACTION_LIST = "security_action_list";
    public static final String SECURITY_ACTION = "security_action";
    public static final String TAG = "[SecurityHelper]--";
    public static final int REQUESTCODE_ADD_IP_ADDRESS = 1;
    public static final int REQUEST_CODE_SECURITY_ACTION = 800;

    public static final int NETMASK_FIRST = 0;
    public static final int NETMASK_SECOND = 1;
    public static final int NETMASK_THIRD = 2;
    public static final int NETMASK_FOURTH = 3;

    public static final int IP_ADDRESS_TYPE_SINGLE = 0; // Single, ex: 192.168.100.12
    public static final int IP_ADDRESS_TYPE_SINGLE_AND_NETMASK = 1; // Sub network, ex: 192.168.100.0/255.255.255.0
    public static final int IP_ADDRESS_TYPE_IP_RANGE = 2; // IP range, 192.168.100.12-192.168.100.88

    /**
     * Inflates a new header view with no parent on each call and returns it; index is not used, so
     * every header is identical. Null comes back only if inflation yields null.
     */
    public static View generateAllowDenyHeadItem(Activity activity, int index) {
        ConstraintLayout cl = (ConstraintLayout)View.inflate(activity, R.layout.allow_deny_list_head_item, null);
        if (cl != null) {
            return cl;
        }

        return null;
    }
}
