/*
 * Converts between hex text and byte arrays at two characters per byte; both directions return
 * null for null or empty input, and parsing accepts either letter case.
 */
package com.zendavel.bluetoothlibrary.util

import java.util.Locale

object HexUtils {
    fun hexStringToBytes(hexString: String?): ByteArray? {
        if (hexString == null || hexString == "") {
            return null
        }
        val hexUpperCaseString: String = hexString.uppercase(Locale.US)
        // Integer division drops a trailing odd character, so "ABC" yields one byte.
        val length: Int = hexUpperCaseString.length / 2
        val hexChars: CharArray = hexUpperCaseString.toCharArray()
        val d: ByteArray = ByteArray(length)
        for (i in 0 until length) {
            val pos: Int = i * 2
            // The first character becomes the high nibble: "A1" gives 10 shl 4 or 1 = 161, stored
            // as byte -95.
            d[i] = (charToByte(hexChars[pos]).toInt() shl 4 or charToByte(hexChars[pos + 1]).toInt()).toByte()
        }
        return d
    }

    private fun charToByte(c: Char): Byte {
        return "0123456789ABCDEF".indexOf(c).toByte()
    }

    fun bytesToHexString(src: ByteArray?): String? {
        val hexStringBuilder: StringBuilder = StringBuilder("")
        if (src == null || src.isEmpty()) {
            return null
        }

        for (element: Byte in src!!.iterator()) {
            // Masking undoes sign extension, so byte -1 prints as "ff", and single digits get a
            // leading zero.
            val value: Int = (element.toInt() and 0xFF)
            val hex: String = value.toString(16)
            if (hex.length < 2) {
                hexStringBuilder.append(0)
            }
            hexStringBuilder.append(hex)
        }
        return hexStringBuilder.toString()
    }
}
