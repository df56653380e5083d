/*
 * Shows a progress dialog while a cloud token for one qid is verified, then hands the outcome back
 * to the fragment that opened it. The nested CloudConnectVm starts verification as soon as it is
 * created. It watches the API's state flow and turns the first decisive state into a single
 * CloudVerifyResult. The dialog collects that result, posts it as a fragment result keyed by the
 * CloudVerifyResult class name, and dismisses itself. The host must first call
 * listenOnCloudVerifyResults on its child fragment manager. That function lets the caller's action
 * handle each result, otherwise shows follow-up MaterialMessageDialogs or launches QBW_QidLogin,
 * and can reopen this dialog with forceRefresh after a successful biometric prompt.
 */
package com.zendavel.qmanagerhd.login.dialogfragment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zendavel.cloud.CloudState
import com.zendavel.cloud.QnapCloud
import com.zendavel.cloud.QnapCloudApiWrapper
import com.zendavel.qmanager.databinding.DialogLoginProgressBinding
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.common.dialogfragment.MaterialMessageDialog
import com.zendavel.qtshttp.R
import com.zendavel.tutkcontroller.VlinkController1_1
import com.lanmetro.base.uiv2.common.Event
import com.lanmetro.base.uiv2.common.QBU_AndroidResourceString
import com.lanmetro.base.uiv2.common.ext.ParcelableLazyArgument
import com.lanmetro.base.uiv2.common.ext.collectEventOnViewCreated
import com.lanmetro.base.uiv2.login.base.BaseRoundDialogFragment
import com.lanmetro.base.uiv2.login.binding.setOnSingleClickListener
import com.lanmetro.base.wrapper.qid.QBW_QidBiometricManager
import com.lanmetro.base.wrapper.qid.QBW_QidLogin
import com.lanmetro.common.library.login.QCL_CloudInfo
import com.lanmetro.common.library.login.QCL_CloudUtil
import com.lanmetro.common.library.util.QCL_RoomMigrationUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

/**
 * The dialog does not cancel on an outside touch, so it can only close through the Cancel button
 * or after a result has been posted.
 */
class CloudConnectProgressDialog : BaseRoundDialogFragment() {
    /**
     * Assigned in onCreateView; the binding accessor below unwraps it with !!, so reading it
     * before onCreateView throws.
     */
    private var _binding: DialogLoginProgressBinding? = null
    override val cancelOnTouchOutside: Boolean = false
    override val widthPercentage: Float = .66f
    override val heightPercentage: Float = 0.45f

    /**
     * Travels in the fragment arguments under the Args class name. qid picks the cloud account,
     * forceRefresh goes straight to verifyToken, and statusRes is the status text, where 0 means
     * no status text is set.
     */
    @Parcelize
    data class Args(
        val qid: String,
        val forceRefresh: Boolean = false,
        @StringRes val statusRes: Int = R.string.logging_in
    ) : Parcelable

