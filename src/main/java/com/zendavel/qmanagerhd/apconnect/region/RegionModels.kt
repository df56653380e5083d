package com.zendavel.qmanagerhd.apconnect.region

// 空字串代表未設定。
const val NOT_SET = ""

// 世界碼。
const val WORLD_CODE = "00"
