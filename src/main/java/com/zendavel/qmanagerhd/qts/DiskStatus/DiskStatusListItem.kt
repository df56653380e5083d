/*
 * Three row kinds for one flat disk list: group title, disk row with its expanded flag, and disk
 * detail.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

sealed class DiskStatusListItem {
    data class GroupHeader(val title: String) : DiskStatusListItem()
    data class DiskRow(
        val disk: DiskUiState,
        val isExpanded: Boolean
    ) : DiskStatusListItem()
    data class DiskDetail(val disk: DiskUiState) : DiskStatusListItem()
}