    companion object {
        /**
         * Listen and handle all possible result sent from [CloudConnectProgressDialog] and
         * local [MaterialMessageDialog].
         *
         * @param fragment The fragment with which this method is associated.
         * @param qidLauncher The ActivityResultLauncher to handle Qid login activity result.
         * @param unHandledKeyCallback Callback with unHandled [MaterialMessageDialog.Result] for some reason.
         *                             If there is a result that not being handled by this function, it will
         *                             be captured by ths specified callback. So that you can always have a
         *                             global place to handle it. It's just a fail-safe mechanism which is
         *                             optional.
         * @param action Callback with [CloudVerifyResult]. it is the callback which let you handle the
         *               result according what you want to do after the [CloudVerifyResult] event.
         */
        fun listenOnCloudVerifyResults(
            fragment: Fragment,
            qidLauncher: ActivityResultLauncher<Intent>,
            unHandledKeyCallback: ((result: MaterialMessageDialog.Result) -> Unit)? = null,
            action: (result: CloudVerifyResult) -> Boolean
        ) {
            // Handles results from the MaterialMessageDialogs this function opens, told apart by
            // the private request keys below. Both listeners are bound to viewLifecycleOwner, so
            // this must be called after the host's view exists. Calling it again for the same key
            // replaces the earlier listener on that FragmentManager.
            fragment.childFragmentManager.setFragmentResultListener(
                MaterialMessageDialog.Result::class.java.name,
                fragment.viewLifecycleOwner
            ) { requestKey, bundle ->
                if (requestKey == MaterialMessageDialog.Result::class.java.name) {
                    // If the bundle lacks this key or holds another type, the is-check fails and
                    // only a warning is logged.
                    val result = bundle.get(MaterialMessageDialog.Result::class.java.name)
                    if (result is MaterialMessageDialog.Result) {
                        when (result.requestKey) {
                            REQ_KEY_CLOUD_VERIFY_CONFIRM_USING_BIOMETRIC -> {
                                // The qid arrives through the dialog payload; if it is missing,
                                // the result is dropped silently.
                                val qid = result.payLoad?.getString("qid") ?: return@setFragmentResultListener
                                // Only strong biometrics are allowed, with no device-credential
                                // fallback, so BiometricPrompt needs the explicit negative button
                                // text set here.
                                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                                    .setTitle(fragment.getString(R.string.biometric_auth_required))
                                    .setNegativeButtonText(fragment.getString(R.string.cancel))
                                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                                    .build()

                                val biometricManager = QBW_QidBiometricManager()
                                biometricManager.showBiometricPrompt(
                                    fragment,
                                    promptInfo,
                                    object : BiometricPrompt.AuthenticationCallback() {
                                        // This runs for every error, including the user pressing
                                        // the negative Cancel button. It opens the session-expired
                                        // dialog under the BIOMETRIC_FAILED key and forwards the
                                        // payload so the qid survives. Confirming that dialog
                                        // leads back into this listener and on to a Qid login that
                                        // forces biometric auth.
                                        override fun onAuthenticationError(
                                            errorCode: Int,
                                            errString: CharSequence
                                        ) {
                                            MaterialMessageDialog().apply {
                                                arguments = Bundle().apply {
                                                    putParcelable(
                                                        MaterialMessageDialog.Args::class.java.name,
                                                        MaterialMessageDialog.Args(
                                                            requestKey = REQ_KEY_CLOUD_VERIFY_CONFIRM_BIOMETRIC_FAILED,
                                                            title = fragment.getString(R.string.biometric_auth_session_expired),
                                                            message = "${fragment.getString(R.string.biometric_auth_session_expired_description)}\n\n${
                                                                fragment.getString(R.string.biometric_auth_session_expired_extra_hint)
                                                            }",
                                                            positiveText = fragment.getString(R.string.btnOK),
                                                            payLoad = result.payLoad
                                                        )
                                                    )
                                                }
                                                show(fragment.childFragmentManager, null)
                                            }
                                        }

                                        // The parameter named result shadows the outer dialog
                                        // result; the qid captured above is used instead. On
                                        // success a new progress dialog verifies again with
                                        // forceRefresh = true, and its outcome returns through the
                                        // CloudVerifyResult listener below.
                                        override fun onAuthenticationSucceeded(
                                            result: BiometricPrompt.AuthenticationResult
                                        ) {
                                            val dialogArgs = Args(qid = qid, forceRefresh = true)
                                            CloudConnectProgressDialog().apply {
                                                arguments = Bundle().apply {
                                                    putParcelable(Args::class.java.name, dialogArgs)
                                                }
                                                show(fragment.childFragmentManager, null)
                                            }
                                        }

                                        override fun onAuthenticationFailed() {
                                            // Called when a biometric is recognized,
                                            // but not authenticated (e.g., unknown fingerprint)
                                        }
                                    }
                                )
                            }

                            // Reached from either session-expired dialog. The user logs in with
                            // Qid again, and forceBiometricAuth asks the login screen to set up
                            // the biometric session anew.
                            REQ_KEY_CLOUD_VERIFY_CONFIRM_BIOMETRIC_FAILED -> {
                                val qid = result.payLoad?.getString("qid") ?: return@setFragmentResultListener
                                val intent = Intent(fragment.activity, QBW_QidLogin::class.java)
                                val bundle = Bundle()
                                // The same intent extras are built in four places here:
                                // targetServer null, the qid under assignedQid, and the sign-in
                                // site derived from that qid.
                                bundle.putParcelable("targetServer", null)
                                bundle.putString("assignedQid", qid)
                                bundle.putString(
                                    "qidLoginUrlSite",
                                    QCL_CloudUtil.getSigninSiteByQid(fragment.requireContext(), qid)
                                )
                                bundle.putBoolean("forceBiometricAuth", true)
                                intent.putExtras(bundle)
                                qidLauncher.launch(intent)
                            }

                            // The device can no longer do strong biometrics, so the login is
                            // launched without forceBiometricAuth.
                            REQ_KEY_CLOUD_VERIFY_CONFIRM_LOSS_BIOMETRIC_CAPABILITY -> {
                                val qid = result.payLoad?.getString("qid") ?: return@setFragmentResultListener
                                val intent = Intent(fragment.activity, QBW_QidLogin::class.java)
                                val bundle = Bundle()
                                bundle.putParcelable("targetServer", null)
                                bundle.putString("assignedQid", qid)
                                bundle.putString(
                                    "qidLoginUrlSite",
                                    QCL_CloudUtil.getSigninSiteByQid(fragment.requireContext(), qid)
                                )
                                intent.putExtras(bundle)
                                qidLauncher.launch(intent)
                            }

                            else -> unHandledKeyCallback?.invoke(result)
                        }
                    } else {
                        // Both the request key and the bundle key are the Result class name, which
                        // is why the message prints it twice.
                        Log.w(
                            "listenOnResult",
                            "Can't retrieve data with requestKey: ${MaterialMessageDialog.Result::class.java.name}, bundle key: ${MaterialMessageDialog.Result::class.java.name}"
                        )
                    }
                }
            }

            // For CloudVerifyResult
            fragment.childFragmentManager.setFragmentResultListener(
                CloudVerifyResult::class.java.name,
                fragment.viewLifecycleOwner
            ) { requestKey, bundle ->
                if (requestKey == CloudVerifyResult::class.java.name) {
                    val result = bundle.get(CloudVerifyResult::class.java.name)
                    if (result is CloudVerifyResult) {
                        // If the caller's action returns true, it has consumed the result and the
                        // default handling below is skipped. If it returns false, for example for
                        // an Error, the generic dialog is shown.
                        if (action(result)) return@setFragmentResultListener
                        when (result) {
                            is CloudVerifyResult.BiometricAuthRequired -> {
                                // Asks the user to confirm first. The confirmation comes back with
                                // the USING_BIOMETRIC request key, which opens the biometric
                                // prompt in the first listener.
                                MaterialMessageDialog().apply {
                                    arguments = Bundle().apply {
                                        putParcelable(
                                            MaterialMessageDialog.Args::class.java.name,
                                            MaterialMessageDialog.Args(
                                                requestKey = REQ_KEY_CLOUD_VERIFY_CONFIRM_USING_BIOMETRIC,
                                                title = fragment.getString(R.string.biometric_auth_required),
                                                message = fragment.getString(R.string.confirm_biometric_session_auth_hint),
                                                positiveText = fragment.getString(R.string.btnOK),
                                                payLoad = bundleOf("qid" to result.qid)
                                            )
                                        )
                                    }
                                    show(fragment.childFragmentManager, null)
                                }
                            }

                            is CloudVerifyResult.Error -> {
                                // A generic failure only gets a title, with no request key or
                                // payload, so nothing here follows it up.
                                MaterialMessageDialog().apply {
                                    arguments = Bundle().apply {
                                        putParcelable(
                                            MaterialMessageDialog.Args::class.java.name,
                                            MaterialMessageDialog.Args(
                                                title = fragment.getString(R.string.connection_failed)
                                            )
                                        )
                                    }
                                    show(fragment.childFragmentManager, null)
                                }
                            }

                            is CloudVerifyResult.NoNetwork -> {
                                MaterialMessageDialog().apply {
                                    arguments = Bundle().apply {
                                        putParcelable(
                                            MaterialMessageDialog.Args::class.java.name,
                                            MaterialMessageDialog.Args(
                                                title = fragment.getString(R.string.connection_failed),
                                                message = fragment.getString(R.string.noNetwork)
                                            )
                                        )
                                    }
                                    show(fragment.childFragmentManager, null)
                                }
                            }

                            is CloudVerifyResult.Success -> {
                                // Successfully connected.
                            }

                            is CloudVerifyResult.TokenExpired -> {
                                // The view model sets this flag when biometric refresh was
                                // configured but strong biometrics are unavailable. By then the
                                // stored credential has already been invalidated. The dialog
                                // explains this, and its confirmation launches a plain Qid login
                                // through the LOSS_BIOMETRIC_CAPABILITY branch.
                                if (result.lossBiometricCapability) {
                                    MaterialMessageDialog().apply {
                                        arguments = Bundle().apply {
                                            putParcelable(
                                                MaterialMessageDialog.Args::class.java.name,
                                                MaterialMessageDialog.Args(
                                                    requestKey = REQ_KEY_CLOUD_VERIFY_CONFIRM_LOSS_BIOMETRIC_CAPABILITY,
                                                    title = fragment.getString(R.string.biometric_auth_disabled),
                                                    contentRes = QBU_AndroidResourceString.create(
                                                        R.string.biometric_auth_disabled_due_to_device_loss_biometric_capability,
                                                        intArrayOf(R.string.app_name, R.string.app_name)
                                                    ),
                                                    positiveText = fragment.getString(R.string.btnOK),
                                                    payLoad = bundleOf("qid" to result.qid)
                                                )
                                            )
                                        }
                                        show(fragment.childFragmentManager, null)
                                    }
                                } else {
                                    // An ordinary expired or invalid token goes straight to the
                                    // Qid login screen, with the qid preassigned.
                                    val intent = Intent(fragment.activity, QBW_QidLogin::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("targetServer", null)
                                    bundle.putString("assignedQid", result.qid)
                                    bundle.putString(
                                        "qidLoginUrlSite",
                                        QCL_CloudUtil.getSigninSiteByQid(
                                            fragment.requireContext(),
                                            result.qid
                                        )
                                    )
                                    intent.putExtras(bundle)
                                    qidLauncher.launch(intent)
                                }
                            }

                            is CloudVerifyResult.BiometricTokenExpired -> {
                                // When the flag is set, the user first sees the session-expired
                                // dialog, whose confirmation launches the forced-biometric login.
                                // When it is not set, that login is launched at once.
                                if (result.showBiometricExpiredDialog) {
                                    MaterialMessageDialog().apply {
                                        arguments = Bundle().apply {
                                            putParcelable(
                                                MaterialMessageDialog.Args::class.java.name,
                                                MaterialMessageDialog.Args(
                                                    requestKey = REQ_KEY_CLOUD_VERIFY_CONFIRM_BIOMETRIC_FAILED,
                                                    title = fragment.getString(R.string.biometric_auth_session_expired),
                                                    message = "${
                                                        fragment.getString(R.string.biometric_auth_session_expired_description)
                                                    }",
                                                    positiveText = fragment.getString(R.string.btnOK),
                                                    payLoad = bundleOf("qid" to result.qid)
                                                )
                                            )
                                        }
                                        show(fragment.childFragmentManager, null)
                                    }
                                } else {
                                    val intent = Intent(fragment.activity, QBW_QidLogin::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("targetServer", null)
                                    bundle.putString("assignedQid", result.qid)
                                    bundle.putString(
                                        "qidLoginUrlSite",
                                        QCL_CloudUtil.getSigninSiteByQid(
                                            fragment.requireContext(),
                                            result.qid
                                        )
                                    )
                                    bundle.putBoolean("forceBiometricAuth", true)
                                    intent.putExtras(bundle)
                                    qidLauncher.launch(intent)
                                }
                            }
                        }
                    } else {
                        Log.w(
                            "listenOnResult",
                            "Can't retrieve data with requestKey: ${CloudVerifyResult::class.java.name}, bundle key: ${CloudVerifyResult::class.java.name}"
                        )
                    }
                }
            }
        }

        /**
         * These are private, so only the dialogs opened by listenOnCloudVerifyResults use these
         * request keys.
         */
        private const val REQ_KEY_CLOUD_VERIFY_CONFIRM_USING_BIOMETRIC =
            "CloudVerifyConfirmUsingBiometric"
        private const val REQ_KEY_CLOUD_VERIFY_CONFIRM_BIOMETRIC_FAILED =
            "CloudVerifyConfirmBiometricFailed"
        private const val REQ_KEY_CLOUD_VERIFY_CONFIRM_LOSS_BIOMETRIC_CAPABILITY =
            "CloudVerifyConfirmLossBiometricCapability"
    }

