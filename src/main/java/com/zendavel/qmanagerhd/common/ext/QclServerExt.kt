/*
 * Extensions on QCL_Server that turn its model name into a Glide device icon, read and write its
 * "1"/"0" string flags as booleans, and pick connection ports. Port lookups fall back in a fixed
 * chain: first a user-typed port, then the stored internal or external port, then the parsed
 * system port, and finally the default port for HTTP or HTTPS. The two reset functions clear
 * different sets of fields.
 */
package com.zendavel.qmanagerhd.common.ext

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zendavel.deviceicon.QnapDeviceIcon
import com.zendavel.qmanagerhd.GlideApp
import com.zendavel.qmanagerhd.GlideRequests
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qtshttp.R
import com.lanmetro.cerificate.CertificateHelper
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.util.QCL_QNAPCommonResource
import com.lanmetro.glidelib.svg.DeviceIconModelNameWrapper

/**
 * QclServer Ktx Extension
 */
fun QCL_Server.toIcon(): DeviceIconModelNameWrapper {
    // The icon model pairs the display model name with the current style colour, so the same
    // server is drawn in the active style.
    val color = QnapDeviceIcon.getCurrentStyleColorString()
    return DeviceIconModelNameWrapper(getDisplayModelName(), color)
}

fun QCL_Server.showByGlide(ctx: Context, img: ImageView) {
    GlideApp.with(ctx).showDeviceIcon(toIcon(), img)
}

fun QCL_Server.showByGlide(ctx: Activity, img: ImageView) {
    GlideApp.with(ctx).showDeviceIcon(toIcon(), img)
}

fun QCL_Server.showByGlide(ctx: Fragment, img: ImageView) {
    GlideApp.with(ctx).showDeviceIcon(toIcon(), img)
}

fun QCL_Server.showByGlide(ctx: View, img: ImageView) {
    GlideApp.with(ctx).showDeviceIcon(toIcon(), img)
}

fun GlideRequests.showDeviceIcon(icon: DeviceIconModelNameWrapper, img: ImageView) {
    // Disk caching and downsampling are off, so each load decodes the icon at full size without
    // storing it on disk; if loading fails, the fallback NAS drawable is shown.
    this.`as`(BitmapDrawable::class.java)
        .load(icon)
        .error(R.drawable.ic_nas_0b_t1)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .downsample(DownsampleStrategy.NONE)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(img)
}

/**
 * The flag is stored as a string: only "1" reads as true, and setting it writes "1" or "0".
 */
var QCL_Server.isSecureLogin: Boolean
    get() = this.ssl == "1"
    set(isSSl) { this.ssl = if (isSSl) "1" else "0" }

fun QCL_Server.internalPort(ssl: Boolean) =
    if (ssl) internalHttpsPort
    else internalHttpPort

fun QCL_Server.externalPort(ssl: Boolean) =
    if (ssl) externalHttpsPort
    else externalHttpPort

var QCL_Server.isRememberPassword: Boolean
    get() = this.doRememberPassword == "1"
    set(rememberPassword) { this.setRememberPassword(if (rememberPassword) "1" else "0") }

/**
 * An empty or non-numeric system port string falls back to the default port, but a parsed zero or
 * negative value is returned as is, which is why callers add their own > 0 checks.
 */
fun QCL_Server.systemPort(ssl: Boolean) =
    (if (ssl) systemSSLPort
    else systemPort).toIntOrNull() ?:
    QCL_QNAPCommonResource.getDefaultPort(ManagerApplication.getGlobalApplicationContext(), ssl)

fun QCL_Server.getInternalPortDefaultValue(ssl: Boolean): Int {
    // E.g. an internal HTTPS port of 0 with systemSSLPort "8443" gives 8443; if the system port
    // also parses to 0, the default HTTPS port is used.
    return if (this.internalPort(ssl) > 0) {
        this.internalPort(ssl)
    } else if (this.systemPort(ssl) > 0) {
        this.systemPort(ssl)
    } else QCL_QNAPCommonResource.getDefaultPort(ManagerApplication.getGlobalApplicationContext(), ssl)
}

fun QCL_Server.getExternalPortDefaultValue(ssl: Boolean): Int {
    return if (this.externalPort(ssl) > 0) {
        this.externalPort(ssl)
    } else if (this.systemPort(ssl) > 0) {
        this.systemPort(ssl)
    } else QCL_QNAPCommonResource.getDefaultPort(ManagerApplication.getGlobalApplicationContext(), ssl)
}

fun QCL_Server.getUserInputInternalPortDefaultValue(ssl: Boolean): Int {
    // A user-typed value wins only when it parses to a positive number, so "" or "0" falls through
    // to the stored port chain.
    userInputInternalPort.toIntOrNull()?.let { ports ->
        if (ports > 0) {
            return ports
        }
    }
    return getInternalPortDefaultValue(ssl)
}

fun QCL_Server.getUserInputExternalPortDefaultValue(ssl: Boolean): Int {
    userInputExternalPort.toIntOrNull()?.let { ports ->
        if (ports > 0) {
            return ports
        }
    }
    return getExternalPortDefaultValue(ssl)
}

fun QCL_Server.getSystemHttpPort(): Int =
    systemPort.toIntOrNull() ?:
        QCL_QNAPCommonResource.getDefaultPort(ManagerApplication.getGlobalApplicationContext(), false)

fun QCL_Server.getSystemHttpsPort(): Int =
    this.systemSSLPort.toIntOrNull() ?:
            QCL_QNAPCommonResource.getDefaultPort(ManagerApplication.getGlobalApplicationContext(), true)

fun QCL_Server.resetAuthInfo() {
    this.qtoken = ""
    this.resetOauthInfo()
    this.resetLastConnectionInfo()
}

/**
 * Clears addresses, priority settings, device identity and QID info, resets both system ports to
 * the library constants and removes the saved certificate for uniqueID; unlike resetAuthInfo, it
 * leaves qtoken untouched.
 */
fun QCL_Server.resetLoginInfo() {
    this.cleanLoginRelatedList()
    this.clearAllConnectionAdressInfo()
    this.setRememberLoginFirstPriority(false)
    this.setLoginFirstPriority(0)
    this.setLoginFirstPriorityAddress("")
    this.setSystemPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF)
    this.setSystemSSLPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON)
    this.resetOauthInfo()
    CertificateHelper.removeCertification(this.uniqueID, ManagerApplication.getGlobalApplicationContext())
    this.setMAC0("")
    this.setCuid("")
    this.setModelName("")
    this.setDeviceName("")
    this.setFWversoin("")
    this.setInternalModelName("")
    this.setDisplayModelName("")
    this.setIsQGenie(false)
    this.setSameNasConfirmSuccess(false)
    this.setTVRemoteServer(false)
    this.resetQIDInfo()
}


/**
 * True only when hostType equals this exact value, not when it merely contains this bit among
 * others.
 */
val QCL_Server.isQne: Boolean
    get() = this.hostType == 0x0000000000000020L
