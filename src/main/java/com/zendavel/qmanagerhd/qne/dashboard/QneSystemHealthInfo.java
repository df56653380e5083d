/*
 * Holds one health state as a pair of strings, healthType and content, both empty on construction,
 * plus constant codes for good, warning and alert in both int and string form.
 */
package com.zendavel.qmanagerhd.qne.dashboard;

public class QneSystemHealthInfo {

    public final static int HEALTH_TYPE_GOOD = 0;
    public final static int HEALTH_TYPE_WARNING = 1;
    public final static int HEALTH_TYPE_ALERT = 2;
    public final static String HEALTH_TYPE_GOOD_STRING = "good";
    public final static String HEALTH_TYPE_ALERT_STRING = "error";
    public final static String HEALTH_TYPE_WARNING_STRING = "warn";

    public QneSystemHealthInfo()
    {
        healthType = "";
        content = "";
    }
    public String healthType;
    public String content;
}
