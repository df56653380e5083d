/*
 * Builds the enterprise Wi-Fi page in code and keeps its choices in a view model, so they outlast
 * a rebuilt view. doCreateView makes the views and packs them into Binding. doOnViewCreated then
 * fills those views from the view model and wires them up. Picking an EAP method or inner
 * authentication in a dialog goes to the view model, and its flows then update the row texts. The
 * CA picker's result is stored there the same way. Binding is set in doCreateView before any
 * listener or flow callback reads it.
 */
package com.lanmetro.base.uiv2.fragment.wificonfig

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtPageViews
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import com.zendavel.qmanager.R

/**
 * Wi-Fi page for an enterprise (802.1X) network named by the "wifiConfigSSID" argument: EAP
 * method (PEAP or TTLS), TTLS inner authentication, identity, password and an optional CA
 * certificate browsed from the phone. The choices live in [mvm]; Apply is enabled once identity
 * and password are typed, and the subclass sets what it does.
 */
abstract class QBU_WifiConfigEAPFragment : QBU_BaseFragment() {

    /**
     * Created once per view in doCreateView. Both this page and its subclass reach the views
     * through it.
     */
    class Binding(
        val root: View,
        val tvAuthMethod: TextView,
        val tvInnerAuth: TextView,
        val etUsernameInputLayout: TextInputLayout,
        val etUsername: TextInputEditText,
        val etPasswordInputLayout: TextInputLayout,
        val etPassword: TextInputEditText,
        val tvCaFileInputLayout: TextInputLayout,
        val tvCaFile: TextInputEditText,
        val btnBrowseCa: MaterialButton,
        val btnApply: MaterialButton
    )

    protected lateinit var binding: Binding

    /**
     * Scoped to this fragment by viewModels(), so the EAP choices and CA file survive a
     * configuration change while the views are rebuilt.
     */
    protected val mvm: QBU_WifiConfigViewModel by viewModels()

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. A cancelled pick gives a null uri and leaves the earlier
     * choice as it was.
     */
    private val pickCaFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            mvm.caFileUri = uri
            mvm.caFileName = displayName(uri)
            binding.tvCaFile.setText(mvm.caFileName)
            binding.tvCaFileInputLayout.error = null
        }
    }

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        QBU_BtPageViews.text(ctx, column, arguments?.getString(ARG_SSID).orEmpty())
        // These rows only become clickable here. Their texts arrive later from the view model
        // flows.
        val method = QBU_BtPageViews.text(ctx, column).apply { isClickable = true }
        val inner = QBU_BtPageViews.text(ctx, column).apply { isClickable = true }
        val (userLayout, user) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_username_hint), secret = false)
        val (pwLayout, pw) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_password_hint), secret = true)
        val (caLayout, ca) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_ca_cert_hint), secret = false)
        // The CA field cannot take focus, so it cannot be typed in. Only the picker fills it.
        ca.isFocusable = false
        val browse = QBU_BtPageViews.button(ctx, column, R.string.btap_ca_cert_browse)
        val apply = QBU_BtPageViews.button(ctx, column, R.string.str_apply)
        binding = Binding(root, method, inner, userLayout, user, pwLayout, pw, caLayout, ca, browse, apply)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        // Shows the stored CA name again after the view is rebuilt. A null name leaves the field
        // empty.
        binding.tvCaFile.setText(mvm.caFileName)
        collectWhenViewStarted(mvm.wifiAuthMethodFlow) {
            binding.tvAuthMethod.text = getString(R.string.btap_eap_method, it)
            // Checked on every method emission, so switching to PEAP hides the inner
            // authentication row and switching to TTLS shows it.
            QBU_BtPageViews.show(binding.tvInnerAuth, mvm.isTtls)
        }
        collectWhenViewStarted(mvm.wifiInnerAuthFlow) { binding.tvInnerAuth.text = getString(R.string.btap_eap_inner_auth, it) }
        binding.tvAuthMethod.setOnClickListener {
            // Items are listed in enum order, so the picked index is the ordinal the view model
            // expects. For example, picking "TTLS" gives 1, which is EPA_TTLS.
            choose(R.string.btap_eap_method_title, QBU_WifiConfigUtils.WIFI_AUTH_METHOD.entries.map { it.displayName },
                mvm.wifiAuthMethodIndex, mvm::selectAuthMethod)
        }
        binding.tvInnerAuth.setOnClickListener {
            choose(R.string.btap_eap_inner_auth_title, QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.entries.map { it.displayName },
                mvm.wifiInnerAuthIndex, mvm::selectInnerAuth)
        }
        // The picker accepts files of any type.
        binding.btnBrowseCa.setOnClickListener { pickCaFile.launch(arrayOf("*/*")) }
        // Sets the Apply state once before any typing. After that, every edit of either field
        // checks it again.
        updateApply()
        QBU_BtPageViews.onTextChanged(binding.etUsername) { updateApply() }
        QBU_BtPageViews.onTextChanged(binding.etPassword) { updateApply() }
    }

    private fun updateApply() {
        // Only checks that neither field is empty, because the CA certificate is optional. For
        // example, a typed identity with an empty password keeps Apply disabled.
        binding.btnApply.isEnabled = !binding.etUsername.text.isNullOrEmpty() && !binding.etPassword.text.isNullOrEmpty()
    }

    private fun choose(titleRes: Int, items: List<String>, checked: Int, onChosen: (Int) -> Unit) {
        // The current index is passed in so the dialog opens with the current choice checked.
        // Picking an item reports its index, then closes the dialog.
        QBU_DialogManagerV2.showSingleChoiceDialog(requireContext(), titleRes, getString(titleRes), null,
            items.toTypedArray(), checked, false, 0, 0,
            { dialog, which -> onChosen(which); dialog.dismiss() }, null, null, true, true)
    }

    private fun displayName(uri: Uri): String {
        // Any failure of the query is swallowed and the code falls through to the fallback below.
        // The return inside the inline lambdas returns from displayName itself.
        runCatching {
            requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // Column 0 is DISPLAY_NAME, the only column requested.
                if (it.moveToFirst()) return it.getString(0)
            }
        }
        // Reached when the query fails, gives no cursor or finds no row. Gives an empty name when
        // the URI has no path.
        return uri.lastPathSegment.orEmpty()
    }

    companion object {
        private const val ARG_SSID = "wifiConfigSSID"
    }
}
