/*
 * Hosts ApWifiWpaFragment in a bare AppCompatActivity and checks how its Apply button, error and
 * field visibility follow the typed text. The passphrase Apply returns is read through the
 * "ap_wifi_input" fragment result. The two top-level helpers flatten a view tree so widgets can be
 * found by type, with no ids.
 */
package com.zendavel.qmanagerhd.apconnect

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ui.ApWifiWpaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The WPA page of the hotspot set-up: passphrase length and charset rules, and what Apply hands back. */
@RunWith(RobolectricTestRunner::class)
class ApWifiWpaPageTest {

    private fun show(fragment: Fragment): Pair<AppCompatActivity, MutableList<String>> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so it is in place when the Material widgets are inflated.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val results = mutableListOf<String>()
        // Registered before the fragment is added, so no result is missed; !! fails the test if
        // the bundle lacks "passphrase".
        activity.supportFragmentManager.setFragmentResultListener("ap_wifi_input", activity) { _, b ->
            results += b.getString("passphrase")!!
        }
        // commitNow returns with the fragment's view created, so the helpers can call requireView
        // straight away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to results
    }

    private fun Fragment.field() = requireView().findViewsWithType<com.google.android.material.textfield.TextInputEditText>().single()
    private fun Fragment.layout() = requireView().findViewsWithType<com.google.android.material.textfield.TextInputLayout>().single()
    private fun Fragment.apply() = requireView().findViewsWithType<com.google.android.material.button.MaterialButton>().single()

    @Test
    fun passphrase_needsWpaLengthAndSupportedCharacters_thenApplyHandsItBack() {
        val page = ApWifiWpaFragment.newInstance("Home", passwordLess = false)
        val (_, results) = show(page)

        assertFalse(page.apply().isEnabled)
        page.field().setText("short")
        // "short" has 5 characters, below the 8 WPA needs.
        assertFalse("WPA needs 8 characters", page.apply().isEnabled)
        // Nine characters pass the length rule, but "ä" sets an error and keeps Apply disabled.
        page.field().setText("pässword1")
        assertNotNull(page.layout().error)
        assertFalse(page.apply().isEnabled)
        page.field().setText("goodpass1")
        assertNull(page.layout().error)
        assertTrue(page.apply().isEnabled)

        page.apply().performClick()
        // Runs posted main-looper work so the result reaches the listener before it is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("goodpass1"), results)
    }

    @Test
    fun openNetwork_asksNoPassphrase_andHandsBackAnEmptyOne() {
        val page = ApWifiWpaFragment.newInstance("Cafe", passwordLess = true)
        val (_, results) = show(page)

        // Password-less hides the passphrase field, and Apply is enabled with nothing typed.
        assertEquals(View.GONE, page.layout().visibility)
        assertTrue(page.apply().isEnabled)
        page.apply().performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(""), results)
    }
}

internal inline fun <reified T : View> View.findViewsWithType(): List<T> = allViews().filterIsInstance<T>()

/**
 * Pre-order: the view comes first, then each child's subtree in order, so type-filtered lists
 * follow on-screen tree order.
 */
internal fun View.allViews(): List<View> =
    listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())
