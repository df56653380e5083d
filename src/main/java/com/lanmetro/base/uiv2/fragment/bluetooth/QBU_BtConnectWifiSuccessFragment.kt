package com.lanmetro.base.uiv2.fragment.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.zendavel.qmanager.R

/**
 * Last page of the Bluetooth setup: the device joined the Wi-Fi network and has the address in
 * the "nas_server_host_bundle_key" argument. An initialised device offers Login (add it to the
 * list), a new one offers Init (first-time setup); Back to home leaves the flow either way.
 */
abstract class QBU_BtConnectWifiSuccessFragment : QBU_BaseFragment() {

    class Binding(
        val root: View,
        val ivBtProgressArc: ImageView,
        val btnInit: MaterialButton,
        val btnLogin: MaterialButton,
        val btnBackToHome: MaterialButton
    )

    protected lateinit var binding: Binding

    /** The device's address on the Wi-Fi network. */
    protected val serverHost: String by lazy { arguments?.getString(ARG_HOST).orEmpty() }

    /** Whether the device is initialised already. */
    protected val isNasInitialized: Boolean by lazy { arguments?.getBoolean(ARG_INITIALIZED, false) ?: false }

    abstract fun btnInitOnClickEvent()
    abstract fun btnLoginOnClickEvent()
    abstract fun btnBackToHomeOnClickEvent()

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        val arc = QBU_BtPageViews.image(ctx, column, R.drawable.qbu_ic_bt_connect_success_generic)
        QBU_BtPageViews.text(ctx, column, getString(R.string.btap_wifi_connected_msg, serverHost))
        val init = QBU_BtPageViews.button(ctx, column, R.string.btap_init)
        val login = QBU_BtPageViews.button(ctx, column, R.string.btap_login)
        val back = QBU_BtPageViews.button(ctx, column, R.string.qbu_back_to_home)
        binding = Binding(root, arc, init, login, back)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        QBU_BtPageViews.show(binding.btnInit, !isNasInitialized)
        QBU_BtPageViews.show(binding.btnLogin, isNasInitialized)
        binding.btnInit.setOnClickListener { btnInitOnClickEvent() }
        binding.btnLogin.setOnClickListener { btnLoginOnClickEvent() }
        binding.btnBackToHome.setOnClickListener { btnBackToHomeOnClickEvent() }
    }

    override fun doOnBackPress(): Boolean {
        // The device has left the setup network: going back through the setup pages makes no sense.
        btnBackToHomeOnClickEvent()
        return true
    }

    companion object {
        private const val ARG_HOST = "nas_server_host_bundle_key"
        private const val ARG_INITIALIZED = "is_nas_initialized_bundle_key"
    }
}
