/*
 * Dialog shown when the owner identity check fails for one device, whose MAC comes in through
 * newInstance. Confirming opens BtRemovePinConfirmDialog for the same MAC on the same parent
 * fragment manager and leaves this dialog open. Cancelling closes it and reports SessionState.None
 * to the BtConnectVm shared at activity scope. Without a MAC argument, confirming does nothing.
 */
package com.zendavel.qmanagerhd.bluetooth.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels

import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVm
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.fragment.bluetooth.dialog.QBU_BaseBtDialog

/**
 * 屬主身分校驗失敗 dialog
 *
 * PositiveButton → 開啟刪除 PIN 確認 dialog
 */
class BtIdentityMismatchDialog : QBU_BaseBtDialog() {

    /**
     * 與 Activity 共用（activity scope）
     */
    private val btConnVm: BtConnectVm by activityViewModels()

    /**
     * lazy delays getString until the first read, when the fragment is attached; calling it at
     * construction would fail with no context.
     */
    override val title: String by lazy { getString(R.string.bt_v3_identity_mismatch_title) }
    override val message: String by lazy { getString(R.string.bt_v3_identity_mismatch_msg) }

    override val positiveBtnString: String by lazy { getString(R.string.bt_v3_identity_mismatch_remove) }

    /**
     * 預設焦點放在取消按鈕
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnNegative.requestFocus()
    }

    override fun onConfirm(isChecked: Boolean) {
        // With no MAC argument, confirm returns without showing the next dialog.
        val mac = arguments?.getString(KEY_MAC) ?: return
        // guard - 若 confirm dialog 已在 parentFragmentManager，不重複 show
        if (parentFragmentManager.findFragmentByTag(BtRemovePinConfirmDialog.TAG) != null) return
        // This dialog stays open; after removal the confirm dialog finds it by TAG and dismisses
        // it.
        BtRemovePinConfirmDialog.newInstance(mac)
            .show(parentFragmentManager, BtRemovePinConfirmDialog.TAG)
    }

    override fun onCancel() {
        dismiss()
        // 通知 SessionState.None
        btConnVm.notifySessionState(SessionState.None)
    }

    companion object {
        /**
         * BtRemovePinConfirmDialog uses this tag to find and dismiss this dialog.
         */
        const val TAG = "BtIdentityMismatchDialog"
        private const val KEY_MAC = "KEY_MAC"

        fun newInstance(mac: String): BtIdentityMismatchDialog =
            BtIdentityMismatchDialog().apply {
                // The MAC is kept in the fragment arguments so it is restored if the fragment is
                // recreated.
                arguments = bundleOf(KEY_MAC to mac)
            }
    }
}
