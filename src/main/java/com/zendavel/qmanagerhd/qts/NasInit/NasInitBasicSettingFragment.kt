/*
 * Supplies the basic-setting step of a NAS initialization flow with disk data, connection details
 * and its next screen, through a Behavior object handed to the base fragment. onCreateView copies
 * the host activity's unauthenticated API client into the Behavior before the base view is built,
 * and getDiskInfo and getConnectData read that client later. getDiskInfo fetches the disk list,
 * maps each row to a DiskElement and turns the RAID level into display text.
 */
package com.zendavel.qmanagerhd.qts.NasInit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.zendavel.qtshttp.R
import com.lanmetro.base.uiv2.fragment.nasinit.BasicSettingFragmentBehavior
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitBasicSettingFragment
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitSummaryFragment
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitSummaryFragment.DiskElement
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitSummaryFragment.NasInitDiskInfo

class NasInitBasicSettingFragment : QBU_NasInitBasicSettingFragment(Behavior()) {
    class Behavior : BasicSettingFragmentBehavior {
        /**
         * Null until onCreateView sets it; while null, getDiskInfo returns "--" for level and size
         * with no elements, and getConnectData returns an empty host, port 0 and no SSL.
         */
        var managerAPIUnAuth: ManagerApiUnAuth? = null
        override suspend fun getDiskInfo(): NasInitDiskInfo? {
            val cancelController = QtsHttpCancelController()
            val result = managerAPIUnAuth?.getDiskList(cancelController)
            val diskInfo = NasInitDiskInfo()
            val diskElementsTmp = mutableListOf<DiskElement>()
            // Only hdSize and pdAlias are copied from each row, keeping the rows' order.
            result?.diskInfo?.row?.forEach { rows ->
                diskElementsTmp.add(
                    DiskElement().apply {
                        hdSize = rows.hdSize
                        pdAlias = rows.pdAlias
                    }
                )
            }
            // "SINGLE" and "RAID" become localized labels, with "RAID" shown as the RAID 1 label;
            // any other value, such as "RAID5", is shown as is, and a missing value becomes "--".
            if (result?.diskSetting?.raidLevel == "SINGLE") {
                diskInfo.diskLevel =
                    ManagerApplication.getGlobalApplicationContext()
                        .getString(R.string.nas_init_summary_storage_raid_type_single)
            } else if (result?.diskSetting?.raidLevel == "RAID") {
                diskInfo.diskLevel =
                    ManagerApplication.getGlobalApplicationContext()
                        .getString(R.string.nas_init_summary_storage_raid_type_raid_1)
            } else {
                diskInfo.diskLevel = result?.diskSetting?.raidLevel ?: "--"
            }
            diskInfo.diskSize = result?.diskSetting?.raidSize ?: "--"
            diskInfo.diskElements = diskElementsTmp
            return diskInfo
        }

        override fun getConnectData(): Triple<String, Int, Boolean> {
            // Host, port and SSL flag, in that order, each falling back separately.
            return Triple(managerAPIUnAuth?.connectData?.hostName ?:"", managerAPIUnAuth?.connectData?.port?:0, managerAPIUnAuth?.connectData?.isSSL ?: false)
        }

        override fun getNextFragment(): QBU_NasInitSummaryFragment {
            return NasInitSummaryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (behavior as? Behavior)?.apply {
            // Requires the host activity to be a NasInitActivity, or the cast throws
            // ClassCastException.
            managerAPIUnAuth = (activity as NasInitActivity).managerApiUnAuth
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
