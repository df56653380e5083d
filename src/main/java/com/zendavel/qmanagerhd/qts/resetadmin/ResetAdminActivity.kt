/*
 * Hosts the admin reset flow under the secure-your-account title. It picks its first screen from
 * an error code in the launching intent, and closes itself if the code is not one it recognizes.
 */
package com.zendavel.qmanagerhd.qts.resetadmin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.activity.QBU_ToolbarActivity
import com.lanmetro.debugtools.DebugLog

class ResetAdminActivity: QBU_ToolbarActivity() {

    companion object {
        const val BUNDLE_KEY_CONNECTION_TYPE = "bundle_key_connection_type"
        const val BUNDLE_KEY_ERROR_CODE_RESET_ADMIN = "bundle_key_error_code_reset_admin"
        const val CONNECTION_TYPE_WIFI = "wifi"
        const val CONNECTION_TYPE_BLUETOOTH = "bluetooth"

        const val DIALOG_ID_SETUP_SUCCESS = 10001
        const val DIALOG_ID_SETUP_FAILED = 10002
    }

    override fun doOnViewCreated(root: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(root, savedInstanceState)

        setTitle(R.string.secure_your_account)
    }

    override fun createInitialFragment(): Fragment {
        // A missing extra defaults to 2, which matches neither branch. Code 75 opens
        // ChangeAdminPasswordFragment and code 76 opens CreateNewAdminFragment.
        val verifyCode = intent?.getIntExtra(BUNDLE_KEY_ERROR_CODE_RESET_ADMIN, 2)
        return if(verifyCode == 75) {
            ChangeAdminPasswordFragment()
        } else if(verifyCode == 76) {
            CreateNewAdminFragment()
        } else {
            // Any other code is logged and the activity finishes. An empty Fragment is still
            // returned because this method must return one.
            DebugLog.log("Unexpected error code: $verifyCode")
            finish()
            Fragment()
        }
    }

    override fun showHomeAtRoot() = true
}
