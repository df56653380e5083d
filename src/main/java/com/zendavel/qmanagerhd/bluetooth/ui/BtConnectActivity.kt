/*
 * Runs a Bluetooth connect flow that starts at BtPermissionFragment and tries to restore the BLE
 * link when it drops. onCreate sets up the Bluetooth library, gives ProxyCmdConnector the PIN
 * store, and registers a disconnect listener. When the link drops, the listener skips scanning,
 * success, relay and rate-limit cases and shows a reconnecting dialog. It then runs reconnectGatt
 * on an IO coroutine and maps the result code to a session state. Back on Main it closes the
 * dialog and either stays quiet or disconnects and shows a failure dialog whose button finishes
 * the activity.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendavel.bluetoothlibrary.BluetoothService
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.bluetooth.login.BtConnectResultMapper
import com.zendavel.qmanagerhd.bluetooth.login.RateLimitCountdown
import com.zendavel.qmanagerhd.bluetooth.security.KeystorePinStore
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVm
import com.zendavel.qmanagerhd.common.login.SessionState
import com.lanmetro.base.uiv2.activity.QBU_BaseActivity
import com.lanmetro.base.uiv2.activity.QBU_ToolbarActivity
import com.lanmetro.base.uiv2.common.ext.changeStatusByConfiguration
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BtConnectActivity : QBU_ToolbarActivity() {

    /**
     * Built lazily from the application context, so the store does not hold this activity. It is
     * first created in onCreate when it is handed to the connector.
     */
    val pinStore: KeystorePinStore by lazy { KeystorePinStore(ManagerApplication.getGlobalApplicationContext()) }

    private var connectionListener: ProxyCmdConnector.OnConnectionStatusChangeListener? = null

    /**
     * Android 15 以上才套用 Edge-to-edge 相關設定，因此拆開寫
     */
    override fun createConfig(builder: QBU_BaseActivity.Config.Builder): QBU_BaseActivity.Config.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // On API 35 and above the content is drawn full screen, with margins kept for the status
        // bar, navigation bar and IME. Lower levels keep the base config unchanged.
        super.createConfig(builder).setFullScreen(true).setFullScreenMarginStatus(true)
            .setFullScreenMarginNavigation(true).setFullScreenMarginIme(true)
    } else {
        super.createConfig(builder)
    }

    override fun createInitialFragment(): Fragment = BtPermissionFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        changeStatusByConfiguration()
        // 背景顏色強制設成透明
        window.statusBarColor = resources.getColor(android.R.color.transparent, null)

        super.onCreate(savedInstanceState)

        // Bluetooth Library Init
        BluetoothService.getInstance().init(ManagerApplication.getGlobalApplicationContext())

        // pinStore 需要在 BLE 連線前就掛上
        ProxyCmdConnector.getInstance().pinStore = pinStore

        // The listener can fire after the activity has started finishing, so it checks isDestroyed
        // and isFinishing before touching fragments or dialogs.
        val listener = object :
            ProxyCmdConnector.OnConnectionStatusChangeListener {
            override fun onDisconnect(device: BluetoothDevice?) {
                // 確保 device 不為 null
                if (device == null || isDestroyed || isFinishing) return

                // If the fragment list is empty, this is null, which matches none of the skipped
                // types, so the reconnect still goes ahead.
                val lastFragment = supportFragmentManager.fragments.lastOrNull()

                // 掃描過程、中繼同步中不執行這個 callback
                if (lastFragment is BtPermissionFragment || lastFragment is BtScanFragment ||
                    lastFragment is BtConnectWifiSuccessFragment ||
                    ViewModelProvider(this@BtConnectActivity).get(BtWifiConfigVm::class.java).isRelayActive()) return

                // Rate-limit 冷卻中不搶著重連；活性判斷交給 RateLimitCountdown
                val rateLimitUntilMillis = ProxyCmdConnector.getInstance().rateLimitState.value?.untilMillis
                // The helper decides whether the cooldown is still live. For example, a future
                // untilMillis gives a non-null deadline and the callback returns without
                // reconnecting. A null untilMillis is passed through as is.
                if (RateLimitCountdown.activeDeadline(rateLimitUntilMillis, System.currentTimeMillis()) != null) return

                showReconnectingDialog()

                // 非 Main thread 跑 reconnectGatt + session 分類
                lifecycleScope.launch(Dispatchers.IO) {
                    // Runs on IO so the reconnect does not block the main thread. untilMillis is
                    // read after this call, so the mapper sees any rate limit that this attempt
                    // set.
                    val code = ProxyCmdConnector.getInstance().reconnectGatt()
                    // 這裡只負責讀當前 untilMillis（沒有值時為 null）
                    val untilMillis = ProxyCmdConnector.getInstance().rateLimitState.value?.untilMillis
                    val state = BtConnectResultMapper.mapReconnect(code, untilMillis)

                    // Dialogs must be shown on the main thread. Because lifecycleScope is used,
                    // this step is dropped if the activity is destroyed while the reconnect runs.
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Closes the reconnecting dialog by its class. The failure dialogs below
                        // use the same message dialog class, so this close has to happen before
                        // they are shown.
                        QBU_DialogManagerV2.closeDialog(this@BtConnectActivity, QBU_DialogDef.MessageDialog.dialogClass)
                        when (state) {
                            null -> {
                                // 重連成功，直接返回原頁面
                            }
                            is SessionState.VerifyFailed -> {
                                // VerifyFailed gets its own message, and every other non-null
                                // state falls to the generic branch. Both branches drop the GATT
                                // link before the dialog appears.
                                ProxyCmdConnector.getInstance().disconnectGatt()
                                showVerifyFailedDialog()
                            }

                            else -> {
                                // 其他錯誤：中斷連線並顯示連線失敗 Dialog
                                ProxyCmdConnector.getInstance().disconnectGatt()
                                showConnectFailedDialog()
                            }
                        }
                    }
                }
            }
        }
        connectionListener = listener
        ProxyCmdConnector.getInstance().addOnConnectionStatusChangeListener(listener)
    }

    override fun onDestroy() {
        connectionListener?.let { ProxyCmdConnector.getInstance().removeOnConnectionStatusChangeListener(it) }
        connectionListener = null
        super.onDestroy()
    }

    /**
     *  在根頁面也顯示標題列的 Home 鍵
     */
    override fun showHomeAtRoot(): Boolean? = true

    /**
     * 顯示 BT 重連 Dialog
     */
    fun showReconnectingDialog() {
        val that = this

        // Cancel finishes the whole activity, even while reconnectGatt is still running. The
        // result branch then never runs, because lifecycleScope is cancelled on destroy.
        QBU_DialogManagerV2.showMessageDialog_1Btn(this, 0,
            getString(R.string.qbu_bt_reconnecting_title),
            getString(R.string.qbu_bt_reconnecting_msg), com.zendavel.qtshttp.R.string.cancel,
            DialogInterface.OnClickListener just@{ dialog, which ->
                // 不管什麼時候按了 Cancel 都指要取消重連
                that.finish()
            })
    }

    /**
     * V3 驗證失敗時顯示 Dialog，按下後結束 Activity
     */
    fun showVerifyFailedDialog() {
        val that = this
        // The only button leaves the activity, so the user never returns to the disconnected page.
        QBU_DialogManagerV2.showMessageDialog_1Btn(this, 0,
            getString(R.string.bt_connect_failed_title),
            getString(R.string.bt_v3_verify_failed_msg),
            R.string.qbu_back_to_home,
            DialogInterface.OnClickListener just@{ dialog, which ->
                that.finish()
            })
    }

    /**
     * 重連或藍牙連線失敗時顯示 Dialog，按下後結束 Activity
     */
    fun showConnectFailedDialog() {
        val that = this
        QBU_DialogManagerV2.showMessageDialog_1Btn(this, 0,
            getString(R.string.bt_connect_failed_title),
            getString(R.string.bt_connect_failed_msg),
            R.string.qbu_back_to_home,
            DialogInterface.OnClickListener just@{ dialog, which ->
                that.finish()
            })
    }
}
