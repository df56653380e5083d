/*
 * Builds disk-status screen state for the NAS held in Dashboard.mSession by fetching enclosures,
 * disk health and per-bay drive info through ManagerAPI and its httpSystem, then passing them to
 * DiskStatusUiStateMapper. fetchUiState renders one node, while fetchScreenState checks whether HA
 * is enabled and, when a cluster with an ACTIVE node comes back, builds a node list with the
 * ACTIVE node from the local enclosure APIs and each PASSIVE node from HA storage disk data.
 * Chassis SVGs are downloaded per enclosure and styled with their sibling CSS into copies whose
 * slot bounds feed the device view. Failures are logged and turn into nulls or empty collections,
 * so missing data degrades the screen instead of aborting it.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_ha_storage_disks
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager
import com.zendavel.qmanagerhd.util.SvgRectModifier
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.common.library.definevalue.QCL_HA_Status
import com.lanmetro.debugtools.DebugLog
import java.io.File

/**
 * Provider implementing [DiskStatusDataProvider] against the NAS APIs.
 *
 * Errors (network, missing session, parse failures) are swallowed and surface as `null`.
 */
class DiskStatusNasDataProvider(
    private val managerAPI: ManagerAPI,
    private val strings: DiskStatusStrings,
    private val isNightMode: Boolean = false,
    private val haStrings: DiskStatusHaStrings = DiskStatusHaStrings(),
) : DiskStatusDataProvider {

    /**
     * Single-node path: with no override, buildContent titles the group with the session server
     * name.
     */
    override fun fetchUiState(): DiskStatusUiState? {
        return buildContent(groupTitleOverride = null)
    }

    override fun fetchScreenState(): DiskStatusScreenState? {
        // When HA is off, the cluster call fails or no ACTIVE node exists, the interface's default
        // fetchScreenState is returned unchanged.
        val cluster = fetchHaClusterOrNull() ?: return super.fetchScreenState()
        val nodes = cluster.single?.nodes.orEmpty()
        val activeNode = nodes.firstOrNull { it.asRole == QCL_HA_Status.HA_AS_ROLE.ACTIVE.value }
            ?: return super.fetchScreenState()
        // Alias wins over serverName; if both are empty, buildContent ignores the empty override
        // and falls back to the session server name.
        val activeTitle = activeNode.aliasName.orEmpty().ifEmpty { activeNode.serverName.orEmpty() }
        // If the ACTIVE node cannot be built, the whole screen is null, so passive nodes are never
        // shown on their own.
        val activeContent = buildContent(groupTitleOverride = activeTitle)
            ?: return null
        val hierarchy = mutableListOf<DiskNodeUiState>()
        // The index comes from the full node list, not a role-filtered one, so fallback ids stay
        // distinct across roles.
        val activeId = nodeId(activeNode, nodes.indexOf(activeNode))
        hierarchy.add(
            DiskNodeUiState(
                nodeId = activeId,
                label = String.format(haStrings.activeLabelFormat, activeTitle),
                content = activeContent,
            ),
        )
        // Only PASSIVE nodes are added after the first ACTIVE one; nodes with any other role value
        // are left out of the hierarchy.
        val passiveNodes = nodes.filter { it.asRole == QCL_HA_Status.HA_AS_ROLE.PASSIVE.value }
        // Without PASSIVE nodes the HA storage disk call is skipped.
        val storageNodes = if (passiveNodes.isEmpty()) emptyList() else fetchHaStorageNodes()
        passiveNodes.forEach { node ->
            val nodeIdStr = nodeId(node, nodes.indexOf(node))
            val nodeAlias = node.aliasName.orEmpty().ifEmpty { node.serverName.orEmpty() }
            // Storage data is matched to the cluster node by id; no match leaves storageNode null
            // and the node ends up with placeholder content.
            val storageNode = storageNodes.firstOrNull { it.nodeId == node.id }
            val passiveContent = buildPassiveContent(storageNode, nodeAlias)
            // An empty alias uses the plain passive label instead of formatting an empty name into
            // the format string.
            val groupTitle = if (nodeAlias.isEmpty()) haStrings.passiveLabel
            else String.format(haStrings.passiveLabelFormat, nodeAlias)
            // A passive node with no content is still listed, carrying the placeholder message
            // instead of disk content.
            hierarchy.add(
                DiskNodeUiState(
                    nodeId = nodeIdStr,
                    label = groupTitle,
                    content = passiveContent,
                    placeholderMessage = if (passiveContent == null) haStrings.passivePlaceholder else null,
                ),
            )
        }
        // The ACTIVE node is the initially selected entry.
        return DiskStatusScreenState(nodes = hierarchy, selectedNodeId = activeId)
    }

    /**
     * Pulls the per-node HA storage disk data. Any failure (no session, network, parse error)
     * yields an empty list.
     */
    private fun fetchHaStorageNodes(): List<qm_ha_storage_disks.NodeDisks> {
        // Without a session or server every passive node ends up with the placeholder, because
        // nothing can be matched.
        val session = Dashboard.mSession ?: return emptyList()
        val server = session.server ?: return emptyList()
        return try {
            val haStorageDisks = managerAPI.getHaStorageDisks(server, QBW_CommandResultController())
            haStorageDisks?.collection ?: emptyList()
        } catch (e: Exception) {
            DebugLog.log(e)
            emptyList()
        }
    }

    /**
     * Build UI content for a single PASSIVE node from its HA storage disk data.
     * Returns null when the node has no enclosures or mapping fails.
     */
    private fun buildPassiveContent(
        node: qm_ha_storage_disks.NodeDisks?,
        passiveAlias: String,
    ): DiskStatusUiState? {
        return try {
            // Returning null here is what makes fetchScreenState show the passive placeholder.
            val enclosureInfoList = DiskStatusHaStorageAdapter.toEnclosures(node) ?: return null
            val diskHealthList = DiskStatusHaStorageAdapter.toDiskHealthList(node)
            // View sources are downloaded with the current session's device id, although the
            // enclosures come from the passive node's data; an empty alias is passed as null so
            // the mapper picks its own title.
            DiskStatusUiStateMapper.map(
                enclosures = enclosureInfoList,
                strings = strings,
                placeholderImageResId = R.drawable.icon_nas,
                viewSourcesByDevice = fetchDeviceViewSources(enclosureInfoList),
                diskHealthList = diskHealthList,
                nasHostGroupTitleOverride = passiveAlias.ifEmpty { null },
            )
        } catch (e: Exception) {
            DebugLog.log(e)
            null
        }
    }

    /**
     * Falls back from id to serverName to role plus position; for example, a node with no id, no
     * serverName and no asRole at position 2 gets "node-2".
     */
    private fun nodeId(node: qm_qts_ha_cluster.Node, indexInCluster: Int): String {
        val raw = node.id.orEmpty().ifEmpty { node.serverName.orEmpty() }
        if (raw.isNotEmpty()) return raw
        val role = node.asRole.orEmpty().ifEmpty { "node" }
        return "$role-$indexInCluster"
    }

    /**
     * Returns the HA cluster descriptor when HA is enabled for the current server, otherwise
     * null, which keeps the screen on the single-node render path.
     */
    private fun fetchHaClusterOrNull(): qm_qts_ha_cluster? {
        val session = Dashboard.mSession ?: return null
        val server = session.server ?: return null
        val deviceId = server.uniqueID.orEmpty()
        // An empty unique ID skips the HA check and the cluster request entirely.
        if (deviceId.isEmpty() || !HaStatusManager.getInstance().isHaEnabled(deviceId)) return null
        return try {
            managerAPI.getHaCluster(server, QBW_CommandResultController())
        } catch (e: Exception) {
            DebugLog.log(e)
            null
        }
    }

    /**
     * @param groupTitleOverride When non-null, used as the per-node group title instead of
     *   the session server name. HA per-node rendering passes the node alias here.
     */
    private fun buildContent(groupTitleOverride: String?): DiskStatusUiState? {
        return try {
            // The session is checked before any enclosure call; a null return tells callers that
            // nothing could be built.
            if (!managerAPI.checkApiSessionExist(Dashboard.mSession)) return null
            // A null ID list is replaced with an empty one before the enclosure info request.
            val enclosureIDList = managerAPI.getEnclosureIDList(Dashboard.mSession) ?: arrayListOf()
            val enclosureInfoList = managerAPI.getEnclosureInfoList(Dashboard.mSession, enclosureIDList)
            // Health failures are caught separately so bays still render, just without health
            // data.
            val apiDiskHealth = try {
                managerAPI.getDiskHealth(null, Dashboard.mSession) ?: arrayListOf()
            } catch (e: Exception) {
                DebugLog.log(e)
                arrayListOf()
            }
            // Drive info fetched per bay is appended after the API entries and fills bays that
            // health data leaves without a serial.
            val missingFromApi = fetchMissingSerials(enclosureInfoList, apiDiskHealth)
            val mergedDiskHealth = apiDiskHealth + missingFromApi
            // A non-empty override wins, then a non-empty server name; otherwise the mapper gets
            // null.
            val title = groupTitleOverride?.takeIf { it.isNotEmpty() }
                ?: Dashboard.mSession?.server?.name?.takeIf { it.isNotEmpty() }
            val sourcesByEnclosureId = fetchDeviceViewSources(enclosureInfoList)
            val mapped = DiskStatusUiStateMapper.map(
                enclosures = enclosureInfoList,
                strings = strings,
                placeholderImageResId = R.drawable.icon_nas,
                viewSourcesByDevice = sourcesByEnclosureId,
                diskHealthList = mergedDiskHealth,
                nasHostGroupTitleOverride = title,
            )
            // A null mapping is only logged and then returned as null.
            if (mapped == null) {
                DebugLog.log("DiskStatus: mapper returned null, enclosureCount=${enclosureInfoList?.size ?: 0}")
            }
            mapped
        } catch (e: Exception) {
            DebugLog.log(e)
            null
        }
    }

    /**
     * For present bays whose HDNo has no health entry with a serial, fetches the drive info per
     * bay. Missing health/model/firmware values are filled from an existing health entry with
     * the same HDNo.
     */
    private fun fetchMissingSerials(
        enclosures: List<ExternalStorageInfo>?,
        diskHealthList: List<DiskInfo>,
    ): List<DiskInfo> {
        // With no httpSystem or no enclosures there is nothing to query, so no extra entries are
        // produced.
        val httpSystem = managerAPI.httpSystem ?: return emptyList()
        if (enclosures.isNullOrEmpty()) return emptyList()
        // HDNos already covered by a health entry that has a serial.
        val coveredHdNos = diskHealthList
            .filter { !it.serial.isNullOrEmpty() }
            .mapNotNull { DiskStatusUiStateMapper.normalizeQsmartHdNo(it.getHDNo()) }
            .toSet()
        // toMap keeps the last entry for a repeated normalized HDNo, including entries without a
        // serial, so fills come from that entry.
        val existingByNorm = diskHealthList.mapNotNull { info ->
            DiskStatusUiStateMapper.normalizeQsmartHdNo(info.getHDNo())?.let { it to info }
        }.toMap()
        val extras = mutableListOf<DiskInfo>()
        // Each major row is checked together with its srInfoRows sub-rows, and only bays where a
        // disk is present are kept.
        val slots = enclosures.flatMap { it.enclosureRowInfoArrayList.orEmpty() }
            .flatMap { major -> listOf(major) + major.srInfoRows.orEmpty() }
            .filter { DiskStatusUiStateMapper.isDiskPresent(it) }
        for (slot in slots) {
            val rawHdNo = slot.hd_no.orEmpty()
            // The enclosure HdNo is normalized by a different function than the health HdNo; both
            // must produce the same key for the coverage check to skip bays.
            val normalized = DiskStatusUiStateMapper.normalizeEnclosureHdNo(rawHdNo) ?: continue
            if (normalized in coveredHdNos) continue
            try {
                // Colons are stripped from the raw bay number for the request, so "0:3" is sent as
                // "03".
                val result = httpSystem.getDriveInfo(QtsHttpCancelController(), rawHdNo.replace(":", ""))
                    ?: continue
                // A result without a serial is dropped, because it adds nothing the health list
                // did not already have.
                if (result.serial.isNullOrEmpty()) continue
                // The normalized key replaces the returned HDNo so the mapper can match this entry
                // to its bay.
                result.setHDNo(normalized)
                val existing = existingByNorm[normalized]
                if (existing != null) {
                    if (result.health.isNullOrEmpty()) result.health = existing.health
                    if (result.model.isNullOrEmpty()) result.model = existing.model
                    if (result.firmwareVersion.isNullOrEmpty()) result.firmwareVersion = existing.firmwareVersion
                }
                extras.add(result)
            } catch (e: Exception) {
                // A failure skips only this bay; the remaining slots are still queried.
                DebugLog.log(e)
            }
        }
        return extras
    }

    /**
     * Pairs the styled SVG copy's path with the slot bounds parsed from it.
     */
    private data class StyledSvg(val path: String, val slots: List<SvgSlotBounds>)

    private fun fetchDeviceViewSources(
        enclosures: List<ExternalStorageInfo>?,
    ): Map<String, List<DeviceViewSource>> {
        val httpSystem = managerAPI.httpSystem ?: return emptyMap()
        val deviceId = Dashboard.mSession?.server?.uniqueID.orEmpty()
        if (deviceId.isEmpty() || enclosures.isNullOrEmpty()) return emptyMap()
        val result = mutableMapOf<String, MutableList<DeviceViewSource>>()
        enclosures.forEach { info ->
            val enclosureId = info.enclosureID.orEmpty()
            // Enclosure ID "0" is the main NAS and uses the device-view download; other enclosures
            // download chassis images by enclModel.
            val isMainNas = enclosureId == "0"
            val download: (Int) -> String? = if (isMainNas) {
                { i -> httpSystem.downloadNasDeviceViewSvgImage(deviceId, i, QtsHttpCancelController()) }
            } else {
                { i -> httpSystem.downloadEnclosureChassisSvgImage(deviceId, info.enclModel.orEmpty(), i, QtsHttpCancelController()) }
            }
            val sources = mutableListOf<DeviceViewSource>()
            // Views 0 to 4 are tried in turn, and any that fail to download or style are skipped,
            // so indexes can be sparse.
            for (index in 0..4) {
                val styled = prepareStyledSvg(svgPath = download(index))
                if (styled != null) {
                    sources.add(DeviceViewSource(index, styled.path, styled.slots))
                }
            }
            // Index -1 is tried only when none of 0 to 4 worked, and its result is stored as view
            // 0.
            if (sources.isEmpty()) {
                val styled = prepareStyledSvg(svgPath = download(-1))
                if (styled != null) {
                    sources.add(DeviceViewSource(0, styled.path, styled.slots))
                }
            }
            // QDA main rows, sorted by HDNo, each get their own chassis views starting at
            // index 100 + rowIndex * 10.
            val qdaRows = info.enclosureRowInfoArrayList.orEmpty()
                .filter { DiskStatusUiStateMapper.isQdaMainRow(it) }
                .sortedBy { it.hd_no.orEmpty() }
            // rowIndex counts QDA rows in sorted order, and a row with an empty model still uses
            // up its index; for example, the third row gets views 120 to 124.
            qdaRows.forEachIndexed { rowIndex, row ->
                val model = row.hd_model_number.orEmpty()
                if (model.isEmpty()) return@forEachIndexed
                val baseIndex = 100 + rowIndex * 10
                for (embIndex in 0..4) {
                    val embSvgDownloadPath = httpSystem.downloadEnclosureChassisSvgImage(
                        deviceId, model, embIndex, QtsHttpCancelController(),
                    )
                    val embStyled = prepareStyledSvg(svgPath = embSvgDownloadPath) ?: continue
                    sources.add(
                        DeviceViewSource(
                            viewIndex = baseIndex + embIndex,
                            svgPath = embStyled.path,
                            slots = embStyled.slots,
                            chassisLabel = model,
                            chassisKey = row.hd_no,
                        ),
                    )
                }
            }
            // Enclosures with no usable view are left out; a repeated enclosure ID overwrites the
            // earlier entry.
            if (sources.isNotEmpty()) result[enclosureId] = sources
        }
        return result
    }

    private fun prepareStyledSvg(svgPath: String?): StyledSvg? {
        try {
            // A path such as "/x/view.svg" needs "/x/view.css" next to it and yields
            // "/x/view_diskstatus.svg".
            if (svgPath.isNullOrEmpty() || !svgPath.endsWith(".svg")) return null
            val baseName = svgPath.removeSuffix(".svg")
            val svgFile = File(svgPath)
            val cssFile = File("$baseName.css")
            if (!svgFile.exists() || !cssFile.exists()) return null
            // Styled into a separate copy so the original SVG stays unchanged.
            val styledPath = "${baseName}_diskstatus.svg"
            val styledFile = File(styledPath)
            // overwrite = true lets each fetch replace the styled copy left by the previous one.
            svgFile.copyTo(styledFile, overwrite = true)
            SvgRectModifier.setCssStyle(cssFile, styledFile, isNightMode, true)
            // Slot bounds are read from the styled copy, after the CSS has been applied.
            val slots = DiskStatusSvgSlotBounds.parseSlotBounds(styledFile.readText())
            return StyledSvg(path = styledFile.path, slots = slots)
        } catch (e: Exception) {
            DebugLog.log(e)
        }
        return null
    }
}
