/*
 * Wraps an AlertDialog built from a custom layout that shows a bar, a percentage and a done/max
 * count. The setters can be called from any thread. On the main thread they act at once, and on
 * other threads they post to a main-looper Handler. Progress posts carry a shared token, so a
 * newer value drops any older one still pending. dismiss clears every pending post and listener
 * before closing. Progress and count text are skipped while the dialog is hidden, so show it
 * before the updates that should be visible.
 */
package com.zendavel.qmanagerhd.ui.base

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.zendavel.qmanager.R
import java.util.Locale

class CustomProgressDialog(context: Context?, title: String?) {
    /**
     * Defaults to 100 and is the divisor for the percentage text.
     */
    private var max: Int = 100
    private val positiveButtonColor = context?.resources?.getColor(R.color.qbu_dialogPositiveBtnTextColor, null) ?: 0
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Tags progress posts so that removeCallbacksAndMessages with this token removes only them and
     * leaves pending message and max posts alone.
     */
    private val progressUpdateToken: Any = Any()
    private val dialog: AlertDialog
    private val progressBar: ProgressBar?
    private val percentView: TextView?
    private val numberView: TextView?

    private val accentColor = context?.resources?.getColor(R.color.qbu_dialogPositiveBtnTextColor, null) ?: 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null)
        progressBar = view.findViewById(R.id.custom_progress)
        percentView = view.findViewById(R.id.custom_percent)
        numberView = view.findViewById(R.id.custom_number)

        progressBar?.max = max

        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(view)
            .create()

        // Tints are applied on show because getButton gives null until the dialog has been shown.
        dialog.setOnShowListener {
            progressBar?.progressTintList = ColorStateList.valueOf(accentColor)
            progressBar?.indeterminateTintList = ColorStateList.valueOf(accentColor)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(positiveButtonColor)
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        // A null token removes every pending post, so no late update reaches the closed dialog.
        mainHandler.removeCallbacksAndMessages(null)
        dialog.setOnShowListener(null)
        dialog.setOnKeyListener(null)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun setProgress(progress: Int) {
        // A progress update still waiting from a background thread is dropped, so only the newest
        // value gets drawn.
        mainHandler.removeCallbacksAndMessages(progressUpdateToken)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateProgressUI(progress, max)
        } else {
            // An uptime of 0 is already past, so the post runs on the next loop pass. This
            // overload is used because it carries the token.
            mainHandler.postAtTime({
                updateProgressUI(progress, max)
            }, progressUpdateToken, 0L)
        }
    }

    fun setMax(max: Int) {
        // The field and the bar take it even when the dialog is hidden; only the number text waits.
        this.max = max
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateMaxUI(max)
        } else {
            mainHandler.post {
                updateMaxUI(max)
            }
        }
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    fun setMessage(text: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog.setMessage(text)
        } else {
            mainHandler.post {
                dialog.setMessage(text)
            }
        }
    }

    fun setIndeterminate(enabled: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            progressBar?.isIndeterminate = enabled
        } else {
            mainHandler.post {
                progressBar?.isIndeterminate = enabled
            }
        }
    }

    fun setCancelable(isCancelAble: Boolean) {
        dialog.setCancelable(isCancelAble)
    }

    fun setButton(whichButton: Int, text: String, listener: DialogInterface.OnClickListener) {
        dialog.setButton(whichButton, text, listener)
    }

    fun setOnKeyListener(listener: DialogInterface.OnKeyListener) {
        dialog.setOnKeyListener(listener)
    }

    fun setCanceledOnTouchOutside(enabled: Boolean) {
        dialog.setCanceledOnTouchOutside(enabled)
    }

    private inline fun runOnUiThread(crossinline action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    /**
     * With progress 25 and max 200, the percentage is 12.5, truncated to 12, and the texts read
     * "12%" and "25/200".
     */
    private fun updateProgressUI(progress: Int, currentMax: Int) {
        if (!dialog.isShowing) {
            return
        }
        progressBar?.progress = progress
        percentView?.text = String.format(Locale.US, "%d%%", (progress * 100.0 / currentMax).toInt())
        numberView?.text = String.format(Locale.US, "%d/%d", progress, currentMax)
    }

    /**
     * The bar takes the new max even while hidden. When the dialog is showing, the count text also
     * resets to 0 of the new max.
     */
    private fun updateMaxUI(max: Int) {
        progressBar?.max = max
        if (!dialog.isShowing) {
            return
        }
        numberView?.text = String.format(Locale.US, "0/%d", max)
    }
}
