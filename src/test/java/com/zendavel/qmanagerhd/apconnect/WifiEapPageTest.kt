/*
 * Checks QBU_WifiConfigEAPFragment from the shared base library, hosted in a bare
 * AppCompatActivity. The Page subclass exposes the fragment's mvm so the test can pick EAP methods
 * directly. Widgets are found by type and text through allViews, so the test relies on tree order:
 * the first two text fields, and the last button as Apply.
 */
package com.zendavel.qmanagerhd.apconnect

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigEAPFragment
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigUtils
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigViewModel
import com.zendavel.qmanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The enterprise Wi-Fi page the Bluetooth and hotspot set-ups share: Apply waits for identity and
 * password, and the phase-2 row shows only for TTLS.
 */
@RunWith(RobolectricTestRunner::class)
class WifiEapPageTest {

    class Page : QBU_WifiConfigEAPFragment() {
        /**
         * Exposes the fragment's mvm so the test can drive method and inner-auth selection
         * directly.
         */
        val vm: QBU_WifiConfigViewModel get() = mvm
    }

    @Test
    fun applyNeedsIdentityAndPassword_andPhase2ShowsOnlyForTtls() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val page = Page().apply { arguments = bundleOf("wifiConfigSSID" to "Office") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        ShadowLooper.idleMainLooper()

        val views = page.requireView().allViews()
        // The first two text fields in tree order are taken as identity, then password.
        val (identity, password) = views.filterIsInstance<TextInputEditText>()
        val apply = views.filterIsInstance<MaterialButton>().last()
        // The phase-2 row is the text view showing MSCHAPV2 before any method is chosen; the same
        // view is checked throughout.
        val phase2 = views.filterIsInstance<TextView>().first { it.text.contains("MSCHAPV2") }

        assertFalse(apply.isEnabled)
        identity.setText("alice")
        assertFalse(apply.isEnabled)
        password.setText("office-pass")
        assertTrue(apply.isEnabled)

        assertEquals(View.GONE, phase2.visibility)
        // Methods are chosen by enum ordinal; each choice is followed by idling so the page's
        // observers update the row.
        page.vm.selectAuthMethod(QBU_WifiConfigUtils.WIFI_AUTH_METHOD.EPA_TTLS.ordinal)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, phase2.visibility)
        page.vm.selectInnerAuth(QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.PAP.ordinal)
        ShadowLooper.idleMainLooper()
        // While TTLS is selected, the row shows the chosen inner auth.
        assertTrue(phase2.text.contains("PAP"))
        page.vm.selectAuthMethod(QBU_WifiConfigUtils.WIFI_AUTH_METHOD.PEAP.ordinal)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, phase2.visibility)
    }
}
