package com.lanmetro.base.uiv2.fragment.bluetooth

/** Values shared by the Bluetooth setup screens. */
object QBU_BtDefineValue {
    /** Model-name (or Bluetooth-name) prefix of the JOJO device family. */
    const val JOJO_MODEL_PREFIX = "JOJO"

    /** True for a device of the JOJO family, told by its model or Bluetooth name (case ignored). */
    @JvmStatic
    fun isJojoDevice(name: String?): Boolean = name?.trim()?.startsWith(JOJO_MODEL_PREFIX, ignoreCase = true) == true
}