    /**
     * Read lazily from arguments. An instance created without an Args bundle, as built in
     * onAuthenticationSucceeded, throws on first access.
     */
    val args: Args by ParcelableLazyArgument<Args>(Args::class.java.name) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    /**
     * Created by the factory below with qid and forceRefresh. Verification starts in init, so the
     * first access to the view model starts the network work. Because the view model outlives view
     * recreation, a recreated dialog does not start a second verification.
     */
    class CloudConnectVm(private val qid: String, private val forceRefresh: Boolean) : ViewModel() {
        /**
         * This is a getter, so each access fetches the application context instead of keeping a
         * reference to it.
         */
        private val ctx: Context get() = ManagerApplication.getGlobalApplicationContext()
        /**
         * replay = 1 keeps the emitted result for a collector that subscribes after emission, such
         * as a recreated view.
         */
        private val _cloudTokenVerifyResult = MutableSharedFlow<Event<CloudVerifyResult>>(replay = 1)
        val verifyResult: SharedFlow<Event<CloudVerifyResult>> = _cloudTokenVerifyResult.asSharedFlow()

        private var resultEmitted = false

        // Only the first result is delivered.
        private suspend fun emitResult(result: CloudVerifyResult) {
            // The state flow can pass through more than one decisive state. Only the first one is
            // mapped, and later ones are ignored.
            if (resultEmitted) return
            resultEmitted = true
            _cloudTokenVerifyResult.emit(Event(result))
        }

