package com.zendavel.qmanagerhd.nfc

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import com.lanmetro.base.ui.activity.passcode.QBU_ForegroundCallbacks
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeUtil
import com.zendavel.qmanager.BuildConfig
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.qts.passcode.PasscodeVerifyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Opening a NAS from an NFC tag, as far as the code gets: the manifest's NFC/VIEW filters and the activity's own host check
 * agree, so a tag's launch URL opens NfcConnectActivity, and a passcode, where set, comes first.
 * What a tag cannot do yet: NfcMac's separator and hex patterns are empty in the first commit
 * (hidden strings, left as they are), so no MAC is ever read from a launch URL and every tag ends
 * in the invalid-tag dialog; the known / unknown / uninitialised routes (open, add, NAS init) are
 * unreachable until those patterns exist.
 */
@RunWith(RobolectricTestRunner::class)
class NfcConnectActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val launchUrl = "https://${BuildConfig.NFC_HOST}${NfcMac.LAUNCH_PATH}?mac=24:5E:BE:00:00:01"

    private fun intent(action: String, url: String) =
        Intent(action, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)

    @After
    fun tearDown() {
        QBW_PasscodeUtil.disablePasscode(app)
        ManagerApplication.setShowSplash(false)
    }

    @Test
    fun launchUrl_resolvesToTheNfcScreen_andOtherUrlsEndAtOnce() {
        for (action in listOf(Intent.ACTION_VIEW, NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            val tag = Intent(action, Uri.parse(launchUrl)).setPackage(app.packageName)
            if (action == Intent.ACTION_VIEW) tag.addCategory(Intent.CATEGORY_BROWSABLE)
            val found = app.packageManager.queryIntentActivities(tag, 0)
            assertEquals(listOf(NfcConnectActivity::class.java.name), found.map { it.activityInfo.name })
        }
        for (other in listOf("https://www.vendor.example${NfcMac.LAUNCH_PATH}?mac=1", "https://${BuildConfig.NFC_HOST}/other")) {
            val activity = Robolectric.buildActivity(NfcConnectActivity::class.java,
                intent(Intent.ACTION_VIEW, other).setClass(app, NfcConnectActivity::class.java)).setup().get()
            assertTrue(activity.isFinishing)
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    @Test
    fun passcodeComesFirst_thenTheTagIsReadAsInvalidWhileNfcMacHasNoPatterns() {
        // the foreground tracker is a process-wide singleton: start as after a tap with the app in background
        runCatching { QBU_ForegroundCallbacks.get() }.getOrNull()?.let {
            it.javaClass.getDeclaredField("mForeground").apply { isAccessible = true }.setBoolean(it, false)
        }
        QBW_PasscodeUtil.setPasscode(app, "1234")
        ManagerApplication.setShowSplash(true)
        val controller = Robolectric.buildActivity(NfcConnectActivity::class.java,
            intent(Intent.ACTION_VIEW, launchUrl).setClass(app, NfcConnectActivity::class.java)).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PasscodeVerifyActivity::class.java.name, next.component!!.className)
        assertNull(ShadowDialog.getLatestDialog())

        // passcode entered: the cover goes, the activity resumes and the url is handled
        QBW_PasscodeUtil.disablePasscode(app)
        controller.pause().stop().restart().start().resume()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.nfc_invalid_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
