/*
 * A parcelable id-and-name pair carried in the selector's fragment arguments.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceSelectorItem(
    val deviceId: String,
    val name: String
) : Parcelable
