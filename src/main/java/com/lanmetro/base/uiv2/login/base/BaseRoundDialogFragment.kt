package com.lanmetro.base.uiv2.login.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * A dialog with rounded corners, sized as a share of the screen (widthPercentage; heightPercentage
 * or, when 0, as tall as its content). The subclass supplies the content in onCreateView.
 */
abstract class BaseRoundDialogFragment : DialogFragment() {
    /** Whether a tap outside the dialog closes it. */
    open val cancelOnTouchOutside: Boolean = true

    /** The dialog's width as a share of the screen width. */
    open val widthPercentage: Float = 0.85f

    /** The dialog's height as a share of the screen height; 0 sizes it to its content. */
    open val heightPercentage: Float = 0f

    /** Corner radius in dp. */
    open val cornerRadiusDp: Float = 12f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val metrics = resources.displayMetrics
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp, metrics)
        val background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(backgroundColor())
        }
        window.setBackgroundDrawable(InsetDrawable(background, 0))
        val width = (metrics.widthPixels * widthPercentage).toInt()
        val height = if (heightPercentage > 0f) (metrics.heightPixels * heightPercentage).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
    }

    private fun backgroundColor(): Int {
        val value = TypedValue()
        return if (requireContext().theme.resolveAttribute(android.R.attr.colorBackground, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) value.data else Color.WHITE
    }

    protected fun transparentWindow() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
