/*
 * Maps the AP country API onto the region repository contract: each call checks the endpoint,
 * builds a client for its host through clientFactory, and turns the client's response into a
 * RegionQuery or a Boolean.
 */
package com.zendavel.qmanagerhd.apconnect.region

import com.zendavel.qmanagerhd.apconnect.net.ApCountryResponse
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient

/** Region repository backed by the AP's `country` API through [ApNetmgrClient]. */
class ApRegionRepository(
    private val clientFactory: (host: String) -> ApNetmgrClient = { ApNetmgrClient(it) },
) : RegionRepository {

    override suspend fun queryRegion(endpoint: RegionEndpoint): RegionQuery {
        // An empty host or sid ends the read as Failed before any client is built.
        val (host, sid) = endpoint.takeIf { it.isUsable } ?: return RegionQuery.Failed
        return when (val r = clientFactory(host).readCountry(sid)) {
            is ApCountryResponse.Ok ->
                r.configured?.let { RegionQuery.Ok(it) } ?: RegionQuery.Failed
            ApCountryResponse.EngineUnavailable -> RegionQuery.Unsupported
            ApCountryResponse.Unauthorized -> RegionQuery.Unauthorized
            else -> RegionQuery.Failed
        }
    }

    override suspend fun setRegion(endpoint: RegionEndpoint, code: String): Boolean {
        val (host, sid) = endpoint.takeIf { it.isUsable } ?: return false
        val client = clientFactory(host)
        return when (val r = client.applyCountry(sid, code)) {
            is ApCountryResponse.Ok -> true
            is ApCountryResponse.Failed ->
                // The NAS took the code but `configured` doesn't show it yet:
                // re-save once and trust that answer.
                if (r.effective == code && r.configured != code) {
                    // Only one retry is made and its answer decides, so a second Failed, or any
                    // non-Ok answer, returns false.
                    client.applyCountry(sid, code) is ApCountryResponse.Ok
                } else false
            else -> false
        }
    }
}
