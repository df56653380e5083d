/*
 * Shows the AP hotspot intro and, on Start, asks for location permission. Either answer leads to
 * openGuide, which puts ApConnectGuideFragment on the host under the tag "ap_connect_guide". The
 * username page pops that tag to leave the flow. The view binding lives only between doCreateView
 * and doOnViewDestroyed.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApIntroBinding
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.common.library.util.QCL_HelperUtil
import com.lanmetro.debugtools.DebugLog

/**
 * AP 熱點連線介紹頁。按下開始後要求位置權限，無論核准與否皆前往 ApConnectGuideFragment。
 */
class ApIntroFragment : QBU_BaseFragment() {

    private companion object {
        /**
         * Permission callbacks with any other request code are ignored by both handlers.
         */
        private const val REQUEST_CODE_LOCATION = 6001
    }

    private var binding: FragmentApIntroBinding? = null

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder {
        return builder.setToolbarTitleRes(R.string.ap_hotspot_intro_title)
    }

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApIntroBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line before.
        return binding!!.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.btnApIntroStart?.setOnClickListener { onStartClick() }
    }

    private fun onStartClick() {
        val ctx = context ?: return
        val appName = QCL_HelperUtil.getApplicationName(ctx)
        // The denied message gets the app name so it can name the app.
        checkPermission(
            REQUEST_CODE_LOCATION,
            150,
            getString(R.string.ap_hotspot_location_permission_msg),
            getString(R.string.ap_hotspot_location_permission_title),
            getString(R.string.ap_hotspot_location_permission_denied_msg, appName)
        )
    }

    override fun doOnDynamicPermissionGranted(requestCode: Int, grantedTypes: List<Int>) {
        if (requestCode != REQUEST_CODE_LOCATION) return
        DebugLog.log("ApIntro location permission granted")
        openGuide()
    }

    /**
     * A denial still opens the guide, so declining location never blocks the flow.
     */
    override fun doOnDynamicPermissionDenied(requestCode: Int, deniedTypes: List<Int>) {
        if (requestCode != REQUEST_CODE_LOCATION) return
        // 位置權限非必要，被拒仍繼續流程。
        DebugLog.log("ApIntro location permission denied, continue with degraded verification")
        openGuide()
    }

    override fun doOnViewDestroyed() {
        // Cleared so the destroyed view is not kept through the binding.
        binding = null
    }

    private fun openGuide() {
        // The tag given here is the one the username page's back handling pops to.
        findManageFragmentHost().replaceFragmentToHost(
            ApConnectGuideFragment(), null, true, "ap_connect_guide"
        )
    }
}
