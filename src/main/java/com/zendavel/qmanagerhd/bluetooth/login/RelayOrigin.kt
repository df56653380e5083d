package com.zendavel.qmanagerhd.bluetooth.login

/**
 * Origin of the relay settle state. For the [Apply] origin the caller supplies
 * the state used as the cancel fallback.
 */
sealed class RelayOrigin {
    /** Started from the shortcut path. */
    object Shortcut : RelayOrigin()

    /** Started from the apply flow: cancel returns to [failedState]. */
    class Apply(val failedState: WifiState) : RelayOrigin()
}
