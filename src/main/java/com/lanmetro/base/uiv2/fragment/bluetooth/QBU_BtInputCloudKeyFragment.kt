package com.lanmetro.base.uiv2.fragment.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.zendavel.qmanager.R

/**
 * Login page of a device that is not initialised yet: asks for the cloud key printed on the
 * device (the picture shows where). Apply is enabled once a key is typed and calls [doAuthLogin].
 */
abstract class QBU_BtInputCloudKeyFragment : QBU_BaseFragment() {

    class Binding(
        val root: View,
        val ivBtInputCloudkeyDemo: ImageView,
        val tilInputCloudkey: TextInputLayout,
        val tietInputCloudkey: TextInputEditText,
        val btnApply: MaterialButton
    )

    protected lateinit var binding: Binding

    /** Starts the login with the typed cloud key. */
    abstract fun doAuthLogin()

    /** The page title (the toolbar shows it). */
    open fun getFragmentTitle(): String = getString(R.string.qbu_input_cloudkey_title)

    override fun createConfig(builder: Config.Builder): Config.Builder =
        builder.setToolbarTitle(getFragmentTitle())

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        val demo = QBU_BtPageViews.image(ctx, column, R.drawable.qbu_ic_input_cloudkey_demo_generic)
        QBU_BtPageViews.text(ctx, column, getString(R.string.btap_cloudkey_msg))
        val (til, tiet) = QBU_BtPageViews.field(ctx, column, getString(R.string.btap_cloudkey_hint), secret = false)
        val apply = QBU_BtPageViews.button(ctx, column, R.string.str_apply)
        binding = Binding(root, demo, til, tiet, apply)
        return root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        binding.btnApply.isEnabled = !binding.tietInputCloudkey.text.isNullOrEmpty()
        QBU_BtPageViews.onTextChanged(binding.tietInputCloudkey) { binding.btnApply.isEnabled = it.isNotEmpty() }
        binding.btnApply.setOnClickListener { doAuthLogin() }
    }
}
