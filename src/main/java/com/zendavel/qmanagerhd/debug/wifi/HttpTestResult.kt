package com.zendavel.qmanagerhd.debug.wifi

import android.net.Network

import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP-probe one URL via [Network.openConnection] and return a human-readable
 * summary (`HTTP <code>` + up to 500 chars of body, or `FAILED: …`).
 */
internal suspend fun httpTestResult(
    network: Network,
    urlText: String,
): String = try {
    // Binds the request to this network instead of the default route.
    val conn = network.openConnection(URL(urlText)) as HttpURLConnection
    try {
        // Timeouts must be set before responseCode, which opens the connection.
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        val code = conn.responseCode
        // Error responses carry their body on the error stream.
        val body = runCatching { conn.inputStream }.getOrElse { conn.errorStream }
        // If neither stream is available, the body is empty.
        val text = body?.bufferedReader()?.use { it.readText() }?.take(500).orEmpty()
        "HTTP $code\n$text"
    } finally {
        conn.disconnect()
    }
} catch (t: Throwable) {
    "FAILED: ${t.javaClass.simpleName}: ${t.message}"
}
