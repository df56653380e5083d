package com.lanmetro.base.uiv2.fragment.nasinit

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost

/** What the app decides for the NAS initialisation screen: the page it opens on. */
interface ActivityBehavior {
    fun getInitialFragment(): Fragment
}

/**
 * The screen of the first-time set-up of a NAS: one container whose pages (new device, terms of
 * use, basic settings, summary, apply, finish) follow one another; each page goes back to the one
 * before it. The intent carries the device to set up (extra_host_name, extra_port, extra_is_ssl,
 * and for the new-device page extra_nas_name / extra_display_model_name).
 */
open class QBU_NasInitActivity(val behavior: ActivityBehavior) : AppCompatActivity(), QBUI_ManageFragmentHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.qbu_nasinit_container })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Asked only now, so a subclass has finished its own onCreate (the first page, the device
        // client) before the first page is built. A recreated screen keeps its restored pages.
        if (frontFragment == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.qbu_nasinit_container, behavior.getInitialFragment())
                .commitNow()
        }
    }

    override fun getHostFragmentManager(): FragmentManager = supportFragmentManager

    override fun getFrontFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.qbu_nasinit_container)

    override fun getBackStackEntry(): Int = supportFragmentManager.backStackEntryCount

    override fun addFragmentToHost(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.qbu_nasinit_container, fragment).addToBackStack(null).commit()
    }

    override fun replaceFragmentToHost(fragment: Fragment) = replaceFragmentToHost(fragment, null, true, null)

    override fun replaceFragmentToHost(fragment: Fragment, args: Bundle?, addToBackStack: Boolean, tag: String?) {
        if (args != null) fragment.arguments = args
        val ft = supportFragmentManager.beginTransaction().replace(R.id.qbu_nasinit_container, fragment, tag)
        if (addToBackStack) ft.addToBackStack(tag)
        ft.commit()
    }

    override fun popBackStack(): Boolean {
        if (supportFragmentManager.backStackEntryCount == 0) return false
        supportFragmentManager.popBackStack()
        return true
    }
}
