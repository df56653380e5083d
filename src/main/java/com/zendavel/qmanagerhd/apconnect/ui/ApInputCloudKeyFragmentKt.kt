@file:JvmName("ApInputCloudKeyFragmentKt")

package com.zendavel.qmanagerhd.apconnect.ui

// Upper-cases the key and keeps only A-Z and 0-9.
fun sanitizeCloudKey(raw: String): String =
    raw.uppercase().filter { (it in 'A'..'Z') || (it in '0'..'9') }
