/*
 * Dialog that removes the stored PIN for one MAC once the user confirms. On confirm, removal runs
 * on the IO dispatcher and cannot be cancelled. If the fragment is still added afterwards, it
 * dismisses the parent BtIdentityMismatchDialog (found by TAG), dismisses itself, and then reports
 * SessionState.None to the activity-scoped BtConnectVm. Cancel closes only this dialog, so the
 * mismatch dialog stays visible.
 */
package com.zendavel.qmanagerhd.bluetooth.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVm
import com.zendavel.qmanagerhd.bluetooth.security.KeystorePinStore
import com.zendavel.qmanagerhd.bluetooth.ui.BtConnectActivity
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.fragment.bluetooth.dialog.QBU_BaseBtDialog
import com.lanmetro.debugtools.DebugLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 刪除 PIN 確認 dialog
 *
 * 確認後：PIN 從 KeystorePinStore 刪除
 */
class BtRemovePinConfirmDialog : QBU_BaseBtDialog() {

    /**
     * 與 Activity 共用（activity scope）
     */
    internal val btConnVm: BtConnectVm by activityViewModels()

    /**
     * lazy delays getString until the fragment is attached and the text is first read.
     */
    override val title: String by lazy { getString(R.string.bt_v3_remove_device_confirm_title) }
    override val message: String by lazy { getString(R.string.bt_v3_remove_device_confirm_msg) }

    override val positiveBtnString: String by lazy { getString(R.string.bt_v3_remove_device_confirm_ok) }

    /**
     * 預設焦點放在取消按鈕
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnNegative.requestFocus()
    }

    override fun onConfirm(isChecked: Boolean) {
        // With no MAC argument, confirm does nothing and no PIN is removed.
        val mac = arguments?.getString(KEY_MAC) ?: return
        // 優先使用 Activity 的 pinStore，否則以 application context 建立
        val pinStore = (activity as? BtConnectActivity)?.pinStore
            ?: KeystorePinStore(requireContext().applicationContext)
        // The coroutine is tied to the fragment lifecycle; if that scope is cancelled during
        // removal, the removal still completes, but the steps after it may not run.
        lifecycleScope.launch {
            // 在 IO 執行緒刪除 PIN，不受取消影響
            withContext(Dispatchers.IO + NonCancellable) { pinStore.removePin(mac) }
            DebugLog.log("BLE v3: pin removed by user for $mac")
            // fragment detach 後禁止 VM / UI 操作
            if (!isAdded) return@launch
            // 關掉父層 identity mismatch dialog + 自己 dismiss
            (parentFragmentManager.findFragmentByTag(BtIdentityMismatchDialog.TAG) as? DialogFragment)
                ?.dismissAllowingStateLoss()
            // The allowing-state-loss variant is used because this runs after an asynchronous
            // step, when the fragment state may already be saved and a plain dismiss would throw.
            dismissAllowingStateLoss()
            // This is reported only after both dialogs are dismissed.
            btConnVm.notifySessionState(SessionState.None)
        }
    }

    /**
     * Only this dialog closes; the identity mismatch dialog underneath stays open.
     */
    override fun onCancel() = dismiss()

    companion object {
        // The mismatch dialog checks this tag so that it never shows a second copy.
        const val TAG = "BtRemovePinConfirmDialog"
        private const val KEY_MAC = "KEY_MAC"

        fun newInstance(mac: String): BtRemovePinConfirmDialog =
            BtRemovePinConfirmDialog().apply {
                arguments = bundleOf(KEY_MAC to mac)
            }
    }
}
