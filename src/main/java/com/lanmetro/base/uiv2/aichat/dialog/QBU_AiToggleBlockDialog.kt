package com.lanmetro.base.uiv2.aichat.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResult
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.common.ext.lazyArgs
import com.lanmetro.base.uiv2.login.base.BaseMessageDialogFragment
import kotlinx.parcelize.Parcelize

/**
 * AI Chat feature toggle blocking scenario dialog.
 *
 * Displays a brand-neutral dialog when the user attempts to
 * toggle AI chat, according to the D1-D5 scenarios.
 *
 * - **D1–D2** (device/language not supported): OK only, no action.
 * - **D3** (WiFi + model not downloaded): OK + CANCEL, OK triggers model download.
 * - **D4–D5**: OK only, no action.
 *
 * All URLs are injected by the consuming app via [Args] — this dialog
 * hardcodes no hostname.
 *
 * Use [showAiBlockDialog] to show it.
 */
class QBU_AiToggleBlockDialog : BaseMessageDialogFragment() {

    // -------------------------------------------------------------------------
    //  Types
    // -------------------------------------------------------------------------

    /**
     * The five block scenarios.
     */
    enum class Scenario {
        /**
         * Constants map in order to scenarios D1–D5. Each name becomes part of the request key and
         * tag in showAiBlockDialog, so renaming one changes that key.
         */
        DEVICE_NOT_SUPPORTED,
        LANGUAGE_NOT_SUPPORTED,
        DOWNLOADABLE_WIFI,
        DOWNLOADABLE_MOBILE,
        DOWNLOADING_MOBILE
    }

    /**
     * User's choice in the dialog.
     */
    enum class ResultType { CONFIRMED, CANCELLED }

    /**
     * Parcelable carrying the user's choice back via fragment result.
     *
     * @see QBU_AiToggleBlockDialog.Args.requestKey
     */
    @Parcelize
    data class Result(
        val requestKey: String,
        val type: ResultType
    ) : Parcelable

    /**
     * Serializable arguments passed to the dialog.
     *
     * ## requestKey
     * Key under which the result is delivered to the parent fragment manager.
     * When empty, no result is dispatched.
     */
    @Parcelize
    data class Args(
        val scenario: Scenario,
        val appName: String,
        val faqUrl: String,
        val requestKey: String = ""
    ) : Parcelable

    // -------------------------------------------------------------------------
    //  Arguments
    // -------------------------------------------------------------------------

    private val args by lazyArgs<Args>()

    // -------------------------------------------------------------------------
    //  BaseMessageDialogFragment contract
    // -------------------------------------------------------------------------

    override val title: String by lazy {
        getString(R.string.qbu_ai_block_dialog_title, args.appName)
    }

    override val message: String by lazy {
        getString(messageRes(args.scenario), args.appName)
    }

    /**
     * D3 "Download" button uses a distinct label; all other scenarios use "OK".
     */
    override val positiveBtnString: String by lazy {
        when (args.scenario) {
            Scenario.DOWNLOADABLE_WIFI ->
                getString(R.string.qbu_ai_block_d3_download_button)
            else ->
                getString(R.string.ok)
        }
    }

    /**
     * D3 is the only scenario that supports a Cancel button.
     * All others are single-button (informational).
     */
    override val hasNegativeBtn: Boolean
        get() = args.scenario == Scenario.DOWNLOADABLE_WIFI

    override val negativeBtnString: String by lazy {
        getString(R.string.cancel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pending bindings are applied first, so they run before the movement method, link colour
        // and HTML text set below, not after them.
        binding.executePendingBindings()
        // Without a link movement method, the anchor added below renders but does not respond to
        // taps.
        binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.tvMessage.setLinkTextColor(
            ContextCompat.getColor(requireContext(), R.color.qbu_text_color_hyperlink)
        )
        val learnMore = getString(R.string.qbu_learn_more)
        // HTML ignores raw newlines, so line breaks in the string resource become <br/> to keep
        // their layout. The FAQ link always follows after one blank line.
        val htmlMessage = message.replace("\n", "<br/>") +
                "<br/><br/><a href=\"${args.faqUrl.appendLangParamIfNeeded()}\">$learnMore</a>"
        binding.tvMessage.text = HtmlCompat.fromHtml(
            htmlMessage, HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * The result is sent before dismissing, so the listener receives it even when the fragment is
     * no longer added and dismiss is skipped.
     */
    override fun onConfirm(isChecked: Boolean) {
        dispatchResult(ResultType.CONFIRMED)
        if (isAdded) {
            dismiss()
        }
    }

    override fun onCancel() {
        dispatchResult(ResultType.CANCELLED)
        if (isAdded) {
            dismiss()
        }
    }

    // -------------------------------------------------------------------------
    //  Fragment result dispatch
    // -------------------------------------------------------------------------

    private fun dispatchResult(type: ResultType) {
        // An empty key means the caller wants no result, so nothing is sent for either choice.
        if (args.requestKey.isEmpty()) return
        setFragmentResult(
            args.requestKey,
            bundleOf(
                Result::class.java.name to Result(args.requestKey, type)
            )
        )
    }

    // -------------------------------------------------------------------------
    //  Private
    // -------------------------------------------------------------------------

    private fun messageRes(scenario: Scenario): Int = when (scenario) {
        Scenario.DEVICE_NOT_SUPPORTED     -> R.string.qbu_ai_block_d1_device_not_supported_msg
        Scenario.LANGUAGE_NOT_SUPPORTED   -> R.string.qbu_ai_block_d2_language_not_supported_msg
        Scenario.DOWNLOADABLE_WIFI        -> R.string.qbu_ai_block_d3_download_required_msg
        Scenario.DOWNLOADABLE_MOBILE      -> R.string.qbu_ai_block_d4_wifi_required_msg
        Scenario.DOWNLOADING_MOBILE       -> R.string.qbu_ai_block_d5_download_paused_msg
    }

}
