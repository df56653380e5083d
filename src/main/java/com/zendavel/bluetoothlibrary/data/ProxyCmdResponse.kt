/*
 * Pairs a total size with a chunk count, both zero when omitted.
 */
package com.zendavel.bluetoothlibrary.data

data class ProxyCmdResponse (
    val totalSize: Int = 0,
    val chunks: Int = 0
)
