package com.zendavel.qmanagerhd.ui.base.dialogfragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A message with a title and an OK button. OK closes it and reports an empty fragment result under
 * the request key; whether Back or a tap outside may close it is given by cancelable.
 */
class MessageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean(KEY_CANCELABLE)
        return AlertDialog.Builder(requireContext())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    parentFragmentManager.setFragmentResult(args.getString(KEY_REQUEST)!!, Bundle())
                }
                .create()
    }

    companion object {
        private const val KEY_REQUEST = "request key"
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_CANCELABLE = "cancelable"

        fun newInstance(requestKey: String, dialogTitle: String, message: String, cancelable: Boolean): MessageDialog =
                MessageDialog().apply {
                    arguments = bundleOf(KEY_REQUEST to requestKey, KEY_TITLE to dialogTitle,
                            KEY_MESSAGE to message, KEY_CANCELABLE to cancelable)
                }
    }
}
