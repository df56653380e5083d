package com.lanmetro.base.uiv2.fragment.wificonfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtPageViews
import com.zendavel.qmanager.R

/**
 * Wi-Fi page for an open or a WPA/WPA2/WPA3 personal network: the "wifiConfigSSID" argument
 * names the network, "wifiConfigPageType" (an ordinal of WIFI_AUTH_PAGE_TYPE) says whether a
 * passphrase is asked. Apply is enabled for an open network, or once the passphrase has the
 * length WPA allows (8 to 63 characters, or 64 hex digits); the subclass sets what Apply does.
 */
abstract class QBU_WifiConfigMixFragment : QBU_BaseFragment() {

    class Binding(val root: View, val etPasswordInputLayout: TextInputLayout, val etPassword: TextInputEditText, val btnApply: MaterialButton)

    protected lateinit var binding: Binding

    private val isPasswordLessPage: Boolean
        get() = arguments?.getInt(ARG_PAGE_TYPE, -1) == QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.PASSWORD_LESS.ordinal

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        QBU_BtPageViews.text(ctx, column, arguments?.getString(ARG_SSID).orEmpty())
        val (til, et) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_wifi_password_hint), secret = true)
        val apply = QBU_BtPageViews.button(ctx, column, R.string.str_apply)
        binding = Binding(root, til, et, apply)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        QBU_BtPageViews.show(binding.etPasswordInputLayout, !isPasswordLessPage)
        binding.btnApply.isEnabled = isPasswordLessPage || isValidPassphrase(binding.etPassword.text.toString())
        QBU_BtPageViews.onTextChanged(binding.etPassword) { binding.btnApply.isEnabled = isValidPassphrase(it) }
    }

    companion object {
        private const val ARG_PAGE_TYPE = "wifiConfigPageType"
        private const val ARG_SSID = "wifiConfigSSID"
        private val HEX_KEY = Regex("[0-9a-fA-F]{64}")

        /** A WPA passphrase has 8 to 63 characters; a raw key is 64 hex digits. */
        @JvmStatic
        fun isValidPassphrase(passphrase: String): Boolean =
            passphrase.length in 8..63 || HEX_KEY.matches(passphrase)
    }
}
