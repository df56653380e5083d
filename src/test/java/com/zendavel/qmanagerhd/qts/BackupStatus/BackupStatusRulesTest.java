/*
 * Tests how backup rows turn schedule tokens and RTRR codes into text, comparing against the app's
 * string resources. contentTransform is checked directly on the rsync item classes. For RTRR, the
 * rtrr helper fills an inflated row with one job map and reads back its schedule and status texts.
 * Only job_schedule, job_status and job_pid vary between cases; every other field is fixed.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The rules the backup job rows rest on: schedule tokens to text, RTRR schedule codes and status codes to text. */
@RunWith(RobolectricTestRunner.class)
public class BackupStatusRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private String s(int id) {
        return activity.getString(id);
    }

    @Test
    public void scheduleTokensBecomeText_unknownOnesPassThrough() {
        BackupStationRsyncItem item = new BackupStationRsyncItem(activity);
        // Tokens are split on '+', the quoted time loses its quotes, and a known token becomes its
        // string.
        assertArrayEquals(new String[] {"10:00", s(R.string.str_daily)}, item.contentTransform("'10:00'+MISC_SCH_NEW_STR29"));
        assertArrayEquals(new String[] {s(R.string.str_weekly), s(R.string.str_monday)}, item.contentTransform("MISC_SCH_NEW_STR18+MISC_SCH_NEW_STR20"));
        // Three tokens give three strings, with the quoted 3 passed through as a bare number.
        assertArrayEquals(new String[] {s(R.string.str_repeat_every), "3", s(R.string.str_hour)}, item.contentTransform("IEI_NAS_STORAGE130+'3'+QUICK03_STR12"));
        // An unknown token passes through unchanged, and a lone quote becomes an empty string.
        assertArrayEquals(new String[] {"MISC_SCH_NEW_STR99", ""}, item.contentTransform("MISC_SCH_NEW_STR99+'"));
        // The status item class yields "" for "'10", which has an opening quote only, and passes
        // 30 as is.
        assertArrayEquals(new String[] {"", "30"}, new BackupStatusRsyncItem(activity).contentTransform("'10+30"));
    }

    private String[] rtrr(String schedule, String status, String pid) {
        // Inflated without a parent, so setData fills a standalone row whose text views are found
        // by id.
        BackupStationRTRRJobItem row = (BackupStationRTRRJobItem) LayoutInflater.from(activity).inflate(R.layout.widget_backup_station_rtrr_job_item, null, false);
        HashMap<String, Object> job = new HashMap<>();
        String[][] fields = {{"job_id", "j"}, {"job_name", "J"}, {"job_pid", pid}, {"job_percent", "40"}, {"job_start", "0"},
                {"job_schedule", schedule}, {"job_mday", "12"}, {"job_wday", "01"}, {"job_hour", "08"}, {"job_minute", "05"},
                {"job_status", status}, {"job_statistic", "1"}, {"job_endtime", "2026/12/15 01:00:00"}, {"job_retry", "2"},
                {"job_maxretry", "3"}, {"job_countdown", "30"}};
        // Every value goes in as a String, including numbers such as percent and retry counts.
        for (String[] f : fields) job.put(f[0], f[1]);
        row.setData(activity, job, 0);
        return new String[] {((TextView) row.findViewById(R.id.textview_rtrr_taskschedule)).getText().toString(),
                ((TextView) row.findViewById(R.id.textview_rtrr_taskstatus)).getText().toString()};
    }

    @Test
    public void rtrrScheduleAndStatusCodes() {
        // Code 6 gives weekly, with wday "01" shown as Monday and hour 08, minute 05 as 08:05.
        assertEquals(s(R.string.str_weekly) + " " + s(R.string.str_monday) + " 08:05", rtrr("6", "0", "1")[0]);
        // Code 4 gives hourly, showing only the minute after "---:".
        assertEquals(s(R.string.str_Hourly) + " ---:05", rtrr("4", "0", "1")[0]);
        assertEquals(s(R.string.str_monthly) + " 12 08:05", rtrr("71", "0", "1")[0]);   // 64 + 7: switched off, same text
        assertEquals(s(R.string.str_disabled), rtrr("0", "0", "1")[0]);
        // Status 0 gives the finished text, then two spaces and the end time.
        assertEquals(s(R.string.str_job_finished) + "  2026/12/15 01:00:00", rtrr("5", "0", "1")[1]);
        assertEquals(s(R.string.str_synchronizing) + " (40%)", rtrr("5", "1", "1")[1]);
        assertEquals(s(R.string.str_terminated), rtrr("5", "-4", "1")[1]);
        // Status 9 with pid -1 gives the failed text; with pid 7, it gives the retry count 2 and
        // countdown 30.
        assertEquals(s(R.string.str_job_failed_chech_the_log_for_detail), rtrr("5", "9", "-1")[1]);
        assertEquals(s(R.string.str_retry) + ": 2 " + s(R.string.str_countdown) + ": 30", rtrr("5", "9", "7")[1]);
    }
}
