package com.zendavel.qmanagerhd.qts.NasInit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitBasicSettingFragment
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitTeamsOfUseFragment
import com.lanmetro.base.uiv2.fragment.nasinit.TeamsOfUseFragmentBehavior
import com.lanmetro.debugtools.DebugLog

class NasInitTeamsOfUseFragment : QBU_NasInitTeamsOfUseFragment(Behavior()) {

    class Behavior : TeamsOfUseFragmentBehavior {
        var managerAPIUnAuth : ManagerApiUnAuth? = null

        override fun getNextFragment(): QBU_NasInitBasicSettingFragment {
            return NasInitBasicSettingFragment()
        }

        override suspend fun getTermsOfUse(language: String): String {
            DebugLog.log("250806 - managerAPIUnAuth: $managerAPIUnAuth")
            // Yields an empty string rather than null when the API object has not been set.
            return managerAPIUnAuth?.getTermsOfUse(language, QtsHttpCancelController()) ?: ""
        }

        /**
         * Checks the disk list before navigating to the next fragment.
         * Returns true (allow navigation) only when a RAID size is reported.
         */
        override suspend fun onAgreeClicked(): Boolean {
            // The local copy lets the null check smart-cast the mutable property.
            val tempAuth = managerAPIUnAuth
            if (tempAuth == null) {
                // managerAPIUnAuth not yet available — block navigation
                DebugLog.log("onAgreeClicked: managerAPIUnAuth is null, block navigation")
                return false
            }

            return try {
                val diskList = tempAuth.getDiskList(QtsHttpCancelController())
                // A null list, setting or raidSize falls back to "--", so it is rejected by the
                // same check as a reported "--".
                val diskRaidSize = diskList?.diskSetting?.raidSize ?: "--"
                // Disk present with a RAID size → allow navigation (true)
                // No disk / disk not ready → block navigation (false)
                diskRaidSize.isNotEmpty() && diskRaidSize != "--"
            } catch (e: Exception) {
                DebugLog.log("onAgreeClicked: disk check exception")
                DebugLog.log(e)
                false // on error, block navigation
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        (behavior as? Behavior)?.apply {
            // Set before super.onCreateView. The cast throws if the host is not NasInitActivity.
            managerAPIUnAuth = (activity as NasInitActivity).managerApiUnAuth
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
