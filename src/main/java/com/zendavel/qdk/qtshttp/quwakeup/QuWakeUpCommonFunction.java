package com.zendavel.qdk.qtshttp.quwakeup;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;

import java.util.Locale;

/**
 * Helpers shared by the wake-up (QuWakeUp) device screens.
 */
public class QuWakeUpCommonFunction {

    /** Model-name prefix of a wake-up device. */
    public static final String MODEL_PREFIX = "QWU";

    /**
     * Whether a saved server is a wake-up device: its model (or shown model) names one, or the
     * device told its host type on login.
     */
    public static boolean isQuWakeUpDevice(QCL_Server server) {
        if (server == null) {
            return false;
        }
        return startsWithModelPrefix(server.getModelName()) || startsWithModelPrefix(server.getDisplayModelName())
                || QCL_QNAPCommonResource.isQuWakeUpDevice(server);
    }

    private static boolean startsWithModelPrefix(String model) {
        return model != null && model.trim().toUpperCase(Locale.ROOT).startsWith(MODEL_PREFIX);
    }
}
