package com.lanmetro.base.wrapper2.aichat

import java.util.Locale

/**
 * Whether the on-device language model the AI chat runs on can be used: AVAILABLE (ready),
 * DOWNLOADABLE / DOWNLOADING (the system can fetch it / is fetching it) or UNAVAILABLE. The model
 * is served by the device's on-device AI system service; where that service is absent (as in
 * this build, which carries no client for it) the chat is UNAVAILABLE.
 */
object QBW_AiChatAvailability {

    enum class Status { AVAILABLE, DOWNLOADABLE, DOWNLOADING, UNAVAILABLE }

    /** Languages the on-device model answers in. */
    private val SUPPORTED_LANGUAGES = setOf("en")

    /** The on-device model service of this device; null when the device has none. */
    @Volatile
    var modelService: ModelService? = null

    /** The device's on-device model service, as far as the chat needs it. */
    interface ModelService {
        suspend fun status(): Status
        suspend fun download()

        /** The model's answer to one prompt. */
        suspend fun generate(prompt: String): String
    }

    suspend fun check(): Status = modelService?.status() ?: Status.UNAVAILABLE

    /** The model's answer to the prompt; null while the model is not AVAILABLE. */
    suspend fun generate(prompt: String): String? {
        val service = modelService ?: return null
        if (service.status() != Status.AVAILABLE) return null
        return service.generate(prompt)
    }

    fun isDeviceLocaleSupported(): Boolean =
        Locale.getDefault().language.lowercase(Locale.ROOT) in SUPPORTED_LANGUAGES

    /** Asks the system to fetch the model; only a DOWNLOADABLE model is fetched. */
    suspend fun triggerDownload() {
        val service = modelService ?: return
        if (service.status() == Status.DOWNLOADABLE) {
            service.download()
        }
    }
}
