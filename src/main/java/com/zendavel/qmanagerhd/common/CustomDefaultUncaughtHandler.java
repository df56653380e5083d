/*
 * Logs any uncaught exception, then forwards it to the handler that was the default at
 * construction time. It forwards only when the crashing thread's looper is the main looper, so
 * crashes on other threads are logged and absorbed.
 */
package com.zendavel.qmanagerhd.common;

import android.os.Looper;

import com.lanmetro.debugtools.DebugLog;

public class CustomDefaultUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    public CustomDefaultUncaughtHandler() {
        // Captured at construction, so create the instance before installing it as the default;
        // otherwise it captures itself.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        System.out.println("You crashed thread " + t.getName());
        System.out.println("Exception was: " + e);

		DebugLog.log(e);
		e.printStackTrace();

        // Only hand over to the previous handler when crashing on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        }
    }
}
