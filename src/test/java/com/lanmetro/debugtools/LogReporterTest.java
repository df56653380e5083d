/*
 * Checks that LogReporter writes DebugLog lines to its log file only after it is enabled. It also
 * checks that setting changes and file cleaning reach the single static listener. The second test
 * checks that a stored DebugLog setting wins over the default passed to isEnableDebugMode. Because
 * the listener is static, the first test clears it with setStateChangeListener(null) at the end.
 */
package com.lanmetro.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void enabledReporterRecordsLogLinesAndCleanEmptiesIt() throws Exception {
        List<String> events = new ArrayList<>();
        LogReporter.setStateChangeListener(new LogReporter.StateChangeListener() {
            @Override
            public void onSettingChange(boolean isEnabled) {
                events.add("setting " + isEnabled);
            }

            @Override
            public void onAfterCleanLog() {
                events.add("cleaned");
            }
        });
        DebugLog.log("before enabling");
        LogReporter.setLogReorter(context, true);
        // Enabling twice yields a single "setting true" event, as the expected list at the end
        // shows.
        LogReporter.setLogReorter(context, true);
        // Writing straight to the file is what lets the line be read back right away.
        LogReporter.sharedInstance().setWriteToFileDirectly(context, true);
        DebugLog.log("recorded line");

        File file = LogReporter.logFile(context);
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains("recorded line"));
        // A line logged before the reporter was enabled must not appear in the file.
        assertFalse(text.contains("before enabling"));
        assertTrue(LogReporter.isShowLogReportUI(context));

        // Cleaning deletes the file and fires onAfterCleanLog, which adds the "cleaned" event
        // between the two setting events.
        LogReporter.cleanLoggerFile(context);
        assertFalse(file.exists());
        LogReporter.setLogReorter(context, false);
        assertEquals(List.of("setting true", "cleaned", "setting false"), events);
        LogReporter.setStateChangeListener(null);
    }

    @Test
    public void storedDebugModeOverridesTheDefault() {
        // With nothing stored, the default true is returned. After setEnable(false), the stored
        // value overrides the default and the log report UI is hidden as well.
        assertTrue(DebugLog.isEnableDebugMode(context, true));
        DebugLog.setEnable(context, false);
        assertFalse(DebugLog.isEnableDebugMode(context, true));
        assertFalse(LogReporter.isShowLogReportUI(context));
    }
}
