/*
 * Shows the AI terms as a dialog built in code: the intro text scrolls above a row of buttons. In
 * CONSENT mode cancel and ok go through decide, which lets the subclass store the decision and
 * sends a result only when that succeeds. In READ_ONLY mode a single ok sends CLOSED. Each result
 * is set on the parent fragment manager under the request key as the Result's name, which
 * parseResult turns back into a Result; the arguments come from argsBundle.
 */
package com.lanmetro.base.uiv2.aiterms

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lanmetro.base.uiv2.login.base.BaseRoundDialogFragment
import kotlinx.parcelize.Parcelize

/**
 * The AI assistant terms. In CONSENT mode the user agrees or declines; the subclass stores the
 * decision (onWriteDecision) and the result goes to the parent manager under the request key. In
 * READ_ONLY mode the terms are just shown with a close button.
 */
abstract class QBU_AiTermsDialogFragment : BaseRoundDialogFragment() {

    enum class Mode { CONSENT, READ_ONLY }

    enum class Decision { AGREED, DECLINED }

    enum class Result { AGREED, DECLINED, CLOSED }

    @Parcelize
    data class Args(
        val mode: Mode,
        val requestKey: String,
        val introRes: Int,
        val cancelable: Boolean
    ) : Parcelable

    /**
     * Closing by a touch outside follows args.cancelable alone, even in READ_ONLY mode; a dialog
     * closed this way or by back sets no fragment result.
     */
    override val cancelOnTouchOutside: Boolean get() = args.cancelable
    override val heightPercentage: Float = 0.7f

    /**
     * Reads the Args that argsBundle stored under the Args class name; arguments without them
     * throw IllegalStateException on first use.
     */
    protected val args: Args by lazy {
        @Suppress("DEPRECATION")
        requireArguments().getParcelable<Args>(Args::class.java.name)
            ?: throw IllegalStateException("$this has no Args")
    }

    /** Stores the user's decision; false keeps the dialog open (storing failed). */
    protected abstract fun onWriteDecision(decision: Decision): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // READ_ONLY dialogs can always be closed with back; a CONSENT dialog only when its Args
        // allow it.
        isCancelable = args.cancelable || args.mode == Mode.READ_ONLY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // 20 dp in pixels; at density 2.0 this gives 40 px, and the bottom padding is half of it,
        // 20 px.
        val pad = (20 * ctx.resources.displayMetrics.density).toInt()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad / 2)
        }
        val scroll = ScrollView(ctx)
        scroll.addView(TextView(ctx).apply {
            id = android.R.id.message
            // An introRes of 0 leaves the text view empty.
            if (args.introRes != 0) setText(args.introRes)
        })
        // Zero height with weight 1 makes the scroll view take the space left over, so the buttons
        // stay in view under long terms.
        root.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val buttons = LinearLayout(ctx).apply { gravity = Gravity.END }
        if (args.mode == Mode.CONSENT) {
            buttons.addView(Button(ctx, null, android.R.attr.borderlessButtonStyle).apply {
                id = android.R.id.button2
                setText(android.R.string.cancel)
                setOnClickListener { decide(Decision.DECLINED) }
            })
            buttons.addView(Button(ctx, null, android.R.attr.borderlessButtonStyle).apply {
                id = android.R.id.button1
                setText(android.R.string.ok)
                setOnClickListener { decide(Decision.AGREED) }
            })
        } else {
            buttons.addView(Button(ctx, null, android.R.attr.borderlessButtonStyle).apply {
                id = android.R.id.button1
                setText(android.R.string.ok)
                setOnClickListener { deliver(Result.CLOSED) }
            })
        }
        root.addView(buttons)
        return root
    }

    private fun decide(decision: Decision) {
        // When storing fails, no result is sent and the dialog stays open, so the user can tap
        // again.
        if (!onWriteDecision(decision)) return
        deliver(if (decision == Decision.AGREED) Result.AGREED else Result.DECLINED)
    }

    private fun deliver(result: Result) {
        parentFragmentManager.setFragmentResult(args.requestKey, bundleOf(KEY_RESULT to result.name))
        dismissAllowingStateLoss()
    }

    companion object {
        const val KEY_RESULT = "qbu_ai_terms_result"

        @JvmStatic
        fun argsBundle(args: Args): Bundle = bundleOf(Args::class.java.name to args)

        /** The result in a fragment-result bundle, or null when it holds none. */
        @JvmStatic
        fun parseResult(result: Bundle): Result? =
            result.getString(KEY_RESULT)?.let { name -> Result.values().firstOrNull { it.name == name } }
    }
}
