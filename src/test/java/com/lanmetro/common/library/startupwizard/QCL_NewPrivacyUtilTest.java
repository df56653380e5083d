/*
 * Checks when QCL_NewPrivacyUtil's acceptance listener is called. A listener set before the user
 * answers hears only the first answer given afterwards. A listener set after acceptance is told
 * true at once.
 */
package com.lanmetro.common.library.startupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QCL_NewPrivacyUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listenerWaitsForTheAnswerAndHearsItOnce() {
        List<Boolean> heard = new ArrayList<>();
        QCL_NewPrivacyUtil.setUserAcceptListener(context, heard::add);
        assertTrue(heard.isEmpty());

        // The first answer, false, reaches the listener. The later true is not heard, yet
        // isUserAccept then reports true.
        QCL_NewPrivacyUtil.setUserAccept(context, false);
        QCL_NewPrivacyUtil.setUserAccept(context, true);
        assertEquals(List.of(false), heard);
        assertTrue(QCL_NewPrivacyUtil.isUserAccept(context));
    }

    @Test
    public void listenerSetAfterAcceptanceHearsTrueAtOnce() {
        // Acceptance starts unset in each test and reads as false.
        assertFalse(QCL_NewPrivacyUtil.isUserAccept(context));
        QCL_NewPrivacyUtil.setUserAccept(context, true);
        List<Boolean> heard = new ArrayList<>();
        QCL_NewPrivacyUtil.setUserAcceptListener(context, heard::add);
        assertEquals(List.of(true), heard);
    }
}
