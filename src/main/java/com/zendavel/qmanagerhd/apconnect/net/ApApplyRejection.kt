package com.zendavel.qmanagerhd.apconnect.net

/**
 * Machine-readable reason code for a failed settings apply. It carries no localized text.
 */
enum class ApApplyRejection {
    /**
     * Renaming an entry changes its name and valueOf result, so stored or logged names would stop
     * matching.
     */
    NO_SESSION,

    NO_INTERFACE,

    UNSUPPORTED_SELECTION,

    INVALID_PASSPHRASE,

    CERT_UPLOAD_FAILED,

    ENDPOINT_APP_DEFECT,

    ENDPOINT_AUTH_REJECTED,

    ENDPOINT_NETWORK_UNREACHABLE,

    ENDPOINT_ENTERPRISE_INVALID,

    ENDPOINT_WPA3_UNSUPPORTED,

    ENDPOINT_RADIO_BUSY,

    ENDPOINT_ERROR,

    UNREACHABLE;
}
