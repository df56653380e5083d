package com.zendavel.qmanagerhd.nfc

import com.lanmetro.debugtools.DebugLog
import java.net.URI
import java.net.URLDecoder
import java.util.Locale

// A 12-char uppercase MAC carried by the NAS's NFC-tap launch URL. Forcing
// it through `parse` is the only way to obtain one, so values are normalized
// before they reach DB matching.
@JvmInline
value class NfcMac private constructor(val normalized: String) {

  // Pairs of characters joined with ':'.
  fun toDisplayString(): String = normalized.chunked(2).joinToString(":")

  companion object {
    const val QUERY_PARAM_MAC = "mac"
    const val LAUNCH_PATH = "/api/v1/mobile-app/nfc/launch"

    private const val LAUNCH_SCHEME = "https"

    fun isLaunchUrl(url: String?, expectedHost: String): Boolean {
      if (url.isNullOrBlank()) return false
      val parsed = try {
        URI(url)
      } catch (e: Exception) {
        DebugLog.log("NfcMac.isLaunchUrl: malformed url, ${e.javaClass.simpleName}")
        return false
      }
      return LAUNCH_SCHEME.equals(parsed.scheme, true) &&
          expectedHost.equals(parsed.host, true) &&
          parsed.path == LAUNCH_PATH
    }

    fun fromUrl(url: String?): NfcMac? {
      if (url.isNullOrBlank()) return null
      val query = try {
        URI(url).rawQuery
      } catch (e: Exception) {
        DebugLog.log("NfcMac.fromUrl: malformed url, ${e.javaClass.simpleName}")
        return null
      } ?: return null
      val rawValue = query.split(*charArrayOf())
          .map { it.split(*charArrayOf(), limit = 2) }
          .firstOrNull { it.size == 2 && it[0] == QUERY_PARAM_MAC }
          ?.getOrNull(1)
          ?: return null
      return parse(decode(rawValue))
    }

    // Strips SEPARATORS, uppercases, and accepts only a MAC_HEX_LENGTH-char
    // value matching HEX_12.
    fun parse(raw: String?): NfcMac? {
      if (raw.isNullOrBlank()) return null
      val cleaned = raw
          .replace(SEPARATORS, "")
          .uppercase(Locale.ROOT)
      if (cleaned.length != MAC_HEX_LENGTH || !HEX_12.matches(cleaned)) return null
      return NfcMac(cleaned)
    }

    private fun decode(value: String): String? = try {
      URLDecoder.decode(value, Charsets.UTF_8.name())
    } catch (e: IllegalArgumentException) {
      DebugLog.log("NfcMac.decode: bad percent-encoding in mac param")
      null
    }

    private val SEPARATORS = Regex("")
    private val HEX_12 = Regex("")
    private const val MAC_HEX_LENGTH = 12
  }
}
