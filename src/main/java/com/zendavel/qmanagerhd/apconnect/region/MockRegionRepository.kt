/*
 * Fakes the region backend from a scenario Config. Each call waits the configured latency and then
 * answers from the scenario flags. Writes land in MockRegionScenario.nasCode, so every instance
 * and the scenario selector share one stored code.
 */
package com.zendavel.qmanagerhd.apconnect.region

import kotlinx.coroutines.delay

/** In-app mock backend driven by [MockRegionScenario]. */
class MockRegionRepository(
    private val scenario: MockRegionScenario.Config,
) : RegionRepository {

    // Backed by the shared scenario state so writes are seen by every instance.
    private var currentCode: String
        get() = MockRegionScenario.nasCode
        set(v) { MockRegionScenario.nasCode = v }

    override suspend fun queryRegion(endpoint: RegionEndpoint): RegionQuery {
        // Reads always pay the latency first. The flags are then checked in order, so a config
        // with both unsupported and queryFails reads as Unsupported.
        delay(scenario.latencyMs)
        return when {
            // unsupported/unauthorized take precedence over read errors
            scenario.unsupported -> RegionQuery.Unsupported
            scenario.unauthorized -> RegionQuery.Unauthorized
            scenario.queryFails -> RegionQuery.Failed
            else -> RegionQuery.Ok(currentCode)
        }
    }

    override suspend fun setRegion(endpoint: RegionEndpoint, code: String): Boolean {
        // no-write scenarios fail immediately
        if (scenario.unsupported || scenario.unauthorized) return false
        when (scenario.setOutcome) {
            MockRegionScenario.SetOutcome.FAIL -> {
                delay(scenario.latencyMs)
                return false
            }
            MockRegionScenario.SetOutcome.TIMEOUT -> {
                // With the default 800 ms latency, this waits 15 800 ms before failing.
                delay(scenario.latencyMs + 15_000L)
                return false
            }
            MockRegionScenario.SetOutcome.SUCCESS -> {
                delay(scenario.latencyMs)
                currentCode = code
            }
            MockRegionScenario.SetOutcome.DIFFERENT_EFFECTIVE -> {
                delay(scenario.latencyMs)
                // lands, but the NAS stores a different code than requested
                currentCode = if (code == DIFFERENT_FALLBACK) DIFFERENT_FALLBACK_ALT else DIFFERENT_FALLBACK
            }
        }
        // Both landing outcomes return true, even when the stored code differs from the one
        // requested.
        return true
    }

    private companion object {
        const val DIFFERENT_FALLBACK = "US"
        const val DIFFERENT_FALLBACK_ALT = "JP"
    }
}
