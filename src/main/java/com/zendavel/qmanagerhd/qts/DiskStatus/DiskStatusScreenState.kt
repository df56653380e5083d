/*
 * Holds disk nodes and the selected ID, and more than one node counts as HA. An unknown ID falls
 * back to the first node, and an empty node list throws.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

data class DiskStatusScreenState(
    val nodes: List<DiskNodeUiState>,
    val selectedNodeId: String
) {
    fun isHa(): Boolean = nodes.size > 1

    fun getSelectedNode(): DiskNodeUiState {
        return nodes.firstOrNull { it.nodeId == selectedNodeId }
            ?: nodes.firstOrNull()
            ?: error("DiskStatusScreenState.nodes must not be empty")
    }
}
