/*
 * Shows a one-button login-failure dialog on top of QBU_BaseBtDialog. newInstance stores an
 * optional fragment tag in the arguments. On confirm, the dialog calls pop with that tag, or just
 * dismisses itself when no tag was given.
 */
package com.zendavel.qmanagerhd.bluetooth.ui.dialog

import android.os.Bundle
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.common.ext.pop
import com.lanmetro.base.uiv2.fragment.bluetooth.dialog.QBU_BaseBtDialog

class BtLoginFailedDialog : QBU_BaseBtDialog() {
    private val titleText by lazy {  getString(R.string.bt_login_failed_title) }
    private val messageText by lazy {  getString(R.string.bt_login_failed_msg) }
    override val hasNegativeBtn = false

    override val title: String get() {
        return titleText
    }

    override val message: String get() {
        return messageText
    }

    override fun onConfirm(isChecked: Boolean) {
        // A null tag, which is newInstance's default, skips pop and falls through to dismiss. The
        // return keeps dismiss from running after pop.
        arguments?.getString(KEY_POP_TO_TAG)?.let {
            pop(it)
            return
        }
        dismiss()
    }

    override fun onCancel() {

    }

    companion object {
        private const val KEY_POP_TO_TAG = "KEY_POP_TO_TAG"
        fun newInstance(popToTag: String? = null) : BtLoginFailedDialog {
            return BtLoginFailedDialog().apply {
                this.arguments = Bundle().also {
                    it.putString(KEY_POP_TO_TAG, popToTag)
                }
            }
        }
    }
}
