package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * Source-agnostic fetch surface for the disk-status screen. The interface stays free of
 * QDK / Android imports so callers can be tested with a hand-rolled fake.
 */
interface DiskStatusDataProvider {
    /**
     * Pull of the disk-status screen state. By default wraps [fetchUiState] as a single node
     * with id [SINGLE_NODE_ID]. Returns null when the source has no state.
     */
    fun fetchScreenState(): DiskStatusScreenState? {
        // No UI state yields no screen state, never a screen with an empty node list.
        val state = fetchUiState() ?: return null
        // The sole node has an empty name and is also the selected id, so exactly one node is
        // shown.
        return DiskStatusScreenState(listOf(DiskNodeUiState(SINGLE_NODE_ID, "", state)), SINGLE_NODE_ID)
    }

    /**
     * Single-node helper. Returns the UI state for the primary node only, or null when
     * unavailable.
     */
    fun fetchUiState(): DiskStatusUiState?

    companion object {
        /** Synthetic node id used by single-source providers. */
        const val SINGLE_NODE_ID = "single"
    }
}
