/*
 * Collects the username for a Bluetooth login and starts it with a placeholder QCL_Server that
 * carries only that username and a random unique ID. Like the password page, it builds both
 * delegates in doOnViewCreated. On a valid sid it passes the manager API to the Wi-Fi delegate. On
 * an auth failure it shows the failure dialog unless rate limited, and it clears the session state
 * in both cases. Rate-limit ticks store the remaining seconds for the text watcher, which keeps
 * Next disabled. It also listens for the password page's admin-reset result and empties the
 * username field when that result arrives.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.DialogFragment
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectVmDelegate
import com.zendavel.qmanagerhd.bluetooth.login.BtRateLimitView
import com.zendavel.qmanagerhd.bluetooth.ui.dialog.BtLoginFailedDialog
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVmDelegate
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtInputUsernameFragment
import com.lanmetro.common.library.datastruct.QCL_Server
import java.util.UUID

/**
 * BT 登入: 帳號輸入.
 *
 * Locked 模式:
 *   - tietUsername 在 lock 期間仍可輸入, 但 Next button disabled
 *   - 倒數提示由 showRateLimitCountdown() 處理
 */
class BtInputUsernameFragment : QBU_BtInputUsernameFragment(), BtRateLimitView {


    private lateinit var btConnectVmDelegate: BtConnectVmDelegate
    private lateinit var btWifiConfigVmDelegate: BtWifiConfigVmDelegate

    /**
     * Null means no lockout; otherwise it holds the seconds left, set only by onRateLimitTick.
     */
    private var rateLimitRemainingSec: Int? = null

    // ============ View ============

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        btConnectVmDelegate = BtConnectVmDelegate(
            fragment = this
        ).apply {
            observeLiveEvents()
        }

        btWifiConfigVmDelegate = BtWifiConfigVmDelegate(
            fragment = this,
        ).also {
            it.observeLiveEvents()
        }
        // The listener uses the parent manager, the same one BtInputPasswordFragment sets its
        // result on, and this fragment as lifecycle owner, so the result is delivered once this
        // page is back in view.
        parentFragmentManager.setFragmentResultListener(
            BtInputPasswordFragment.REQUEST_KEY_RESET_FROM_ADMIN, this
        ) { _, bundle ->
            val isFromAdmin = bundle.getBoolean(BtInputPasswordFragment.ARG_IS_RESET_FROM_ADMIN, false)
            // A missing flag reads as false, so a bundle without it leaves the field untouched.
            if (isFromAdmin) {
                // 清空 username 欄位
                binding.tietUsername.setText("")
            }
        }

        // rate-limit 期間輸入帳號也不讓 Next 變成可按
        binding.tietUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This only forces Next off while locked; outside a lockout the button state is
                // left alone.
                if (rateLimitRemainingSec != null) binding.btnNext.isEnabled = false
            }
        })

        collectWhenViewStarted(btConnectVmDelegate.connectSessionState()) { state ->
            when (state) {
                is SessionState.HasValidSid -> {
                    btConnectVmDelegate.showProgressDialog(false)
                    // The API is set first because checkNasWifiStatus depends on it.
                    btWifiConfigVmDelegate.setApi(btConnectVmDelegate.getManagerApi())
                    btWifiConfigVmDelegate.checkNasWifiStatus()
                    btConnectVmDelegate.clearSessionState()
                }
                is SessionState.AuthenticationFail,
                is SessionState.AuthFailAccountOrPasswordError,
                     -> {
                    btConnectVmDelegate.showProgressDialog(false)
                    // Under a lockout the countdown replaces the dialog. onRateLimitTick also
                    // dismisses a shown dialog by this same tag.
                    if (!btConnectVmDelegate.isRateLimited()) {
                        // Unlike the password page, no argument is passed here.
                        BtLoginFailedDialog.newInstance()
                            .show(childFragmentManager, "BtLoginFailedDialog")
                    }
                    btConnectVmDelegate.clearSessionState()
                }
                else -> {}
            }
        }
    }

    // Rate-limit 期間要一直輕量更新 UI，讓 user 看到等待時間。
    // 倒數中會關掉登入失敗 dialog, 並依倒數與輸入內容切換 Next。
    override fun onRateLimitTick(remainingSec: Int?) {
        rateLimitRemainingSec = remainingSec
        if (remainingSec != null) {
            (childFragmentManager.findFragmentByTag("BtLoginFailedDialog") as? DialogFragment)?.dismiss()
        }
        binding.tilUsername.showRateLimitCountdown(remainingSec, R.string.bt_v3_login_lockout_countdown)
        // With remainingSec 12, Next is disabled; with null and "admin" typed it is enabled; with
        // null and an empty field it stays disabled.
        binding.btnNext.isEnabled = (remainingSec == null && !binding.tietUsername.text.isNullOrEmpty())
    }

    // 第一頁只能輸入 username, submit 時用 placeholder server 帶 username 進登入流程。

    override fun doAuthLogin(username: String) {
        val placeHolderServer = QCL_Server()
        placeHolderServer.username = username
        // A fresh random ID on each submit gives every placeholder a distinct uniqueID.
        placeHolderServer.uniqueID = UUID.randomUUID().toString()
        // Login method 1 makes ManagerAPI.login probe the account first (code 261: password page or passwordless).
        placeHolderServer.loginMethod = 1

        // Unlike the password page, no second argument is passed, and only the username is set.
        btConnectVmDelegate.doLogin(placeHolderServer)
    }

}
