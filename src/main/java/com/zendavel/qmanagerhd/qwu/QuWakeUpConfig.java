/*
 * Shared constants for the wake-up screens: a log tag, the preferences file name (once as a
 * reassignable static, once as a final constant with the same text) and five keys for keyword
 * slots.
 */
package com.zendavel.qmanagerhd.qwu;

public class QuWakeUpConfig {
    public static final String TAG = "[QuWakeUpConfig]---";
    /**
     * Not final, so any code can point it at another file; PREFERENCES_NAME_QUWAKEUP keeps the
     * original text.
     */
    public static String preferencesName = "preferences_quwakeup";
	public static final String PREFERENCES_NAME_QUWAKEUP = "preferences_quwakeup";
	public static final String PREFERENCES_KEYWORD = "preferences_quwakeup_keyword1";
	public static final String PREFERENCES_KEYWORD2 = "preferences_quwakeup_keyword2";
	public static final String PREFERENCES_KEYWORD3 = "preferences_quwakeup_keyword3";
	public static final String PREFERENCES_KEYWORD4 = "preferences_quwakeup_keyword4";
	public static final String PREFERENCES_KEYWORD5 = "preferences_quwakeup_keyword5";
}
