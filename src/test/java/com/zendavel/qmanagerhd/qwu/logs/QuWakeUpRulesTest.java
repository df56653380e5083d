/*
 * Checks the QuWakeUp list rules with fixed inputs under Robolectric. It covers device and log
 * sorts, which field a log type and menu column sort by, click reporting from two device row
 * classes, and the text shown for a stored wake schedule. Each test builds its own lists and
 * views, so no test depends on another's state.
 */
package com.zendavel.qmanagerhd.qwu.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.QuWakeUpHelper;
import com.zendavel.qmanagerhd.qwu.SearchListBaseExpandableAdapterItem;
import com.zendavel.qmanagerhd.qwu.devices.QuWakeUpInfo;
import com.zendavel.qmanagerhd.qwu.devices.QWUCommon;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules of the QuWakeUp lists: devices sort by name both ways; a log menu row picks its field per
 * log type; a stored wake schedule reads back as date and time.
 */
@RunWith(RobolectricTestRunner.class)
public class QuWakeUpRulesTest {

    @Test
    public void devicesSortByNameBothWays() {
        ArrayList<QuwakeupDeviceEntry> list = new ArrayList<>();
        for (String n : new String[]{"b", "a", "c"}) {
            QuwakeupDeviceEntry e = new QuwakeupDeviceEntry();
            e.setName(n);
            list.add(e);
        }
        // The input order b, a, c is neither sorted way, so the ascending sort must move a to the
        // front. The descending sort then starts from an ascending list and must put c first.
        QuWakeUpHelper.sortDeviceList(QuWakeUpHelper.SORT_BY_NAME, QuWakeUpHelper.SORT_BY_ASCENDING, list);
        assertEquals("a", list.get(0).getName());
        QuWakeUpHelper.sortDeviceList(QuWakeUpHelper.SORT_BY_NAME, QuWakeUpHelper.SORT_BY_DECENDING, list);
        assertEquals("c", list.get(0).getName());
    }

    @Test
    public void logMenuRowPicksTheFieldOfItsLogType() throws Exception {
        // Each call takes a log type and a menu column. Column 0 of 101 gives severity, column 0
        // of 103 gives date and time, column 5 of 102 gives login result, and column 3 of 101
        // gives no field.
        assertEquals(QWULogsCommon.LOGS_INFO_SEVERITY_LEVEL, LogsFragment.infoTypeOf(101, 0));
        assertEquals(QWULogsCommon.LOGS_INFO_DATE_TIME, LogsFragment.infoTypeOf(103, 0));
        assertEquals(QWULogsCommon.LOGS_INFO_LOGIN_RESULT, LogsFragment.infoTypeOf(102, 5));
        assertEquals(QWULogsCommon.LOGS_INFO_NONE, LogsFragment.infoTypeOf(101, 3));

        ArrayList<QuwakeupLogs> logs = new ArrayList<>();
        for (String model : new String[]{"B", "C", "A"}) {
            // All three logs share one timestamp, so only the model can decide their order.
            logs.add(QuwakeupLogs.from(new JSONObject("{\"logType\":103,\"datetime\":\"202612160800\",\"model\":\"" + model + "\"}")));
        }
        // Flag 1 must put C first and flag 0 must put A first. So column 1 of type 103 sorts by
        // model, with 1 descending and 0 ascending.
        QWULogsCommon.sortByLogInfo(LogsFragment.infoTypeOf(103, 1), logs, 1);
        assertEquals("C", logs.get(0).getModel());
        QWULogsCommon.sortByLogInfo(LogsFragment.infoTypeOf(103, 1), logs, 0);
        assertEquals("A", logs.get(0).getModel());
    }

    @Test
    public void tappedDeviceRowReportsItsPosition() {
        // Both slots start at -1, so a row whose click never reaches its listener leaves -1 and
        // the final comparison fails.
        int[] tapped = {-1, -1};
        com.zendavel.qmanagerhd.qwu.devices.SearchListBaseExpandableAdapterItem row = (com.zendavel.qmanagerhd.qwu.devices.SearchListBaseExpandableAdapterItem)
                LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.widget_quwakeup_search_list_base_expandable_adapter_item, null);
        row.setData(RuntimeEnvironment.getApplication(), new QuWakeUpInfo(), 2, new com.zendavel.qmanagerhd.qwu.devices.SearchListBaseExpandableAdapterItem.ActionNotifyListener() {
            public void actionExecuted(int type, int position, QuWakeUpInfo info) { }
            public void OnItemClick(int type, int position, QuWakeUpInfo info) { tapped[0] = position; }
        });
        row.performClick();
        // This row class is built in code, not inflated, and is given null info, so its click must
        // reach the listener with no device data.
        SearchListBaseExpandableAdapterItem older = new SearchListBaseExpandableAdapterItem(RuntimeEnvironment.getApplication());
        older.setData(RuntimeEnvironment.getApplication(), null, 3, new SearchListBaseExpandableAdapterItem.ActionNotifyListener() {
            public void actionExecuted(int action, int position, QuWakeUpInfo info) { }
            public void OnItemClick(int action, int position, QuWakeUpInfo info) { tapped[1] = position; }
        });
        older.performClick();
        assertEquals("[2, 3]", java.util.Arrays.toString(tapped));
    }

    @Test
    public void storedScheduleReadsBackAsDateAndTime() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        QuwakeupDeviceEntry pc = new QuwakeupDeviceEntry();
        // The date is stored as eight digits and the time as six. The expected text splits the
        // date with slashes and keeps only hours and minutes, dropping the seconds.
        pc.setType("once");
        pc.setDate("20261224");
        pc.setTime("083000");
        QWUCommon.displayDefaultSchedule(RuntimeEnvironment.getApplication(), text, pc);
        assertEquals("2026/12/24 08:30", text.getText().toString());
        pc.setType("daily");
        QWUCommon.displayDefaultSchedule(RuntimeEnvironment.getApplication(), text, pc);
        // The same view is reused. For a daily schedule only the ending is fixed, so any day text
        // may come before the time.
        assertTrue(text.getText().toString().endsWith(", 08:30"));
    }

    @Test
    public void logsSortedBySourceIpKeepTheAddressesInOrderBesideLogsWithoutOne() throws Exception {
        ArrayList<QuwakeupLogs> logs = new ArrayList<>();
        logs.add(QuwakeupLogs.from(new JSONObject("{\"logType\":102,\"ipList\":[\"10.0.0.1\"],\"os\":\"z\"}")));
        // This log has no ipList, so getIpList must return a non-null list here or the addAll
        // below throws.
        logs.add(QuwakeupLogs.from(new JSONObject("{\"logType\":102,\"os\":\"m\"}")));
        logs.add(QuwakeupLogs.from(new JSONObject("{\"logType\":102,\"ipList\":[\"10.0.0.2\"],\"os\":\"a\"}")));
        // The os values run z, m, a against the addresses, so an ascending sort by os would list
        // the second address first. The expected order holds only if column 2 of type 102 sorts by
        // address.
        QWULogsCommon.sortByLogInfo(LogsFragment.infoTypeOf(102, 2), logs, 0);
        ArrayList<String> ips = new ArrayList<>();
        for (QuwakeupLogs log : logs) {
            ips.addAll(log.getIpList());
        }
        assertEquals("[10.0.0.1, 10.0.0.2]", ips.toString());
    }
}
