/*
 * Parcelable snapshot of one stored account: tokens, profile details, icon file and site. Two
 * helpers choose display text: the nickname, or the account id when the nickname is blank, and the
 * encoded phone, or the email when that result is empty.
 */
package com.zendavel.qmanagerhd.model.qid

import android.os.Parcelable
import com.zendavel.qmanagerhd.common.ext.encodePhone
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
data class QidAccount(
    val account: String,
    val accessToken: String = "",
    val refreshToken: String = "",
    val nickName: String = "",
    val email: String = "",
    val phone: String = "",
    val thumbFile: File? = null,
    val site: String = "",
    val isCloudStorageAdded: Boolean = false,
    val timeUsed: String = "",
    val tokenRefreshBehavior: String? = null
) : Parcelable {

    fun getDisplayName(): String {
       return if(nickName.isEmpty()) account else nickName
    }

    fun getDisplayAccount(): String {
        return phone.encodePhone().ifEmpty { email }
    }

}
