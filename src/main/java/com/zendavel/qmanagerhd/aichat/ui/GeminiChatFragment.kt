/*
 * Runs the device-management AI chat screen on top of the base chat fragment. onViewCreated builds
 * the colour config, the command executor and the full chat config, and assigns them before it
 * calls the base onViewCreated. The executor calls back into the fragment to open the command
 * suggestion sheet, or to show a toast and log out after a power action succeeds. Navigation
 * actions from custom chat items switch Dashboard screens and pop this fragment. The create-user
 * flow runs through CreateUserBottomSheet, whose listener methods here pass the password to the
 * executor and start the action through the view model. onDestroyView clears the executor's
 * callbacks and releases the executor.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.executor.QmanagerCommandExecutor
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard
import com.zendavel.qmanagerhd.util.Utils
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_SuggestionCard
import com.lanmetro.base.uiv2.aichat.core.QBU_SuggestionGroup
import com.lanmetro.base.uiv2.aichat.core.QBU_SuggestionItem
import com.lanmetro.base.uiv2.aichat.ui.QBU_AiChatFragment
import com.lanmetro.base.uiv2.aichat.ui.QBU_AiSuggestionBottomSheet
import com.lanmetro.base.uiv2.aichat.ui.QBU_BaseAiChatViewModel
import com.lanmetro.base.wrapper2.aichat.ui.QBW_AiChatViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AI chat screen that wires a QmanagerCommandExecutor and the Qmanager view holder
 * factories into QBU_AiChatFragment.
 */
class GeminiChatFragment : QBU_AiChatFragment(), CreateUserBottomSheet.OnCreateUserActionListener {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null outside the view's
     * lifetime, and the listener methods below must tolerate that.
     */
    private var commandExecutor: QmanagerCommandExecutor? = null

