package com.zendavel.qmanagerhd.common.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Reusable Android Wi-Fi environment probes.
 *
 * Holds the raw platform facts (radio on, permission granted, location enabled,
 * STA concurrency) and interprets nothing.
 *
 * Stateless (`object`): every method re-queries platform services, so no cache
 * can go stale across a radio toggle, permission grant, or location change.
 */
object WifiEnvironment {

    /** Whether the device Wi-Fi radio is currently enabled. */
    fun isWifiEnabled(appContext: Context): Boolean = wifiManager(appContext)?.isWifiEnabled == true

    /** Whether [android.Manifest.permission.ACCESS_FINE_LOCATION] is granted. */
    fun hasLocationPermission(appContext: Context): Boolean =
        ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Whether system-level location services are enabled.
     *
     * Distinct from [hasLocationPermission]. Below API 28 the location mode
     * setting is read instead.
     */
    fun isLocationServiceEnabled(appContext: Context): Boolean {
        // A missing location service counts as disabled.
        val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        // LocationManager.isLocationEnabled exists only from API 28.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {
            // A missing setting defaults to LOCATION_MODE_OFF, so it reads as disabled.
            Settings.Secure.getInt(
                appContext.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF,
            ) != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    /**
     * Whether the radio supports STA concurrency for local-only connections
     * (Android 12+). Below API 31 the answer is `false`.
     */
    fun isStaConcurrencySupported(appContext: Context): Boolean {
        // The concurrency query exists only from API 31.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
        return wifiManager(appContext)?.isStaConcurrencyForLocalOnlyConnectionsSupported == true
    }

    /** Whether [android.net.wifi.WifiNetworkSpecifier] is available, i.e. Android 10+. */
    fun isSpecifierSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Null when the service is unavailable, which makes isWifiEnabled and
     * isStaConcurrencySupported return false.
     */
    private fun wifiManager(appContext: Context): WifiManager? =
        appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
}
