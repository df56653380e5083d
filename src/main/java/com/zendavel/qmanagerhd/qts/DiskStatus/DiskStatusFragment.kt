package com.zendavel.qmanagerhd.qts.DiskStatus

import android.content.res.Configuration
import android.graphics.Picture
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.LayoutDiskStatusBinding
import com.zendavel.qmanagerhd.qts.ResourceMonitor.NasDeviceViewPagerAdapter
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment
import com.lanmetro.debugtools.DebugLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Disk Status screen.
 *
 * Responsibilities kept here:
 * - lifecycle wiring and view setup (carousel, list, selectors);
 * - orchestrating data loading ([loadData]) and dispatching results;
 * - binding [DiskStatusScreenState] / [DiskStatusUiState] into the views.
 */
class DiskStatusFragment : QBU_BaseFragment() {

    companion object {
        private const val CAROUSEL_HEIGHT_DP = 200

        // Periodic refresh cadence while the screen is RESUMED; stops while backgrounded.
        private const val AUTO_REFRESH_INTERVAL_MS = 60_000L
    }

    private var _binding: LayoutDiskStatusBinding? = null
    /**
     * This throws once deinit has run. Code that can run after teardown reads _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var diskListAdapter: DiskStatusListAdapter

    private var dataProvider: DiskStatusDataProvider? = null
    private var screenState: DiskStatusScreenState? = null
    // Which disk row in the list is expanded to its detail view, tracked so the
    // carousel can mark the matching slot with an outline.
    private var expandedDiskId: String? = null
    private var isLoading = false
    private var renderedCarouselWidth = 0
    private var renderedCarouselHeight = 0

    // SVG diagrams parsed once per path (expensive) and rendered on demand at the
    // size they are about to be drawn — the carousel cannot be a pre-rasterized
    // cache because its size only exists after layout.
    private val svgCache = mutableMapOf<String, SVG>()

    // Slot-hit geometry per diagram: the viewBox space plus each disk slot's PATH
    // bounds, used to map a tap on the carousel back to the tapped disk.
    // Read once per path off the SVG source — no full parse needed, and the geometry
    // is independent of any render size, so it is cached separately from [svgCache].
    private val slotBoundsCache = mutableMapOf<String, Pair<SvgViewBox, List<SvgSlotBounds>>>()

    // One adapter is reused across devices; its drawable list is replaced on each bind.
    private val carouselAdapter = NasDeviceViewPagerAdapter(ImageView.ScaleType.FIT_CENTER)

    private val carouselPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val currentBinding = _binding ?: return
            carouselAdapter.updateDotState(
                currentBinding.llDiskStatusCarouselDots,
                toRealCarouselPage(position)
            )
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Jumping happens only once scrolling has settled, so the swipe animation that lands
            // on a copy finishes before the jump.
            if (state != ViewPager2.SCROLL_STATE_IDLE || !isCarouselLoopEnabled()) return

            val currentBinding = _binding ?: return
            val realPageCount = getRealCarouselPageCount()
            val adapterPosition = currentBinding.viewpagerDiskStatusDevice.currentItem
            // Landing on a copy jumps without animation to the matching real page: page 0 goes to
            // page n (the real last) and page n + 1 goes to page 1 (the real first). The user sees
            // no change because the images are identical.
            when (adapterPosition) {
                0 -> currentBinding.viewpagerDiskStatusDevice.setCurrentItem(realPageCount, false)
                realPageCount + 1 -> currentBinding.viewpagerDiskStatusDevice.setCurrentItem(1, false)
            }
        }
    }

    private val uiState: DiskStatusUiState?
        get() = screenState?.getSelectedNode()?.content

    private fun getRealCarouselPageCount(): Int = uiState?.selectedDevice?.views?.size ?: 0

    private fun isCarouselLoopEnabled(): Boolean = getRealCarouselPageCount() > 1

    // Arrows are shown only when there are multiple device views to move between;
    // a single view leaves no real direction to page into.
    private fun getHasCarouselArrows(): Boolean = getRealCarouselPageCount() > 1

    private fun toAdapterCarouselPage(realPage: Int): Int {
        return if (isCarouselLoopEnabled()) realPage + 1 else realPage
    }

    private fun toRealCarouselPage(adapterPage: Int): Int {
        val realPageCount = getRealCarouselPageCount()
        if (!isCarouselLoopEnabled() || realPageCount == 0) return adapterPage
        // This maps an adapter page back to a real view index. With 3 views, page 0 (the copy of
        // C) gives (0 - 1 + 3) % 3 = 2, page 4 (the copy of A) gives 0, and page 2 gives 1. The
        // zero-count guard above keeps this from dividing by zero.
        return ((adapterPage - 1 + realPageCount) % realPageCount)
    }

    private fun getCurrentRealCarouselPage(): Int {
        return toRealCarouselPage(_binding?.viewpagerDiskStatusDevice?.currentItem ?: 0)
    }

    override fun init(containerView: ViewGroup): Boolean {
        _binding = LayoutDiskStatusBinding.bind(containerView)

        carouselAdapter.onImageTap = { view, x, y -> onCarouselImageTap(view, x, y) }
        binding.viewpagerDiskStatusDevice.adapter = carouselAdapter
        binding.viewpagerDiskStatusDevice.registerOnPageChangeCallback(carouselPageChangeCallback)

        // Re-render the carousel whenever its laid-out size may no longer match the
        // size it was last rendered at, so the diagram refits.
        binding.viewpagerDiskStatusDevice.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (!DiskStatusCarouselRenderPolicy.shouldRerender(
                    renderedCarouselWidth,
                    renderedCarouselHeight,
                    v.width,
                    v.height
                )
            ) {
                return@addOnLayoutChangeListener
            }

            // The re-render is posted so the adapter is not changed during the pager's current
            // layout pass. The binding check covers teardown before the runnable runs.
            v.post {
                if (_binding != null) {
                    refreshCarouselImages()
                }
            }
        }

        binding.btnDiskStatusCarouselPrev.setOnClickListener {
            val currentBinding = _binding ?: return@setOnClickListener
            // These buttons bound-check adapter positions, not real ones. In loop mode they can
            // step onto a copy at either end, and the idle callback then moves the pager to the
            // real page.
            if (currentBinding.viewpagerDiskStatusDevice.currentItem > 0) {
                currentBinding.viewpagerDiskStatusDevice.currentItem =
                    currentBinding.viewpagerDiskStatusDevice.currentItem - 1
            }
        }
        binding.btnDiskStatusCarouselNext.setOnClickListener {
            val currentBinding = _binding ?: return@setOnClickListener
            if (currentBinding.viewpagerDiskStatusDevice.currentItem < carouselAdapter.itemCount - 1) {
                currentBinding.viewpagerDiskStatusDevice.currentItem =
                    currentBinding.viewpagerDiskStatusDevice.currentItem + 1
            }
        }

        // The list adapter owns which disk row is expanded and reports changes
        // through [setOnExpandedDiskChanged].
        diskListAdapter = DiskStatusListAdapter()
        diskListAdapter.onExpandedDiskChanged = { diskId ->
            expandedDiskId = diskId
            refreshCarouselImages() // move the outline to the newly expanded slot
            switchCarouselToDiskView(diskId) // bring that disk's face into view
        }
        // Once an expanded detail view is committed to the adapter, scroll so the
        // disk row and its detail are on screen.
        diskListAdapter.onDiskExpandedCommitted = { diskId -> scrollExpandedDiskIntoView(diskId) }
        binding.rvDiskStatusList.layoutManager = LinearLayoutManager(context)
        (binding.rvDiskStatusList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.rvDiskStatusList.adapter = diskListAdapter

        // Only a result with the id key set is acted on; a result without it is ignored.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_SELECT_DEVICE",
            viewLifecycleOwner
        ) { _, result ->
            val selectedDeviceId = result.getString(
                "KEY_SELECTED_DEVICE_ID"
            ) ?: return@setFragmentResultListener
            updateSelectedDevice(selectedDeviceId)
        }

        childFragmentManager.setFragmentResultListener(
            "REQUEST_SELECT_NODE",
            viewLifecycleOwner
        ) { _, result ->
            val selectedNodeId = result.getString(
                "KEY_SELECTED_NODE_ID"
            ) ?: return@setFragmentResultListener
            onNodeSelected(selectedNodeId)
        }

        binding.llDiskStatusDeviceSelector.setOnClickListener {
            if (_binding == null) return@setOnClickListener
            val currentUiState = uiState ?: return@setOnClickListener
            DeviceSelectorBottomSheetDialog.newInstance(
                currentUiState.selectedDeviceId,
                currentUiState.devices
            ).show(childFragmentManager, null)
        }

        binding.llDiskStatusNodeSelector.setOnClickListener {
            if (_binding == null) return@setOnClickListener
            val currentScreenState = screenState ?: return@setOnClickListener
            NodeSelectorBottomSheetDialog.newInstance(
                currentScreenState.selectedNodeId,
                currentScreenState.nodes
            ).show(childFragmentManager, null)
        }

        binding.btnDiskStatusRetry.setOnClickListener {
            loadData(RefreshTrigger.RETRY)
        }

        binding.srlDiskStatus.setOnRefreshListener {
            loadData(RefreshTrigger.PULL)
        }

        dataProvider = createDataProvider()
        startAutoRefresh()
        return true
    }

    private fun startAutoRefresh() {
        viewLifecycleOwner.lifecycleScope.launch {
            // This is declared outside the repeating block, so only the first resume counts as
            // INITIAL. Every later resume loads as AUTO, with no overlay.
            var isFirstLoad = true
            // repeatOnLifecycle cancels this block on pause and restarts it on resume. A restart
            // loads right away, and then once every AUTO_REFRESH_INTERVAL_MS.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                loadData(if (isFirstLoad) RefreshTrigger.INITIAL else RefreshTrigger.AUTO)
                isFirstLoad = false
                while (isActive) {
                    delay(AUTO_REFRESH_INTERVAL_MS)
                    loadData(RefreshTrigger.AUTO)
                }
            }
        }
    }

    private fun createDataProvider(): DiskStatusDataProvider? {
        // The provider is null when the host is not a Dashboard or has no API. loadData then shows
        // the error screen.
        val mActivity = activity as? Dashboard
        val mManagerAPI = mActivity?.mManagerAPI ?: return null
        // Night mode is read once, when the provider is made. Later theme changes reach it only
        // when init runs again.
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

        return DiskStatusNasDataProvider(
            mManagerAPI,
            buildStrings(),
            isDarkMode,
            buildHaStrings()
        )
    }

    private fun buildStrings(): DiskStatusStrings {
        return DiskStatusStrings(
            nasHostName = getString(R.string.str_disk_status_nas_host),
            statusCodeLabels = mapOf(
                0 to getString(R.string.bg_raid_status_0),
                1 to getString(R.string.bg_raid_status_1),
                2 to getString(R.string.bg_raid_status_2),
                3 to getString(R.string.bg_raid_status_3),
                4 to getString(R.string.bg_raid_status_4),
                5 to getString(R.string.bg_raid_status_5),
                6 to getString(R.string.bg_raid_status_6),
                15 to getString(R.string.bg_raid_status_15),
                16 to getString(R.string.bg_raid_status_16),
                -3 to getString(R.string.str_nas_sysinfo_health_status_neg_3),
                -6 to getString(R.string.str_nas_sysinfo_health_status_neg_6),
                -7 to getString(R.string.str_disk_status_code_degraded),
                -9 to getString(R.string.str_disk_status_code_rw_error)
            ),
            raidCodeNormal = getString(R.string.str_disk_status_raid_code_normal),
            sedLocked = getString(R.string.str_disk_status_sed_locked),
            sedUnlocked = getString(R.string.str_disk_status_sed_unlocked),
            sedUninitialized = getString(R.string.str_disk_status_sed_uninitialized),
            sedTypeOpal = getString(R.string.str_disk_status_sed_type_opal),
            sedTypeEnterprise = getString(R.string.str_disk_status_sed_type_enterprise),
            deviceSsd = getString(R.string.str_disk_status_device_ssd),
            deviceHdd = getString(R.string.str_disk_status_device_hdd),
            temperatureFormat = getString(R.string.str_disk_status_temperature_format),
            slotFormLabels = mapOf(
                1 to getString(R.string.str_disk_status_slot_form_5_25),
                2 to getString(R.string.str_disk_status_slot_form_3_5),
                3 to getString(R.string.str_disk_status_slot_form_2_5),
                4 to getString(R.string.str_disk_status_slot_form_1_8),
                5 to getString(R.string.str_disk_status_slot_form_1_8),
                6 to getString(R.string.str_disk_status_slot_form_m2),
                7 to getString(R.string.str_disk_status_slot_form_m2),
                8 to getString(R.string.str_disk_status_slot_form_msata),
                9 to getString(R.string.str_disk_status_slot_form_pcie),
                10 to getString(R.string.str_disk_status_slot_form_edsff_e1s),
                11 to getString(R.string.str_disk_status_slot_form_edsff_e3l),
                12 to getString(R.string.str_disk_status_slot_form_u2)
            ),
            slotPrefixQda = getString(R.string.str_disk_status_slot_prefix_qda),
            slotPrefixQm2 = getString(R.string.str_disk_status_slot_prefix_qm2),
            slotNameSedSuffix = getString(R.string.str_disk_status_slot_name_sed_suffix),
            slotNameSubFormat = getString(R.string.str_disk_status_slot_name_sub_format),
            viewTitleOtherFormat = getString(R.string.str_disk_status_view_title_other_format),
            viewRear = getString(R.string.str_disk_status_view_rear),
            viewRight = getString(R.string.str_disk_status_view_right),
            viewLeft = getString(R.string.str_disk_status_view_left),
            viewTop = getString(R.string.str_disk_status_view_top),
            viewTitleChassisFormat = getString(R.string.str_disk_status_view_title_chassis_format)
        )
    }

    private fun buildHaStrings(): DiskStatusHaStrings {
        return DiskStatusHaStrings(
            activeLabelFormat = getString(R.string.str_disk_status_ha_node_active_format),
            passiveLabel = getString(R.string.str_disk_status_ha_node_passive),
            passiveLabelFormat = getString(R.string.str_disk_status_ha_node_passive_format),
            passivePlaceholder = getString(R.string.str_disk_status_ha_passive_placeholder)
        )
    }

    // First load shows the full-screen loading overlay; manual refresh keeps the
    // current content visible and shows the SwipeRefreshLayout spinner instead.
    // PULL has already shown its own spinner, so it must not also raise the overlay.
    internal enum class RefreshTrigger { INITIAL, MANUAL, RETRY, AUTO, PULL }

    private enum class LoadingIndicator { OVERLAY, SWIPE, NONE }

    // Determines which loading indicator a [trigger] shows. INITIAL/RETRY have no
    // content on screen, so they show the full-screen overlay. MANUAL (Refresh menu)
    // raises the overlay only on the very first load — before any [screenState]
    // exists. Once content is visible it shows the swipe spinner instead. AUTO is
    // background and silent.
    private fun indicatorFor(trigger: RefreshTrigger): LoadingIndicator = when (trigger) {
        RefreshTrigger.INITIAL, RefreshTrigger.RETRY -> LoadingIndicator.OVERLAY
        RefreshTrigger.MANUAL -> if (screenState == null) LoadingIndicator.OVERLAY else LoadingIndicator.SWIPE
        RefreshTrigger.PULL -> LoadingIndicator.SWIPE // spinner already shown by the gesture
        RefreshTrigger.AUTO -> LoadingIndicator.NONE
    }

    private fun loadData(trigger: RefreshTrigger) {
        val provider = dataProvider
        if (provider == null) {
            // Without a provider, every trigger ends on the error screen, and any pull spinner is
            // cleared.
            _binding?.srlDiskStatus?.isRefreshing = false
            showError()
            return
        }

        // Only one load runs at a time. isLoading is read and written only on the main thread,
        // here and in the finally block, so it needs no locking.
        if (isLoading) {
            // A pull during a running load only needs its gesture spinner dismissed.
            if (trigger == RefreshTrigger.PULL) _binding?.srlDiskStatus?.isRefreshing = false
            return
        }

        isLoading = true
        when (indicatorFor(trigger)) {
            LoadingIndicator.OVERLAY -> setLoadingVisibility(true)
            LoadingIndicator.SWIPE -> _binding?.srlDiskStatus?.isRefreshing = true
            LoadingIndicator.NONE -> Unit
        }

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Run the network fetch and SVG prefetch off the main thread so a
                // slow device/response cannot block the UI.
                val result = withContext(Dispatchers.IO) {
                    try {
                        val state = provider.fetchScreenState()
                        // A null state or one with no nodes counts as a failed load, the same as
                        // an exception.
                        if (state == null || state.nodes.isEmpty()) {
                            null
                        } else {
                            state to prefetchSvgAssets(state)
                        }
                    } catch (e: Exception) {
                        DebugLog.log(e)
                        null
                    }
                }

                if (_binding == null || !isAdded) return@launch
                // The overlay is hidden before the result is checked, so it goes away on failure
                // as well as on success.
                setLoadingVisibility(false)

                if (result == null) {
                    // A failed refresh keeps the last good content visible; only when
                    // nothing is on screen yet is the error screen shown.
                    if (screenState == null) showError()
                    return@launch
                }

                val (fresh, prefetch) = result
                // The caches are only changed here on the main thread, after the IO work returns,
                // so the plain maps are never touched from two threads. Entries are merged and not
                // evicted; deinit clears them.
                svgCache.putAll(prefetch.svg)
                slotBoundsCache.putAll(prefetch.slotBounds)

                // Refresh in place without resetting the selected node / device.
                screenState = preserveSelection(screenState, fresh)

                binding.llDiskStatusError.isVisible = false
                binding.nsvDiskStatusContent.isVisible = true
                // Every successful load rebinds down to bindSelectedDevice. That sends the
                // carousel back to its first view and clears expandedDiskId.
                bindScreen()
            } finally {
                isLoading = false
                _binding?.srlDiskStatus?.isRefreshing = false
            }
        }
    }

    // SVG assets for all nodes/devices, parsed once and paired with their slot-hit
    // geometry. Artwork is cached by file path, so fetching for every node is cheap.
    // [svg] are parsed [SVG] objects (render only at a size — see [loadSvgDrawable]);
    // [slotBounds] holds, per diagram, the viewBox plus each disk slot's PATH bounds.
    private class SvgPrefetch(
        val svg: Map<String, SVG>,
        val slotBounds: Map<String, Pair<SvgViewBox, List<SvgSlotBounds>>>
    )

    private fun prefetchSvgAssets(state: DiskStatusScreenState): SvgPrefetch {
        val svg = mutableMapOf<String, SVG>()
        val slotBounds = mutableMapOf<String, Pair<SvgViewBox, List<SvgSlotBounds>>>()

        state.nodes.mapNotNull { it.content }
            .flatMap { nodeContent -> nodeContent.devices }
            .flatMap { device -> device.views }
            .map { view -> view.image }
            .filterIsInstance<DiskStatusCarouselImage.SvgFile>()
            .map { it.path }
            .distinct()
            .forEach { path ->
                try {
                    val file = File(path)
                    // A path with no file is skipped. That view then falls back to the icon_nas
                    // drawable in buildCarouselDrawables.
                    if (!file.exists()) return@forEach
                    // Read the source once: slot-hit geometry comes straight off the
                    // text, and the same string is handed to SVG.getFromString — no
                    // second IO pass and no full parse just for bounds.
                    val source = file.readText()
                    val parsed = SVG.getFromString(source)
                    // With the root sized to 100% both ways, the diagram takes whatever size
                    // renderToPicture is given instead of its own fixed width and height.
                    parsed.setDocumentWidth("100%")
                    parsed.setDocumentHeight("100%")
                    // The parsed SVG is stored before the viewBox check. A diagram without a
                    // viewBox still renders; it just gets no tap geometry.
                    svg[path] = parsed

                    // Geometry is independent of any render size, so it is parsed off
                    // the SVG source directly. Without a viewBox there is no well-defined
                    // coordinate space and the diagram is simply not tappable.
                    val viewBox = DiskStatusSvgSlotBounds.parseViewBox(source) ?: return@forEach
                    val slots = DiskStatusSvgSlotBounds.parseSlotBounds(source)
                    if (slots.isNotEmpty()) {
                        slotBounds[path] = viewBox to slots
                    }
                } catch (e: Exception) {
                    DebugLog.log(e)
                }
            }

        return SvgPrefetch(svg, slotBounds)
    }

    // Keeps the user's selection stable across refreshes: the selected node and
    // each node's selected device are carried over from the previous state as long
    // as the new tree still contains them; otherwise the fresh state's default is used.
    private fun preserveSelection(
        previous: DiskStatusScreenState?,
        fresh: DiskStatusScreenState
    ): DiskStatusScreenState {
        if (previous == null) return fresh

        // The previous node is kept only if the fresh tree still has that id. Otherwise the fresh
        // state's default node is used.
        val freshSelectedNodeId = if (fresh.nodes.any { it.nodeId == previous.selectedNodeId }) {
            previous.selectedNodeId
        } else {
            fresh.selectedNodeId
        }

        val previousDeviceSelectionByNode = previous.nodes.associate { node ->
            node.nodeId to node.content?.selectedDeviceId
        }

        val mergedNodes = fresh.nodes.map { freshNode ->
            val content = freshNode.content ?: return@map freshNode
            // A node with no previous entry, or one that had no content before, keeps the fresh
            // default device.
            val preservedDeviceId = previousDeviceSelectionByNode[freshNode.nodeId]
                ?: return@map freshNode
            // A previously selected device that has gone from this node's fresh device list falls
            // back to the fresh default.
            if (content.devices.any { it.deviceId == preservedDeviceId }) {
                freshNode.copy(content = content.copy(selectedDeviceId = preservedDeviceId))
            } else {
                freshNode
            }
        }

        return fresh.copy(nodes = mergedNodes, selectedNodeId = freshSelectedNodeId)
    }

    private fun onNodeSelected(nodeId: String) {
        val currentState = screenState ?: return
        if (nodeId == currentState.selectedNodeId) return

        screenState = currentState.copy(selectedNodeId = nodeId)
        bindSelectedNode()
    }

    private fun updateSelectedDevice(deviceId: String) {
        val currentScreenState = screenState ?: return
        val selectedNode = currentScreenState.getSelectedNode()
        val currentContent = selectedNode.content ?: return
        val updatedNode = selectedNode.copy(
            content = currentContent.copy(selectedDeviceId = deviceId)
        )
        screenState = currentScreenState.copy(
            nodes = currentScreenState.nodes.map { node ->
                if (node.nodeId == selectedNode.nodeId) updatedNode else node
            }
        )
        bindSelectedDevice()
    }

    private fun bindScreen() {
        val currentScreenState = screenState ?: return
        binding.llDiskStatusNodeSelector.isVisible = currentScreenState.isHa()
        bindSelectedNode()
    }

    private fun bindSelectedNode() {
        val currentBinding = _binding ?: return
        val currentScreenState = screenState ?: return
        val selectedNode = currentScreenState.getSelectedNode() ?: return

        currentBinding.tvDiskStatusSelectedNode.text = selectedNode.label

        if (selectedNode.content == null) {
            currentBinding.llDiskStatusDeviceSelector.isVisible = false
            currentBinding.llDiskStatusBody.isVisible = false
            currentBinding.tvDiskStatusNodePlaceholder.text = selectedNode.placeholderMessage.orEmpty()
            currentBinding.tvDiskStatusNodePlaceholder.isVisible = true
            return
        }

        currentBinding.tvDiskStatusNodePlaceholder.isVisible = false
        currentBinding.llDiskStatusDeviceSelector.isVisible = true
        currentBinding.llDiskStatusBody.isVisible = true
        bindSelectedDevice()
    }

    private fun setLoadingVisibility(isShow: Boolean) {
        val currentBinding = _binding ?: return
        currentBinding.loadingDiskStatus.root.isVisible = isShow
    }

    private fun showError() {
        val currentBinding = _binding ?: return
        currentBinding.nsvDiskStatusContent.isVisible = false
        currentBinding.llDiskStatusError.isVisible = true
    }

    private fun loadSvgDrawable(
        path: String,
        device: DeviceUiState,
        viewIndex: Int
    ): Drawable? {
        // Renders the already-parsed SVG at the current carousel size instead of
        // re-parsing it. Slot coloring varies with the selected device, so it is
        // applied fresh here as an override stylesheet.
        return try {
            val parsedSvg = svgCache[path] ?: return null
            val (renderWidth, renderHeight) = carouselRenderSize()
            val picture: Picture = parsedSvg.renderToPicture(
                renderWidth,
                renderHeight,
                RenderOptions().css(buildSlotCss(device, viewIndex))
            )
            PictureDrawable(picture)
        } catch (e: Exception) {
            DebugLog.log(e)
            null
        }
    }

    // The size to rasterize the carousel SVG at: the ViewPager2's measured size, or,
    // before it is laid out, a fallback width derived from the screen width and the
    // arrow lanes and a height of [CAROUSEL_HEIGHT_DP].
    private fun carouselRenderSize(): Pair<Int, Int> {
        val renderWidth = binding.viewpagerDiskStatusDevice.width.takeIf { it > 0 }
            ?: DiskStatusCarouselRenderPolicy.fallbackRenderWidth(
                screenWidthPx = resources.displayMetrics.widthPixels,
                carouselArrowLanePx = resources.getDimensionPixelSize(
                    R.dimen.disk_status_carousel_arrow_lane
                ),
                hasCarouselArrows = getHasCarouselArrows()
            )
        val renderHeight = binding.viewpagerDiskStatusDevice.height.takeIf { it > 0 }
            ?: (CAROUSEL_HEIGHT_DP * resources.displayMetrics.density).toInt()
        return renderWidth to renderHeight
    }

    // Per-slot color is driven by the app: the selected device's disk status decides
    // each slot's fill, and the expanded disk gets an accent outline.
    private fun buildSlotCss(device: DeviceUiState, viewIndex: Int): String = buildString {
        // Hide the diagram's cover layer so the slots beneath it show.
        appendLine(".cover{display:none;}")
        device.diskGroups
            .flatMap { it.disks }
            .filter { it.viewIndex == viewIndex }
            .forEach { disk ->
                val slotId = disk.svgSlotElementId ?: return@forEach
                // Matching both the element and any rect inside it colors a slot whether its id is
                // on the shape itself or on a group of rects. For example: "#s1, #s1
                // rect{fill:#RRGGBB;}".
                val selector = "#$slotId, #$slotId rect"
                // Empty slots get no fill rule and keep the diagram's own colors.
                if (disk.hasDisk) {
                    // The main QDA slot always takes its own color, whatever the disk's status
                    // level is.
                    val colorRes = if (disk.slotType == DiskSlotType.QDA_MAIN) {
                        R.color.color_disk_status_slot_qda
                    } else when (disk.statusLevel) {
                        DiskStatusLevel.OK -> R.color.color_disk_status_slot_ok
                        DiskStatusLevel.WARNING -> R.color.color_disk_status_slot_warning
                        DiskStatusLevel.ERROR -> R.color.color_disk_status_slot_error
                    }
                    appendLine("$selector{fill:${colorHex(colorRes)};}")
                }
                // The outline rule is written after the fill rule, so an expanded, populated slot
                // gets both.
                if (disk.diskId == expandedDiskId) {
                    appendLine(
                        "$selector{stroke:${colorHex(R.color.color_disk_status_arrow_expanded)};" +
                            "stroke-width:1.5;}"
                    )
                }
            }
    }

    private fun colorHex(colorRes: Int) =
        String.format("#%06X", ContextCompat.getColor(requireContext(), colorRes) and 0xFFFFFF)

    // Maps a tap on the carousel (display coords inside [view]) to the disk whose slot
    // was tapped and toggles that disk. Only SVG base views are tappable —
    // Res bitmaps have no parsed geometry, so they and any tap missing a slot are ignored.
    private fun onCarouselImageTap(view: ImageView, x: Float, y: Float) {
        if (_binding == null) return
        val device = uiState?.selectedDevice ?: return
        val currentView = device.views.getOrNull(getCurrentRealCarouselPage()) ?: return
        val svgFile = currentView.image as? DiskStatusCarouselImage.SvgFile ?: return
        val (viewBox, slots) = slotBounds(svgFile.path) ?: return

        val hitSlotId = DiskStatusSvgSlotBounds.hitTest(
            x, y, view.width.toFloat(), view.height.toFloat(), viewBox, slots
        ) ?: return

        // Resolve the slot back to its disk; only a populated disk is a valid target.
        val disk = device.diskGroups.flatMap { it.disks }.firstOrNull {
            // The view index is checked too, because the same slot element id can appear in the
            // diagrams of different views.
            it.svgSlotElementId == hitSlotId && it.viewIndex == currentView.viewIndex && it.hasDisk
        } ?: return
        // The list adapter owns the toggle; expandedDiskId comes back through its
        // setOnExpandedDiskChanged callback, which also re-renders the carousel.
        diskListAdapter.toggleDisk(disk.diskId)
    }

    // Parsed bounds for [path], if its diagram was prefetched with valid geometry.
    private fun slotBounds(path: String): Pair<SvgViewBox, List<SvgSlotBounds>>? =
        slotBoundsCache[path]

    private fun bindSelectedDevice() {
        val device = uiState?.selectedDevice ?: return

        binding.tvDiskStatusSelectedDevice.text = device.name

        // Slot state is per device; a fresh device starts with nothing expanded.
        expandedDiskId = null

        carouselAdapter.setDrawableList(buildLoopedCarouselDrawables(device))
        carouselAdapter.notifyDataSetChanged()
        // The dots are counted by real views, not adapter pages, so the copies at either end never
        // get a dot.
        carouselAdapter.initDots(binding.llDiskStatusCarouselDots, getRealCarouselPageCount())
        val initialAdapterPage = toAdapterCarouselPage(0)
        binding.viewpagerDiskStatusDevice.setCurrentItem(initialAdapterPage, false)
        carouselAdapter.updateDotState(binding.llDiskStatusCarouselDots, 0)
        // Single-view device → no clickable left/right.
        val carouselArrowVisibility =
            if (getHasCarouselArrows()) View.VISIBLE else View.GONE
        binding.btnDiskStatusCarouselPrev.visibility = carouselArrowVisibility
        binding.btnDiskStatusCarouselNext.visibility = carouselArrowVisibility

        diskListAdapter.submitDiskGroups(device.diskGroups)
    }

    // Re-renders the carousel images with the current per-disk coloring/outline
    // in place, WITHOUT touching dots, current view position, or disk rows — so it is
    // safe to call on every disk-expand toggle. Used instead of
    // [bindSelectedDevice], which resets all of that.
    private fun refreshCarouselImages() {
        val currentBinding = _binding ?: return
        val device = uiState?.selectedDevice ?: return
        // The real page is read before the list is replaced, then restored, so a re-render does
        // not move the user to another view.
        val realPosition = getCurrentRealCarouselPage()
        carouselAdapter.setDrawableList(buildLoopedCarouselDrawables(device))
        carouselAdapter.notifyDataSetChanged()
        currentBinding.viewpagerDiskStatusDevice.setCurrentItem(
            toAdapterCarouselPage(realPosition), false
        )
    }

    // Switches the carousel to the physical view that shows [diskId]'s slot so the
    // user can see which disk got expanded. A disk without a view index maps to the
    // first view; no expanded disk or an already shown view is left alone.
    private fun switchCarouselToDiskView(diskId: String?) {
        if (diskId == null) return
        val currentBinding = _binding ?: return
        val device = uiState?.selectedDevice ?: return
        val disk = device.diskGroups
            .flatMap { it.disks }
            .firstOrNull { it.diskId == diskId } ?: return
        // A disk with a view index that no view has gives -1, which the next line rejects. A disk
        // with no view index goes to view 0.
        val targetRealPosition = disk.viewIndex?.let { targetViewIndex ->
            device.views.indexOfFirst { it.viewIndex == targetViewIndex }
        } ?: 0
        if (targetRealPosition < 0 || targetRealPosition == getCurrentRealCarouselPage()) return
        currentBinding.viewpagerDiskStatusDevice.setCurrentItem(
            toAdapterCarouselPage(targetRealPosition),
            true
        )
    }

    // Keeps the freshly expanded disk visible once it is laid out: the target region
    // is the disk row plus the row after it (its detail, if built). If the row's top
    // is above the viewport, scroll it to the top. If the region's bottom is below
    // the viewport, align that bottom edge when the region fits, otherwise put the
    // row at the top.
    private fun scrollExpandedDiskIntoView(diskId: String) {
        val position = diskListAdapter.positionOfDiskRow(diskId)
        if (position < 0) return
        val currentBinding = _binding ?: return
        val recyclerView = currentBinding.rvDiskStatusList ?: return
        // Wait for the freshly inserted detail row to be measured and laid out,
        // otherwise the header's bottom still excludes that row.
        recyclerView.post {
            val binding = _binding ?: return@post
            val rv = binding.rvDiskStatusList
            val nsv = binding.nsvDiskStatusContent
            val headerHolder =
                rv.findViewHolderForAdapterPosition(position) ?: return@post
            val headerView = headerHolder.itemView ?: return@post
            val detailHolder = rv.findViewHolderForAdapterPosition(position + 1)
            val detailView = detailHolder?.itemView
            // Positions are taken as the list's top plus each row's top, which places the row
            // within the scroll view's content.
            val headerTop = rv.top + headerView.top
            val targetBottom = rv.top + (detailView?.bottom ?: headerView.bottom)

            val visibleTop = nsv.scrollY
            val visibleBottom = visibleTop + nsv.height
            val scrollY = when {
                headerTop < visibleTop -> headerTop
                targetBottom > visibleBottom -> {
                    // For example, with a 1000 px viewport scrolled to 500, a row at 1300 with its
                    // detail ending at 1700 spans 400 px and fits, so the view scrolls to 700. A
                    // 1200 px span does not fit, so the row is put at the top instead.
                    if (targetBottom - headerTop < nsv.height) {
                        targetBottom - nsv.height
                    } else {
                        headerTop
                    }
                }
                else -> return@post
            }
            // The clamp keeps a region near the top of the content from asking for a negative
            // scroll.
            nsv.smoothScrollTo(0, scrollY.coerceAtLeast(0))
        }
    }

    private fun buildCarouselDrawables(device: DeviceUiState): List<Drawable> {
        // Rasterize at the carousel's real on-screen size. See [carouselRenderSize].
        val (renderWidth, renderHeight) = carouselRenderSize()
        // The recorded size is what the layout listener compares against, so it must match the
        // size these images were actually drawn at.
        renderedCarouselWidth = renderWidth
        renderedCarouselHeight = renderHeight
        val drawables = device.views.mapNotNull { view ->
            when (val image = view.image) {
                is DiskStatusCarouselImage.Res -> ContextCompat.getDrawable(
                    requireContext(),
                    image.resId
                )
                is DiskStatusCarouselImage.SvgFile ->
                    loadSvgDrawable(image.path, device, view.viewIndex)
                        ?: ContextCompat.getDrawable(requireContext(), R.drawable.icon_nas)
            }
        }

        // With no views, or no drawable produced, a single icon_nas stands in. The real page count
        // stays 0, so looping and arrows stay off.
        return drawables.ifEmpty {
            listOfNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.icon_nas))
        }
    }

    private fun buildLoopedCarouselDrawables(device: DeviceUiState): List<Drawable> {
        val drawables = buildCarouselDrawables(device)
        if (drawables.size <= 1) return drawables

        // With more than one image, the last image is copied to the front and the first to the
        // back so the pager can swipe past either end. For example, images A, B, C become [C, A,
        // B, C, A] at adapter pages 0 to 4, and real page r sits at adapter page r + 1.
        return listOf(drawables.last()) + drawables + listOf(drawables.first())
    }

    override fun deinit() {
        // The callback is removed while the binding still exists. After _binding is nulled, every
        // posted runnable and pending callback returns early.
        binding.viewpagerDiskStatusDevice.unregisterOnPageChangeCallback(carouselPageChangeCallback)
        binding.viewpagerDiskStatusDevice.adapter = null
        isLoading = false
        // Cleared with the view, since the images are rendered at that view's size. init then
        // starts over with empty caches.
        svgCache.clear()
        slotBoundsCache.clear()
        _binding = null
    }

    override fun getActionBarTitleString(): String = getString(R.string.str_disk_status)

    override fun getActionBarSubtitleString(): String? = null

    override fun getIdFragmentContentLayout(): Int = R.layout.layout_disk_status

    override fun processBackPressed(): Boolean = false

    override fun doCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.toolbar_menu_disk_status, menu)
    }

    override fun doOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.refresh -> {
                loadData(RefreshTrigger.MANUAL)
                true
            }
            else -> false
        }
    }

    override fun hasFragmentOptionsMenu(): Boolean = true

    override fun doPrepareOptionsMenu(menu: Menu) {
        // No fixed items to show or hide.
    }

    override fun doConfigurationChanged(newConfig: Configuration) {
    }
}
