package com.lanmetro.base.uiv2.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A way to reach a device: the connection type and the address used with it. */
@Parcelize
data class ConnectMethod(val connectType: Int, val address: String) : Parcelable
