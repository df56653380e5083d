package com.lanmetro.base.wrapper.utility;

import android.text.TextUtils;

import com.lanmetro.base.wrapper2.R;

import java.util.Locale;

/**
 * The icon a server list shows for a device, chosen from its model name: the NAS icon for a
 * model of a known NAS family, the unknown-device icon for anything else (callers then try the
 * next name they have).
 */
public class QBW_ServerDisplayHelper {

    private static final String[] NAS_MODEL_PREFIXES = {
            "TS-", "TVS-", "TBS-", "TES-", "TDS-", "TS", "TVS", "HS-", "SS-", "IS-", "QGD-", "QNE", "QWU", "TAS-"
    };

    public static int getImageIdFromModelName(String modelName) {
        if (TextUtils.isEmpty(modelName)) {
            return R.drawable.qbu_ic_nas_unknown;
        }
        String model = modelName.trim().toUpperCase(Locale.ROOT);
        for (String prefix : NAS_MODEL_PREFIXES) {
            if (model.startsWith(prefix)) {
                return R.drawable.icon_nas;
            }
        }
        return R.drawable.qbu_ic_nas_unknown;
    }
}
