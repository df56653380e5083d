package com.lanmetro.base.wrapper.utility;

import android.text.TextUtils;

import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * Whether logging in to a server needs the phone's network: every server does, except one reached
 * on the phone itself (its host is the loopback address or localhost).
 */
public class QBW_NetworkUtil {

    public static boolean needCheckNetwork(QCL_Server server) {
        if (server == null || TextUtils.isEmpty(server.getHost())) {
            return true;
        }
        String host = server.getHost().trim().toLowerCase(java.util.Locale.ROOT);
        return !(host.equals("127.0.0.1") || host.equals("localhost") || host.equals("::1"));
    }
}
