/*
 * Opens the developer activity, checks that its main container starts on the auto-test list with
 * the region-mock row's container hidden, and then clicks the AI chat regression row to see that
 * fragment added.
 */
package com.zendavel.qmanagerhd.aichat.test

import android.view.View
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.settings.QmanagerDevelopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The developer screen's auto-test list reaches the AI chat regression harness. */
@RunWith(RobolectricTestRunner::class)
class QmanagerAutoTestListFragmentTest {

    @Test
    fun theDeveloperListOpensTheChatRegression_andHidesTheRegionMock() {
        val controller = Robolectric.buildActivity(QmanagerDevelopActivity::class.java)
        // The theme is set before setup, so it is in place before the activity creates its views.
        controller.get().setTheme(R.style.StartToolbarTheme)   // a toolbar screen: no window action bar
        val activity = controller.setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.getVisibleFragmentFromMainContainer() is QmanagerAutoTestListFragment)
        // The visibility is read from the title's parent, because the whole row is hidden, not
        // just its title.
        assertEquals(View.GONE, (activity.findViewById<View>(R.id.title_ap_region_mock).parent as View).visibility)

        // Idling the main looper after the click lets the fragment transaction be committed before
        // the check.
        activity.findViewById<View>(R.id.title_ai_chat_regression).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.any { it is QmanagerAiChatRegressionFragment })
    }
}
