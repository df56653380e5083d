package com.lanmetro.base.wrapper.securitylogin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.uiv2.fragment.securitylogin.QBU_VerifyAnotherWayFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginSingletonInfo;
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare;
import com.lanmetro.base.wrapper2.R;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

/**
 * The list of other verify ways of a security login (arguments "server" and "EnabledVerifyList").
 * The way picked goes back to the security login page as a fragment result; an e-mail way first
 * has the device send the code.
 */
public class QBW_VerifyAnotherWayFragment extends QBU_VerifyAnotherWayFragment {

    /** Extra info key the authentication API reads: false sends the password-less login mail. */
    public static final String EXTRA_SEND_MAIL_WITH_PASSWORD = "send security code email with password";

    protected boolean mHasToolBar = false;
    protected QCL_Server mServer;

    @Override
    protected void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mServer = args.getParcelable("server");
            ArrayList<Integer> enabled = args.getIntegerArrayList("EnabledVerifyList");
            if (enabled != null) {
                mEnabledVerifyList = enabled;
            }
        }
        init(view instanceof ViewGroup ? (ViewGroup) view : null);
        super.doOnViewCreated(view, savedInstanceState);
    }

    /** Set-up hook run before the list is built; subclasses adjust the page here. */
    public boolean init(ViewGroup containerView) {
        return true;
    }

    @Override
    protected void sendCodeByEmail(final int whichVerify) {
        final QBW_AuthenticationAPI api = QBW_SecurityLoginSingletonInfo.authenticationAPI;
        final QBW_CommandResultController controller = QBW_SecurityLoginSingletonInfo.commandResultController != null
                ? QBW_SecurityLoginSingletonInfo.commandResultController : new QBW_CommandResultController();
        if (api == null || mServer == null) {
            findManageFragmentHost().popBackStack();
            return;
        }
        controller.setExtraInfo(EXTRA_SEND_MAIL_WITH_PASSWORD,
                whichVerify != QBW_SecurityLoginPrepare.VERIFY_TYPE_PASSWORDLESS_EMAIL);
        showProgressDialog(true);
        new Thread(() -> {
            int result = api.sendSecurityCodeByMail(mServer, controller);
            if (getActivity() == null) {
                return;
            }
            requireActivity().runOnUiThread(() -> {
                showProgressDialog(false);
                if (!isAdded()) {
                    return;
                }
                if (result != 1) {
                    Toast.makeText(requireContext(), R.string.wrapper_security_mail_failed, Toast.LENGTH_LONG).show();
                }
                findManageFragmentHost().popBackStack();
            });
        }, "QBW_VerifyAnotherWay-mail").start();
    }
}
