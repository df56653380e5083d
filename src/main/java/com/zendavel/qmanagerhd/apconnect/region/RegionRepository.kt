/*
 * Suspending read and write of the region code at an endpoint.
 */
package com.zendavel.qmanagerhd.apconnect.region

interface RegionRepository {
    suspend fun queryRegion(endpoint: RegionEndpoint): RegionQuery
    suspend fun setRegion(endpoint: RegionEndpoint, code: String): Boolean
}
