package com.zendavel.qmanagerhd.qts.SystemTools;

import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import java.util.function.BooleanSupplier;

/**
 * Test helper: QtsMainScreen.waitFor that starts again when the shared test thread was left
 * interrupted (waitFor gives up at once then); what interrupts it is not found yet.
 */
public final class Wait {
    private Wait() { }

    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 3; i++) {
            Thread.interrupted();
            if (QtsMainScreen.waitFor(done)) return true;
        }
        return done.getAsBoolean();
    }
}
