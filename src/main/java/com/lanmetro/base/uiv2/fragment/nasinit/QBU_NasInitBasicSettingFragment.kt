package com.lanmetro.base.uiv2.fragment.nasinit

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.uiv2.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** What the app supplies to the basic-settings page. */
interface BasicSettingFragmentBehavior {
    /** The disks of the device and the storage the set-up makes of them, for the summary. */
    suspend fun getDiskInfo(): QBU_NasInitSummaryFragment.NasInitDiskInfo?

    /** The device's address: host, port, SSL. */
    fun getConnectData(): Triple<String, Int, Boolean>

    fun getNextFragment(): QBU_NasInitSummaryFragment
}

/**
 * Asks for the device name and the administrator account (name, password typed twice). Next
 * checks every field, marks the ones refused and goes on to the summary only when all pass. The
 * page also reads the device's disks for the summary.
 */
open class QBU_NasInitBasicSettingFragment(behavior: BasicSettingFragmentBehavior) :
    QBU_NasInitPageFragment<BasicSettingFragmentBehavior>(behavior) {

    private var diskJob: Job? = null

    private var nextJob: Job? = null

    override fun titleRes() = R.string.qbu_nasinit_basic_title

    override fun buildContent(column: LinearLayout) {
        val password = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        column.field(R.id.qbu_nasinit_nas_name, R.string.qbu_nasinit_nas_name).setText(sharedForm.nasName)
        column.field(R.id.qbu_nasinit_user_name, R.string.qbu_nasinit_user_name).setText(sharedForm.userName)
        column.field(R.id.qbu_nasinit_password, R.string.qbu_nasinit_password, password).setText(sharedForm.password)
        column.field(R.id.qbu_nasinit_password_confirm, R.string.qbu_nasinit_password_confirm, password)
            .setText(sharedForm.password)
        column.button(R.id.qbu_nasinit_btn_next, R.string.qbu_nasinit_next) { onNext() }
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        val (host, port, ssl) = behavior.getConnectData()
        sharedForm.hostName = host
        sharedForm.port = port
        sharedForm.isSsl = ssl
        if (sharedForm.nasName == null) {
            sharedForm.nasName = requireActivity().intent.getStringExtra("extra_nas_name")
            view.findViewById<EditText>(R.id.qbu_nasinit_nas_name).setText(sharedForm.nasName)
        }
        diskJob = viewLifecycleOwner.lifecycleScope.launch {
            sharedForm.diskInfo = try {
                behavior.getDiskInfo()
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun onNext() {
        val root = view ?: return
        val name = root.findViewById<EditText>(R.id.qbu_nasinit_nas_name)
        val user = root.findViewById<EditText>(R.id.qbu_nasinit_user_name)
        val password = root.findViewById<EditText>(R.id.qbu_nasinit_password)
        val confirm = root.findViewById<EditText>(R.id.qbu_nasinit_password_confirm)
        val checks = listOf(
            name to checkNasName(name.text.toString()),
            user to checkUserName(user.text.toString()),
            password to checkPassword(password.text.toString()),
            confirm to checkPasswordConfirm(password.text.toString(), confirm.text.toString()),
        )
        for ((field, error) in checks) {
            field.error = if (error != 0) getString(error) else null
        }
        if (checks.any { it.second != 0 }) return
        sharedForm.nasName = name.text.toString()
        sharedForm.userName = user.text.toString()
        sharedForm.password = password.text.toString()
        // The summary shows the disks, so it opens once they are read.
        if (nextJob?.isActive == true) return
        nextJob = viewLifecycleOwner.lifecycleScope.launch {
            diskJob?.join()
            goNext(behavior.getNextFragment())
        }
    }

    companion object {
        private val NAS_NAME = Regex("[A-Za-z0-9]([A-Za-z0-9-]{0,12}[A-Za-z0-9])?")
        private const val USER_NAME_FORBIDDEN = " \"/\\[]:;|=,+*?<>`'"

        /** 0 when the device name is fine, else the text saying why it is refused. */
        @JvmStatic
        fun checkNasName(name: String): Int = when {
            name.isEmpty() -> R.string.qbu_nasinit_error_name_empty
            !NAS_NAME.matches(name) -> R.string.qbu_nasinit_error_name_invalid
            else -> 0
        }

        @JvmStatic
        fun checkUserName(user: String): Int = when {
            user.isEmpty() -> R.string.qbu_nasinit_error_user_empty
            user.length > 32 || user.startsWith("-") || user.any { it in USER_NAME_FORBIDDEN } ->
                R.string.qbu_nasinit_error_user_invalid
            else -> 0
        }

        @JvmStatic
        fun checkPassword(password: String): Int = when {
            password.isEmpty() -> R.string.qbu_nasinit_error_password_empty
            password.length > 64 -> R.string.qbu_nasinit_error_password_too_long
            else -> 0
        }

        @JvmStatic
        fun checkPasswordConfirm(password: String, confirm: String): Int =
            if (password != confirm) R.string.nas_init_confirm_password_error else 0
    }
}
