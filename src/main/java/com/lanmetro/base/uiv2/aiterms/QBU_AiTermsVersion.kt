package com.lanmetro.base.uiv2.aiterms

/** Versions of the AI terms the user agreed to. */
object QBU_AiTermsVersion {
    /**
     * True when the agreed version is the current one or a later one. Versions compare by their
     * numeric parts in order ("v1.2" < "v1.10"); versions without numbers compare as text.
     */
    @JvmStatic
    fun isCurrent(version: String?, currentVersion: String): Boolean {
        if (version.isNullOrEmpty()) return false
        if (version == currentVersion) return true
        val a = numbers(version)
        val b = numbers(currentVersion)
        if (a.isEmpty() || b.isEmpty()) return false
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0L }
            val y = b.getOrElse(i) { 0L }
            if (x != y) return x > y
        }
        return true
    }

    private fun numbers(v: String): List<Long> = Regex("\\d+").findAll(v).map { it.value.toLong() }.toList()
}
