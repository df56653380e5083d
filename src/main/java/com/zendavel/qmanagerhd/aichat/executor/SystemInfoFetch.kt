package com.zendavel.qmanagerhd.aichat.executor

import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info
import com.zendavel.qmanagerhd.common.ManagerAPI

/**
 * Deferred fetch of the general system info.
 */
internal suspend fun NasCommandExecutor.fetchSystemInfoDeferred(api: ManagerAPI): qm_hardware_info? =
    fetchSystemInfo(api)
