/*
 * Collects the password for a Bluetooth login, writes it into the inherited server record and
 * starts the login through BtConnectVmDelegate. Both delegates are built in doOnViewCreated before
 * the session-state collector uses them. A valid sid hands the manager API to the Wi-Fi delegate
 * to check the NAS Wi-Fi status, while an auth failure shows the failure dialog unless rate
 * limited; either way the state is then cleared. Rate-limit ticks store the remaining seconds,
 * which the text watcher reads to keep Apply disabled. A successful admin reset is sent back to
 * the username page as a fragment result before the back stack is popped.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVmDelegate
import com.zendavel.qmanagerhd.bluetooth.login.BtRateLimitView
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtLoginFailedDialog
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVmDelegate
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtInputPasswordFragment

/**
 * BT 登入: 密碼輸入.
 *
 * Locked 模式:
 *   - tietPassword 在 lock 期間仍可輸入, 但 Apply button disabled
 *   - 倒數提示由 showRateLimitCountdown() 處理
 */
class BtInputPasswordFragment : QBU_BtInputPasswordFragment(), BtRateLimitView {

    /**
     * BtInputUsernameFragment listens for this key on the same parent FragmentManager and reads
     * the boolean argument from the result bundle.
     */
    companion object {
        const val REQUEST_KEY_RESET_FROM_ADMIN = "reset_from_admin"
        const val ARG_IS_RESET_FROM_ADMIN = "isResetFromAdmin"
    }

    private lateinit var btConnectVmDelegate: BtConnectVmDelegate
    private lateinit var btWifiConfigVmDelegate: BtWifiConfigVmDelegate

    /**
     * Null means no lockout; otherwise it holds the seconds left. Only onRateLimitTick sets it.
     */
    private var rateLimitRemainingSec: Int? = null

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires; it is handed to the connect delegate in doOnViewCreated.
     */
    private val resetAdminLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 透過 FragmentResult 回傳給上一頁（BtInputUsernameFragment）
            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_RESET_FROM_ADMIN, true)
            // The result is set before popping so the parent manager holds it for the username
            // page's listener, which then empties its username field.
            parentFragmentManager.setFragmentResult(REQUEST_KEY_RESET_FROM_ADMIN, bundle)
            
            // 回到 Username 頁面
            parentFragmentManager.popBackStack()
        }
    }

    override fun doOnViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.doOnViewCreated(view, savedInstanceState)

        btConnectVmDelegate = BtConnectVmDelegate(
            fragment = this,
        ).apply {
            // The delegate receives the launcher, so an activity it starts through it reports back
            // to the handler above.
            observeLiveEvents(resetAdminLauncher)
        }
        btWifiConfigVmDelegate = BtWifiConfigVmDelegate(
            fragment = this
        ).also {
            it.observeLiveEvents()
        }

        // rate-limit 期間輸入密碼也不讓 Apply 變成可按
        binding.tietPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This only forces Apply off while locked; outside a lockout it leaves the button
                // state alone.
                if (rateLimitRemainingSec != null) binding.btnApply.isEnabled = false
            }
        })

        collectWhenViewStarted(btConnectVmDelegate.connectSessionState()) { state ->
            when (state) {
                is SessionState.HasValidSid -> {
                    btConnectVmDelegate.showProgressDialog(false)
                    // The API must be set before checkNasWifiStatus runs, since the Wi-Fi delegate
                    // works through it.
                    btWifiConfigVmDelegate.setApi(btConnectVmDelegate.getManagerApi())
                    btWifiConfigVmDelegate.checkNasWifiStatus()
                    btConnectVmDelegate.clearSessionState()
                }
                is SessionState.AuthenticationFail,
                is SessionState.AuthFailAccountOrPasswordError,
                  -> {
                    btConnectVmDelegate.showProgressDialog(false)
                    // While locked, the countdown takes the dialog's place. onRateLimitTick
                    // dismisses an already shown dialog by the tag "BtLoginFailedDialog", so both
                    // tags must match.
                    if (!btConnectVmDelegate.isRateLimited()) {
                        BtLoginFailedDialog.newInstance("BtInputUsernameFragment")
                            .show(childFragmentManager, "BtLoginFailedDialog")
                    }
                    btConnectVmDelegate.clearSessionState()
                }
                else -> {}
            }
        }
    }

    // Rate-limit 期間要一直輕量更新 UI，讓 user 看到等待時間。
    // 倒數中會關掉登入失敗 dialog, 並依倒數與輸入內容切換 Apply。
    override fun onRateLimitTick(remainingSec: Int?) {
        rateLimitRemainingSec = remainingSec
        if (remainingSec != null) {
            (childFragmentManager.findFragmentByTag("BtLoginFailedDialog") as? DialogFragment)?.dismiss()
        }
        binding.tilPassword.showRateLimitCountdown(remainingSec, R.string.bt_v3_login_lockout_countdown)
        // With remainingSec 30, Apply is disabled; with null and "abc" typed it is enabled; with
        // null and an empty field it stays disabled.
        binding.btnApply.isEnabled = (remainingSec == null && !binding.tietPassword.text.isNullOrEmpty())
    }

    override fun doAuthLogin() {
        // 把輸入的密碼寫回 server 後登入
        val pw = binding.tietPassword.text.toString()
        // Both fields go into the inherited server before doLogin(server, true) reads it.
        server.password = pw
        server.isPWUIShown = true
        btConnectVmDelegate.doLogin(server, true)
    }
}
