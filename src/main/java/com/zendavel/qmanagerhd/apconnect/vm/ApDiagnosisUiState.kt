package com.zendavel.qmanagerhd.apconnect.vm

import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis

/**
 * Only Done carries a result; canAssist defaults to false unless set.
 */
sealed interface ApDiagnosisUiState {

    /** Diagnosis is still running. */
    data object Detecting : ApDiagnosisUiState

    /** Diagnosis finished for [nasAddress]. */
    data class Done(
        val diagnosis: ApDiagnosis,
        val nasAddress: String,
        val canAssist: Boolean = false,
    ) : ApDiagnosisUiState

    /** A query to the NAS is in flight. */
    data object Querying : ApDiagnosisUiState
}
