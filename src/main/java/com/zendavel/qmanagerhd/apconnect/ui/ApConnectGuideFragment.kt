/*
 * Guides the user to join a device's Wi-Fi hotspot, then moves on once a device is verified on
 * that network. While the page is resumed, the ViewModel polls a probe that finds the current
 * Wi-Fi gateway on the IO dispatcher and checks it for a device. Each emitted UI state drives the
 * bottom button, the detecting card, the connected and not-detected dialogs, and navigation.
 * Monitoring starts in onResume and stops in onPause. On verification, ApFlowState is filled in
 * and the Verified state is consumed before the next fragment replaces this one.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApConnectGuideBinding
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectViewModel
import com.zendavel.qmanagerhd.apconnect.vm.NasProbeSource
import com.zendavel.qmanagerhd.common.wifi.CurrentWifiProbe
import com.zendavel.qmanagerhd.common.wifi.QtsDeviceProbe
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AP 熱點連線引導頁：顯示 4 步教學，並在頁面可見時持續偵測目前 Wi-Fi gateway 上的裝置。
 *
 *  Idle                   → 顯示偵測中卡片與「開啟 Wi-Fi 設定」按鈕。
 *  Connected / Verifying  → 顯示「已連上裝置」對話框。
 *  Verified               → 記錄流程狀態後，依裝置是否已初始化轉往下一頁。
 *  NotDetected            → 顯示「未偵測到裝置」對話框。
 *  ReadyToResume          → 主按鈕改為「繼續設定」。
 */
class ApConnectGuideFragment : QBU_BaseFragment() {

    /**
     * Set only between doCreateView and doOnViewDestroyed; helpers return early when it is null,
     * so late state emissions touch no views.
     */
    private var binding: FragmentApConnectGuideBinding? = null
    private val viewModel: ApConnectViewModel by viewModels()
    /**
     * Kept so that repeated Connected and Verifying emissions reuse one dialog, and so any other
     * state or view destruction can close it.
     */
    private var connectedDialog: AlertDialog? = null

