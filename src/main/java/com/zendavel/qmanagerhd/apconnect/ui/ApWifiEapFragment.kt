/*
 * Collects EAP username, password, method and optional CA certificate for a chosen SSID, then
 * hands them back to the previous screen. On creation, the auth-method rows are set in the view
 * model before the base setup runs, and the text fields are filled only after it, both from the
 * shared ApFlowState of an earlier submit. Apply checks both fields' characters, then reads any
 * picked certificate off the main thread with a size cap. It stores the certificate bytes and
 * password in ApFlowState and posts identity, method, inner-auth token and certificate name as the
 * "ap_wifi_input" fragment result. Then it pops back to the network list.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiPassphraseRule
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigEAPFragment
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigUtils
import com.lanmetro.debugtools.DebugLog
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApWifiEapFragment : QBU_WifiConfigEAPFragment() {

    companion object {
        /**
         * The SSID travels only through the arguments bundle, under the key wifiConfigSSID.
         */
        fun newInstance(ssid: String) = ApWifiEapFragment().apply {
            arguments = bundleOf("wifiConfigSSID" to ssid)
        }

        // EAP-method tokens sent back in the fragment result.
        private const val EAP_METHOD_PEAP = "PEAP"
        private const val EAP_METHOD_TTLS = "TTLS"

        /**
         * Limit is 262144 bytes. A file of exactly that size is accepted; one byte more is
         * rejected.
         */
        private const val MAX_CA_CERT_BYTES = 256 * 1024 // 256 KB
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        prefillAuthMethodFromPreviousAttempt()
        super.doOnViewCreated(view, savedInstanceState)
        prefillTextFieldsFromPreviousAttempt()

        // Re-checks on every edit. A failing check shows an error and disables Apply; a passing
        // check only clears the field's error.
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkFieldCharset(binding.etUsername, binding.etUsernameInputLayout)
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkFieldCharset(binding.etPassword, binding.etPasswordInputLayout)
            }
        })

        binding.btnApply.setOnClickListener {
            // Ignores clicks that arrive while Apply is disabled, such as during a pending
            // certificate read.
            if (!binding.btnApply.isEnabled) return@setOnClickListener
            // Both checks run before the result is tested, so each field shows its own error at
            // once.
            val usernameOk = checkFieldCharset(binding.etUsername, binding.etUsernameInputLayout)
            val passwordOk = checkFieldCharset(binding.etPassword, binding.etPasswordInputLayout)
            if (!usernameOk || !passwordOk) return@setOnClickListener
            viewLifecycleOwner.lifecycleScope.launch {
                // Stays disabled while the read runs, so a second tap cannot start a parallel
                // submit.
                binding.btnApply.isEnabled = false
                val uri = mvm.caFileUri // display name is mvm.caFileName
                // With no certificate picked, any bytes stored by an earlier submit are cleared to
                // null.
                ApFlowState.selectedCaCertBytes = if (uri == null) {
                    // user did not Browse Certificate -> no CA file
                    null
                } else {
                    // user Browsed Certificate -> attempt read
                    val read = readCertBytes(uri)
                    // On a failed or oversized read, Apply is re-enabled and the error is shown.
                    // No result is posted and the screen stays open.
                    if (read == null) {
                        binding.btnApply.isEnabled = true
                        binding.tvCaFileInputLayout.error = getString(R.string.ap_hotspot_wifi_ca_cert_read_failed)
                        return@launch
                    }
                    read
                }
                // The password goes only into ApFlowState, never into the result bundle.
                ApFlowState.selectedEapPassword = binding.etPassword.text.toString()
                // Any index other than EPA_TTLS's ordinal is sent as PEAP.
                val method = if (mvm.wifiAuthMethodIndex == QBU_WifiConfigUtils.WIFI_AUTH_METHOD.EPA_TTLS.ordinal) {
                    EAP_METHOD_TTLS
                } else {
                    EAP_METHOD_PEAP
                }
                // Inner auth token only applies to EAP-TTLS.
                val phase2 = if (method == EAP_METHOD_TTLS) {
                    phase2TokenOf(mvm.wifiInnerAuthIndex)
                } else {
                    ""
                }
                // The passphrase is always empty for EAP. Certificate bytes are not in the bundle,
                // only the display name from the view model.
                parentFragmentManager.setFragmentResult(
                    "ap_wifi_input",
                    bundleOf(
                        "passphrase" to "",
                        "eap_identity" to binding.etUsername.text.toString(),
                        "eap_method" to method,
                        "eap_phase2" to phase2,
                        "eap_ca_cert_file_name" to mvm.caFileName,
                    ),
                )
                popBackToNetworkList()
            }
        }
    }

    /**
     * Returning true marks back as handled after popping the host's back stack.
     */
    override fun doOnBackPress(): Boolean {
        popBackToNetworkList()
        return true
    }

    private fun popBackToNetworkList() {
        // If the host has no fragment manager, the call does nothing and the screen stays.
        findManageFragmentHost().getHostFragmentManager()?.popBackStack()
    }

    /**
     * Read the CA cert bytes from the Uri on the IO dispatcher. Returns null when no stream can be
     * opened, on any failure, or when the file exceeds MAX_CA_CERT_BYTES.
     */
    private suspend fun readCertBytes(uri: Uri): ByteArray? = withContext(Dispatchers.IO) {
        try {
            // A missing application context or a null stream makes the result null without
            // throwing.
            ManagerApplication.getGlobalApplicationContext()?.contentResolver?.openInputStream(uri)
                ?.use { it.readAtMostOrNull(MAX_CA_CERT_BYTES) }
        } catch (t: Throwable) {
            // Only the exception's class name is logged, not its message.
            DebugLog.log("ApWifiEapFragment CA cert read failed: ${t.javaClass.simpleName}")
            null
        }
    }

    /**
     * The size is checked before each write, so at most maxBytes are ever buffered. With maxBytes
     * 262144, a 300 KB stream fails on the read that carries the total past 262144. An empty
     * stream returns an empty array, not null.
     */
    private fun InputStream.readAtMostOrNull(maxBytes: Int): ByteArray? {
        val out = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (true) {
            val n = read(buf)
            if (n < 0) break
            if (out.size() + n > maxBytes) {
                DebugLog.log("ApWifiEapFragment CA cert exceeds $maxBytes bytes, rejected")
                return null
            }
            out.write(buf, 0, n)
        }
        return out.toByteArray()
    }

    /**
     * Returns true only when ApWifiPassphraseRule finds no unsupported character. Non-ASCII input
     * gets its own message; otherwise the message names the first offending character.
     */
    private fun checkFieldCharset(et: EditText, til: TextInputLayout): Boolean {
        val bad = ApWifiPassphraseRule.firstUnsupported(et.text.toString())
        if (bad == null) {
            til.error = null
            return true
        }
        til.error = if (bad.nonAscii) {
            getString(R.string.ap_hotspot_wifi_field_non_ascii)
        } else {
            getString(R.string.ap_hotspot_wifi_field_char_unsupported, bad.char.toString())
        }
        binding.btnApply.isEnabled = false
        return false
    }

    /**
     * EAP-TTLS Inner Auth: map a WIFI_INNER_AUTH_TYPE ordinal to its protocol token.
     * Any unmapped index yields an empty token.
     */
    private fun phase2TokenOf(innerAuthIndex: Int): String = when (innerAuthIndex) {
        QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.PAP.ordinal -> "PAP"
        QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.CHAP.ordinal -> "CHAP"
        QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP.ordinal -> "MSCHAP"
        QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP_V2.ordinal -> "MSCHAPV2"
        else -> "" // unmapped index
    }

    /** Restore the auth-method and inner-auth rows from a previous EAP-TTLS submit. */
    private fun prefillAuthMethodFromPreviousAttempt() {
        // An empty stored identity means there was no earlier EAP submit. A stored PEAP method
        // leaves the base class's defaults untouched.
        if (ApFlowState.selectedEapIdentity.isEmpty()) return
        when (ApFlowState.selectedEapMethod) {
            EAP_METHOD_TTLS -> {
                mvm.wifiAuthMethodIndex = QBU_WifiConfigUtils.WIFI_AUTH_METHOD.EPA_TTLS.ordinal
                mvm.wifiAuthMethodFlow.value = QBU_WifiConfigUtils.WIFI_AUTH_METHOD.EPA_TTLS.displayName

                // A stored empty token, which comes from an unmapped index, is restored as
                // MS_CHAP_V2.
                mvm.wifiInnerAuthIndex = innerAuthIndexOf(ApFlowState.selectedEapPhase2)
                // The entries list is indexed by ordinal. This is in range because
                // innerAuthIndexOf always returns one of the four listed ordinals.
                mvm.wifiInnerAuthFlow.value = QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.entries[mvm.wifiInnerAuthIndex].displayName
            }
            else -> {}
        }
    }

    /**
     * EAP-TTLS Inner Auth: map a protocol token back to its WIFI_INNER_AUTH_TYPE ordinal.
     * Unknown tokens map to MS_CHAP_V2. Inverse of [phase2TokenOf].
     */
    private fun innerAuthIndexOf(phase2Token: String): Int = when (phase2Token) {
        "PAP" -> QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.PAP.ordinal
        "CHAP" -> QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.CHAP.ordinal
        "MSCHAP" -> QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP.ordinal
        else -> QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP_V2.ordinal // "MSCHAPV2" / default
    }

    /**
     * Restore username and password into the EditTexts, only when a previous EAP submit
     * stored a non-empty [ApFlowState.selectedEapIdentity].
     */
    private fun prefillTextFieldsFromPreviousAttempt() {
        // The same empty-identity guard as the auth-method prefill, so both prefills apply
        // together or not at all.
        if (ApFlowState.selectedEapIdentity.isEmpty()) return
        binding.etUsername.setText(ApFlowState.selectedEapIdentity)
        binding.etPassword.setText(ApFlowState.selectedEapPassword)
    }

}
