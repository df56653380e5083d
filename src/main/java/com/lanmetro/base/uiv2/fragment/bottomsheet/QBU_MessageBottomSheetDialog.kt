/*
 * The sheet is meant to be made through newInstance, which packs the icon id and the two resource
 * strings into the arguments. onCreateView reads them back with requireArguments, so a sheet
 * created without arguments throws when its view is built. The views are built in code as a padded
 * vertical column. expandAtMost is not overridden, so the sheet does not open fully expanded.
 */
package com.lanmetro.base.uiv2.fragment.bottomsheet

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lanmetro.base.uiv2.common.QBU_AndroidResourceString

/** A bottom sheet with an optional icon, a title and an explanation (e.g. what a login option means). */
class QBU_MessageBottomSheetDialog : QBU_BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val args = requireArguments()
        // Turns 24 dp into pixels; at density 2 this gives 48 px of padding, and half of it (24
        // px) becomes the gap above the message.
        val pad = (24 * ctx.resources.displayMetrics.density).toInt()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            // Zero means no icon, which is also what newInstance stores when it is given a null
            // icon id.
            val icon = args.getInt(KEY_ICON, 0)
            if (icon != 0) {
                addView(ImageView(ctx).apply { setImageResource(icon) })
            }
            addView(TextView(ctx).apply {
                // The platform title and message ids give the two text views fixed ids that can be
                // looked up with findViewById.
                id = android.R.id.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // A missing title leaves this view without text, but the view is still added.
                text = args.getParcelable<QBU_AndroidResourceString>(KEY_TITLE)?.toString(ctx)
            })
            addView(TextView(ctx).apply {
                id = android.R.id.message
                setPadding(0, pad / 2, 0, 0)
                text = args.getParcelable<QBU_AndroidResourceString>(KEY_MESSAGE)?.toString(ctx)
            })
        }
    }

    companion object {
        private const val KEY_ICON = "icon"
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"

        @JvmStatic
        fun newInstance(iconResId: Int?, title: QBU_AndroidResourceString?, message: QBU_AndroidResourceString?): QBU_MessageBottomSheetDialog =
            QBU_MessageBottomSheetDialog().apply {
                // A null icon id is stored as 0 so that getInt above reads it back as the no-icon
                // case.
                arguments = bundleOf(KEY_ICON to (iconResId ?: 0), KEY_TITLE to title, KEY_MESSAGE to message)
            }
    }
}
