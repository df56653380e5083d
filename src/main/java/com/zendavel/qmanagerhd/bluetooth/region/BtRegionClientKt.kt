@file:JvmName("BtRegionClientKt")

package com.zendavel.qmanagerhd.bluetooth.region

import java.net.URLEncoder

/** HTTP 方法：GET。 */
private const val METHOD_GET = "GET"

/** HTTP 方法：POST。 */
private const val METHOD_POST = "POST"

/** sid / country 等參數值走 form-encode（UTF-8）。 */
internal fun formEncode(value: String): String =
    URLEncoder.encode(value, Charsets.UTF_8.name())
