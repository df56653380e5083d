package com.lanmetro.common.library.startupwizard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The service region the user chose (China or global). Until a choice is stored the phone's
 * country decides. The region page is offered once, at the first start (isRegionFirstLaunch until
 * setAlreadyCheckRegion).
 */
public class QCL_RegionUtil {
    static final String PREFERENCES_NAME = "com.lanmetro.common.region";
    static final String KEY_IN_CHINA = "in_china";
    static final String KEY_REGION_CHECKED = "region_checked";
    static final String CHINA_COUNTRY = "CN";

    public static boolean isInChina(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.contains(KEY_IN_CHINA)) {
            return preferences.getBoolean(KEY_IN_CHINA, false);
        }
        return CHINA_COUNTRY.equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** Stores the region the user chose. */
    public static void setInChina(Context context, boolean inChina) {
        preferences(context).edit().putBoolean(KEY_IN_CHINA, inChina).apply();
    }

    public static boolean isRegionFirstLaunch(Context context) {
        return !preferences(context).getBoolean(KEY_REGION_CHECKED, false);
    }

    public static void setAlreadyCheckRegion(Context context) {
        preferences(context).edit().putBoolean(KEY_REGION_CHECKED, true).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
