/*
 * Builds a one-field page from the shared setup-page helpers, keeps the created views in a Binding
 * and wires the field to the Next button, leaving what the login does with the name to the
 * subclass. doCreateView must run before doOnViewCreated, because the latter reads binding, which
 * is only assigned at the end of doCreateView.
 */
package com.lanmetro.base.uiv2.fragment.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.zendavel.qmanager.R

/**
 * Login page of the device setup that asks for the user name. Next is enabled once a name is
 * typed and hands the name (trimmed) to [doAuthLogin].
 */
abstract class QBU_BtInputUsernameFragment : QBU_BaseFragment() {

    class Binding(val root: View, val tilUsername: TextInputLayout, val tietUsername: TextInputEditText, val btnNext: MaterialButton)

    protected lateinit var binding: Binding

    /** Starts the login with the typed user name. */
    abstract fun doAuthLogin(username: String)

    override fun createConfig(builder: Config.Builder): Config.Builder =
        builder.setToolbarTitleRes(R.string.qbu_input_username_title)

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        QBU_BtPageViews.text(ctx, column, getString(R.string.btap_username_msg))
        val (til, tiet) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_username_hint), secret = false)
        val next = QBU_BtPageViews.button(ctx, column, R.string.btap_next)
        binding = Binding(root, til, tiet, next)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        // Set once from the current text because the watcher below fires only on later edits, so a
        // restored field would otherwise leave Next in the wrong state. A name of only spaces
        // counts as empty: "   " keeps Next disabled.
        binding.btnNext.isEnabled = !binding.tietUsername.text.isNullOrBlank()
        QBU_BtPageViews.onTextChanged(binding.tietUsername) { binding.btnNext.isEnabled = it.isNotBlank() }
        // Trimming matches the blank check above, so " bob " is passed on as "bob".
        binding.btnNext.setOnClickListener { doAuthLogin(binding.tietUsername.text.toString().trim()) }
    }
}
