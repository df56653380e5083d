/*
 * Lazily builds one shared PushProvider, always an FcmPushProvider, and reports whether push can
 * be used by asking QCL_AndroidDevice whether Google Play services are available.
 */
package com.zendavel.qmanager.push;

import android.content.Context;

import com.lanmetro.common.library.util.QCL_AndroidDevice;

/**
 * 靜態工廠。
 */
public class PushProviderFactory {

    private static PushProvider sInstance;

    private PushProviderFactory() {
    }

    /**
     * 取得 PushProvider 實例（目前永遠回傳 FcmPushProvider）。
     *
     * @param context Context
     * @return PushProvider 實例，永遠不為 null
     */
    public static synchronized PushProvider create(Context context) {
        // The method is synchronized, so concurrent first calls still build a single instance, and
        // every later call returns the same one.
        if (sInstance == null) {
            // 只支援 FCM。
            sInstance = new FcmPushProvider();
        }
        return sInstance;
    }

    /**
     * 檢查推播服務是否可用。
     *
     * @param context Context
     * @return true 表示可用
     */
    public static boolean isPushAvailable(Context context) {
        return QCL_AndroidDevice.isGooglePlayServicesAvailable(context);
    }
}
