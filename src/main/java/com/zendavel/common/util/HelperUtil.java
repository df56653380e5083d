package com.zendavel.common.util;

import com.lanmetro.common.library.util.QCL_ScreenUtil;

/**
 * The old screens' name for the screen helpers (screen size, landscape test) of
 * com.lanmetro.common.library.util.QCL_ScreenUtil.
 */
public class HelperUtil extends QCL_ScreenUtil {
}
