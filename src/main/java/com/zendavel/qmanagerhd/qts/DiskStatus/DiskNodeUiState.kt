package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * One node of the screen (the only node, or an HA node): its label and content; a node without
 * content shows placeholderMessage instead.
 */
data class DiskNodeUiState(
    val nodeId: String,
    val label: String,
    val content: DiskStatusUiState?,
    val placeholderMessage: String? = null
)