    /**
     * ViewModelProvider scoped to this fragment returns the same instance on every call while the
     * fragment lives, so the instance fetched in onViewCreated is the one the confirm callbacks
     * use.
     */
    override fun provideViewModel(): QBU_BaseAiChatViewModel {
        return ViewModelProvider(this)[QBW_AiChatViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument becomes an empty IP string rather than an error.
        val nasIp = arguments?.getString(ARG_NAS_IP) ?: ""
        // Null when the host activity is not a Dashboard; the executor is still created with null,
        // and only a warning is logged.
        val managerAPI: ManagerAPI? = (activity as? Dashboard)?.mManagerAPI
        if (managerAPI == null) {
            Log.w(TAG, "managerAPI is null — Fragment not attached to Dashboard")
        }
        val baseConfig = QBU_AiChatColorConfig.create(requireContext())
        // Starts from the default palette and overrides two colours; the user text reuses the
        // response text colour so both bubble types share it.
        val config = baseConfig.copy(
            aiBubbleBackground = ContextCompat.getColor(requireContext(),
                R.color.color_slide_menu_foreground_selected),
            userTextColor = baseConfig.responseTextColor
        )
        val viewModel = provideViewModel()

        // The application context is passed so the executor does not hold the activity.
        val executor = QmanagerCommandExecutor(
            requireContext().applicationContext, nasIp, managerAPI
        )
        commandExecutor = executor

        // The callback may arrive off the main thread, hence runOnUiThread; the isAdded/isDetached
        // check keeps childFragmentManager from being used after the fragment has left its host.
        executor.onHelpSheetRequested = {
            activity?.runOnUiThread {
                if (isAdded && !isDetached) {
                    showSuggestionSheet()
                }
            }
        }

        // The label lets the early return leave only this callback when the fragment has no
        // activity.
        executor.onImmediatePowerActionSuccess = setOnImmediatePowerActionSuccess@{ msgResId ->
            val activity = this@GeminiChatFragment.activity ?: return@setOnImmediatePowerActionSuccess
            activity.runOnUiThread {
                val currentServer = Utils.getServer(activity)
                // The message resource is formatted with the current server's name, falling back
                // to "NAS" when no server is stored.
                val deviceName = currentServer?.name ?: "NAS"
                Toast.makeText(activity, activity.getString(msgResId, deviceName), Toast.LENGTH_LONG).show()
                // viewLifecycleOwner throws IllegalStateException once the view is gone, which the
                // catch absorbs; if the view is destroyed during the 3000 ms delay, the coroutine
                // is cancelled and no logout happens.
                try {
                    // Log out of the NAS a few seconds after the power action succeeded.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(3000)
                        // The activity is read again after the delay because the fragment may have
                        // been detached in the meantime.
                        val dashboard = this@GeminiChatFragment.activity as? Dashboard ?: return@launch
                        dashboard.commonLogout(dashboard as Activity)
                    }
                } catch (_: IllegalStateException) {
                    // The fragment's view is already destroyed.
                }
            }
        }

        // Assigned before super.onViewCreated below, so the config is already set when the base
        // setup runs.
        this.config = QBU_AiChatConfig(
            viewHolderFactories = mapOf(
                QBU_ChatItem.Type.CUSTOM to QmanagerCustomViewHolderFactory(config,
                    onViewDetailsClick = { action ->
                        val resourceTab = if (action == "storage_info") 3 else 0
                        (activity as? Dashboard)
                            ?.also { it.setSlideMenuItemSelected(1) }
                            ?.onChangeResourceMonitor(resourceTab)
                        parentFragmentManager.popBackStack()
                    },
                    onNavClick = { action, extras -> onNavigationAction(action, extras) }),
                QBU_ChatItem.Type.CONFIRM to QmanagerConfirmViewHolderFactory(config,
                    onConfirmClick = { position -> viewModel.handleConfirmClick(position) },
                    onCancelClick = { position -> viewModel.handleCancelClick(position) })
            ),
            colorConfig = config,
            title = getString(R.string.aichat_title),
            welcomeTitle = getString(R.string.aichat_welcome_title),
            welcomeSubtitle = getString(R.string.aichat_welcome_subtitle),
            suggestionCards = listOf(
                QBU_SuggestionCard(R.drawable.ic_suggest_system_status, getString(R.string.aichat_card_system_info),
                    getString(R.string.aichat_suggestion_query), getString(R.string.aichat_card_system_info)),
                QBU_SuggestionCard(R.drawable.ic_suggest_system_warning, getString(R.string.aichat_card_recent_errors),
                    getString(R.string.aichat_suggestion_query), getString(R.string.aichat_card_recent_errors)),
                QBU_SuggestionCard(R.drawable.ic_suggest_online_users, getString(R.string.aichat_card_online_users),
                    getString(R.string.aichat_suggestion_query), getString(R.string.aichat_card_online_users))
            ),
            disclaimerText = getString(R.string.aichat_disclaimer),
            commandExecutor = executor,
            suggestionSheetTitle = getString(R.string.aichat_suggestion_sheet_title),
            suggestionSheetDescription = getString(R.string.aichat_suggestion_sheet_description),
            suggestionGroups = listOf(QBU_SuggestionGroup(listOf(
                    QBU_SuggestionItem(R.drawable.ic_ai_locate, getString(R.string.aichat_suggestion_locate_nas), getString(R.string.aichat_suggestion_locate_nas)),
                    QBU_SuggestionItem(R.drawable.ic_ai_restart, getString(R.string.aichat_suggestion_restart), getString(R.string.aichat_suggestion_restart)),
                    QBU_SuggestionItem(R.drawable.ic_ai_shutdown, getString(R.string.aichat_suggestion_shutdown), getString(R.string.aichat_suggestion_shutdown)),
                    QBU_SuggestionItem(R.drawable.ic_ai_sleep, getString(R.string.aichat_suggestion_sleep), getString(R.string.aichat_suggestion_sleep)),
                    QBU_SuggestionItem(R.drawable.ic_ai_system_status, getString(R.string.aichat_suggestion_system_status_sheet), getString(R.string.aichat_suggestion_system_status_sheet)),
                    QBU_SuggestionItem(R.drawable.ic_ai_storage, getString(R.string.aichat_suggestion_storage), getString(R.string.aichat_suggestion_storage)),
                    QBU_SuggestionItem(R.drawable.ic_ai_uptime, getString(R.string.aichat_suggestion_uptime), getString(R.string.aichat_suggestion_uptime)),
                    QBU_SuggestionItem(R.drawable.ic_ai_log, getString(R.string.aichat_suggestion_recent_errors), getString(R.string.aichat_suggestion_recent_errors)),
                    QBU_SuggestionItem(R.drawable.ic_ai_online_users, getString(R.string.aichat_suggestion_online_users_sheet), getString(R.string.aichat_suggestion_online_users_sheet)),
                    QBU_SuggestionItem(R.drawable.ic_ai_smb_users, getString(R.string.aichat_suggestion_smb_login), getString(R.string.aichat_suggestion_smb_login)),
                    QBU_SuggestionItem(R.drawable.ic_ai_failed_login, getString(R.string.aichat_suggestion_failed_login), getString(R.string.aichat_suggestion_failed_login)),
                    QBU_SuggestionItem(R.drawable.ic_ai_schedule, getString(R.string.aichat_suggestion_power_schedule), getString(R.string.aichat_suggestion_power_schedule)),
                    QBU_SuggestionItem(R.drawable.ic_ai_enable_schedule, getString(R.string.aichat_suggestion_enable_schedule), getString(R.string.aichat_suggestion_enable_schedule)),
                    QBU_SuggestionItem(R.drawable.ic_ai_clear_schedule, getString(R.string.aichat_suggestion_clear_schedule), getString(R.string.aichat_suggestion_clear_schedule)),
                    QBU_SuggestionItem(R.drawable.ic_ai_create_user, getString(R.string.aichat_suggestion_create_user), getString(R.string.aichat_suggestion_create_user))
                ))),
            operationCancelledMessage = getString(R.string.aichat_msg_operation_cancelled),
            unknownCommandError = getString(R.string.aichat_error_unknown_command)
        )

        // Must stay after the config assignment above.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * SYSTEM_LOG and ACCESS_LOG switch the Dashboard to slide menu item 5 and then pop this
     * fragment, while CREATE_USER_FORM keeps the chat open and shows a sheet over it.
     */
    override fun onNavigationAction(action: String, extras: Map<String, Any?>?) {
        when (action) {
            "SYSTEM_LOG" -> {
                val dashboard = activity as? Dashboard
                dashboard?.setSlideMenuItemSelected(5)
                // A non-Int value is treated like an absent one, so the no-argument
                // onChangeSystemMessage overload is used.
                val filterType = extras?.get("initial_filter_type") as? Int
                if (filterType != null) {
                    dashboard?.onChangeSystemMessage(filterType)
                } else {
                    dashboard?.onChangeSystemMessage()
                }
                parentFragmentManager.popBackStack()
            }
            "ACCESS_LOG" -> {
                val dashboard = activity as? Dashboard
                dashboard?.setSlideMenuItemSelected(5)
                // Defaults are tab 1 and filter -1; for example, extras {"initial_tab": "2"} hold
                // a String, so the cast fails and tab 1 is used.
                val tab = extras?.get("initial_tab") as? Int ?: 1
                val filterType = extras?.get("initial_filter_type") as? Int
                dashboard?.onChangeSystemMessageWithTab(tab, filterType ?: -1)
                parentFragmentManager.popBackStack()
            }
            "CREATE_USER_FORM" -> {
                showCreateUserSheet(extras)
            }
            // Any other action is handled by the base fragment.
            else -> super.onNavigationAction(action, extras)
        }
    }

    /**
     * Builds the create-user sheet from the action's extras and shows it as a child of this
     * fragment.
     */
    private fun showCreateUserSheet(extras: Map<String, Any?>?) {
        // Prefill the sheet with the values supplied by the action extras.
        val prefillUsername = extras?.get("username") as? String ?: ""
        val prefillPassword = extras?.get("password") as? String ?: ""
        val prefillError = extras?.get("password_error") as? String ?: ""

        val fragment = CreateUserBottomSheet.newInstance(
            username = prefillUsername,
            password = prefillPassword,
            passwordError = prefillError
        )
        fragment.show(childFragmentManager, "CreateUserBottomSheet")
    }

    /** CreateUserBottomSheet.OnCreateUserActionListener — user confirmed creation. */
    override fun onCreateUserSubmit(username: String, password: String) {
        // Does nothing unless the base view model is a QBW_AiChatViewModel, which provideViewModel
        // supplies.
        val viewModel = viewModel as? QBW_AiChatViewModel ?: return
        // The password is handed to the executor before the action runs, because the action map
        // passed to executeDirectly carries only the action name and the username.
        commandExecutor?.setTransientPassword(password)
        viewModel.executeDirectly(mapOf("action" to "create_user", "username" to username))
    }

    /** CreateUserBottomSheet.OnCreateUserActionListener — password policy check before submit. */
    override suspend fun validatePasswordPolicy(username: String, password: String): String? {
        // Without an executor, for example after the view was destroyed, the NAS-unreachable
        // message is returned as the validation result.
        val executor = commandExecutor ?: return getString(R.string.aichat_error_nas_unreachable)
        return executor.validatePasswordPolicy(username, password)
    }

    /** CreateUserBottomSheet.OnCreateUserActionListener — user cancelled or dismissed the sheet. */
    override fun onCreateUserCancelled() {
        // Posts the cancelled message through the view model; it is skipped under the same type
        // check as onCreateUserSubmit.
        val viewModel = viewModel as? QBW_AiChatViewModel ?: return
        viewModel.showCancelledMessage()
    }

    /**
     * Shows the QBU_AiSuggestionBottomSheet with command groups from the applied config.
     */
    private fun showSuggestionSheet() {
        // Reads the config from the view model rather than this.config; nothing is shown until a
        // config is applied or when it has no suggestion groups.
        val config = viewModel.appliedConfig ?: return
        if (config.suggestionGroups.isEmpty()) return
        QBU_AiSuggestionBottomSheet.newInstance(
            title = config.suggestionSheetTitle,
            description = config.suggestionSheetDescription,
            groups = config.suggestionGroups
        ).show(childFragmentManager, "QBU_AiSuggestionBottomSheet")
    }

    /**
     * Clears the executor's callbacks and releases the executor, detaches the chat list adapter,
     * then shows the dashboard AI chat button again.
     */
    override fun onDestroyView() {
        // Drop the executor's callbacks, which capture this fragment.
        commandExecutor?.onImmediatePowerActionSuccess = null
        commandExecutor?.onHelpSheetRequested = null
        commandExecutor = null
        // Detach the chat list adapter and clear its recycled views.
        view?.findViewById<RecyclerView>(R.id.rv_chat_messages)?.let { rv ->
            rv.adapter = null
            rv.recycledViewPool.clear()
        }
        // The FAB is made visible after the base teardown; if the activity is gone or has no such
        // view, nothing happens.
        super.onDestroyView()
        // Show the fab_ai_chat FAB on the dashboard again.
        activity?.findViewById<View>(R.id.fab_ai_chat)?.let { fab ->
            fab.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val TAG = "GeminiChatFragment"
        private const val ARG_NAS_IP = "nas_ip"

        @JvmStatic
        fun newInstance(nasIp: String) = GeminiChatFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NAS_IP, nasIp)
            }
        }
    }
}
