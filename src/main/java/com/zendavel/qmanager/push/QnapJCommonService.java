/*
 * Extends JPush's JCommonService without adding or overriding any behavior.
 */
package com.zendavel.qmanager.push;

import cn.jpush.android.service.JCommonService;

public class QnapJCommonService extends JCommonService {
}
