package com.lanmetro.common.library.util;

import android.os.Build;

/** Android release checks. */
public class QCL_AndroidVersion {
    /** Android 13 (API 33) or later. */
    public static boolean isTiramisuOrLatter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
