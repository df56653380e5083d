/*
 * Shows the Wi-Fi networks that a device in hotspot (AP) mode can see, lets the user pick one, and
 * hands off to the credential and connecting screens, alongside a row for the device's Wi-Fi
 * region. The ViewModel's uiState drives the list, scanning and message areas through render. Both
 * uiState and regionState feed onBusyChanged, which dims and touch-locks the list, toggles
 * pull-to-refresh and the toolbar refresh item, and redraws the region row. A selection is written
 * to the shared ApFlowState object instead of fragment arguments. A later "ap_wifi_input" fragment
 * result adds the credentials, starts the home-network handover waiter and NAS discovery, and
 * moves to the connecting screen, while selectionHandled keeps one selection from navigating
 * twice.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApWifiConfigStubBinding
import com.zendavel.qmanager.databinding.ItemApWifiNetworkBinding
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.region.RegionRowUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApWifiConfigViewModel
import com.zendavel.qmanagerhd.apconnect.vm.ApWifiListFailure
import com.zendavel.qmanagerhd.apconnect.vm.ApWifiListUiState
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiAuthType
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiEnterpriseGate
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiNetwork
import com.zendavel.qmanagerhd.common.discovery.NasDiscoveryCoordinator
import com.zendavel.qmanagerhd.common.discovery.NasTargetIdentity
import com.zendavel.qmanagerhd.common.wifi.HomeNetworkHandoverWaiter
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment

class ApWifiConfigStubFragment : QBU_BaseFragment() {

    /**
     * The ViewModel is built by a hand-written factory because it takes an isOnManagedNasNetwork
     * lambda. That lambda reads ApFlowState and probes the current gateway each time it is
     * invoked, not once when the ViewModel is created.
     */
    private val viewModel: ApWifiConfigViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The lambda captures the application context rather than the fragment's context,
                // because the ViewModel can outlive this view.
                val ctx = requireContext().applicationContext
                return ApWifiConfigViewModel(
                    isOnHotspot = {
                        // On the hotspot only when the current Wi-Fi gateway is the AP's gateway.
                        ApFlowState.gatewayIp.isNotEmpty() &&
                            WifiGatewayProbe.current(ctx)?.address == ApFlowState.gatewayIp
                    },
                ) as T
            }
        }
    }

    /**
     * hotspotSsid is read once, when the config is built. An empty SSID leaves the toolbar without
     * a subtitle, and any other value is placed into the ap_hotspot_connected_to text.
     */
    override fun createConfig(builder: Config.Builder): Config.Builder {
        val subtitle = ApFlowState.hotspotSsid
        return builder
            .setToolbarTitleRes(R.string.ap_hotspot_wifi_config_title)
            .setOptionMenuId(R.menu.toolbar_menu_ap_wifi_config)
            .setOptionMenuIconTintColor(R.color.accent_primary)
            .apply {
                if (subtitle.isNotEmpty()) {
                    setToolbarSubtitle(getString(R.string.ap_hotspot_connected_to, subtitle))
                }
            }
    }

    /**
     * Nulled in doOnViewDestroyed. Helpers take it via binding ?: return, so callbacks that arrive
     * after the view is gone do nothing.
     */
    private var binding: FragmentApWifiConfigStubBinding? = null

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApWifiConfigStubBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * True once this screen has navigated away for the current selection. onNetworkSelected and
     * goConnecting set it; each new view and each Ready list reset it.
     */
    private var selectionHandled: Boolean = false

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // Drop any relay left over from an earlier attempt.
        viewModel.tearDownStaleRelay()
        // Reset for every view, because the fragment instance, and this field with it, survives
        // while its view is recreated.
        selectionHandled = false
        // Credentials arrive as a result on the parent manager. Because the listener is tied to
        // viewLifecycleOwner, it is dropped with this view, and keys missing from the bundle
        // become empty strings through orEmpty.
        parentFragmentManager.setFragmentResultListener(
            "ap_wifi_input", viewLifecycleOwner
        ) { _, bundle ->
            ApFlowState.selectedPassphrase = bundle.getString("passphrase").orEmpty()
            ApFlowState.selectedEapIdentity = bundle.getString("eap_identity").orEmpty()
            ApFlowState.selectedEapMethod = bundle.getString("eap_method").orEmpty()
            ApFlowState.selectedEapPhase2 = bundle.getString("eap_phase2").orEmpty()
            ApFlowState.selectedCaCertFileName = bundle.getString("eap_ca_cert_file_name").orEmpty()
            // Runs only after the fields are copied, so the steps that follow find the new values
            // in ApFlowState.
            proceedAfterSelection()
        }
        // Region picker selection, posted via childFragmentManager and
        // handed to the ViewModel.
        childFragmentManager.setFragmentResultListener(
            "ap_region_picker_request", viewLifecycleOwner
        ) { _, bundle ->
            bundle.getString("ap_region_picker_code")?.let {
                // A bundle without a code is ignored and leaves the region state unchanged.
                viewModel.onRegionPicked(it)
            }
        }

        binding?.rvApNetworks?.layoutManager = LinearLayoutManager(requireContext())
        binding?.btnApConfigRescan?.setOnClickListener { viewModel.refresh() }
        // The lock is installed once per view and checks isRegionApplying on every intercept, so
        // it needs no re-registration when the region state changes.
        setUpListLock()
        setUpPullToRefresh()
        binding?.llApRegion?.setOnClickListener { openRegionPicker() }

        // Both flows end in onBusyChanged because the busy look depends on the list and region
        // states together. render runs first so the list views are in place before they are
        // dimmed.
        collectWhenViewStarted(viewModel.uiState) {
            render(it)
            onBusyChanged()
        }
        collectWhenViewStarted(viewModel.regionState) { onBusyChanged() }
        // load runs on every view creation, so returning to this screen fetches the list again.
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        // Returning from Wi-Fi settings: if the list was waiting for the
        // hotspot, re-probe instead of leaving the settings button stuck.
        val state = viewModel.uiState.value
        // Only the NEEDS_HOTSPOT failure re-probes on resume; the other failures keep their
        // message and button until the user acts.
        if (state is ApWifiListUiState.Failed &&
            state.reason == ApWifiListFailure.NEEDS_HOTSPOT
        ) {
            viewModel.load(force = true)
        }
    }

    override fun doOnViewDestroyed() {
        // The spinner drawable is stopped and dropped with the view, so the next view creates its
        // own. Clearing lastMenuState makes the first busy update of the next view always
        // invalidate the menu.
        applyingDrawable?.stop()
        applyingDrawable = null
        lastMenuState = null
        binding = null
    }

    override fun doOnBackPress(): Boolean {
        // The base class handles back first; otherwise unwind to the AP
        // connect guide.
        if (super.doOnBackPress()) return true

        // Pops every entry up to and including the one named ap_connect_guide. True is returned
        // even when the host manager is null, so back never falls through from here.
        findManageFragmentHost().getHostFragmentManager()
            ?.popBackStack("ap_connect_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    private fun render(state: ApWifiListUiState) {
        // Visibility of the three areas is set from the state type first, then the when fills in
        // text and buttons. The list uses INVISIBLE rather than GONE, so it keeps its space while
        // the other areas show.
        val b = binding ?: return
        b.llApConfigScanning.visibility =
            if (state is ApWifiListUiState.Preparing || state is ApWifiListUiState.Scanning) View.VISIBLE else View.GONE
        b.rvApNetworks.visibility = if (state is ApWifiListUiState.Ready) View.VISIBLE else View.INVISIBLE
        b.llApConfigMessage.visibility =
            if (state is ApWifiListUiState.Empty || state is ApWifiListUiState.Failed) View.VISIBLE else View.GONE

        when (state) {
            is ApWifiListUiState.Preparing -> b.tvApConfigScanning.setText(R.string.ap_hotspot_wifi_preparing)
            is ApWifiListUiState.Scanning -> b.tvApConfigScanning.setText(R.string.ap_hotspot_wifi_scanning)
            is ApWifiListUiState.Ready -> {
                // A fresh list resets the double-selection guard — a stale
                // true would swallow every tap on the new list.
                selectionHandled = false
                // Each Ready state gets a new adapter that replaces the previous list outright
                // instead of updating it.
                b.rvApNetworks.adapter = NetworkAdapter(state.networks) { onNetworkSelected(it) }
            }
            is ApWifiListUiState.Empty -> {
                b.tvApConfigMessage.setText(R.string.ap_hotspot_wifi_list_empty)
                // The rescan button is shared by all states. Each branch sets its text and click
                // listener again because the NEEDS_HOTSPOT branch rebinds the same button to open
                // settings.
                b.btnApConfigRescan.visibility = View.VISIBLE
                setRescanButton(b)
            }
            is ApWifiListUiState.Failed -> {
                b.tvApConfigMessage.setText(messageOf(state.reason))
                // Each reason picks its button: hidden for NO_SESSION and NOT_SUPPORTED, Retry for
                // SCAN_RETRYABLE and GENERIC, and open-settings for NEEDS_HOTSPOT.
                when (state.reason) {
                    ApWifiListFailure.NO_SESSION, ApWifiListFailure.NOT_SUPPORTED ->
                        b.btnApConfigRescan.visibility = View.GONE
                    ApWifiListFailure.SCAN_RETRYABLE, ApWifiListFailure.GENERIC -> {
                        b.btnApConfigRescan.visibility = View.VISIBLE
                        setRescanButton(b)
                    }
                    // The user must move the phone onto the hotspot, so the
                    // button opens Wi-Fi settings; onResume re-probes on return.
                    ApWifiListFailure.NEEDS_HOTSPOT -> {
                        b.btnApConfigRescan.visibility = View.VISIBLE
                        b.btnApConfigRescan.setText(R.string.ap_hotspot_open_wifi_settings)
                        b.btnApConfigRescan.setOnClickListener {
                            WifiSettingsLauncher.open(requireContext())
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the Retry text and the refresh listener, undoing any open-settings binding left on
     * the same button.
     */
    private fun setRescanButton(b: FragmentApWifiConfigStubBinding) {
        b.btnApConfigRescan.setText(R.string.str_retry)
        b.btnApConfigRescan.setOnClickListener { viewModel.refresh() }
    }

    // ---------------- busy state ----------------
    //
    // While the region applies, the network list is dimmed and
    // touch-locked, never hidden.

    private fun isListLoading(): Boolean =
        viewModel.uiState.value.let {
            // Preparing and Scanning count as loading; Ready, Empty and Failed do not.
            it is ApWifiListUiState.Preparing || it is ApWifiListUiState.Scanning
        }

    private fun isRegionApplying(): Boolean =
        viewModel.regionState.value is RegionRowUiState.Applying

    /**
     * Called on every emission of either flow. Example: region applying while the list is Ready
     * gives list alpha 0.4, pull-to-refresh disabled and menuState (false, false); the menu is
     * invalidated only if that pair differs from the last one applied.
     */
    private fun onBusyChanged() {
        val b = binding ?: return
        b.rvApNetworks.alpha = if (isRegionApplying()) ALPHA_LIST_LOCKED else ALPHA_LIST_NORMAL
        b.srlApNetworks.isEnabled = !isListLoading() && !isRegionApplying()
        renderRegion(viewModel.regionState.value)
        // Refresh the toolbar menu only when its loading/enabled state changes.
        val menuState = isListLoading() to (!isListLoading() && !isRegionApplying())
        if (menuState != lastMenuState) {
            lastMenuState = menuState
            findToolbarOwner()?.invalidateOptionMenu()
        }
    }

    // Blocks row touches while the region applies.
    private fun setUpListLock() {
        // Returning true from intercept takes the whole gesture away from the rows, so taps and
        // scrolls both stop while the region applies. When it returns false, events pass through
        // unchanged.
        binding?.rvApNetworks?.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                isRegionApplying()
        })
    }

    private fun setUpPullToRefresh() {
        val b = binding ?: return
        b.srlApNetworks.setColorSchemeResources(R.color.accent_primary)
        // A pull starts a refresh only when the list is at its top. While the list is hidden, the
        // callback returns false, so a pull always refreshes.
        b.srlApNetworks.setOnChildScrollUpCallback { _, _ ->
            b.rvApNetworks.visibility == View.VISIBLE && b.rvApNetworks.canScrollVertically(-1)
        }
        b.srlApNetworks.setOnRefreshListener {
            // The built-in spinner is stopped at once; progress shows through the scanning row and
            // the toolbar spinner instead.
            b.srlApNetworks.isRefreshing = false
            viewModel.refresh()
        }
    }

    // Last (loading, enabled) state applied to the toolbar refresh item.
    private var lastMenuState: Pair<Boolean, Boolean>? = null

    /**
     * Runs after invalidateOptionMenu is called from onBusyChanged. While loading, the item shows
     * a spinning action view and is disabled; otherwise the action view is cleared so the default
     * icon returns.
     */
    override fun doPrepareOptionMenu(menu: Menu) {
        val action = menu.findItem(R.id.action_ap_wifi_refresh) ?: return
        val loading = isListLoading()
        action.isEnabled = !loading && !isRegionApplying()
        if (loading) {
            // Each prepare while loading inflates a new action view with its own animator. Because
            // onBusyChanged invalidates only when its pair changes, the state changes it reports
            // do not stack up spinners.
            action.setActionView(R.layout.view_ap_toolbar_refresh_spinning)
            action.actionView
                ?.findViewById<View>(R.id.iv_ap_toolbar_refresh_spinning)
                ?.let(::startSpin)
        } else {
            // Clear the spinning view so the normal refresh icon returns.
            action.actionView = null
        }
    }

    private fun startSpin(icon: View) {
        // One full turn every 1100 ms, repeated without end. The linear interpolator keeps the
        // speed constant across each turn.
        val anim = ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, FULL_TURN_DEGREES).apply {
            duration = REFRESH_SPIN_DURATION_MS
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }
        // The animator is cancelled once the icon leaves the window, which happens when the action
        // view is cleared or replaced; the listener then removes itself.
        icon.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                anim.cancel() // no leak when the action view detaches
                v.removeOnAttachStateChangeListener(this)
            }
        })
        anim.start()
    }

    override fun doOnOptionItemSelected(itemId: Int): Boolean {
        // Other items go to the base class. Refresh needs no busy check here because
        // doPrepareOptionMenu disables the item while busy.
        if (itemId != R.id.action_ap_wifi_refresh) return super.doOnOptionItemSelected(itemId)
        viewModel.refresh()
        return true
    }

    // ---------------- region row ----------------
    //
    // The action text appears only in the writable states (unset/written);
    // detected and applying show no action. While applying, the icon
    // becomes a spinner and the row is locked.

    private fun renderRegion(state: RegionRowUiState?) {
        val b = binding ?: return
        // A null region state hides the whole row.
        if (state == null) {
            b.llApRegion.visibility = View.GONE
            return
        }
        b.llApRegion.visibility = View.VISIBLE
        // line and actionRes are vals assigned exactly once in each branch, so the when must cover
        // all four sealed states.
        val line: String
        val actionRes: Int?
        when (state) {
            is RegionRowUiState.Unset -> {
                line = getString(R.string.ap_hotspot_region_unset)
                actionRes = R.string.ap_hotspot_region_set_action
            }
            is RegionRowUiState.Detected -> {
                line = getString(R.string.ap_hotspot_region_current, regionName(state.code))
                actionRes = null
            }
            is RegionRowUiState.Written -> {
                line = getString(R.string.ap_hotspot_region_current, regionName(state.code))
                actionRes = R.string.ap_hotspot_region_change_action
            }
            is RegionRowUiState.Applying -> {
                line = getString(R.string.ap_hotspot_region_applying, regionName(state.target))
                actionRes = null // the spinner IS the applying indicator
            }
        }

        // State line and action as ONE TextView text, so the action wraps
        // with the line. Color+bold always, underline only while live;
        // locked rows dim the action too.
        val actionColor = actionRes != null && !isListLoading() && !isRegionApplying()
        // Example: Written with code X yields the current-region line for X, a space, then the
        // change action in bold. With nothing busy the action is accent-colored and underlined;
        // otherwise it is secondary-colored with no underline.
        val text = SpannableStringBuilder(line)
        if (actionRes != null) {
            text.append(' ')
            // start is taken after the space, so the spans cover only the action words.
            val start = text.length
            text.append(getString(actionRes))
            text.setSpan(
                ForegroundColorSpan(
                    b.tvApRegion.context.getColor(
                        if (actionColor) R.color.accent_primary else R.color.text_secondary
                    )
                ),
                start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (actionColor) {
                text.setSpan(UnderlineSpan(), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        b.tvApRegion.text = text

        // Follows the same rule as actionColor: only Unset and Written make the row clickable, and
        // only when the list is not loading and the region is not applying.
        val tappable = actionRes != null && !isListLoading() && !isRegionApplying()
        b.llApRegion.isClickable = tappable
        b.llApRegion.isFocusable = tappable

        // The spinner replaces the state icon while applying; a re-emitted
        // Applying state must not restart the drawable.
        if (state is RegionRowUiState.Applying) {
            // The drawable is created once per view and reused. Checking isRunning keeps a
            // repeated Applying emission from restarting the arc.
            val indicator = applyingIndicator()
            if (!indicator.isRunning) {
                indicator.start()
            }
            b.ivApRegionIcon.setImageDrawable(indicator)
        } else {
            // Stopped but kept, so the next Applying state reuses the same drawable.
            applyingDrawable?.stop()
            b.ivApRegionIcon.setImageResource(R.drawable.ic_ap_region_info)
        }

        // Center the icon against the FIRST line only, so a wrapped line
        // doesn't pull it toward the middle of the block. Only the icon
        // moves (translationY).
        alignIconToFirstLine()
    }

    /**
     * The first line's center is the top padding plus that line's baseline plus half of ascent
     * plus descent, where ascent is negative. Example: padding 4, baseline 20, ascent -14 and
     * descent 4 give 24 - 5 = 19, and a 24 px icon gets translationY 19 - 12 = 7.
     */
    private fun alignIconToFirstLine() {
        val b = binding ?: return
        val apply = {
            val tv = b.tvApRegion
            val layout = tv.layout
            if (layout != null) {
                val fm = tv.paint.fontMetrics
                val baseline = tv.paddingTop + layout.getLineBaseline(0)
                val firstLineCenter = baseline + (fm.ascent + fm.descent) / 2f
                b.ivApRegionIcon.translationY = firstLineCenter - b.ivApRegionIcon.height / 2f
            }
        }
        // Line metrics are valid only after a layout pass. If a pass is pending or has not
        // happened yet, the work waits for the text view's next layout change, runs once and
        // unregisters itself.
        if (b.tvApRegion.isLaidOut && !b.tvApRegion.isLayoutRequested) {
            apply()
        } else {
            b.tvApRegion.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    apply()
                }
            })
        }
    }

    /**
     * Lives for as long as the view does and is cleared in doOnViewDestroyed.
     */
    private var applyingDrawable: androidx.swiperefreshlayout.widget.CircularProgressDrawable? = null

    private fun applyingIndicator(): androidx.swiperefreshlayout.widget.CircularProgressDrawable {
        var d = applyingDrawable
        if (d == null) {
            d = androidx.swiperefreshlayout.widget.CircularProgressDrawable(requireContext())
            // Converts dp to px; for example, density 3 gives a 5.4 px stroke and a 16.5 px
            // radius.
            val density = resources.displayMetrics.density
            d.strokeWidth = APPLYING_STROKE_DP * density
            d.centerRadius = APPLYING_RADIUS_DP * density
            d.setColorSchemeColors(requireContext().getColor(R.color.accent_primary))
            applyingDrawable = d
        }
        return d
    }

    private fun regionName(code: String): String =
        ApRegionPickerBottomSheet.displayNameOf(requireContext(), code)

    private fun openRegionPicker() {
        // Checked again here because the click listener is set once and stays attached, even while
        // the row is not clickable.
        if (isListLoading() || isRegionApplying()) return // locked rows must not open the sheet
        // Only the two writable states fix the NAS region to write; every
        // other state is non-interactive. Open once at a time.
        val current = when (val s = viewModel.regionState.value) {
            is RegionRowUiState.Unset -> s.nasCode
            is RegionRowUiState.Written -> s.code
            else -> return
        }
        // Looking up the tag on the child manager keeps repeated taps from opening a second sheet.
        // The picked code comes back through the ap_region_picker_request listener on that same
        // manager.
        val sheetTag = "ApRegionPickerBottomSheet"
        if (childFragmentManager.findFragmentByTag(sheetTag) == null) {
            // The sheet is preselected with the NAS-reported code for Unset and with the written
            // code for Written.
            ApRegionPickerBottomSheet.newInstance(current, viewModel.regionOptions)
                .show(childFragmentManager, sheetTag)
        }
    }

    /**
     * SCAN_RETRYABLE and GENERIC share one message, and render gives both the Retry button.
     */
    private fun messageOf(reason: ApWifiListFailure): Int = when (reason) {
        ApWifiListFailure.NO_SESSION -> R.string.ap_hotspot_wifi_list_error_session
        ApWifiListFailure.SCAN_RETRYABLE,
        ApWifiListFailure.GENERIC -> R.string.ap_hotspot_wifi_list_error_scan
        ApWifiListFailure.NOT_SUPPORTED -> R.string.ap_hotspot_wifi_list_error_unsupported
        ApWifiListFailure.NEEDS_HOTSPOT -> R.string.ap_hotspot_wifi_list_needs_hotspot
    }

    private fun onNetworkSelected(network: ApWifiNetwork) {
        // Guard against a second tap racing the still-loading next fragment.
        if (selectionHandled) return
        if (network.authType == ApWifiAuthType.UNSUPPORTED ||
            ApWifiEnterpriseGate.blocks(network.authType)) {
            // Disabled rows never reach here (adapter guards); defensive.
            return
        }
        // Publish identity to the shared flow state so later steps (input,
        // connecting, result) can read it without fragment arguments.
        ApFlowState.selectedSsid = network.ssid
        ApFlowState.selectedSsidHex = network.hexSsid
        ApFlowState.selectedAuthMode = network.rawAuthMode
        // A new selection clears credential slots that may still hold a
        // previous attempt.
        ApFlowState.selectedPassphrase = ""
        ApFlowState.selectedEapIdentity = ""
        ApFlowState.selectedEapPassword = ""
        ApFlowState.selectedEapMethod = ""
        ApFlowState.selectedEapPhase2 = ""
        ApFlowState.selectedCaCertBytes = null
        ApFlowState.selectedCaCertFileName = ""

        // The auth type picks the credential screen; open and PSK networks share one fragment,
        // told apart by openNetwork.
        val next: QBU_BaseFragment = when (network.authType) {
            ApWifiAuthType.OPEN -> ApWifiWpaFragment.newInstance(network.ssid, passwordLess = true)
            ApWifiAuthType.PSK -> ApWifiWpaFragment.newInstance(network.ssid, passwordLess = false)

            ApWifiAuthType.ENTERPRISE -> ApWifiEapFragment.newInstance(network.ssid)
            // Unreachable: the guard above returns for unsupported rows.
            ApWifiAuthType.UNSUPPORTED -> return
        }
        // Set only after a screen is chosen, so the early returns above leave the guard untouched.
        selectionHandled = true
        findManageFragmentHost().replaceFragmentToHost(next)
    }

    /**
     * Credentials are in: reset the handover result to pending, then start
     * the home-network handover waiter and NAS discovery before moving on.
     */
    private fun proceedAfterSelection() {
        // If the fragment is no longer attached, context is null and the handover waiter and
        // discovery are skipped.
        val ctx = context?.applicationContext

        val ssid = ApFlowState.selectedSsid
        if (ctx != null && ssid.isNotEmpty()) {
            // The result is reset to PENDING before the waiter starts, so later screens never read
            // the end reason of an earlier attempt.
            ApFlowState.handoverResult = ApFlowState.HandoverResult(endReason = ApFlowState.EndReason.PENDING)
            // The waiter gets the chosen SSID and the AP gateway IP; discovery gets the device
            // identity fields held in ApFlowState.
            HomeNetworkHandoverWaiter.getInstance(ctx)
                .start(ssid, ApFlowState.gatewayIp)
            NasDiscoveryCoordinator.getInstance(ctx).start(
                NasTargetIdentity(
                    ApFlowState.deviceMacAddress,
                    ApFlowState.deviceCuid,
                    ApFlowState.deviceHostName,
                    ApFlowState.deviceMacAddresses
                )
            )
        }

        // Runs even when the SSID is empty, in which case neither background task was started.
        goConnecting()
    }

    /** Shows the connecting screen, at most once per selection. */
    private fun goConnecting() {
        // onNetworkSelected has already set the guard, so this step proceeds only if a new view or
        // a Ready list has reset it since then.
        if (selectionHandled) return
        selectionHandled = true
        findManageFragmentHost().replaceFragmentToHost(ApConnectingFragment())
    }

    /**
     * Binds a fixed list given at creation; nothing in this adapter updates that list later.
     */
    private class NetworkAdapter(
        private val items: List<ApWifiNetwork>,
        private val onSelected: (ApWifiNetwork) -> Unit
    ) :
        RecyclerView.Adapter<NetworkAdapter.ViewHolder>() {

        companion object {
            // Enabled/disabled row alpha.
            private const val ALPHA_ENABLED = 1.0f
            private const val ALPHA_DISABLED = 0.4f
        }

        class ViewHolder(val binding: ItemApWifiNetworkBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemApWifiNetworkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Every row property is set for both selectable and disabled rows, because a recycled
         * holder keeps whatever an earlier row set.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val network = items[position]
            // Unsupported networks and Enterprise networks blocked by the
            // gate are shown disabled at reduced alpha.
            val disabled = network.authType == ApWifiAuthType.UNSUPPORTED
            // An Enterprise network blocked by the gate stays ENTERPRISE but gets the unavailable
            // label instead of the normal one.
            val enterpriseLegacy = ApWifiEnterpriseGate.blocks(network.authType)
            val selectable = !disabled && !enterpriseLegacy
            holder.binding.tvNetworkSsid.text = network.ssid
            holder.binding.tvNetworkSecurity.setText(
                when (network.authType) {
                    ApWifiAuthType.OPEN -> R.string.ap_hotspot_network_auth_open
                    ApWifiAuthType.PSK -> R.string.ap_hotspot_network_auth_psk
                    ApWifiAuthType.ENTERPRISE ->
                        if (enterpriseLegacy) R.string.ap_hotspot_network_auth_enterprise_unavailable
                        else R.string.ap_hotspot_network_auth_enterprise
                    ApWifiAuthType.UNSUPPORTED -> R.string.ap_hotspot_network_auth_unsupported
                }
            )
            holder.binding.root.isEnabled = selectable
            holder.binding.root.alpha = if (selectable) ALPHA_ENABLED else ALPHA_DISABLED
            holder.binding.ivNetworkChevron.visibility = if (selectable) View.VISIBLE else View.INVISIBLE
            // A null listener clears any listener left on a recycled row. isClickable is set
            // afterwards because attaching a listener makes the view clickable.
            holder.binding.root.setOnClickListener(
                if (selectable) View.OnClickListener { onSelected(network) } else null
            )
            holder.binding.root.isClickable = selectable
        }
    }

    private companion object {
        /**
         * Alpha of the list while the region applies; the list stays visible, only dimmed.
         */
        const val ALPHA_LIST_LOCKED = 0.4f
        const val ALPHA_LIST_NORMAL = 1.0f
        // Continuous spin of the toolbar refresh icon while prepare/scan runs.
        const val REFRESH_SPIN_DURATION_MS = 1100L
        const val FULL_TURN_DEGREES = 360f

        // CircularProgressDrawable geometry in dp, scaled by density at creation.
        const val APPLYING_STROKE_DP = 1.8f
        /**
         * Arc radius of the applying spinner in dp; together with the stroke, it is multiplied by
         * screen density when the drawable is first built.
         */
        const val APPLYING_RADIUS_DP = 5.5f
    }
}
