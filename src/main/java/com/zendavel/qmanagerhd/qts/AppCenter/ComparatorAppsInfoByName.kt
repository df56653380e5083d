/*
 * Sorts app entries by display name, ignoring case. The class is open so the release-date
 * comparator can reuse this as its tie-breaker.
 */
package com.zendavel.qmanagerhd.qts.AppCenter

/**
 * This Class is for All Appcenter information Sorting .
 */
open class ComparatorAppsInfoByName : Comparator<AppBaseInfo?> {
    override fun compare(object1: AppBaseInfo?, object2: AppBaseInfo?): Int {
        // The feed name is used first, then the installed display name. A missing or empty name
        // becomes "", which sorts ahead of every named entry.
        val displayName1 = object1?.rssQpkgItemInfo?.name?.takeIf { it.isNotEmpty() }
            ?: object1?.qitemInstalledInfo?.displayName?.takeIf { it.isNotEmpty() } ?: ""
        val displayName2 = object2?.rssQpkgItemInfo?.name?.takeIf { it.isNotEmpty() }
            ?: object2?.qitemInstalledInfo?.displayName?.takeIf { it.isNotEmpty() } ?: ""
        return displayName1.compareTo(displayName2, ignoreCase = true)
    }
}
