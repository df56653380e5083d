/*
 * Builds the display text for notification-center rules and their messages, and highlights
 * keywords in a message. keywordsToString joins a rule's keywords and passes them to
 * messagesToString, which appends matching message texts from each app. Each helper is static; the
 * singleton holds no state of its own beyond the instance itself. Failures inside
 * messagesToString, highlightString and timeRangeToString are logged and a fallback string is
 * returned instead of throwing.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy_request;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class QtsNCHelper {
    public static final String TAG = "[QtsNotificationCenterHelper]--";
    public static final int KEYWORD_FILTER_ALL = 1;
    public static final int KEYWORD_FILTER_EXCLUDES = 2;
    public static final int KEYWORD_FILTER_INCLUDES = 3;
    private final static int ITEMS_PER_QUERY = 400;
    /**
     * Created lazily by getInstance and dropped by initInstance, so the next getInstance call
     * after a reset builds a fresh object.
     */
    private static QtsNCHelper instance = null;

    public static QtsNCHelper getInstance() {
        if (instance == null)
            instance = new QtsNCHelper();
        return instance;
    }

    public static void initInstance() {
        instance = null;
    }

    /**
     * Produces a resource label, a colon and a space, and then the label for the condition; a
     * value other than the three filter constants yields only the prefix.
     */
    public static String conditionToString(Context context, int condition) {
        String str = context.getString(R.string.ncs_rule30) + ": ";
        switch (condition) {
            case KEYWORD_FILTER_ALL:
                str += context.getString(R.string.ncs_rule50);
                break;
            case KEYWORD_FILTER_EXCLUDES:
                str += context.getString(R.string.ncs_rule37);
                break;
            case KEYWORD_FILTER_INCLUDES:
                str += context.getString(R.string.ncs_rule36);
                break;
        }
        return str;
    }

    public static String keywordsToString(Context context, qm_policy_request.Rules policyRules, List<qm_policy_request.Apps> apps) {
        return keywordsToString(context, policyRules, apps, true, true);
    }

    /**
     * Keywords are joined with ", " first, then message texts are appended after them. isRuleSet
     * becomes the level filter and isNewRule becomes the condition filter in messagesToString.
     */
    public static String keywordsToString(Context context, qm_policy_request.Rules policyRules, List<qm_policy_request.Apps> apps, boolean isRuleSet, boolean isNewRule) {
        String returnString = "";
        List<String> keywords = policyRules.keywords;
        if (context == null) {
            return "";
        } else if (keywords != null && keywords.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : keywords) {
                if (stringBuilder.length() > 0)
                    stringBuilder.append(", ");
                stringBuilder.append(key);
            }
            returnString += stringBuilder.toString();
        }
        // An empty or null level counts as 0; otherwise the string is parsed as a decimal integer.
        int level = !TextUtils.isEmpty(policyRules.level) ? Integer.parseInt(policyRules.level) : 0;
        returnString = QtsNCHelper.messagesToString(context, returnString, level, policyRules.condition, apps, isRuleSet, isNewRule);
        return returnString;
    }

    /**
     * Returns the keywords unchanged when apps is null, and "---" when nothing at all was
     * collected. If an exception is thrown partway through, the original keywords string is
     * returned instead of the partial text.
     */
    public static String messagesToString(Context context, String keywords, int level, int condition, List<qm_policy_request.Apps> apps, boolean isLevelCheck, boolean isConditionCheck) {
        String returnString = keywords != null ? keywords : "";
        if (apps == null)
            return returnString;
        try {
            StringBuilder stringBuilder = new StringBuilder(returnString);
            int count = 0;
            for (qm_policy_request.Apps app : apps) {
                Map<String, qm_policy_request.Message> messages = app.messages;
                if (messages != null) {
                    for (Map.Entry<String, qm_policy_request.Message> entry : messages.entrySet()) {
                        if (entry != null) {
                            qm_policy_request.Message message = entry.getValue();
                            if (message != null && !TextUtils.isEmpty(message.context)) {
                                // With the check on, only messages at exactly this level pass. For
                                // example, level 2 skips a message of level 1.
                                if (!isLevelCheck || (isLevelCheck && message.level == level)) {
                                    if (!isConditionCheck || (isConditionCheck && message.condition == condition)) {
                                        // A separator is added only when text already exists. For
                                        // example, keywords "disk" plus message "backup" gives
                                        // "disk, backup", while no keywords and one message gives
                                        // just "backup".
                                        if (stringBuilder.length() > 0)
                                            stringBuilder.append(", ");
                                        stringBuilder.append(message.context);
                                        count++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An empty result is shown as "---" so the label is never blank.
            if (stringBuilder.length() == 0)
                stringBuilder.append("---");
            returnString = stringBuilder.toString();

            DebugLog.log("messagesToString count = " + count);

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return returnString;
    }

    /**
     * Each keyword is matched literally, ignoring Unicode case, and every occurrence gets its own
     * background span. A null keyword list is caught, and the text comes back without highlights.
     */
    public static SpannableStringBuilder highlightString(String targetString, List<String> keywords) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(targetString);
        try {
            for (String str : keywords) {
                // Pattern.quote makes characters such as "." or "*" in a keyword match themselves
                // instead of acting as regex syntax.
                Pattern pattern = Pattern.compile(Pattern.quote(str), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher matcher = pattern.matcher(targetString);
                while (matcher.find()) {
                    spanString.setSpan(new BackgroundColorSpan(Color.rgb(0xFF, 0xDE, 0)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return spanString;
    }

    /**
     * Expects two [hour, minute] pairs. For example, [[9,5],[17,0]] formats as "09：05~17：00". A
     * null or empty list, a list with a single pair, or a wrong element type all yield "".
     */
    public static String timeRangeToString(Object objectDateRange) {
        try {
            List<List<Integer>> dateRange = (List<List<Integer>>) objectDateRange;
            if (dateRange != null && dateRange.size() > 0) {
                //ex. "10：30~10：40"
                return String.format("%02d：%02d~%02d：%02d", dateRange.get(0).get(0), dateRange.get(0).get(1), dateRange.get(1).get(0), dateRange.get(1).get(1));
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }
}
