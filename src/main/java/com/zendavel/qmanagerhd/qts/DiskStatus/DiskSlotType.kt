package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * Kind of slot a disk sits in: an ordinary bay, a QM2 card slot, the main slot of a QDA adapter,
 * or a disk inside a QDA adapter.
 */
enum class DiskSlotType { NORMAL, QM2, QDA_MAIN, QDA_SUB }
