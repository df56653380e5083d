package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.apconnect.net.ApApplyRejection
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * Being sealed, a new state breaks every exhaustive when over it until handled. HandoverCompleted,
 * PortalDetected and AttemptFailed always carry an address, while nasServer may be null.
 */
sealed interface ApConnectingUiState {

    /** The selected settings are being applied. */
    data object Applying : ApConnectingUiState

    /** Applying the settings was rejected for [reason]. */
    data class ApplyFailed(
        val reason: ApApplyRejection,
    ) : ApConnectingUiState

    /** The NAS finished switching networks and can be reached at [nasAddress]. */
    data class HandoverCompleted(
        val nasAddress: String,
        val nasServer: QCL_Server?,
        val managedViaOtherInterface: Boolean,
    ) : ApConnectingUiState

    /** Checking whether the NAS can be reached after the switch. */
    data object VerifyingReachability : ApConnectingUiState

    /** The NAS at [nasAddress] answered with a portal instead of a session. */
    data class PortalDetected(
        val nasAddress: String,
        val nasServer: QCL_Server?,
    ) : ApConnectingUiState

    /** The attempt failed; [diagnosis] describes why. */
    data class AttemptFailed(
        val diagnosis: ApDiagnosis,
        val nasAddress: String,
    ) : ApConnectingUiState

    /**
     * Waiting for the NAS and the phone to move to the managed network;
     * [phase] tells which step is still pending.
     */
    data class AwaitingHandover(
        val phase: Phase,
        val askToSwitch: Boolean,
    ) : ApConnectingUiState {
        /**
         * Adding a constant makes every exhaustive when over Phase fail to compile until the new
         * phase is handled.
         */
        enum class Phase {
            NEEDS_SWITCH,
            WRONG_NETWORK,
            WAITING_FOR_NAS,
        }
    }

    /** The NAS is back on its hotspot. */
    data object NasBackOnHotspot : ApConnectingUiState

    /** Terminal state: navigation has been handed off. */
    data object Navigated : ApConnectingUiState
}
