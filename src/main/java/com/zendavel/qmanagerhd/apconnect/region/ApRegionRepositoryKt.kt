/*
 * An endpoint is usable only when both host and sid are non-empty.
 */
@file:JvmName("ApRegionRepositoryKt")

package com.zendavel.qmanagerhd.apconnect.region

internal val RegionEndpoint.isUsable get() = host.isNotEmpty() && sid.isNotEmpty()
