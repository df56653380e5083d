/*
 * Opens a login input screen for adding or editing a server, taking the server to edit from the
 * launching intent's "server" extra. Frame setup stores that server in selServer, wraps it in
 * LoginInputFragment.Args and installs the fragment under a fixed tag. Both the system back action
 * and the toolbar home button end in onBackPressed.
 */
package com.zendavel.qmanagerhd.servermanager

import android.os.Bundle
import android.view.MenuItem
import com.zendavel.qmanagerhd.fragment.BaseActivity
import com.zendavel.qmanagerhd.login.input.LoginInputFragment
import com.lanmetro.common.library.datastruct.QCL_Server
import kotlin.reflect.full.createInstance

class AddServerActivity : BaseActivity() {
    override fun initMainFrameControl(savedInstanceState: Bundle?): Boolean {
        setHomeAsUpAtZeroStack(true)
        intent?.let { selServer = it.getParcelableExtra("server") }

        val manager = mMainFrameFragment.childFragmentManager
        // A fragment already under this tag, such as one restored with the activity state, is kept
        // instead of being added a second time.
        if (manager.findFragmentByTag("edit_server_fragment") == null) {
            val args = LoginInputFragment.Args(selServer)
            val bundle = Bundle()
            // The key is the Args class name, so the fragment has to look its arguments up under
            // that same name.
            bundle.putParcelable(LoginInputFragment.Args::class.java.name, args)
            val inputFragment = LoginInputFragment::class.createInstance()
            inputFragment.arguments = bundle
            mMainFrameFragment.replaceChildFragment(
                mMainFrameFragment.containerViewId,
                false,
                inputFragment,
                "edit_server_fragment",
                false,
                null,
                true,
            )
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the base back handling, the up arrow is turned back on while the security login is
        // shown.
        if (isSecurityLoginShown()) {
            if (mActionBar != null) {
                mActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun processBackPressed(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is sent through onBackPressed, so the up arrow also restores the action bar.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