        /**
         * Assigned inside verifyCloudToken before state collection starts, because the collector
         * reads cloudApi.state.
         */
        lateinit var cloudApi: QnapCloudApiWrapper

        init {
            // The CloudState returned by verifyCloudToken is discarded; results reach the UI only
            // through the state collector and emitResult.
            viewModelScope.launch {
                verifyCloudToken()
            }
        }

        /**
         * runningJob is the job returned by verifyToken and stateJob is the state collector. Both
         * are kept only so cancel() can stop them.
         */
        private var runningJob: Job? = null
        private var stateJob: Job? = null

        /**
         * Runs on the IO dispatcher. It gets the API for qid, starts verifyToken, launches the
         * state collector, and then suspends until the verify job finishes, returning its
         * CloudState.
         */
        private suspend fun verifyCloudToken(): CloudState {
            return withContext(Dispatchers.IO) {
                val verifyJob = QnapCloud(ManagerApplication.getGlobalApplicationContext()).getApi(qid).let { api ->
                    cloudApi = api
                    api.verifyToken(forceRefresh).also {
                        runningJob = it
                    }
                }
                // Launched on viewModelScope rather than in this withContext block, so withContext
                // does not wait for the collector and returns once verifyJob completes.
                val stateJob = viewModelScope.launch(Dispatchers.IO) {
                    // collectLatest cancels handling of the previous state when a new one arrives.
                    // A slow InvalidToken branch, with its credential lookup and sign-out, can
                    // therefore be abandoned midway.
                    cloudApi.state.collectLatest { cloudState ->
                        when (cloudState) {
                            is CloudState.Error -> emitResult(CloudVerifyResult.Error(qid = cloudState.qid))
                            // NotVerified and Verifying are interim states. Nothing is emitted for
                            // them, so the dialog keeps waiting.
                            CloudState.NotVerified -> {}
                            is CloudState.InvalidToken -> {
                                val credential = QnapCloud.getCredentialModel(ctx).getCredential(cloudState.qid)
                                val qidAccount = QCL_RoomMigrationUtil.getQidAccount(ctx, cloudState.qid) ?: ""
                                // Biometric refresh counts as configured only when a refresh token
                                // exists and refreshBehavior is exactly "biometric".
                                if (credential.refreshToken.isNotEmpty() && credential.refreshBehavior == "biometric") {
                                    val biometricManager = BiometricManager.from(ctx)
                                    // Any result other than BIOMETRIC_SUCCESS, such as no hardware
                                    // or nothing enrolled, takes the sign-out path below.
                                    val canAuthenticate = biometricManager.canAuthenticate(
                                        BiometricManager.Authenticators.BIOMETRIC_STRONG
                                    )

                                    // With biometric capability, ask for biometric auth; otherwise the user
                                    // has to log in with Qid again to restore the biometric session.
                                    if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
                                        emitResult(CloudVerifyResult.BiometricAuthRequired(cloudState.qid))
                                    } else {
                                        // Remove token
                                        async {
                                            val vlinkManager = VlinkController1_1(ctx)
                                            val qidCloudInfo = QCL_CloudInfo("", qid, "")
                                            vlinkManager.signOutQid(qidCloudInfo, false)
                                            QnapCloud.getCredentialModel(ctx).invalidateCloudCredential(qid)
                                        }.await()
                                        emitResult(
                                            CloudVerifyResult.TokenExpired(
                                                qid = cloudState.qid,
                                                account = qidAccount,
                                                lossBiometricCapability = true
                                            )
                                        )
                                    }

                                } else {
                                    // Used when no refresh token exists or the refresh behaviour
                                    // is not biometric. The account string falls back to an empty
                                    // string when no account is found.
                                    emitResult(
                                        CloudVerifyResult.TokenExpired(
                                            qid = cloudState.qid,
                                            account = qidAccount
                                        )
                                    )
                                }
                            }

                            is CloudState.TokenExpired -> {
                                val credential = QnapCloud.getCredentialModel(ctx).getCredential(cloudState.qid)
                                // Unlike the InvalidToken branch, only refreshBehavior is checked
                                // here, not whether a refresh token exists. forceRefresh is passed
                                // along as the second argument.
                                if (credential.refreshBehavior == "biometric") {
                                    emitResult(CloudVerifyResult.BiometricTokenExpired(cloudState.qid, forceRefresh))
                                } else {
                                    val qidAccount = QCL_RoomMigrationUtil.getQidAccount(ctx, cloudState.qid) ?: ""
                                    emitResult(
                                        CloudVerifyResult.TokenExpired(
                                            qid = cloudState.qid,
                                            account = qidAccount
                                        )
                                    )
                                }

                            }

                            is CloudState.NoNetwork -> emitResult(CloudVerifyResult.NoNetwork(qid = cloudState.qid))
                            is CloudState.Valid -> emitResult(CloudVerifyResult.Success(qid = cloudState.qid))
                            CloudState.Verifying -> {}
                        }
                    }
                }

                // Stored on the view model rather than the local val, so cancel() can reach the
                // collector.
                this@CloudConnectVm.stateJob = stateJob

                // Cancelling runningJob through cancel() ends this await with a
                // CancellationException inside the init coroutine.
                verifyJob.await()
            }
        }

