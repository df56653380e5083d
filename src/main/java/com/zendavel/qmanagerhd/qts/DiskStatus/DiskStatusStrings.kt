package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * 磁盘状态显示所用的本地化字符串。
 */
data class DiskStatusStrings(
    val nasHostName: String,
    /** code → label */
    val statusCodeLabels: Map<Int, String>,
    val raidCodeNormal: String,
    val sedLocked: String,
    val sedUnlocked: String,
    val sedUninitialized: String,
    val sedTypeOpal: String,
    val sedTypeEnterprise: String,
    val deviceSsd: String,
    val deviceHdd: String,
    val temperatureFormat: String,
    /** slot number → label */
    val slotFormLabels: Map<Int, String>,
    val slotPrefixQda: String,
    val slotPrefixQm2: String,
    val slotNameSedSuffix: String,
    val slotNameSubFormat: String,
    /** 两个参数的格式字符串，默认 "%1$s (%2$s)" */
    val viewTitleOtherFormat: String = "%1\$s (%2\$s)",
    val viewRear: String = "",
    val viewRight: String = "",
    val viewLeft: String = "",
    val viewTop: String = "",
    /** 两个参数的格式字符串，默认 "%1$s %2$s" */
    val viewTitleChassisFormat: String = "%1\$s %2\$s"
)
