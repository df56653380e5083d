/*
 * Collects the passphrase for the SSID passed to newInstance and hands it back to whichever
 * fragment opened this page. newInstance stores the page type's ordinal and the SSID in arguments,
 * and isPasswordLess reads that ordinal back each time it is needed. In WPA mode every edit
 * rechecks the character set, and Apply checks once more before returning the typed text. Apply
 * and back press both leave by popping the host's fragment manager, but only Apply posts a result.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiPassphraseRule
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigMixFragment
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigUtils

/**
 * WPA passphrase input for AP Hotspot.
 *
 * Supports a password-less mode that skips the passphrase input and returns an
 * empty passphrase on Apply. Apply hands the passphrase back through a
 * FragmentResult and pops back.
 */
class ApWifiWpaFragment : QBU_WifiConfigMixFragment() {

    companion object {
        fun newInstance(ssid: String, passwordLess: Boolean): ApWifiWpaFragment {
            val authType = if (passwordLess)
                QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.PASSWORD_LESS
            else
                QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.WPA_PSK
            return ApWifiWpaFragment().apply {
                arguments = bundleOf(
                    "wifiConfigPageType" to authType.ordinal,
                    "wifiConfigSSID" to ssid,
                )
            }
        }
    }

    /**
     * A missing arguments bundle or key yields -1, which matches no ordinal, so such a page acts
     * as WPA mode.
     */
    private val isPasswordLess: Boolean
        get() = arguments?.getInt("wifiConfigPageType", -1) ==
                QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.PASSWORD_LESS.ordinal

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        // Password-less mode has no passphrase to check, so no watcher is attached.
        if (!isPasswordLess) {
            binding.etPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    checkPassphraseCharset()
                }
            })
        }

        // Replaces the Apply listener set by the parent.
        binding.btnApply.setOnClickListener {
            if (isPasswordLess) {
                finishWithResult("")
                return@setOnClickListener
            }
            // The watcher runs only after an edit, so this check also covers text that was never
            // edited, including an empty field.
            if (!checkPassphraseCharset()) return@setOnClickListener
            finishWithResult(binding.etPassword.text.toString())
        }
    }

    /** Returns true if the passphrase contains no unsupported character. */
    private fun checkPassphraseCharset(): Boolean {
        // A null result means every character is allowed; any other result shows the error under
        // the field.
        val unsupported = ApWifiPassphraseRule.firstUnsupported(binding.etPassword.text.toString())
        if (unsupported == null) {
            binding.etPasswordInputLayout.error = null
            return true
        }
        binding.etPasswordInputLayout.error = getString(R.string.ap_hotspot_wifi_password_invalid_char)
        binding.btnApply.isEnabled = false
        return false
    }

    private fun finishWithResult(passphrase: String) {
        // The bundle goes to the parent fragment manager, where a listener for "ap_wifi_input" can
        // read the "passphrase" key.
        parentFragmentManager.setFragmentResult("ap_wifi_input", bundleOf("passphrase" to passphrase))
        popBackToNetworkList()
    }

    override fun doOnBackPress(): Boolean {
        popBackToNetworkList()
        return true
    }

    /**
     * If getHostFragmentManager returns null, the safe call skips the pop and the page stays
     * shown.
     */
    private fun popBackToNetworkList() {
        // Pop through the host's manage-fragment stack.
        (findManageFragmentHost().getHostFragmentManager())?.popBackStack()
    }
}