        /**
         * Called from the Cancel button. Once both jobs are cancelled, nothing further is emitted.
         * Setting them to null makes repeated calls no-ops.
         */
        fun cancel() {
            runningJob?.cancel()
            runningJob = null
            stateJob?.cancel()
            stateJob = null
        }
    }

    /**
     * The factory passes args into the view model. viewModels caches the instance for this
     * fragment, so args are read only when the view model is first created.
     */
    private val cloudConnectVm by viewModels<CloudConnectVm> {
        object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return CloudConnectVm(args.qid, args.forceRefresh) as T
            }
        }
    }
    /**
     * Valid only after onCreateView has assigned _binding; it throws NullPointerException
     * otherwise.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLoginProgressBinding.inflate(inflater, container, false)
        // With the default Args, this shows the logging_in string; a statusRes of 0 leaves the
        // status unset.
        if (args.statusRes != 0) binding.status = getString(args.statusRes)
        // Ties data-binding updates to the view lifecycle rather than the fragment lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.progressBar.drawable as? Animatable)?.start()

        // setOnSingleClickListener guards against repeated taps. Cancelling before dismissing
        // stops verification and state collection, so no result is posted for this attempt.
        binding.btnCancel.setOnSingleClickListener {
            cloudConnectVm.cancel()
            dismiss()
        }

        // Each result is posted under the CloudVerifyResult class name, used both as request key
        // and bundle key, which matches the second listener in listenOnCloudVerifyResults. The
        // dialog then dismisses itself. parentFragmentManager is the manager the dialog was shown
        // on, which is the host's childFragmentManager when it was opened from that function.
        cloudConnectVm.verifyResult.collectEventOnViewCreated(viewLifecycleOwner) {
            parentFragmentManager.setFragmentResult(CloudVerifyResult::class.java.name, bundleOf(CloudVerifyResult::class.java.name to it))
            dismiss()
        }
    }
}
