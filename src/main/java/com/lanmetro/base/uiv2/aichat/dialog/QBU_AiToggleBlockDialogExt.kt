package com.lanmetro.base.uiv2.aichat.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.full.createInstance

private const val REQUEST_KEY_AI_BLOCK_PREFIX = "qbu_ai_block_"

/**
 * Show the AI Chat block dialog and optionally execute [onConfirmDownload]
 * when the user confirms on a D3 (WiFi + model not downloaded) scenario.
 *
 * The request key is derived from the scenario name.
 *
 * ### D3 Download Flow
 * ```
 * toggle ON
 *   → dialog shown
 *   → user confirms
 *   → onConfirmDownload() executed
 * ```
 *
 * ### Usage — D3 (with download action)
 * ```
 * showAiBlockDialog(
 *     scenario = DOWNLOADABLE_WIFI,
 *     brandName = "ExampleApp",
 *     faqUrl = "https://...",
 *     onConfirmDownload = {
 *         viewModel.downloadModel()
 *     }
 * )
 * ```
 *
 * ### Usage — D1/D2/D4/D5 (no callback)
 * ```
 * showAiBlockDialog(
 *     scenario = LANGUAGE_NOT_SUPPORTED,
 *     brandName = "ExampleApp",
 *     faqUrl = "https://..."
 * )
 * ```
 */
fun Fragment.showAiBlockDialog(
    scenario: QBU_AiToggleBlockDialog.Scenario,
    brandName: String,
    faqUrl: String,
    onConfirmDownload: (() -> Unit)? = null
) {
    // Gives, for example, "qbu_ai_block_DOWNLOADABLE_WIFI". Every dialog for the same scenario
    // shares this key, so registering it again replaces the previous listener for that key.
    val launchId = "$REQUEST_KEY_AI_BLOCK_PREFIX${scenario.name}"

    // The dialog is shown on childFragmentManager, so its result arrives there;
    // the listener is scoped to this fragment's view lifecycle.
    if (scenario == QBU_AiToggleBlockDialog.Scenario.DOWNLOADABLE_WIFI && onConfirmDownload != null) {
        // Other scenarios still send a result under this key, but nothing here listens for it.
        // viewLifecycleOwner requires this fragment's view to exist when this is called.
        childFragmentManager.setFragmentResultListener(
            launchId,
            viewLifecycleOwner
        ) { _, bundle ->
            val result = bundle.getParcelable<QBU_AiToggleBlockDialog.Result>(
                QBU_AiToggleBlockDialog.Result::class.java.name
            )
            // A cancel, or a bundle without a Result, leaves the download untouched.
            if (result?.type == QBU_AiToggleBlockDialog.ResultType.CONFIRMED) {
                onConfirmDownload()
            }
        }
    }

    val args = QBU_AiToggleBlockDialog.Args(
        scenario = scenario,
        appName = brandName,
        faqUrl = faqUrl,
        requestKey = launchId
    )
    // createInstance needs a no-argument constructor.
    QBU_AiToggleBlockDialog::class.createInstance().apply {
        arguments = Bundle().apply {
            putParcelable(QBU_AiToggleBlockDialog.Args::class.java.name, args)
        }
    }.show(childFragmentManager, launchId)
}
