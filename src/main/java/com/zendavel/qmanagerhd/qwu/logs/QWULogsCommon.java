/*
 * Utility methods shared by the three log screens, which are told apart by a log type code: 101,
 * 102 or 103. It keeps each screen's sort type and direction in shared preferences under the keys
 * defined here. It filters entries against a search keyword and highlights that keyword in
 * displayed text. It turns a compact date-time into display form and maps raw login results to
 * localized labels and colors. It sorts a list of entries and builds the popup sort menu. The
 * popup reads the stored sort settings and reports the user's choice back to a LogsFragment
 * through sortingTypeChanged.
 */
package com.zendavel.qmanagerhd.qwu.logs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QWULogsCommon {
    /**
     * Prefix put in front of the exception text that sortByLogInfo and highlightString send to
     * DebugLog.
     */
    public static final String TAG = "[QWULogsCommon]----";
    /**
     * Twelve %s slots filled one character each by getDisplayDataTime, giving 4/2/2 space 2:2
     * groups; "012345678901" becomes "0123/45/67 89:01".
     */
    public static final String LOGS_FORMAT_DATE_TIME = "%s%s%s%s/%s%s/%s%s %s%s:%s%s";

    /**
     * Mutable static search keywords, one per log type, shared by every caller in the process;
     * highlightString reads them by log type, and each starts empty, so nothing is highlighted
     * until a keyword is assigned.
     */
    public static String searchKeywordSystem = "";
    public static String searchKeywordAccess = "";
    public static String searchKeywordUnknown = "";

    public static final String DETAIL_BUNDLE_LOGS = "detail_bundle_logs";
    public static final String DETAIL_LOGS_TYPE = "detail_logs_type";

    /**
     * Sort type index 0, the first sortable field of each menu: severity level for types 101 and
     * 102, date/time for type 103.
     */
    public final static int LOGS_SORTING_TYPE_DEFAULT_VALUE = 0;

    /**
     * Preference keys holding the sort type index and direction for each log type; a direction of
     * 0 sorts ascending and 1 descending, matching sortByLogInfo and the check marks in
     * showLogsSortMenu.
     */
    public static final String PREFERENCES_LOGS_SYSTEM_SORTING_TYPE = "logs_system_sorting_type";
    public static final String PREFERENCES_LOGS_SYSTEM_SORTING_DIRECTION = "logs_system_sorting_direction";
    public static final String PREFERENCES_LOGS_ACCESS_SORTING_TYPE = "logs_access_sorting_type";
    public static final String PREFERENCES_LOGS_ACCESS_SORTING_DIRECTION = "logs_access_sorting_direction";
    public static final String PREFERENCES_LOGS_UNKNOWN_SORTING_TYPE = "logs_unknown_sorting_type";
    public static final String PREFERENCES_LOGS_UNKNOWN_SORTING_DIRECTION = "logs_unknown_sorting_direction";

    /**
     * Field identifiers compared against the fragment's logsInfoType in showLogsSortMenu to decide
     * which sort row shows its check mark; they form a separate set from the 0 to 5 sort type
     * indexes passed to sortingTypeChanged.
     */
    public static final int LOGS_INFO_NONE = 601;
    public static final int LOGS_INFO_SEVERITY_LEVEL = 602;
    public static final int LOGS_INFO_DATE_TIME = 604;
    public static final int LOGS_INFO_SOURCE_IP = 605;
    public static final int LOGS_INFO_OPERATING_SYSTEM = 606;
    public static final int LOGS_INFO_CONNECTION_TYPE = 607;
    public static final int LOGS_INFO_LOGIN_RESULT = 608;
    public static final int LOGS_INFO_LOG = 609;
    public static final int LOGS_INFO_MAC_ADDRESS = 610;
    public static final int LOGS_INFO_MODEL = 611;

    /**
     * Resets all three log types to sort type 0 and direction 1 (descending), overwriting whatever
     * was stored before.
     */
    public static void initSorting(Context context) {
        try {
            // All puts go through one editor, so the single commit below writes the six values
            // together.
            SharedPreferences.Editor preferences_edit = context.getSharedPreferences(SystemConfig.preferencesName, 0).edit();

            preferences_edit.putInt(PREFERENCES_LOGS_SYSTEM_SORTING_TYPE, LOGS_SORTING_TYPE_DEFAULT_VALUE);
            preferences_edit.putInt(PREFERENCES_LOGS_SYSTEM_SORTING_DIRECTION, 1);

            preferences_edit.putInt(PREFERENCES_LOGS_ACCESS_SORTING_TYPE, LOGS_SORTING_TYPE_DEFAULT_VALUE);
            preferences_edit.putInt(PREFERENCES_LOGS_ACCESS_SORTING_DIRECTION, 1);

            preferences_edit.putInt(PREFERENCES_LOGS_UNKNOWN_SORTING_TYPE, LOGS_SORTING_TYPE_DEFAULT_VALUE);
            preferences_edit.putInt(PREFERENCES_LOGS_UNKNOWN_SORTING_DIRECTION, 1);

            // commit writes synchronously, so a read straight after this call already sees the
            // reset values; any exception is only logged, and the old settings then stay in place.
            preferences_edit.commit();

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    // Log types: 101 = system, 102 = access, 103 = unknown
    public static boolean isMatch(Context context, int logsType, String searchKeyword, QuwakeupLogs logsInfo) {
        // Returns false when the keyword or the entry is null. An empty keyword matches any
        // non-null entry, because the formatted date-time always contains the empty string.
        boolean isMatch = false;

        if (searchKeyword != null && logsInfo != null) {
            // The formatted date-time is tested first for every log type, so a keyword like "/05"
            // matches on the displayed form rather than the raw twelve-character value.
            String displayDateTime = getDisplayDataTime(logsInfo);
            if (isLowerContains(displayDateTime, searchKeyword)) {
                isMatch = true;
                return isMatch;
            }

            // Each type searches its own fields; a code other than 101, 102 or 103 skips this
            // switch and is checked only against the IP list below.
            switch (logsType) {
                case 101:
                    if (isLowerContains(logsInfo.getOs(), searchKeyword) || isLowerContains(logsInfo.getLog(), searchKeyword)) {
                        isMatch = true;
                    }
                    break;
                case 102:
                    // The raw log text is passed through getLoginResult, so the search matches the
                    // localized "successful" or "failed" label shown to the user. Any other raw
                    // text becomes an empty string, which never matches a non-empty keyword.
                    if (isLowerContains(logsInfo.getOs(), searchKeyword) ||
                            isLowerContains(logsInfo.getConnection_type(), searchKeyword) ||
                            isLowerContains(getLoginResult(context, logsInfo.getLog()), searchKeyword)) {
                        isMatch = true;
                    }

                    break;
                case 103:
                    if (isLowerContains(logsInfo.getModel(), searchKeyword)) {
                        isMatch = true;
                    } else if (logsInfo.getMacList() != null && logsInfo.getMacList().size() > 0) {
                        for (int i = 0; i < logsInfo.getMacList().size(); i++) {
                            if (isLowerContains(logsInfo.getMacList().get(i), searchKeyword)) {
                                isMatch = true;
                                break;
                            }
                        }
                    }
                    break;
            }

            // The source IP list is a fallback common to all types and is searched only when
            // nothing above matched.
            if (!isMatch && logsInfo.getIpList() != null && logsInfo.getIpList().size() > 0) {
                for (int i = 0; i < logsInfo.getIpList().size(); i++) {
                    if (isLowerContains(logsInfo.getIpList().get(i), searchKeyword)) {
                        isMatch = true;
                        break;
                    }
                }
            }
        }

        return isMatch;
    }

    /**
     * Both sides are lowercased with Locale.ROOT so the comparison does not depend on the device
     * language; for example, the Turkish locale would otherwise map "I" to a dotless i. A null on
     * either side gives false instead of throwing.
     */
    public static boolean isLowerContains(String dataInfo, String searchKeyword) {
        return dataInfo != null && searchKeyword != null &&
                dataInfo.toLowerCase(Locale.ROOT).contains(searchKeyword.toLowerCase(Locale.ROOT));
    }

    public static int getLoginResultColor(Context context, String loginResult) {
        // Exact, case-sensitive comparison with the raw values "Login Ok" and "Login Fail"; any
        // other value, such as "login ok", falls through to the black color.
        if (loginResult.equals("Login Ok")) {
            return context.getResources().getColor(R.color.color_qu_logs_item_login_successful);
        } else if (loginResult.equals("Login Fail")) {
            return context.getResources().getColor(R.color.color_qu_logs_item_login_failed);
        } else {
            return context.getResources().getColor(com.zendavel.qtshttp.R.color.qbu_black);
        }
    }

    /**
     * Uses the same exact raw values as getLoginResultColor, but returns a localized label, so the
     * text and its color stay consistent for a given entry.
     */
    public static String getLoginResult(Context context, String loginResult) {
        if (loginResult.equals("Login Ok")) {
            return context.getResources().getString(R.string.qu_login_successful);
        } else if (loginResult.equals("Login Fail")) {
            return context.getResources().getString(R.string.qu_login_failed);
        } else {
            // An empty label for unrecognized results keeps isMatch from matching on text that is
            // never displayed.
            return "";
        }
    }

    /**
     * Returns an empty string for a null entry; otherwise it reformats the raw datetime through
     * LOGS_FORMAT_DATE_TIME.
     */
    public static String getDisplayDataTime(QuwakeupLogs logsInfo) {
        String displayDateTime = "";
        if (logsInfo != null) {
            // The raw value must hold at least twelve characters: a shorter one throws
            // StringIndexOutOfBoundsException from charAt, and anything past the twelfth character
            // is dropped.
            String dateTime = logsInfo.getDatetime();

            displayDateTime = String.format(LOGS_FORMAT_DATE_TIME,
                    dateTime.charAt(0),
                    dateTime.charAt(1),
                    dateTime.charAt(2),
                    dateTime.charAt(3),
                    dateTime.charAt(4),
                    dateTime.charAt(5),
                    dateTime.charAt(6),
                    dateTime.charAt(7),
                    dateTime.charAt(8),
                    dateTime.charAt(9),
                    dateTime.charAt(10),
                    dateTime.charAt(11));
        }

        return displayDateTime;
    }

    /**
     * Builds the date/time sort row title as "<date>/ <time>" from two string resources; returns
     * an empty string when activity is null.
     */
    public static String getStringDateTime(Activity activity) {
        String stringDateTime = "";

        if (activity != null) {
            stringDateTime = String.format("%s/ %s",
                    activity.getResources().getString(R.string.qu_date),
                    activity.getResources().getString(R.string.qu_time));
        }

        return stringDateTime;

    }

    /**
     * Sorts the list in place with ComparatorLogsInfo built for the given log type; a null or
     * empty list returns immediately.
     */
    public static void sortByLogInfo(int logType, ArrayList<QuwakeupLogs> arrayLogsInfo, int sortingDirection) {
        try {
            if (arrayLogsInfo == null || arrayLogsInfo.size() == 0) {
                return;
            }

            ComparatorLogsInfo c = new ComparatorLogsInfo(logType);
            // Direction 0 sorts with the comparator as is, and any other value, not only 1, sorts
            // with its reversed order.
            if (sortingDirection == 0) {
                Collections.sort(arrayLogsInfo, c);
            } else {
                Collections.sort(arrayLogsInfo, c.reversed());
            }

        } catch (Exception e) {
            // Failures during sorting are logged and swallowed, so the caller gets no error
            // signal.
            DebugLog.log(TAG + e);
        }
    }

    /**
     * Wraps the text in a SpannableStringBuilder and adds a background highlight span over every
     * case-insensitive occurrence of the current keyword for this log type. The text is returned
     * unchanged when that keyword is empty.
     */
    public static SpannableStringBuilder highlightString(int logType, String basicString) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(basicString);
        try {
            String keyword = "";
            // A type other than 101, 102 or 103 leaves keyword empty, and the loop below then only
            // adds zero-length spans, so nothing visible is highlighted. A null static keyword
            // throws here, is caught below, and the text comes back without spans.
            if (logType == 101) {

                if (searchKeywordSystem.length() == 0)
                    return spannable;

                keyword = searchKeywordSystem;

            } else if (logType == 102) {

                if (searchKeywordAccess.length() == 0)
                    return spannable;

                keyword = searchKeywordAccess;

            } else if (logType == 103) {

                if (searchKeywordUnknown.length() == 0)
                    return spannable;

                keyword = searchKeywordUnknown;
            }

            // Pattern.quote makes the keyword literal, so characters like "." or "(" are not
            // treated as regex syntax. UNICODE_CASE extends case-insensitive matching beyond
            // ASCII.
            Pattern regex = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = regex.matcher(basicString);
            // Each match gets its own span; with keyword "ok" in "Login Ok", one span covers
            // indexes 6 to 8.
            while (matcher.find()) {
                spannable.setSpan(new BackgroundColorSpan(Color.argb(100, 248, 231, 28)), matcher.start(), matcher.end(), 18);
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }

        return spannable;
    }

    public static void displayAlert(Context context, String message) {
        // The dialog is not cancelable, so the back key and outside touches are ignored; only the
        // confirm button, which just dismisses it, closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        /* Create the AlertDialog object and show it */
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The activity must be a BaseMainFrameWithSlideMenu, because the popup offset is taken from
     * its support action bar. The fragment supplies the preference keys, the log type and the
     * currently shown field in logsInfoType.
     */
    public static void showLogsSortMenu(Activity activity, LogsFragment logsFragment) {

        // Stored values are read once here, and every click handler below uses these snapshots. If
        // nothing is stored, the defaults are type 0 and direction 1, the same values initSorting
        // writes.
        int compareType = activity.getSharedPreferences(SystemConfig.preferencesName, 0).getInt(logsFragment.sortType, LOGS_SORTING_TYPE_DEFAULT_VALUE);
        int compareDirection = activity.getSharedPreferences(SystemConfig.preferencesName, 0).getInt(logsFragment.sortDirection, 1);

        LayoutInflater inflater = activity.getLayoutInflater();
        // The menu layout holds two direction rows and six field rows; each row contains a title
        // TextView and a check mark view found by shared ids.
        View popupView = inflater.inflate(R.layout.layout_qu_logs_sort_menu, null, true);

        final LinearLayout popViewSortByAscendings = (LinearLayout) popupView.findViewById(R.id.ll_sort_by_ascendings);
        final LinearLayout popViewSortByDescending = (LinearLayout) popupView.findViewById(R.id.ll_sort_by_descending);

        // The final true makes the popup focusable, so it takes input focus while open; together
        // with setOutsideTouchable(false), it is closed by the row handlers, each of which
        // dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);

        // Anchored to the top-right of the fragment's view, 10 px in from the right edge and 30 px
        // below the height of the action bar, so it opens just under the bar.
        popupWindow.showAtLocation(logsFragment.getView(), Gravity.RIGHT | Gravity.TOP, 10, ((BaseMainFrameWithSlideMenu) activity).getSupportActionBar().getHeight() + 30);

        TextView tvSortItemDescription = (TextView) popViewSortByAscendings.findViewById(R.id.tv_sort_item_title);
        tvSortItemDescription.setText(activity.getResources().getString(com.zendavel.qtshttp.R.string.ascending));
        popViewSortByAscendings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both direction rows keep the stored sort type and change only the direction, 0
                // here and 1 in the descending handler. The stored pair is passed first, then the
                // new pair, then false.
                logsFragment.sortingTypeChanged(compareType, compareDirection, compareType, 0, false);
                popupWindow.dismiss();
            }
        });

        tvSortItemDescription = (TextView) popViewSortByDescending.findViewById(R.id.tv_sort_item_title);
        tvSortItemDescription.setText(activity.getResources().getString(com.zendavel.qtshttp.R.string.descending));
        popViewSortByDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logsFragment.sortingTypeChanged(compareType, compareDirection, compareType, 1, false);
                popupWindow.dismiss();
            }
        });

        // Only 0 and 1 update the direction check marks; any other stored value leaves both marks
        // as the layout defines them.
        if (compareDirection == 0) {
            popViewSortByAscendings.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
            popViewSortByDescending.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
        } else if (compareDirection == 1) {
            popViewSortByAscendings.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            popViewSortByDescending.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
        }

        // Rows are shown, titled and bound differently per log type, and each title matches the
        // sort index it sends. Rows hidden with GONE take no space, so the system menu shows three
        // rows and the unknown-device menu four.
        final LinearLayout popViewSortByFirst = (LinearLayout) popupView.findViewById(R.id.rl_sort_item_first);
        final LinearLayout popViewSortBySecond = (LinearLayout) popupView.findViewById(R.id.rl_sort_item_second);
        final LinearLayout popViewSortByThird = (LinearLayout) popupView.findViewById(R.id.rl_sort_item_third);
        final LinearLayout popViewSortByFourth = (LinearLayout) popupView.findViewById(R.id.rl_sort_item_fourth);
        final LinearLayout popViewSortByFifth = (LinearLayout) popupView.findViewById(R.id.rl_sort_item_fifth);
        final LinearLayout popViewSortBySixth = (LinearLayout) popupView.findViewById(R.id.rl_sort_item_sixth);

        // System logs offer severity level (index 0), date/time (1) and source IP (2).
        if (logsFragment.getLogType() == 101) {
            popViewSortByFirst.setVisibility(View.VISIBLE);
            popViewSortBySecond.setVisibility(View.VISIBLE);
            popViewSortByThird.setVisibility(View.VISIBLE);
            popViewSortByFourth.setVisibility(View.GONE);
            popViewSortByFifth.setVisibility(View.GONE);
            popViewSortBySixth.setVisibility(View.GONE);

            // The check mark follows the fragment's logsInfoType field id, not the stored sort
            // index. If logsInfoType matches none of these ids, every field row keeps its
            // layout-defined check mark state.
            if (logsFragment.logsInfoType == LOGS_INFO_SEVERITY_LEVEL) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_DATE_TIME) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_SOURCE_IP) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
            }

            tvSortItemDescription = (TextView) popViewSortByFirst.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_severity_level));
            popViewSortByFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Field rows keep the stored direction and change only the sort type index,
                    // passing 0 through LOGS_SORTING_TYPE_DEFAULT_VALUE for the first row.
                    logsFragment.sortingTypeChanged(compareType, compareDirection, LOGS_SORTING_TYPE_DEFAULT_VALUE, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortBySecond.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(getStringDateTime(activity));
            popViewSortBySecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 1, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortByThird.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_source_ip));
            popViewSortByThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 2, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

        } else if (logsFragment.getLogType() == 102) {
            // Access logs use all six rows: severity (0), date/time (1), source IP (2), operating
            // system (3), connection type (4) and login result (5).
            popViewSortByFirst.setVisibility(View.VISIBLE);
            popViewSortBySecond.setVisibility(View.VISIBLE);
            popViewSortByThird.setVisibility(View.VISIBLE);
            popViewSortByFourth.setVisibility(View.VISIBLE);
            popViewSortByFifth.setVisibility(View.VISIBLE);
            popViewSortBySixth.setVisibility(View.VISIBLE);

            // Exactly one of the six check marks is made visible, matching the row order listed
            // above; for example, LOGS_INFO_CONNECTION_TYPE marks the fifth row.
            if (logsFragment.logsInfoType == LOGS_INFO_SEVERITY_LEVEL) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFifth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySixth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_DATE_TIME) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFifth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySixth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_SOURCE_IP) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFifth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySixth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_OPERATING_SYSTEM) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortByFifth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySixth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_CONNECTION_TYPE) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFifth.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortBySixth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_LOGIN_RESULT) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFifth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySixth.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
            }

            tvSortItemDescription = (TextView) popViewSortByFirst.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_severity_level));
            popViewSortByFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, LOGS_SORTING_TYPE_DEFAULT_VALUE, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortBySecond.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(getStringDateTime(activity));
            popViewSortBySecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 1, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortByThird.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_source_ip));
            popViewSortByThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 2, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortByFourth.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_operating_system));
            popViewSortByFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes 3 to 5 exist only in the access log menu.
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 3, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortByFifth.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_connection_type));
            popViewSortByFifth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 4, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortBySixth.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_login_result));
            popViewSortBySixth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 5, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

        } else if (logsFragment.getLogType() == 103) {
            // Unknown-device logs use four rows in a different order: date/time (0), model (1),
            // source IP (2) and MAC address (3). So index 0 means date/time here but severity for
            // the other two types.
            popViewSortByFirst.setVisibility(View.VISIBLE);
            popViewSortBySecond.setVisibility(View.VISIBLE);
            popViewSortByThird.setVisibility(View.VISIBLE);
            popViewSortByFourth.setVisibility(View.VISIBLE);
            popViewSortByFifth.setVisibility(View.GONE);
            popViewSortBySixth.setVisibility(View.GONE);

            // Date/time marks the first row here, where for types 101 and 102 it marks the second,
            // because the row order differs.
            if (logsFragment.logsInfoType == LOGS_INFO_DATE_TIME) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_MODEL) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_SOURCE_IP) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
            } else if (logsFragment.logsInfoType == LOGS_INFO_MAC_ADDRESS) {
                popViewSortByFirst.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortBySecond.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByThird.findViewById(R.id.b_sort_item_checked).setVisibility(View.INVISIBLE);
                popViewSortByFourth.findViewById(R.id.b_sort_item_checked).setVisibility(View.VISIBLE);
            }

            tvSortItemDescription = (TextView) popViewSortByFirst.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(getStringDateTime(activity));
            popViewSortByFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 again comes from LOGS_SORTING_TYPE_DEFAULT_VALUE, which for this
                    // type is the date/time row.
                    logsFragment.sortingTypeChanged(compareType, compareDirection, LOGS_SORTING_TYPE_DEFAULT_VALUE, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortBySecond.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_model));
            popViewSortBySecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 1, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortByThird.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_source_ip));
            popViewSortByThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 2, compareDirection, false);
                    popupWindow.dismiss();
                }
            });

            tvSortItemDescription = (TextView) popViewSortByFourth.findViewById(R.id.tv_sort_item_title);
            tvSortItemDescription.setText(activity.getResources().getString(R.string.qu_mac_address));
            popViewSortByFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logsFragment.sortingTypeChanged(compareType, compareDirection, 3, compareDirection, false);
                    popupWindow.dismiss();
                }
            });
        }
    }
}
