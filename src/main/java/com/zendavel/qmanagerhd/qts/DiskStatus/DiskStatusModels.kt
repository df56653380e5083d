/*
 * Shared view-ID constants for disk-status device views.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

const val DISK_STATUS_CHASSIS_VIEW_BASE = 100

const val DISK_STATUS_VIEW_FRONT = 0
