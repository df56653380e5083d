package com.zendavel.qmanagerhd.common.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanmetro.base.uiv2.common.QBU_AndroidResourceString
import kotlinx.parcelize.Parcelize

/**
 * A material message dialog built from its Args (under the Args class name in the arguments): a
 * title, a message given as text or as resource text, and an OK button (positiveText, or the
 * system OK). OK reports a Result to the parent fragment manager under the Result class name,
 * carrying the request key and payload of the Args, so the host can tell which dialog it was.
 */
class MaterialMessageDialog : DialogFragment() {

    @Parcelize
    data class Args(
        val requestKey: String? = null,
        val title: String? = null,
        val message: String? = null,
        val contentRes: QBU_AndroidResourceString? = null,
        val positiveText: String? = null,
        val payLoad: Bundle? = null
    ) : Parcelable

    @Parcelize
    data class Result(
        val requestKey: String?,
        val payLoad: Bundle?
    ) : Parcelable

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments().getParcelable<Args>(Args::class.java.name) ?: Args()
        val message = args.message ?: args.contentRes?.toString(requireContext())
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.title)
            .setMessage(message)
            .setPositiveButton(args.positiveText ?: getString(android.R.string.ok)) { _, _ ->
                parentFragmentManager.setFragmentResult(
                    Result::class.java.name,
                    bundleOf(Result::class.java.name to Result(args.requestKey, args.payLoad))
                )
            }
            .create()
    }
}
