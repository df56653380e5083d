package com.zendavel.qmanagerhd.qts.DiskStatus

/**
 * One face of a device in the carousel: its view index, title, picture and the SVG slot element
 * ids it shows.
 */
data class DeviceViewUiState(
    val viewIndex: Int,
    val title: String,
    val image: DiskStatusCarouselImage,
    val elementIds: List<String> = emptyList()
)