    companion object {
        private const val DIALOG_DIM_AMOUNT = 0.35f
        private const val DIALOG_ID_NOT_DETECTED = 20301
    }

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder =
        builder.setToolbarTitleRes(R.string.ap_hotspot_guide_title)

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentApConnectGuideBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        bindSteps()
        // 先以 StateFlow 的當前值綁定按鈕，再持續收集之後的狀態變化。
        bindBottomButton(viewModel.uiState.value)
        collectWhenViewStarted(viewModel.uiState) { render(it) }
    }

    override fun onResume() {
        super.onResume()
        // Without a context nothing is monitored until the next onResume.
        val appCtx = context?.applicationContext ?: return
        viewModel.startMonitoring(object : NasProbeSource {
            // Yields the gateway address paired with the probe result, or null when the current
            // Wi-Fi has no resolvable gateway.
            override suspend fun probe(): Pair<String, QtsDeviceProbe.Result>? = withContext(Dispatchers.IO) {
                // 取得目前 Wi-Fi 的 gateway，並在該網路上探測裝置；沒有 gateway 時回傳 null。
                val resolved = WifiGatewayProbe.current(appCtx) ?: return@withContext null
                resolved.address to QtsDeviceProbe.probe(resolved.network, resolved.address)
            }
        })
    }

    override fun onPause() {
        // Called before super so probing ends whenever the page leaves the foreground; onResume
        // starts it again with a fresh probe source.
        viewModel.stopMonitoring()
        super.onPause()
    }

    override fun doOnViewDestroyed() {
        // The dialog is closed before the binding is released, so no dialog outlives the view it
        // belongs to.
        dismissConnectedDialog()
        binding = null
    }

    private fun bindSteps() {
        val b = binding ?: return
        listOf(
            b.step1 to Triple("1", R.string.ap_hotspot_guide_step1_title, R.string.ap_hotspot_guide_step1_body),
            b.step2 to Triple("2", R.string.ap_hotspot_guide_step2_title, R.string.ap_hotspot_guide_step2_body),
            b.step3 to Triple("3", R.string.ap_hotspot_guide_step3_title, R.string.ap_hotspot_guide_step3_body),
            b.step4 to Triple("4", R.string.ap_hotspot_guide_step4_title, R.string.ap_hotspot_guide_step4_body)
        ).forEach { (item, data) ->
            val (number, title, body) = data
            // The step number is plain text; title and body are string resource ids from the same
            // Triple.
            item.tvStepNumber.text = number
            item.tvStepTitle.setText(title)
            item.tvStepBody.setText(body)
        }
    }

    // 依 UI 狀態更新此頁面
    private fun render(state: ApConnectUiState) {
        // 主按鈕隨狀態切換（繼續設定 ↔ 開啟 Wi-Fi 設定）。
        bindBottomButton(state)
        // 偵測中卡片只在 Idle 顯示。
        bindDetectingCard(state)

        when (state) {
            ApConnectUiState.Idle, is ApConnectUiState.ReadyToResume -> {
                dismissConnectedDialog()
            }

            is ApConnectUiState.Connected, ApConnectUiState.Verifying -> {
                // showConnectedDialog returns early while a dialog is already showing, so a
                // Connected then Verifying sequence keeps a single dialog on screen.
                showConnectedDialog()
            }

            is ApConnectUiState.Verified -> {
                dismissConnectedDialog()
                navigateAfterVerified(state.gatewayIp, state.deviceInitialized)
            }

            ApConnectUiState.NotDetected -> {
                dismissConnectedDialog()
                // The connected dialog is closed first so it does not stay behind the not-detected
                // message.
                showNotDetectedDialog()
            }
        }
    }

    // 主按鈕：ReadyToResume 時為「繼續設定」，其餘狀態為「開啟 Wi-Fi 設定」。
    private fun bindBottomButton(state: ApConnectUiState) {
        val btn = binding?.btnApOpenWifiSettings ?: return
        when (state) {
            is ApConnectUiState.ReadyToResume -> {
                btn.setText(R.string.ap_hotspot_continue_setup)
                // The listener is replaced on every render, so a tap always runs the action for
                // the latest state.
                btn.setOnClickListener { viewModel.resumeHandOff() }
            }
            else -> {
                btn.setText(R.string.ap_hotspot_open_wifi_settings)
                btn.setOnClickListener { openWifiSettings() }
            }
        }
    }

    // 偵測中卡片：只在 Idle 顯示，其餘狀態隱藏。
    private fun bindDetectingCard(state: ApConnectUiState) {
        val card = binding?.llApDetecting ?: return
        // Compared with == rather than is, so only the Idle object shows the card; every other
        // state, including ReadyToResume, hides it.
        card.isVisible = state == ApConnectUiState.Idle
    }

    // 先啟動逾時計時，再開啟系統 Wi-Fi 設定。
    private fun openWifiSettings() {
        val ctx = context ?: return
        // The timeout is armed before the system settings screen opens, so it is already running
        // while the user is outside the app.
        viewModel.armTimeout()
        WifiSettingsLauncher.open(ctx)
    }

    private fun showConnectedDialog() {
        if (connectedDialog?.isShowing == true) return
        // With no context the method returns before building anything, and connectedDialog keeps
        // its previous value.
        connectedDialog = AlertDialog.Builder(context ?: return)
            .setView(R.layout.dialog_ap_connected)
            .setCancelable(false)
            .create()
            .apply {
                window?.run {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setDimAmount(DIALOG_DIM_AMOUNT)
                }
                show()
                // The width is set after show(), so the dialog window spans the full screen width
                // with height wrapping its content.
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
    }

    private fun dismissConnectedDialog() {
        connectedDialog?.dismiss()
        // Clearing the reference lets the next Connected state build a new dialog instead of
        // checking a dismissed one.
        connectedDialog = null
    }

    // 記錄流程狀態，通知 ViewModel 已消費 Verified，再依裝置是否已初始化切換頁面。
    private fun navigateAfterVerified(gatewayIp: String, deviceInitialized: Boolean) {
        // These values are written before the next fragment is created, so that fragment can read
        // them from ApFlowState.
        ApFlowState.deviceInitialized = deviceInitialized
        ApFlowState.gatewayIp = gatewayIp
        rememberHotspotSsid()

        val next: QBU_BaseFragment = if (deviceInitialized) {
            ApInputUsernameFragment()
        } else {
            ApDeviceInfoFragment()
        }
        // Consumed before the fragment switch, so a later render of the same Verified state does
        // not navigate a second time.
        viewModel.onVerifiedConsumed()
        findManageFragmentHost().replaceFragmentToHost(next)
    }

    // 記錄目前連上的熱點 SSID；未連上 Wi-Fi 或 SSID 為空時不更新。
    private fun rememberHotspotSsid() {
        // Any result other than Connected gives a null SSID, which becomes an empty string; the
        // check below then keeps any SSID stored earlier.
        val ssid = (CurrentWifiProbe.probe(requireContext()) as? CurrentWifiProbe.Result.Connected)
            ?.ssid.orEmpty()
        DebugLog.log("ApConnectGuide hotspotSsid=$ssid")
        if (ssid.isNotEmpty()) {
            ApFlowState.hotspotSsid = ssid
        }
    }

    // 單按鈕「關閉」的未偵測到裝置提示；關閉時通知 ViewModel。
    private fun showNotDetectedDialog() {
        // The single button closes the dialog, and its callback tells the ViewModel so it can
        // leave the NotDetected state.
        QBU_DialogManagerV2.showMessageDialog_1Btn(
            context,
            DIALOG_ID_NOT_DETECTED,
            getString(R.string.ap_hotspot_not_detected_title),
            getString(R.string.ap_hotspot_not_detected_msg),
            com.zendavel.qtshttp.R.string.str_close,
            { _, _ -> viewModel.onNotDetectedDismissed() }
        )
    }
}
