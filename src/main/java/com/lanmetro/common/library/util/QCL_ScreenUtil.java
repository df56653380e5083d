/*
 * Answers screen questions from an Android Context, Activity or WindowManager: whether the
 * configuration is landscape, pixel widths and sizes, dip-to-pixel conversion, and hiding the soft
 * keyboard. The methods keep no state and do not call each other, except that getWindowWidth falls
 * back to getScreenSize.
 */
package com.lanmetro.common.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** Screen size, orientation and the soft keyboard. */
public class QCL_ScreenUtil {

    public static boolean isLandscapeMode(Context context) {
        // A null context gives false rather than throwing.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        // Without a context or a window token there is nothing to hide, so it returns quietly.
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** The width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        // No null check here, unlike the other methods: a null context throws
        // NullPointerException.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The width of the activity's window in pixels. */
    public static int getWindowWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // The decor view's width is 0 before its first layout, so early calls such as from
        // onCreate fall back to the display size.
        if (activity.getWindow() != null && activity.getWindow().getDecorView().getWidth() > 0) {
            return activity.getWindow().getDecorView().getWidth();
        }
        // Index 0 of {width, height} is the width.
        return getScreenSize(activity.getWindowManager())[0];
    }

    /** {width, height} of the display in pixels. */
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(WindowManager windowManager) {
        // windowManager must not be null; the deprecated getDefaultDisplay and getSize are why the
        // warning is suppressed.
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    public static int convertDipToPixels(Context context, float dip) {
        // applyDimension multiplies dip by the display density, and Math.round rounds half up: 3
        // dip at density 1.5 is 4.5, returned as 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }
}
