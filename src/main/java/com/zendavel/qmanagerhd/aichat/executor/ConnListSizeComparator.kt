/*
 * Orders map entries by the size of their list value, largest first.
 */
package com.zendavel.qmanagerhd.aichat.executor

import kotlin.comparisons.compareValues

/** Sort by list size, largest first. */
class ConnListSizeComparator<T> : Comparator<Map.Entry<T, List<HashMap<String, Any>>>>
{
    override fun compare(o1: Map.Entry<T, List<HashMap<String, Any>>>, o2: Map.Entry<T, List<HashMap<String, Any>>>): Int
    {
        val o1Value = o1.value.size
        val o2Value = o2.value.size
        // The arguments are swapped to get descending order: sizes 3 and 5 give compareValues(5,
        // 3) > 0, so the 3-entry sorts after.
        return compareValues(o2Value, o1Value)
    }
}
