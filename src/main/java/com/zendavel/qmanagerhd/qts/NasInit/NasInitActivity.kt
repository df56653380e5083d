/*
 * Hosts the NAS initialization flow. It reads connection details and flags from the launching
 * intent, picks the starting fragment, and builds an unauthenticated API client that other code
 * fetches through getManagerApiUnAuth. In AP mode, finishing reports success only when
 * initCompleted has been set to true.
 */
package com.zendavel.qmanagerhd.qts.NasInit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.lanmetro.base.uiv2.common.ext.changeStatusByConfiguration
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.nasinit.ActivityBehavior
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitActivity
import com.lanmetro.debugtools.DebugLog

class NasInitActivity: QBU_NasInitActivity(AppActivityBehavior())
{
    /**
     * Marked volatile so that a write made on another thread is seen when finish reads it.
     */
    @Volatile
    var initCompleted = false

    /**
     * This stays unassigned if both construction attempts throw, and getManagerApiUnAuth then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mManagerAPIUnAuth: ManagerApiUnAuth
    private val apMode by lazy { intent.getBooleanExtra(EXTRA_AP_MODE, false) }

    val managerApiUnAuth get() = mManagerAPIUnAuth
    val isApMode get() = apMode

    override fun onCreate(savedInstanceState: Bundle?)
    {
        changeStatusByConfiguration()
        window.statusBarColor = this.resources.getColor(android.R.color.transparent, null)

        super.onCreate(savedInstanceState)

        val isSsl = intent.getBooleanExtra("extra_is_ssl", false)
        val hostName = intent.getStringExtra("extra_host_name") ?: ""
        val port = intent.getIntExtra("extra_port", 0)
        // This defaults to true, so the terms-of-use screen comes first unless the caller passes
        // false.
        val enterTermsOfUseDirectly = intent.getBooleanExtra("extra_enter_terms_of_use_directly", true)

        (behavior as? AppActivityBehavior)?.mNextFragment = when(enterTermsOfUseDirectly)
        {
            true -> NasInitTeamsOfUseFragment()
            false -> NasInitNewDeviceFragment()
        }

        val connectData = QtsHttpConnectionUnAuth.ConnectData(isSsl, hostName, port)
        try
        {
            // Construction is tried at most twice, and a second failure is only logged.
            mManagerAPIUnAuth = ManagerApiUnAuth(connectData)
        }
        catch (e1: Exception)
        {
            DebugLog.log(e1)
            // Retry once if the first attempt fails
            try
            {
                mManagerAPIUnAuth = ManagerApiUnAuth(connectData)
            }
            catch (e2: Exception)
            {
                DebugLog.log(e2)
            }
        }
    }

    override fun finish()
    {
        // A result is set only in AP mode. Outside AP mode, the caller gets whatever result was
        // already set.
        if (apMode) setResult(if (!initCompleted) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent())
        super.finish()
    }

    companion object
    {
        const val EXTRA_AP_MODE = "ap_mode"
    }

    class AppActivityBehavior: ActivityBehavior
    {
        // This must be assigned before getInitialFragment runs, or reading this lateinit field
        // throws.
        lateinit var mNextFragment: QBU_BaseFragment

        override fun getInitialFragment(): Fragment = mNextFragment
    }
}
