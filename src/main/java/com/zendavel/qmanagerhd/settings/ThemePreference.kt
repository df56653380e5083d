/*
 * Stores the app's night-mode choice as an int in the shared preferences file named by
 * SystemConfig. Only follow-system, no and yes are accepted. read turns a missing or unsupported
 * value into follow-system, and write ignores unsupported modes without saving.
 */
package com.zendavel.qmanagerhd.settings

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.zendavel.qmanagerhd.common.SystemConfig
import kotlin.jvm.JvmStatic

object ThemePreference {
    const val KEY_THEME_MODE = "theme_mode"

    @JvmStatic
    fun read(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE)
        val savedMode = sharedPreferences.getInt(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // For example, a stored MODE_NIGHT_AUTO_BATTERY reads back as MODE_NIGHT_FOLLOW_SYSTEM.
        return if (isSupported(savedMode)) savedMode else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    @JvmStatic
    fun write(context: Context, mode: Int) {
        if (!isSupported(mode)) {
            return
        }
        val sharedPreferences = context.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE)
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        sharedPreferences.edit().putInt(KEY_THEME_MODE, mode).apply()
    }

    private fun isSupported(mode: Int): Boolean {
        return mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ||
            mode == AppCompatDelegate.MODE_NIGHT_NO ||
            mode == AppCompatDelegate.MODE_NIGHT_YES
    }
}
