/*
 * Parcelable id and label pair for one row of the node selector.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NodeSelectorItem(
    val nodeId: String,
    val label: String
) : Parcelable
