package com.zendavel.qmanagerhd.qts.resetadmin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth

/**
 * Makes the reset-admin view model on the unauthenticated API the screen reaches the NAS with
 * (over Wi-Fi or over Bluetooth).
 */
class ResetAdminViewModelFactory(private val unAuthApi: ManagerApiUnAuth) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ResetAdminViewModel::class.java)) {
            return ResetAdminViewModel(unAuthApi) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
