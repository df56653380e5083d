package com.zendavel.qmanagerhd.ui.base.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Asks for a port number: a title, a line that says which port it is, and a number field holding
 * the current port. OK hands the typed text back as a fragment result under the request key, in
 * "input port" (the caller checks the range); Cancel closes without a result.
 */
class InputPortDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val ctx = requireContext()
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        val description = TextView(ctx).apply { text = args.getString(KEY_DESCRIPTION) }
        val input = EditText(ctx).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(args.getInt(KEY_PORT).toString())
        }
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, 0)
            addView(description)
            addView(input)
        }
        return AlertDialog.Builder(ctx)
                .setTitle(args.getString(KEY_TITLE))
                .setView(content)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    parentFragmentManager.setFragmentResult(
                            args.getString(KEY_REQUEST)!!, bundleOf(RESULT_PORT to input.text.toString()))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    companion object {
        const val RESULT_PORT = "input port"
        private const val KEY_REQUEST = "request key"
        private const val KEY_TITLE = "title"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_PORT = "port"

        fun newInstance(requestKey: String, title: String, description: String, port: Int): InputPortDialog =
                InputPortDialog().apply {
                    arguments = bundleOf(KEY_REQUEST to requestKey, KEY_TITLE to title,
                            KEY_DESCRIPTION to description, KEY_PORT to port)
                }
    }
}
