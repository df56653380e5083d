/*
 * Sorts app entries by release date, using the name ordering from the parent class when two dates
 * compare equal.
 */
package com.zendavel.qmanagerhd.qts.AppCenter

/**
 * This Class is for All Appcenter information Sorting by Release Date.
 */
class ComparatorAppInfoByReleaseDate : ComparatorAppsInfoByName() {
     override fun compare(object1: AppBaseInfo?, object2: AppBaseInfo?): Int {
         // The feed's published date is used first; if it is empty, the installed date is used
         // instead. A null entry yields "".
         val date1 = object1?.rssQpkgItemInfo?.publishedDate?.takeIf { it.isNotEmpty() }
             ?: object1?.qitemInstalledInfo?.date?.takeIf { it.isNotEmpty() } ?: ""
         val date2 = object2?.rssQpkgItemInfo?.publishedDate?.takeIf { it.isNotEmpty() }
             ?: object2?.qitemInstalledInfo?.date?.takeIf { it.isNotEmpty() } ?: ""
        // This compares text, not parsed dates, so "" sorts before any dated entry.
        val result = date1.compareTo(date2, ignoreCase = true)
        if (result != 0) return result
        return super.compare(object1, object2)
    }
}
