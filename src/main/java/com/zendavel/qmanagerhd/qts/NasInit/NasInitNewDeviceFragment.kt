/*
 * Supplies the new-device step of NAS setup by giving the base fragment a Behavior that reports
 * whether the NAS can be initialized and which step comes next. onCreateView copies the hosting
 * activity's unauthenticated API into that Behavior before the base view is built.
 */
package com.zendavel.qmanagerhd.qts.NasInit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.lanmetro.base.uiv2.fragment.nasinit.NewDeviceFragmentBehavior
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitNewDeviceFragment
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitTeamsOfUseFragment

class NasInitNewDeviceFragment : QBU_NasInitNewDeviceFragment(Behavior()) {

    class Behavior :  NewDeviceFragmentBehavior{
        /**
         * Stays null until onCreateView assigns it, so any earlier check reports false.
         */
        var managerAPIUnAuth : ManagerApiUnAuth? = null

        override suspend fun isNasCanBeInitializedCgi(): Boolean {
            // Local copy lets the mutable property be smart-cast to non-null.
            val tempAuth = managerAPIUnAuth
            return if(tempAuth == null){
                false
            } else {
                tempAuth.isNasCanBeInitialized(QtsHttpCancelController())
            }
        }

        override fun getNextFragment(): QBU_NasInitTeamsOfUseFragment {
            return NasInitTeamsOfUseFragment()
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        (behavior as? Behavior)?.apply {
            // Throws ClassCastException if the fragment is hosted by any activity other than
            // NasInitActivity.
            managerAPIUnAuth = (activity as NasInitActivity).managerApiUnAuth
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
