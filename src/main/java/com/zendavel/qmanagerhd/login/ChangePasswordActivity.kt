package com.zendavel.qmanagerhd.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.LayoutLoginChangePasswordBinding
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.launch

/**
 * Opened when a login is refused because the account's password has to be changed first (login
 * result 71). It takes the server ("selected_server") and the session pointed at the address and
 * port that answered ("current_session"), asks for the current password (filled in with the saved
 * one), the new one and the new one again, and changes it on the NAS. On success the saved server
 * keeps the new password and the screen ends with RESULT_OK and the server under
 * "Result_data_match_server", so the login screen logs in again; otherwise the reason stays in
 * the notes line.
 */
class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var binding: LayoutLoginChangePasswordBinding

    private val server: QCL_Server by lazy {
        intent.getParcelableExtra<QCL_Server>("selected_server") ?: QCL_Server()
    }

    private val session: QCL_Session by lazy {
        intent.getParcelableExtra<QCL_Session>("current_session") ?: QCL_Session()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutLoginChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvCpHead.text = "${server.name} (${server.username})"
        binding.etCpOldPassword.setText(server.password)
        toggleShowHide(binding.ivEtCpOldPasswordShowHide, binding.etCpOldPassword)
        toggleShowHide(binding.ivEtCpPasswordShowHide, binding.etCpPassword)
        toggleShowHide(binding.ivEtCpVerifyPasswordShowHide, binding.etCpVerifyPassword)
        binding.llCpEdit.setOnClickListener { changePassword() }
    }

    private fun toggleShowHide(icon: ImageView, field: EditText) {
        field.transformationMethod = PasswordTransformationMethod.getInstance()
        icon.setOnClickListener {
            field.transformationMethod =
                if (field.transformationMethod is PasswordTransformationMethod) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
        }
    }

    private fun changePassword() {
        val oldPassword = binding.etCpOldPassword.text.toString()
        val newPassword = binding.etCpPassword.text.toString()
        val verifyPassword = binding.etCpVerifyPassword.text.toString()
        if (newPassword.isEmpty() || newPassword != verifyPassword) {
            binding.textViewNotes.setText(R.string.nas_init_confirm_password_error)
            return
        }
        if (newPassword == oldPassword) {
            binding.textViewNotes.setText(R.string.same_password_error)
            return
        }
        binding.llCpEdit.isEnabled = false
        lifecycleScope.launch {
            val connectData = QtsHttpConnectionUnAuth.ConnectData(server.isSSL, session.serverHost, session.portInt)
            val result = ManagerApiUnAuth(connectData)
                .changePassword(server.username, oldPassword, newPassword, verifyPassword, QtsHttpCancelController())
            binding.llCpEdit.isEnabled = true
            if (result?.changePassword?.result == "0") {
                server.password = newPassword
                QBW_ServerController(this@ChangePasswordActivity).updateServer(server.uniqueID, server)
                setResult(RESULT_OK, Intent().putExtra("Result_data_match_server", server))
                finish()
            } else {
                binding.textViewNotes.setText(R.string.password_setup_failed_title)
            }
        }
    }
}
