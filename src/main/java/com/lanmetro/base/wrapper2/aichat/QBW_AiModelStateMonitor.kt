package com.lanmetro.base.wrapper2.aichat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Follows the on-device model while it downloads: polls its availability and the network, and
 * publishes the availability (statusFlow) and the line the settings show (inlineStatusFlow:
 * DOWNLOADING on Wi-Fi, PAUSED on another network or none, NONE once the download is over).
 */
class QBW_AiModelStateMonitor(context: Context) {

    enum class InlineStatus { NONE, DOWNLOADING, PAUSED }

    enum class NetworkType { WIFI, MOBILE, NONE }

    private val appContext = context.applicationContext
    private val _statusFlow = MutableStateFlow(QBW_AiChatAvailability.Status.UNAVAILABLE)
    private val _inlineStatusFlow = MutableStateFlow(InlineStatus.NONE)
    private var job: Job? = null

    val statusFlow: StateFlow<QBW_AiChatAvailability.Status> = _statusFlow.asStateFlow()
    val inlineStatusFlow: StateFlow<InlineStatus> = _inlineStatusFlow.asStateFlow()

    private var checkNetworkState = false

    /**
     * Starts polling from the given availability (asked first when null, e.g. right after a
     * download was triggered); stops by itself once the model is AVAILABLE or UNAVAILABLE. With
     * shouldCheckNetworkState a download off Wi-Fi shows as PAUSED.
     */
    fun start(
        scope: CoroutineScope,
        status: QBW_AiChatAvailability.Status? = null,
        shouldCheckNetworkState: Boolean = false,
    ) {
        stop()
        checkNetworkState = shouldCheckNetworkState
        job = scope.launch {
            var current = status ?: QBW_AiChatAvailability.check()
            publish(current)
            while (isActive && (current == QBW_AiChatAvailability.Status.DOWNLOADING
                        || current == QBW_AiChatAvailability.Status.DOWNLOADABLE)) {
                delay(POLL_INTERVAL_MS)
                current = QBW_AiChatAvailability.check()
                publish(current)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private fun publish(status: QBW_AiChatAvailability.Status) {
        _statusFlow.value = status
        val network = if (checkNetworkState) currentNetworkType(appContext) else NetworkType.WIFI
        _inlineStatusFlow.value = inlineStatusOf(status, network)
    }

    companion object {
        private const val POLL_INTERVAL_MS = 2000L

        fun inlineStatusOf(status: QBW_AiChatAvailability.Status, network: NetworkType): InlineStatus =
            when {
                status != QBW_AiChatAvailability.Status.DOWNLOADING -> InlineStatus.NONE
                network == NetworkType.WIFI -> InlineStatus.DOWNLOADING
                else -> InlineStatus.PAUSED
            }

        fun currentNetworkType(context: Context): NetworkType {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkType.NONE
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.NONE
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.WIFI
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                else -> NetworkType.NONE
            }
        }
    }
}
