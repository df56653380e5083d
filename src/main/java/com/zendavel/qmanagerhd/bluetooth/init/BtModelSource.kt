package com.zendavel.qmanagerhd.bluetooth.init

/**
 * Which value the model was classified from:
 *   GET_ALL → the model name
 *   BT_NAME → the Bluetooth device name
 */
internal enum class BtModelSource { GET_ALL, BT_NAME }
