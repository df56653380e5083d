/*
 * Each page starts from page(), which returns the ScrollView the fragment hands back as its view
 * and the column inside it. The other builders each create one view, append it to that column in
 * call order and return it so the caller can keep it in its binding. Because views are appended as
 * they are built, the order of builder calls is the top-to-bottom order on screen. Sizes are given
 * in dp and turned into pixels through dp().
 */
package com.lanmetro.base.uiv2.fragment.bluetooth

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Builds the views of the device-setup pages (Bluetooth and hotspot): a scrolling column of a
 * picture, a message, input fields and buttons.
 */
internal object QBU_BtPageViews {

    /**
     * Scales by the screen density and truncates toward zero: 16 dp at density 2.75 gives 44 px,
     * and 8 dp at density 1.33 gives 10.64, stored as 10 px.
     */
    fun dp(ctx: Context, value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), ctx.resources.displayMetrics).toInt()

    /** The page root (a ScrollView) and the column the page adds its views to. */
    fun page(ctx: Context): Pair<ScrollView, LinearLayout> {
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            val pad = dp(ctx, 16)
            setPadding(pad, pad, pad, pad)
        }
        val root = ScrollView(ctx).apply {
            // Stretches the column to at least the visible height when its content is shorter than
            // the screen.
            isFillViewport = true
            addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return root to column
    }

    fun text(ctx: Context, parent: LinearLayout, text: CharSequence? = null): TextView =
        TextView(ctx).apply {
            // Null is allowed, so a page can add an empty text view now and fill it later, as the
            // scan page does for its status lines.
            this.text = text
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, dp(ctx, 8), 0, dp(ctx, 8))
            parent.addView(this, matchWrap())
        }

    fun image(ctx: Context, parent: LinearLayout, resId: Int = 0): ImageView =
        ImageView(ctx).apply {
            // A zero id sets no picture, but the view is still added so a caller can set an image
            // on it later.
            if (resId != 0) setImageResource(resId)
            adjustViewBounds = true
            parent.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { gravity = Gravity.CENTER_HORIZONTAL })
        }

    /** A labelled input; a secret one hides what is typed and offers the eye toggle. */
    fun field(ctx: Context, parent: LinearLayout, hint: CharSequence, secret: Boolean): Pair<TextInputLayout, TextInputEditText> {
        val layout = TextInputLayout(ctx)
        val edit = TextInputEditText(layout.context)
        edit.isSingleLine = true
        // The password variation only takes effect together with TYPE_CLASS_TEXT; it masks the
        // typed characters.
        edit.inputType = if (secret) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        else InputType.TYPE_CLASS_TEXT
        layout.hint = hint
        // Only secret fields get the eye icon, which switches between showing and masking the
        // text.
        if (secret) layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        // The edit goes into the TextInputLayout rather than into the column, which lets the
        // layout attach its floating hint and end icon to it.
        layout.addView(edit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        parent.addView(layout, matchWrap())
        return layout to edit
    }

    fun button(ctx: Context, parent: LinearLayout, textRes: Int): MaterialButton =
        MaterialButton(ctx).apply {
            setText(textRes)
            // Every button gets an 8 dp gap above it, which separates stacked buttons from one
            // another and from the view above.
            parent.addView(this, matchWrap().apply { topMargin = dp(ctx, 8) })
        }

    /**
     * Returns a new object on each call because a LayoutParams belongs to one view; button()
     * changes topMargin on its own copy without touching any other view.
     */
    fun matchWrap() = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** Runs [onChange] with the new text after each edit. */
    fun onTextChanged(edit: TextView, onChange: (String) -> Unit) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only afterTextChanged reports; a null Editable is passed on as an empty string, so
            // onChange always gets a non-null string.
            override fun afterTextChanged(s: Editable?) = onChange(s?.toString().orEmpty())
        })
    }

    fun show(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no space and the column closes up
        // around it.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
