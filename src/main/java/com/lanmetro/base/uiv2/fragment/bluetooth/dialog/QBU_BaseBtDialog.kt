package com.lanmetro.base.uiv2.fragment.bluetooth.dialog

import com.lanmetro.base.uiv2.login.base.BaseMessageDialogFragment

/** The message dialog of the Bluetooth setup flow (texts and button reactions from the subclass). */
abstract class QBU_BaseBtDialog : BaseMessageDialogFragment()
