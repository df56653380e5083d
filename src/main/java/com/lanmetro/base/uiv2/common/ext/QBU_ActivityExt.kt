package com.lanmetro.base.uiv2.common.ext

import android.app.Activity
import android.content.res.Configuration
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Lets the content draw behind the system bars (translucent) or keeps it inside them, and colours
 * the bars.
 */
fun Activity.setSystemBarTranslucent(translucent: Boolean, statusBarColor: Int, navigationBarColor: Int) {
    WindowCompat.setDecorFitsSystemWindows(window, !translucent)
    window.statusBarColor = statusBarColor
    window.navigationBarColor = navigationBarColor
}

/**
 * Matches the system bar icons to the day/night setting: dark icons on a light (day) screen, light
 * icons at night.
 */
fun Activity.changeStatusByConfiguration() {
    val night = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.isAppearanceLightStatusBars = !night
    controller.isAppearanceLightNavigationBars = !night
}
