package com.lanmetro.base.uiv2.login.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A rounded message dialog: title, message, an optional check box and up to three buttons. The
 * subclass gives the texts (title, message, button strings, which buttons show) and reacts in
 * onConfirm / onCancel / onNeutralClick; back goes to onBackPressed and, unless consumed there,
 * cancels like the negative button.
 */
abstract class BaseMessageDialogFragment : BaseRoundDialogFragment() {
    open val title: String get() = ""
    open val message: String get() = ""
    open val positiveBtnString: String get() = getString(android.R.string.ok)
    open val negativeBtnString: String get() = getString(android.R.string.cancel)
    open val neutralBtnString: String get() = ""
    open val hasPositiveBtn: Boolean get() = true
    open val hasNegativeBtn: Boolean get() = true
    open val hasNeutralBtn: Boolean get() = false

    /** A check box under the message when not null; its state reaches the click callbacks. */
    open val checkBoxMessage: String? get() = null

    lateinit var binding: MessageDialogBinding
        private set

    /** The positive button was clicked. */
    open fun onConfirm(isChecked: Boolean) {
        dismiss()
    }

    /** The negative button was clicked (or back was not consumed). */
    open fun onCancel() {
        dismiss()
    }

    /** The neutral button was clicked. */
    open fun onNeutralClick(isChecked: Boolean) {
        dismiss()
    }

    /** Back was pressed on the dialog; true when handled (nothing more happens). */
    open fun onBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MessageDialogBinding(inflater.context)
        binding.title = title
        binding.message = message
        binding.checkBoxMessage = checkBoxMessage
        binding.hasPositiveBtn = hasPositiveBtn
        binding.hasNegativeBtn = hasNegativeBtn
        binding.hasNeutralBtn = hasNeutralBtn
        binding.setPositiveBtnText(positiveBtnString)
        binding.setNegativeBtnText(negativeBtnString)
        binding.setNeutralBtnText(neutralBtnString)
        binding.executePendingBindings()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnPositive.setOnClickListener(SingleClickListener { onConfirm(binding.checkBox.isChecked) })
        binding.btnNegative.setOnClickListener(SingleClickListener { onCancel() })
        binding.btnNeutral.setOnClickListener(SingleClickListener { onNeutralClick(binding.checkBox.isChecked) })
        dialog?.setOnKeyListener { _: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (!onBackPressed() && isCancelable) onCancel()
                true
            } else keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * The views of the message dialog. Values set on it show after executePendingBindings (or
     * at once for the button texts).
     */
    class MessageDialogBinding(context: Context) {
        val root: LinearLayout = LinearLayout(context)
        val tvTitle: TextView = TextView(context)
        val tvMessage: TextView = TextView(context)
        val checkBox: CheckBox = CheckBox(context)
        val btnNeutral: Button = Button(context, null, android.R.attr.borderlessButtonStyle)
        val btnNegative: Button = Button(context, null, android.R.attr.borderlessButtonStyle)
        val btnPositive: Button = Button(context, null, android.R.attr.borderlessButtonStyle)

        var title: String? = null
        var message: CharSequence? = null
        var checkBoxMessage: String? = null
        var hasPositiveBtn = true
        var hasNegativeBtn = true
        var hasNeutralBtn = false

        init {
            val pad = dp(context, 20)
            root.orientation = LinearLayout.VERTICAL
            root.setPadding(pad, pad, pad, dp(context, 8))
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            root.addView(tvTitle)
            tvMessage.setPadding(0, dp(context, 12), 0, dp(context, 12))
            root.addView(tvMessage)
            root.addView(checkBox)
            val buttons = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
            }
            buttons.addView(btnNeutral)
            buttons.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
            buttons.addView(btnNegative)
            buttons.addView(btnPositive)
            root.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        fun setPositiveBtnText(text: String?) {
            btnPositive.text = text
        }

        fun setNegativeBtnText(text: String?) {
            btnNegative.text = text
        }

        fun setNeutralBtnText(text: String?) {
            btnNeutral.text = text
        }

        /** Shows the values set so far. */
        fun executePendingBindings() {
            tvTitle.text = title
            tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvMessage.text = message
            tvMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            checkBox.text = checkBoxMessage
            checkBox.visibility = if (checkBoxMessage == null) View.GONE else View.VISIBLE
            btnPositive.visibility = if (hasPositiveBtn) View.VISIBLE else View.GONE
            btnNegative.visibility = if (hasNegativeBtn) View.VISIBLE else View.GONE
            btnNeutral.visibility = if (hasNeutralBtn) View.VISIBLE else View.GONE
        }

        private fun dp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
