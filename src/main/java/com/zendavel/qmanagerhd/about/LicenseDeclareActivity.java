/*
 * Returns the fixed lists of common-module ids and app license ids that the base license screen
 * shows.
 */
package com.zendavel.qmanagerhd.about;

import com.lanmetro.base.ui.activity.license.QBU_LicenseMain;

public class LicenseDeclareActivity extends QBU_LicenseMain {
    @Override
    protected int[] getCommonModuleList() {
        // Thirteen common-module ids, passed to the base unchanged.
        return new int[] {1002, 1003,
                1005, 1006,
                1007, 1008,
                1009, 1012,
                1013, 1014,
                1016, 1018,
                1019};
    }

    @Override
    protected int[] getAPPLicenseList() {
        // Seven app license ids, in this order.
        return new int[]{3007,3026,
                3025,3032, 3011,
                3002, 3059};
    }
}
