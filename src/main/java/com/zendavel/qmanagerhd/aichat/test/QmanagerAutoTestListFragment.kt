/*
 * Extends the shared auto-test list screen with this app's own rows: a Wi-Fi probe entry and an AI
 * chat regression entry. Each row opens its fragment in the main container of the hosting toolbar
 * activity. The AP region mock row is hidden. init lets the base class set up first, then finds
 * the extra rows by id and returns the base class's result unchanged.
 */
package com.zendavel.qmanagerhd.aichat.test

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.region.MockRegionScenario
import com.zendavel.qmanagerhd.debug.wifi.WifiProbeFragment
import com.lanmetro.base.ui.activity.debuglog.autotest.QBU_AutoTestListFragment
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar

class QmanagerAutoTestListFragment : QBU_AutoTestListFragment() {

    override fun getIdFragmentContentLayout(): Int {
        return R.layout.widget_qmanager_autotest_list
    }

    override fun init(containerView: ViewGroup): Boolean {
        val base = super.init(containerView)

        val wifiProbeTitle = containerView.findViewById<View>(R.id.title_wifi_probe)
        val wifiProbeIcon = containerView.findViewById<View>(R.id.icon_wifi_probe)
        // The clickable row is the parent of the title, or the parent of the icon if there is no
        // title. If neither view exists in the layout, the safe calls below skip all wiring.
        val wifiProbeRow = (wifiProbeTitle?.parent as? View) ?: (wifiProbeIcon?.parent as? View)

        val wifiProbeClick = View.OnClickListener { openWifiProbe() }
        // The same listener goes on the row and on both child views, so a tap on the title, the
        // icon or the rest of the row opens the probe.
        wifiProbeRow?.setOnClickListener(wifiProbeClick)
        wifiProbeTitle?.setOnClickListener(wifiProbeClick)
        wifiProbeIcon?.setOnClickListener(wifiProbeClick)

        setUpRegionMockRow(containerView)

        val chatRegressionTitle = containerView.findViewById<View>(R.id.title_ai_chat_regression)
        val chatRegressionIcon = containerView.findViewById<View>(R.id.icon_ai_chat_regression)
        containerView.findViewById<View>(R.id.divider_ai_chat_regression)
        val chatRegressionRow = (chatRegressionTitle?.parent as? View) ?: (chatRegressionIcon?.parent as? View)

        val chatRegressionClick = View.OnClickListener { openRegressionHarness() }
        chatRegressionRow?.setOnClickListener(chatRegressionClick)
        chatRegressionTitle?.setOnClickListener(chatRegressionClick)
        chatRegressionIcon?.setOnClickListener(chatRegressionClick)

        return base
    }

    /**
     * When the host activity is not a QBU_Toolbar, the tap does nothing.
     */
    private fun openRegressionHarness() {
        (activity as? QBU_Toolbar)?.addFragmentToMainContainer(
            QmanagerAiChatRegressionFragment(),
            true
        )
    }

    // The region mock row and its divider are hidden.
    private fun setUpRegionMockRow(containerView: ViewGroup) {
        val regionMockTitle = containerView.findViewById<View>(R.id.title_ap_region_mock)
        val regionMockIcon = containerView.findViewById<View>(R.id.icon_ap_region_mock)
        val regionMockDivider = containerView.findViewById<View>(R.id.divider_ap_region_mock)
        val regionMockRow = (regionMockTitle?.parent as? View) ?: (regionMockIcon?.parent as? View)

        // GONE, rather than INVISIBLE, means the row and divider take up no space in the list.
        regionMockRow?.visibility = View.GONE
        regionMockDivider?.visibility = View.GONE
    }

    private fun showRegionMockPicker() {
        val ctx: Context = activity ?: return
        val presets = MockRegionScenario.PRESETS
        val currentIndex = presets.indexOfFirst { it.second == MockRegionScenario.current }
        val labels = presets.map { it.first }.toTypedArray()

        AlertDialog.Builder(ctx)
            .setTitle("AP Region Mock Scenario")
            .setSingleChoiceItems(labels, currentIndex) { dialog, which ->
                MockRegionScenario.current = presets[which].second
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * This uses the same host check as openRegressionHarness, so without a QBU_Toolbar activity
     * nothing opens.
     */
    private fun openWifiProbe() {
        (activity as? QBU_Toolbar)?.addFragmentToMainContainer(
            WifiProbeFragment(),
            true
        )
    }
}
