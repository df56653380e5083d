/*
 * Presents an editable server-connection form and runs the NAS login it describes, then routes the
 * user to the right screen or recovery flow. Form state and login state live in LoginInputVm,
 * which is owned by the parent fragment. vm.doLogin starts the login pass and serverLogin builds a
 * QBW_NASLoginHandler. That handler's AuthLoginListener posts each finished event to
 * loginHandleEvent, and the fragment's observer dispatches on it. Failures are cleaned up; QID
 * sign-in, password change and admin reset open other activities whose results come back through
 * onActivityResult and usually retry the login; success stores the session and messages
 * loginHandler, which picks the destination activity and finishes this one.
 */
package com.zendavel.qmanagerhd.login.input

import com.zendavel.qmanagerhd.login.input.doLogin as doLoginAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.hadilq.liveevent.LiveEvent
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction
import com.zendavel.qmanager.databinding.LoginInputServerBinding
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.CommonComponent
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.ManagerHelper
import com.zendavel.qmanagerhd.common.CommonResource
import com.zendavel.qmanagerhd.common.Constants
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.zendavel.qmanagerhd.common.SystemConfig
import com.zendavel.qmanagerhd.common.ext.getSystemHttpPort
import com.zendavel.qmanagerhd.common.ext.getSystemHttpsPort
import com.zendavel.qmanagerhd.common.ext.isRememberPassword
import com.zendavel.qmanagerhd.common.ext.isSecureLogin
import com.zendavel.qmanagerhd.common.ext.replaceAllBy
import com.zendavel.qmanagerhd.login.ChangePasswordActivity
import com.zendavel.qmanagerhd.login.Login
import com.zendavel.qmanagerhd.login.QidControllerManager
import com.zendavel.qmanagerhd.login.qid.SelectQidAccountFragment
import com.zendavel.qmanagerhd.qne.QneMainActivity
import com.zendavel.qmanagerhd.qne.adra.QneAdraActivity
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard
import com.zendavel.qmanagerhd.qts.resetadmin.ResetAdminActivity
import com.zendavel.qmanagerhd.qwu.QuWakeUpSlideMenu
import com.zendavel.qtshttp.R
import com.zendavel.tutkcontroller.VlinkController1_1
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2
import com.lanmetro.base.uiv2.common.QBU_AndroidResourceString
import com.lanmetro.base.uiv2.common.ext.isInsideDialog
import com.lanmetro.base.uiv2.common.ext.lazyArgs
import com.lanmetro.base.uiv2.common.ext.listenOnParentResult
import com.lanmetro.base.uiv2.common.ext.release
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_MessageBottomSheetDialog
import com.lanmetro.base.uiv2.login.vm.EventObserver
import com.lanmetro.base.uiv2.widget.qrcodescanner.QBU_ScanDeviceQrCodeActivity
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener
import com.lanmetro.base.wrapper.loginmanager.QBW_NASLoginHandler
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager
import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_VlinkInfoConfiguration
import com.lanmetro.base.wrapper.qid.QBW_QidLogin
import com.lanmetro.common.library.datastruct.QCL_DomainIPList
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import com.lanmetro.common.library.login.QCL_CloudUtil
import com.lanmetro.common.library.util.QCL_QNAPCommonResource
import com.lanmetro.debugtools.DebugLog
import com.lanmetro.debugtools.DebugToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class LoginInputFragment : QBU_BaseFragment() {

    /**
     * Launch parameters read lazily from the fragment arguments; targetServer only seeds the form
     * on a fresh creation when the ViewModel holds no server yet.
     */
    val args: Args by lazyArgs()
    /**
     * Owned by the parent fragment, so the form survives this fragment's view being destroyed and
     * recreated; doOnBackPress removes it from that store explicitly.
     */
    val vm: LoginInputVm by viewModels(ownerProducer = { requireParentFragment() })
    lateinit var binding: LoginInputServerBinding
    /**
     * Created on first use with the activity current at that moment, which happens on the first
     * saveServerEvent, so the fragment must be attached by then.
     */
    val progressDialogHandler: Handler by lazy {
        QBU_DialogManagerV2.getWaitingDialogHandler(
            activity, "", false, null
        )
    }

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires. A scan
     * only counts when it returns RESULT_OK and carries the server extra; anything else is
     * ignored.
     */
    private val scanQrCodeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK && result.data?.hasExtra("qcl_server_from_qrcode") == true) {
            result.data?.getParcelableExtra("qcl_server_from_qrcode", QCL_Server::class.java)?.also { server ->
                vm.updateInputData(server, args.qidLoginUserId, false, args.isAccountEditable, args.setMainServerOnSuccess, args.showPasswordInputRegion)
                vm.doLogin(requireActivity())
            }
        }
    }

    // Handles the outcome of a finished NAS login
    val loginHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        val activity = activity ?: return@Callback false
        // Only messaged from the success branch of the loginHandleEvent observer. Returning false
        // when the fragment is detached or no server is selected leaves the message unhandled and
        // loginFlag untouched.
        val crtServer = vm.mServer.value ?: return@Callback false
        val context: Context = activity
        val controller = QBW_ServerController(context)
        // loginFlag is set by serverLogin; if it was cleared before this message arrived, the else
        // branch only cancels the controller of the last login.
        if (vm.loginFlag) {
            val session = vm.session
            val errorCode = vm.loginHangle?.errorCode
            // A success event whose session is missing or has an empty sid is still handled as a
            // failure here.
            if (session == null || session.sid.isNullOrEmpty()) {
                if (vm.session != null) {
                    QBW_SessionManager.getSingletonObject().removeSession(vm.session)
                }
                vm.mEndTime = System.currentTimeMillis()
                DebugLog.log("[Analysis] Login failed time: " + (vm.mEndTime - vm.mStartTime) + "ms")
                DebugToast.show(context, "Login time failed: " + (vm.mEndTime - vm.mStartTime) + "ms", 1)
                // Codes are read from the login handler: 3 is logged as bad credentials, 1 as no
                // network, 11 as unsupported firmware; any other value, including null when no
                // handler exists, gets the generic connection-failed toast.
                when (errorCode) {
                    3 -> {
                        DebugLog.log("Wrong username or password")
                        Toast.makeText(context, R.string.your_login_credentials_are_incorrect_or_your_account_is_no_longer_valid, Toast.LENGTH_LONG).show()
                    }
                    1 -> {
                        DebugLog.log("Can't access network")
                        Toast.makeText(context, R.string.noNetwork, Toast.LENGTH_LONG).show()
                    }
                    11 -> {
                        DebugLog.log("FW support version error")
                        // The first OEM flag checked wins: with both flags true the limit is
                        // "4.0.0", and "3.8.0" applies only when the generic flag alone is set.
                        val fwLimit = if (SystemConfig.isFujitsuVersion) {
                            "4.0.0"
                        } else if (SystemConfig.isGenericVersion) {
                            "3.8.0"
                        } else {
                            "4.0.0"
                        }
                        val str = String.format(activity.resources.getString(R.string.str_only_support_nas_firmware_version_and_above), fwLimit)
                        Toast.makeText(context, str, Toast.LENGTH_LONG).show()
                        // After the firmware toast the Login activity is brought back, clearing
                        // any activities stacked above it.
                        val intent = Intent()
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.setClass(context, Login::class.java)
                        activity.startActivity(intent)
                    }
                    else -> {
                        DebugLog.log("Can't connect to server")
                        Toast.makeText(context, R.string.str_connection_failed, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                val loginServer = vm.session?.server
                // This early return skips the reset at the end of the callback, so loginFlag keeps
                // its current value.
                if (loginServer?.uniqueID.isNullOrEmpty()) {
                    DebugToast.show(context, "get server failed", 1)
                    return@Callback true
                }

                // Qid bind server when first login
                if (crtServer.qid.isEmpty()) {
                    // Binding only happens when a device name can be derived and the QID
                    // controller already knows cloud devices. mServer then holds the merged copy,
                    // while crtServer, read at the top of this callback, is what gets saved and
                    // passed on below.
                    val modelName: String = QCL_QNAPCommonResource.getDeviceNameFromServer(crtServer)
                    if (!modelName.isEmpty()) {
                        val controller1: QBW_QidController = QidControllerManager.getInstance(context).controller
                        if (controller1.cloudDeviceListCount != 0) {
                            vm.mServer.value = controller1.updateSimilarCloudDeviceToServer(crtServer)
                            controller.updateServer(crtServer.uniqueID, crtServer)
                        }
                    }
                }
                // mIsQwakeUpModel is only ever set to true in this file; it decides both the
                // destination activity and whether updateDomainList posts a push notification.
                if (QuWakeUpCommonFunction.isQuWakeUpDevice(crtServer)) {
                    vm.mIsQwakeUpModel = true
                }
                // Runs detached in GlobalScope on the IO dispatcher, so it keeps going after this
                // activity finishes a few lines below.
                vm.updateDomainList(requireContext())

                // Process-wide values read by other screens; a null session leaves USER_IS_ADMIN
                // false and the other two null.
                Constants.WRITABLE_PATH = vm.session?.writable
                Constants.USER_IS_ADMIN = vm.session?.isAdmin ?: false
                Constants.NAS_FW_VERSION = vm.session?.firmwareVersion
                vm.mEndTime = System.currentTimeMillis()
                DebugLog.log("[Analysis] Login time: " + (vm.mEndTime - vm.mStartTime) + "ms")
                DebugToast.show(context, "Login time: " + (vm.mEndTime - vm.mStartTime) + "ms", 1)
                CommonComponent.hideSoftInputFromWindow(activity)
                val intent = Intent()
                // QuWakeUp devices go to QuWakeUpSlideMenu; otherwise QNE hosts go to
                // QneAdraActivity when they also match host type 64L and to QneMainActivity when
                // not; every other host goes to Dashboard.
                if (!vm.mIsQwakeUpModel) {
                    if (crtServer.isThisHostType(QCL_Server.HOST_TYPE_QNE)) {
                        if (crtServer.isThisHostType(64L)) {
                            intent.setClass(context, QneAdraActivity::class.java)
                        } else {
                            intent.setClass(context, QneMainActivity::class.java)
                        }
                    } else {
                        intent.setClass(context, Dashboard::class.java)
                    }
                } else {
                    intent.setClass(context, QuWakeUpSlideMenu::class.java)
                }
                intent.putExtra("server", crtServer)
                // generateAuthLoginInfo adds the controller's login details to the intent, and the
                // session is handed to the next screen through the static
                // BaseMainFrameWithSlideMenu.mSession.
                ManagerHelper.generateAuthLoginInfo(intent, vm.mCommandResultController).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }.also {
                    if (vm.session != null) BaseMainFrameWithSlideMenu.mSession = vm.session else DebugLog.log("session = ${vm.session}")
                    Login.useAutoLogin = false
                    activity.startActivity(it)
                }
                // The success toast only appears when debug toasts are off; with them on, the
                // timing toast above has already shown.
                if (!DebugToast.getEnable()) {
                    Toast.makeText(context, activity.getString(R.string.loginOK), Toast.LENGTH_SHORT).show()
                }
                // This login screen's own activity is finished, so back from the destination does
                // not return to the form.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        } else {
            // No login was in progress, so the last controller is cancelled to stop any command it
            // still runs.
            vm.loginFlag = false
            if (vm.mCommandResultController != null) {
                vm.mCommandResultController!!.cancel()
            }
        }
        // Cleared after every handled message so a stray later message falls into the else branch.
        vm.loginFlag = false
        true
    })

    /**
     * Wipes the form and drops the ViewModel from the parent's store, so the next time this screen
     * opens it starts blank instead of reusing the old server.
     */
    override fun doOnBackPress(): Boolean {
        vm.clearAllData()
        val viewModelStore = requireParentFragment().viewModelStore
        viewModelStore.release(LoginInputVm::class.java) //Clear ViewModel
        return false
    }

    override fun createConfig(builder: Config.Builder): Config.Builder {
        return builder
            .setTag(TAG)
    }

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding reads its LiveData through viewLifecycleOwner, so updates stop when the view
        // is destroyed.
        binding = LoginInputServerBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            vm = this@LoginInputFragment.vm
        }
        return binding.root
    }

    override fun doOnViewDestroyed() {

    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        //Set title to empty text.
        findToolbarOwner()?.setTitle("")

        // Every touch on the overlay is forwarded to the scroll view and then consumed, so the
        // overlay never acts on touches itself.
        binding.includeInputServer.scrollTouchOverlay.setOnTouchListener { v, event ->
            binding.includeInputServer.nsInputServer.dispatchTouchEvent(event)
            true
        }

        // Seeding is skipped after a state restore or when the shared ViewModel already holds a
        // server, so edits made before a configuration change or a trip to the more-options screen
        // are kept.
        if (savedInstanceState == null) {
            args.targetServer?.also {
                if (!vm.isServerDataApplied()) {
                    vm.updateInputData(it, args.qidLoginUserId, false, args.isAccountEditable, args.setMainServerOnSuccess, args.showPasswordInputRegion)
                }
            }
        }
        // EventObserver handles each click event once, so rotating the screen does not replay the
        // navigation.
        vm.moreOptionClickEvent.event.observe(viewLifecycleOwner, EventObserver {
            (activity as? QBU_Toolbar)?.replaceFragmentToMainContainer(LoginInputMoreOptionFragment(), true)
        })
        vm.scanQrCodeClickEvent.event.observe(viewLifecycleOwner, EventObserver {
            goScanQrCode()
        })
        // loginSuccessEvent is a LiveEvent, so each server id is delivered once and
        // leaveLoginInput runs once per success.
        vm.loginSuccessEvent.observe(viewLifecycleOwner, { serverId: String -> leaveLoginInput(serverId) })
        vm.loginWithQidClickEvent.event.observe(viewLifecycleOwner, EventObserver {
            (activity as? QBU_Toolbar)?.replaceFragmentToMainContainer(SelectQidAccountFragment(), true)
        })
        vm.loginWithQidInfoClickEvent.event.observe(viewLifecycleOwner, EventObserver {
            QBU_MessageBottomSheetDialog.newInstance(
                null,
                QBU_AndroidResourceString.create(R.string.login_with_qnap_id),
                QBU_AndroidResourceString.create(R.string.qid_login_hint)
            ).show(childFragmentManager, "LoginWithQidInfo")
        })
        // Receives the (event, session) pairs posted by AuthLoginListener.loginFinished and
        // handles each one on the main thread.
        vm.loginHandleEvent.observe(viewLifecycleOwner, { data ->
            val loginFinishedEvent = data.first
            val crtSession = data.second
            val activity = activity ?: return@observe
            val crtServer = vm.mServer.value ?: return@observe
            val ctx = vm.mCommandResultController
            when (loginFinishedEvent) {
                // While the security login screen is shown, the three failure events are ignored
                // here. Otherwise a server that was never saved is deleted, the handler is
                // cancelled, its progress dialog turned off, and the remember-password value is
                // copied back from the session's server.
                QBW_NASLoginHandler.LOGIN_FAIL, QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION, QBW_NASLoginHandler.LOGIN_FAIL_ACCOUNT -> crtServer.let {
                    if ((activity as QBU_Toolbar).isSecurityLoginShown()) return@let
                    if (crtServer.isNewServer) {
                        vm.deleteServer(activity, crtServer)
                    }
                    vm.loginHangle?.cancel()
                    vm.loginHangle?.disableProgressDialog()
                    vm.loginFlag = false
                    crtServer.setRememberPassword(crtSession.server.getDoRememberPassword())
                }
                // Saving ends with saveServerEvent false, which the observer below turns into
                // closeActivity.
                QBW_NASLoginHandler.LOGIN_SAVE_ANYWAY -> vm.saveServerAnyway(activity, crtServer)
                // The QID sign-in result comes back to onActivityResult under
                // REQUEST_CODE_QID_LOGIN and triggers a new login when a matching server is
                // returned.
                QBW_NASLoginHandler.LOGIN_NEED_QID -> {
                    val accountLoginIntent = Intent()
                    val crtBundle = Bundle()
                    crtBundle.putParcelable("targetServer", crtServer)
                    accountLoginIntent.putExtras(crtBundle)
                    accountLoginIntent.setClass(activity, QBW_QidLogin::class.java)
                    startActivityForResult(accountLoginIntent, REQUEST_CODE_QID_LOGIN)
                }
                QBW_NASLoginHandler.LOGIN_FAIL_TOKEN_EXPIRED -> {
                    val accountLoginIntent = Intent()
                    val crtBundle = Bundle()
                    // Vlink codes 9000001 or 1013001 pick the session server's qid, error code
                    // 1028 picks its qidLoginUserId, and any other case, including a null
                    // controller, falls back to the form server's qid.
                    val targetQid: String = if (ctx?.getVlinkErrorCode() == 9000001 || ctx?.getVlinkErrorCode() == 1013001) {
                        crtSession.server.qid
                    } else if (ctx?.getErrorCode() == 1028) {
                        crtSession.server.qidLoginUserId
                    } else {
                        crtServer.qid
                    }
                    crtBundle.putString("assignedQid", targetQid)
                    val qidSite: String? = QCL_CloudUtil.getSigninSiteByQid(requireContext(), targetQid)
                    crtBundle.putString("qidLoginUrlSite", qidSite)
                    crtBundle.putParcelable("targetServer", crtServer)
                    accountLoginIntent.putExtras(crtBundle)
                    accountLoginIntent.setClass(activity, QBW_QidLogin::class.java)
                    startActivityForResult(accountLoginIntent, REQUEST_CODE_QID_LOGIN)
                }
                // QID failures end here with no message and no cleanup.
                QBW_NASLoginHandler.LOGIN_FAIL_QID -> return@observe
                // This uses REQUEST_CODE_QID_LOGIN as well, so its result runs through the QID
                // branch and only acts when the "Result_data_match_server" extra is present.
                QBW_NASLoginHandler.LOGIN_CHANGE_PASSWORD -> {
                    val intentData = Intent()
                    val args = Bundle()
                    args.putParcelable("selected_server", crtServer)
                    // The session is pointed at the address the login last reached; a missing port
                    // becomes -1.
                    crtSession.setServerHost(ctx?.lastConnectionIP)
                    crtSession.setPortInt(ctx?.lastConnectionPort?.toInt() ?: -1)
                    args.putParcelable("current_session", crtSession)
                    intentData.putExtras(args)
                    intentData.setClass(activity, ChangePasswordActivity::class.java)
                    startActivityForResult(intentData, REQUEST_CODE_QID_LOGIN)
                }
                QBW_NASLoginHandler.LOGIN_RESET_ADMIN -> {
                    val intentData = Intent()
                    val args = Bundle()
                    // Without a controller the reason falls back to 80, and the connection type is
                    // always passed as "wifi".
                    val reason = ctx?.getErrorCode() ?: 80
                    args.putInt("bundle_key_error_code_reset_admin", reason)
                    args.putString("bundle_key_connection_type", "wifi")
                    args.putParcelable("selected_server", crtServer)
                    crtSession.setServerHost(ctx?.lastConnectionIP)
                    crtSession.setPortInt(ctx?.lastConnectionPort?.toInt() ?: -1)
                    args.putParcelable("current_session", crtSession)
                    intentData.putExtras(args)
                    intentData.setClass(activity, ResetAdminActivity::class.java)
                    startActivityForResult(intentData, REQUEST_CODE_RESET_ADMIN)
                }
                else -> {
                    // Any other event counts as success: the session and server id are stored and
                    // a copy of the session becomes the globally selected one.
                    vm.session = crtSession
                    vm.mServerID = crtSession.server.uniqueID
                    CommonResource.setSelectedSession(QCL_Session(crtSession))

                    //update or add entry for Login UI server list
                    val controller = QBW_ServerController(activity)
                    // updateServer returns false for a server not yet in the list, so it is
                    // inserted. The stored copy, found by latestServerUniqueID, then replaces the
                    // server in the session, mServerID and mServer.
                    if (!controller.updateServer(crtSession.server.uniqueID, crtSession.server)) {
                        controller.newServer(crtSession.server)
                        val serverId: String? = controller.latestServerUniqueID
                        if (!serverId.isNullOrEmpty()) { //new Server case
                            val newServer = controller.getServer(serverId)
                            vm.session?.setServer(newServer)
                            vm.mServerID = serverId
                            vm.mServer.value = newServer
                        }
                    }
                    // Navigation through loginHandler only happens while the login started by
                    // serverLogin is still flagged as running.
                    if (vm.loginFlag) {
                        loginHandler.sendEmptyMessage(0)
                    }
                }
            }
        })

        vm.loginClickEvent.event.observe(viewLifecycleOwner, { vm.doLogin(requireActivity()) })
        // true shows the waiting dialog while saveServerAnyway writes; false dismisses it and
        // leaves through closeActivity.
        vm.saveServerEvent.observe(viewLifecycleOwner, Observer { save: Boolean ->
            if (save) {
                progressDialogHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW)
            } else {
                progressDialogHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS)
                closeActivity()
            }
        })

        // A QID account picked on SelectQidAccountFragment starts a login using that account's
        // user id.
        listenOnParentResult<SelectQidAccountFragment.Result> { result ->
            vm.doLogin(requireActivity(), result.qidUserId)
        }

        // The password field follows the launch arguments, while the remember-password switch is
        // always hidden on this screen.
        binding.includeInputServer.tilInputPassword.visibility = if (args.showPasswordInputRegion) View.VISIBLE else View.GONE
        binding.includeInputServer.switchRememberPw.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        DebugLog.log("requestCode:$requestCode")
        DebugLog.log("resultCode:$resultCode")
        val activity: Activity? = activity
        // Nothing is done when no server is selected or the fragment is detached, whatever the
        // request code.
        val crtServer: QCL_Server = vm.mServer.value ?: return
        if (activity == null) return
        if (requestCode == REQUEST_CODE_QID_LOGIN) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data?.hasExtra("Result_data_match_server") == true) {
                        // The form switches to the stored server with the returned server's
                        // uniqueID before logging in again, so saved settings are used rather than
                        // the returned copy.
                        val matchServer = data.getParcelableExtra<QCL_Server?>("Result_data_match_server") ?: return
                        DebugLog.log("Target match")
                        val controller = QBW_ServerController(context)
                        vm.mServer.value = controller.getServer(matchServer.uniqueID)
                        vm.doLogin(activity)
                    }
                }
                else -> {
                    DebugLog.log("REQUEST_CODE_QID_LOGIN receive unexpected RESULT:$resultCode")
                }
            }
        } else if (requestCode == REQUEST_CODE_RESET_ADMIN) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val toolbar: QBU_Toolbar? = activity as? QBU_Toolbar
                    if (toolbar != null) {
                        // After an admin reset the security login screen is closed if shown,
                        // credentials are blanked, and the host activity's own intent is restarted
                        // with the server so the user signs in afresh.
                        if (toolbar.isSecurityLoginShown()) {
                            toolbar.onBackPressed()
                        }

                        val intent = toolbar.intent
                        crtServer.setUsername("")
                        crtServer.setPassword("")
                        intent.putExtra("server", crtServer)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
                else -> {
                    DebugLog.log("REQUEST_CODE_RESET_ADMIN receive unexpected RESULT:$resultCode")
                }
            }
        }
    }

    /**
     * Both branches use the Result class name as the request key and as the bundle key. Inside a
     * dialog every dialog is popped and the result goes to the dialog host's manager; otherwise
     * the back stack is popped and the result goes to parentFragmentManager.
     */
    private fun leaveLoginInput(serverId: String) {
        if (isInsideDialog()) {
            (findDialogHost())?.apply {
                popAllDialog()
                LoginInputFragment.Result(serverId).also {
                    hostManager.setFragmentResult(Result::class.java.name, bundleOf(Result::class.java.name to it))
                }
            }
        } else {
            findManageFragmentHost().popBackStack()
            LoginInputFragment.Result(serverId).also {
                parentFragmentManager.setFragmentResult(Result::class.java.name, bundleOf(Result::class.java.name to it))
            }
        }
    }

    private fun goScanQrCode() {
        QBU_ScanDeviceQrCodeActivity.gotoScanQRcodePage(activity, scanQrCodeLauncher)
    }


    /**
     * Called once saving finishes: it toasts, reopens Login with the server, and finishes this
     * activity with RESULT_OK.
     */
    private fun closeActivity() {
        val activity: Activity? = activity
        val crtServer: QCL_Server = vm.mServer.value ?: return
        if (activity == null) return
        val context: Context = activity
        Toast.makeText(context, getString(R.string.editServerSuccess), Toast.LENGTH_LONG).show()
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setClass(context, Login::class.java)
        intent.putExtra("server", crtServer)
        Login.useAutoLogin = false
        // Only when getDoRememberPassword is the string "0" are the id, username and password also
        // passed as separate extras.
        if (crtServer.getDoRememberPassword() == "0") {
            val bundle: Bundle = Bundle()
            bundle.putString("serverID", crtServer.getUniqueID())
            bundle.putString("userName", crtServer.getUsername())
            bundle.putString("password", crtServer.getPassword())
            intent.putExtras(bundle)
        }
        activity.startActivity(intent)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    @Parcelize
    data class Args(
        val targetServer: QCL_Server?, val qidLoginUserId: String = "", val isAccountEditable: Boolean = true, val setMainServerOnSuccess: Boolean = true, val showPasswordInputRegion: Boolean = false, val resetServerQtoken: Boolean = false
    ) : Parcelable

    @Parcelize
    data class Result(val LoginSuccessServerId: String) : Parcelable

    /**
     * Holds the form and login state for the fragment. mServer is backed by SavedStateHandle under
     * "userSelectedServer", so the selected server is restored along with the saved state.
     */
    class LoginInputVm(
        state: SavedStateHandle
    ) : InputServerViewModel(state) {
        val mServer: MutableLiveData<QCL_Server?> = state.getLiveData("userSelectedServer", null)

        /**
         * LiveEvent delivers each value to an observer once, so these carry one-shot results
         * rather than state.
         */
        val loginSuccessEvent: LiveEvent<String> = LiveEvent()
        val loginHandleEvent: LiveEvent<Pair<Int, QCL_Session>> = LiveEvent()
        val saveServerEvent: LiveEvent<Boolean> = LiveEvent()

        /**
         * The login handler currently in use; serverLogin cancels and replaces it on each attempt.
         */
        var loginHangle: QBW_NASLoginHandler? = null
        private var mManagerAPI: ManagerAPI? = null
        var mServerID: String? = ""
        var mCommandResultController: QBW_CommandResultController? = null
        var mIsQwakeUpModel = false
        var mStartTime: Long = 0
        var mEndTime: Long = 0
        var showPasswordRegion: Boolean = false
        /**
         * Set by serverLogin and cleared by loginHandler and by the failure branch; loginHandler
         * only navigates while it is true.
         */
        var loginFlag: Boolean = false
        var session: QCL_Session? = null
        private var setMainServerOnSuccess: Boolean = false

        /**
         * Both observers are registered with observeForever and call updateAutoPortSetting with
         * the other flag's current value, which the !! requires to be non-null whenever either
         * flag changes.
         */
        init {
            title.value = "Qmanager"

            useSsl.distinctUntilChanged().observeForever {
                updateAutoPortSetting(it, useAutoPort.value!!, mServer.value)
            }
            useAutoPort.distinctUntilChanged().observeForever {
                updateAutoPortSetting(useSsl.value!!, it, mServer.value)
            }
        }

        /**
         * Stops the password observer together with the ViewModel.
         */
        override fun onCleared() {
            super.onCleared()
            stopObserverUserInputPassword()
        }

        fun isServerDataApplied(): Boolean {
            return mServer.value != null
        }

        fun clearAllData() {
            // The server is cleared first so isServerDataApplied reports false, then the base
            // class state is reset.
            mServer.value = null
            reset()
        }

        fun updateInputData(server: QCL_Server, qidLoginUserId: String = "", updateInfoOnly: Boolean, editableAccount: Boolean = false, setMainServerOnSuccess: Boolean = false, showPasswordInputRegion: Boolean) {
            // The password observer is paused while the fields below are written and restarted at
            // the end, so these writes happen with no password observer active.
            stopObserverUserInputPassword()

            mServer.value = server
            // A new server with no name shows the top icon and keeps the current title; any other
            // server shows its name as the title.
            if (server.isNewServer) {
                if (server.getName().isEmpty()) {
                    showTopIcon.value = true
                } else {
                    showTopIcon.value = false
                    title.value = server.getName()
                }
            } else {
                showTopIcon.value = false
                title.value = server.getName()
            }
            url.value = server.host
            savePassword.value = server.isRememberPassword()
            editable.value = editableAccount

            // With updateInfoOnly true the username, password toggle and visible password keep
            // their current values.
            if (!updateInfoOnly) {
                userName.value = server.username
                showPasswordToggle.value = server.isNewServer
                if (server.isRememberPassword()) {
                    // A remembered password is shown masked through replaceAllBy("*"), while
                    // realPassword below keeps the actual value.
                    password.value = server.password.replaceAllBy("*")
                } else {
                    password.value = ""
                }
            }

            realPassword = server.password

            useSsl.value = server.isSecureLogin
            useAutoPort.value = server.isUseAutoPort()
            // Called directly because the init observers use distinctUntilChanged and do not fire
            // when the flags keep their previous values.
            updateAutoPortSetting(server.isSecureLogin, server.isUseAutoPort(), server)
            supportLoginWithQid.value = server.hasLoginCapability(2)

            // The first-priority region is hidden only for servers that are not saved yet.
            showFirstPriorityRegion.value = if (mServer.value?.isNewServer == true) {
                false
            } else {
                true
            }
            this@LoginInputVm.setMainServerOnSuccess = setMainServerOnSuccess
            this@LoginInputVm.showPasswordRegion = showPasswordInputRegion

            updateUserPreferConnectionMethod(server.isRememberLoginFirstPriority(), server.getLoginFirstPriority(), server.getLoginFirstPriorityAddress())
            observeUserInputPasswordChange()
        }

        /**
         * Launches the imported doLogin extension, aliased doLoginAction, in viewModelScope, so it
         * is cancelled with the ViewModel; an empty qidUserId is the default.
         */
        fun doLogin(crtActivity: Activity, qidUserId: String = ""): Job {
            return viewModelScope.launch { this@LoginInputVm.doLoginAction(crtActivity, qidUserId) }
        }

        /**
         * With manual ports, the first of the internal and external inputs that parses wins:
         * internal "abc" and external "8081" give "8081", and neither parsing gives the default
         * port for the scheme. With auto port on the same server, the first positive internal,
         * external or system port for the scheme wins, for example HTTPS ports 0, 0, 443 give
         * "443". Every other case gives the default.
         */
        fun generatePort(isSameServer: Boolean): String {
            val context = ManagerApplication.getGlobalApplicationContext()
            val crtServer = mServer.value
            val isSSL = useSsl.value ?: false
            val isAutoDefinePort = useAutoPort.value == true
            val port = if (!isAutoDefinePort) {
                listOf(userInputInternalPort.value?.toIntOrNull(), userInputExternalPort.value?.toIntOrNull()).firstOrNull { it != null } ?: QCL_QNAPCommonResource.getDefaultPort(context, isSSL)
            } else if (crtServer != null && isSameServer) {
                if (useSsl.value == true) {
                    listOf(crtServer.internalHttpsPort, crtServer.externalHttpsPort, crtServer.getSystemHttpsPort()).firstOrNull { it > 0 }?.let { it } ?: QCL_QNAPCommonResource.getDefaultPort(context, isSSL)
                } else {
                    listOf(crtServer.internalHttpPort, crtServer.externalHttpPort, crtServer.getSystemHttpPort()).firstOrNull { it > 0 }?.let { it } ?: QCL_QNAPCommonResource.getDefaultPort(context, isSSL)
                }
            } else {
                QCL_QNAPCommonResource.getDefaultPort(context, isSSL)
            }
            return port.toString()
        }

        /**
         * Runs in GlobalScope on the IO dispatcher, so it is not tied to the ViewModel's lifetime,
         * and it does nothing without a session.
         */
        fun updateDomainList(context: Context): Job {
            return GlobalScope.launch(Dispatchers.IO) {
                val session: QCL_Session = session ?: return@launch
                val serverId = session.server?.uniqueID
                val server = QBW_ServerController(context).getServer(serverId)
                try {
                    val modelName: String = QCL_QNAPCommonResource.getDeviceNameFromServer(server)
                    // The device id and vlink id are filled only when a device name exists and no
                    // vlink id is stored, and both the stored server and the session's server are
                    // updated. Any exception is logged and the work continues.
                    if (!modelName.isEmpty() && server.vlinkId.isEmpty()) {
                        val vlinkInfo: VlinkController1_1? = QBW_CloudLinkInfoManager.getInstance().getVlinkInfo(QBW_VlinkInfoConfiguration.Builder().setServer(server).setLoginStatusListener(null).setContext(context).build(), mCommandResultController, true)
                        if (vlinkInfo != null) {
                            server.setDeviceId(vlinkInfo.searchDeviceId)
                            session.server.setDeviceId(vlinkInfo.searchDeviceId)
                            if (vlinkInfo.cloudDeviceConnectionInfo != null) {
                                server.setVlinkId(vlinkInfo.cloudDeviceConnectionInfo.vlinkId)
                                session.server.setVlinkId(vlinkInfo.cloudDeviceConnectionInfo.vlinkId)
                            }
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.log(e)
                }
                // A fresh controller is used for the domain list and sleep-mode queries, separate
                // from mCommandResultController.
                val controller = QBW_CommandResultController()
                val list: QCL_DomainIPList = ManagerHelper.getDomainList(
                    session, QuWakeUpCommonFunction.isQuWakeUpDevice(session.server), controller, context
                )
                // The sleep-mode query is skipped for QuWakeUp devices and QNE hosts; otherwise
                // the result is written to all three server copies.
                if (!QuWakeUpCommonFunction.isQuWakeUpDevice(session.server) && !session.server.isThisHostType(QCL_Server.HOST_TYPE_QNE)) {
                    val supportSleepNode: Boolean = ManagerHelper.getSystemSupportSleepModeOrNot(session, controller, context)
                    DebugLog.log("supportSleepNode = $supportSleepNode")
                    server.setIsSupportSleepMode(supportSleepNode)
                    session.server.setIsSupportSleepMode(supportSleepNode)
                    mServer.value?.setIsSupportSleepMode(supportSleepNode)
                }
                // The same-NAS check is skipped once it has been confirmed. A non-empty message
                // asks the user through a confirm dialog; an empty one updates the server list
                // directly and, except for QuWakeUp devices, creates a push notification after
                // waiting 3000 ms.
                val message = if (!session.server.isSameNasConfirmSuccess) {
                    QCL_QNAPCommonResource.checkIsSameNAS(context, server, list)
                } else ""
                if (!message.isEmpty()) {
                    val alertTitle: String = context.getString(R.string.warning)
                    CommonComponent.showConfirmDialog(context, alertTitle, message, server, server, session, serverId, list, mCommandResultController)
                } else {
                    CommonResource.updateServerList(context, server, server, session, serverId, list).run()
                    if (!mIsQwakeUpModel) {
                        delay(3000)
                        Dashboard.createPushNotification()
                    }
                }
            }
        }

        /**
         * Each attempt resets the timer, the flag, the controller and the server's connection
         * lists before a new handler is built. Its result arrives through AuthLoginListener; an
         * exception is logged and the progress dialog is turned off from viewModelScope.
         */
        fun serverLogin(crtActivity: Activity) {
            try {
                mStartTime = System.currentTimeMillis()
                loginFlag = true
                mCommandResultController = QBW_CommandResultController()
                mServer.value?.cleanAlreadyConnectList()
                mServer.value?.cleanConnectList()
                mManagerAPI = ManagerAPI(crtActivity.getBaseContext(), mServer.value)
                loginHangle?.cancel()
                loginHangle = null
                // The first OEM flag checked wins: 2 for the first flag, 3 for the generic flag, 1
                // when neither is set.
                val oemType: Int = if (SystemConfig.isFujitsuVersion) {
                    2
                } else if (SystemConfig.isGenericVersion) {
                    3
                } else {
                    1
                }
                loginHangle = QBW_NASLoginHandler.Builder(crtActivity).setQBW_AuthenticationAPI(mManagerAPI).setLaunchBehavior(QBW_NASLoginHandler.LAUNCH_FROM_EDIT_SERVER).setOemType(oemType).setSupportRedirect(true).create()
                // A fresh empty QCL_IPInfoItem is passed with each attempt.
                loginHangle?.NASLoginWithUDP(AuthLoginListener(), mServer.value, QCL_IPInfoItem())
            } catch (e: Exception) {
                DebugLog.log(e)
                viewModelScope.launch {
                    loginHangle?.disableProgressDialog()
                }
            }
        }

        /**
         * saveServerEvent goes true, then false after the update or insert; the false value is
         * what makes the fragment close the activity.
         */
        fun saveServerAnyway(context: Context, server: QCL_Server): Job {
            return viewModelScope.launch {
                DebugLog.log("updateServerAndCloseActivity() called")
                saveServerEvent.value = true
                val controller = QBW_ServerController(context)
                // updateServer returns false when no matching server is stored, so the server is
                // inserted as new.
                if (!controller.updateServer(server.uniqueID, server)) {
                    controller.newServer(server)
                }
                saveServerEvent.value = false
            }
        }

        fun deleteServer(context: Context, server: QCL_Server): Job {
            // Delegates to deleteServerAction in viewModelScope and returns its Job.
            return viewModelScope.launch { deleteServerAction(context, server) }
        }

        /**
         * Only loginFinished and updateServerAsForceSSL do anything; the other callbacks are left
         * empty.
         */
        inner class AuthLoginListener : QBW_LoginStatusListener {
            override fun loginFinished(event: Int, newSession: QCL_Session, ctx: QBW_CommandResultController) {
                DebugLog.log("[Manager]---loginFinished() event:$event")
                // The controller is saved before posting, so the observer can read its error codes
                // and last connection address.
                mCommandResultController = ctx
                // postValue is used because LiveData accepts it from any thread.
                loginHandleEvent.postValue(Pair(event, newSession))
            }

            override fun notifyOnNasLoginStart(server: QCL_Server?, connectAddr: QCL_IPInfoItem?) {
            }

            override fun notifyOnNasLoginEnd(server: QCL_Server?, connectAddr: QCL_IPInfoItem?) {
            }

            override fun updateServerAsForceSSL(server: QCL_Server?) {
                // Setting useSsl runs the init observer, which recomputes the port setting for
                // SSL.
                mServer.value?.setSSL("1")
                useSsl.value = true
            }

            override fun sendInformation(message: String?) {

            }

            override fun notifyTwoStepVerification(isShow: Boolean) {

            }

            override fun notifyBatteryInfo(battery: String?, charging: String?) {

            }

            override fun notifyConnectionTypeChange(connectionType: String?) {

            }
        }
    }

    companion object {
        const val TAG = "LoginInputFragment"
        /**
         * Request codes for onActivityResult; the password change flow also uses
         * REQUEST_CODE_QID_LOGIN.
         */
        const val REQUEST_CODE_QID_LOGIN = 1
        const val REQUEST_CODE_RESET_ADMIN = 2
    }
}
