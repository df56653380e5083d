package com.lanmetro.base.uiv2.fragment.nasinit

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment

/**
 * Base of the NAS initialisation pages: holds the app's behavior for the page, the form shared by
 * the pages, and builds the page in code as a scrolling column (title, content, message line,
 * button).
 */
abstract class QBU_NasInitPageFragment<B : Any>(val behavior: B) : QBU_BaseFragment() {

    protected val sharedForm: SharedFormViewModel by activityViewModels()

    /** The line under the content where the page tells what went wrong or what it waits for. */
    protected var messageView: TextView? = null

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = dp(16)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        column.addView(TextView(context).apply {
            setText(titleRes())
            textSize = 20f
        })
        buildContent(column)
        messageView = TextView(context).apply {
            id = R.id.qbu_nasinit_message
            visibility = View.GONE
        }
        column.addView(messageView)
        return ScrollView(context).apply { addView(column) }
    }

    override fun doOnViewDestroyed() {
        messageView = null
        super.doOnViewDestroyed()
    }

    protected abstract fun titleRes(): Int

    /** Adds the page's own views under the title. */
    protected abstract fun buildContent(column: LinearLayout)

    protected fun showMessage(text: CharSequence?) {
        messageView?.apply {
            this.text = text
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Opens the next page; back returns to this one. */
    protected fun goNext(next: Fragment) {
        findManageFragmentHost().replaceFragmentToHost(next)
    }

    protected fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    protected fun LinearLayout.text(id: Int = View.NO_ID, text: CharSequence? = null): TextView =
        TextView(context).also {
            it.id = id
            it.text = text
            addView(it)
        }

    protected fun LinearLayout.field(id: Int, hint: Int, inputType: Int = InputType.TYPE_CLASS_TEXT): EditText =
        EditText(context).also {
            it.id = id
            it.setHint(hint)
            it.isSingleLine = true
            it.inputType = inputType
            addView(it)
        }

    protected fun LinearLayout.button(id: Int, text: Int, onClick: () -> Unit): Button =
        Button(context).also {
            it.id = id
            it.setText(text)
            it.setOnClickListener { onClick() }
            addView(it)
        }
}
