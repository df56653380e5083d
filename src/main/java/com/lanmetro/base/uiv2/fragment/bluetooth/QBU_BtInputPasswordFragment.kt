package com.lanmetro.base.uiv2.fragment.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.common.library.datastruct.QCL_Server
import com.zendavel.qmanager.R

/**
 * Login page of the device setup that asks for the password of the account in the "server"
 * argument (the page shows its user name). Apply is enabled once a password is typed and calls
 * [doAuthLogin], which reads the password from the field; the password is not trimmed.
 */
abstract class QBU_BtInputPasswordFragment : QBU_BaseFragment() {

    class Binding(val root: View, val tilPassword: TextInputLayout, val tietPassword: TextInputEditText, val btnApply: MaterialButton)

    protected lateinit var binding: Binding

    /** The account being logged in, from the "server" argument (an empty one when absent). */
    protected val server: QCL_Server by lazy {
        @Suppress("DEPRECATION") arguments?.getParcelable<QCL_Server>(ARG_SERVER) ?: QCL_Server()
    }

    /** Starts the login with the typed password. */
    abstract fun doAuthLogin()

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        QBU_BtPageViews.text(ctx, column, server.username.orEmpty())
        val (til, tiet) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_password_hint), secret = true)
        val apply = QBU_BtPageViews.button(ctx, column, R.string.str_apply)
        binding = Binding(root, til, tiet, apply)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        binding.btnApply.isEnabled = !binding.tietPassword.text.isNullOrEmpty()
        QBU_BtPageViews.onTextChanged(binding.tietPassword) { binding.btnApply.isEnabled = it.isNotEmpty() }
        binding.btnApply.setOnClickListener { doAuthLogin() }
    }

    companion object {
        private const val ARG_SERVER = "server"
    }
}
