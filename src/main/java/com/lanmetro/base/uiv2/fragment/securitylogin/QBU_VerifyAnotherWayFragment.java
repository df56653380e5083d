/*
 * Lists the other verification methods a user can switch to, showing only those whose codes the
 * subclass put in mEnabledVerifyList. initUI maps each code to an item view, makes it visible,
 * tags it with the code and sets its icon and label. On a tap, onClick sends the tagged code to
 * the host's fragment manager as a fragment result. It then either hands codes 64 and 128 to the
 * subclass's sendCodeByEmail while staying on screen, or pops back for other codes.
 * showProgressDialog lets the subclass show or close a progress dialog while the code is sent.
 */
package com.lanmetro.base.uiv2.fragment.securitylogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.databinding.QbuFragmentVerifyAnotherWayBinding;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;

import java.util.ArrayList;

public abstract class QBU_VerifyAnotherWayFragment extends QBU_BaseFragment implements View.OnClickListener {
    /**
     * These two keys form the contract with the receiver. It registers a result listener for
     * REQUEST_OTHER_VERIFY_TYPE on the host's fragment manager and reads the int stored under
     * KEY_OTHER_VERIFY_TYPE.
     */
    public static String KEY_OTHER_VERIFY_TYPE = "key_otherVerifyType";
    public static String REQUEST_OTHER_VERIFY_TYPE = "request_otherVerifyType";
    /**
     * Read only once, in doOnViewCreated, so the subclass must fill it before the view is created;
     * later changes are not shown.
     */
    protected ArrayList<Integer> mEnabledVerifyList = new ArrayList<>();
    /**
     * Null until onCreateView; initUI reads it, so it depends on onCreateView running first.
     */
    private QbuFragmentVerifyAnotherWayBinding mBinding = null;

    @Override
    protected Config.Builder createConfig(Config.Builder builder) {
        return builder.setLayoutRes(R.layout.qbu_fragment_verify_another_way);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = QbuFragmentVerifyAnotherWayBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The toolbar title is set on the owner found at view creation time, not by this layout.
        findToolbarOwner().setTitle(getString(R.string.qbu_2sv_another_way_login));
        initUI(view, mEnabledVerifyList);
    }

    @Override
    protected void doOnViewDestroyed() {}


    @Override
    public void onClick(View v) {
        // The back button is checked first, because it is never tagged and should not send a
        // result.
        if (R.id.iv_back == v.getId()) {
            findManageFragmentHost().popBackStack();
            return;
        }
        // Tags are set as Integer in initUI. An untagged view gives 0, which sends no result but
        // still pops back.
        int whichVerify = v.getTag() == null ? 0 : (int) v.getTag();
        if (0 != whichVerify) {
            onSelectedVerifyType(whichVerify);
        }
        // 64, 128: 以email寄送驗證碼
        if ((64 == whichVerify ||
                128 == whichVerify)) {
            sendCodeByEmail(whichVerify);

        } else {
            findManageFragmentHost().popBackStack();
        }
    }

    /**
     * 通知接收端表示目前選取的選單項目
     * 接收端透過註冊 Fragment Result 來接收
     */
    protected void onSelectedVerifyType(int type) {
        Bundle data = new Bundle();
        data.putInt(KEY_OTHER_VERIFY_TYPE, type);
        // The result goes to the host's fragment manager, not this fragment's, so listeners must
        // be registered there.
        findManageFragmentHost().getHostFragmentManager().setFragmentResult(REQUEST_OTHER_VERIFY_TYPE, data);
    }

    /**
     * Called after the result has already been sent. This screen stays open, so the subclass
     * decides when to leave and can use showProgressDialog while sending.
     */
    protected abstract void sendCodeByEmail(int whichVerify);

    public void showProgressDialog(boolean isShow) {
        // The show and close calls are both made through getActivity(), so they should come from
        // the same attached activity.
        if (isShow) {
            QBU_DialogManagerV2.showColorfulProgressDialog(getActivity(), true, true, getString(R.string.qbu_2sv_sending_verification_code), null);
        } else {
            QBU_DialogManagerV2.closeColorfulProgressDialog(getActivity());
        }
    }

    private void initUI(View view, ArrayList<Integer> enabledVerifyList) {
        //不需要back按鈕
        mBinding.layoutVerifyAnotherWayHeader.setVisibility(View.GONE);
        mBinding.ivBack.setOnClickListener(this);
        if (enabledVerifyList != null) {
            for (Integer verifyType : enabledVerifyList) {
                View item = null;
                // Codes with no case leave item null and are skipped. Codes 2 and 16 share one
                // view, as do 4 and 32, and 64 and 128. If both codes of a pair are listed, the
                // later one's tag wins, so a tap sends the later code.
                switch (verifyType) {
                    case 1:
                        item = view.findViewById(R.id.otp_item);
                        break;
                    case 2:
                        item = view.findViewById(R.id.qr_code_item);
                        break;
                    case 4:
                        item = view.findViewById(R.id.approve_item);
                        break;
                    case 8:
                        item = view.findViewById(R.id.verify_code_item);
                        break;
                    case 16:
                        item = view.findViewById(R.id.qr_code_item);
                        break;
                    case 32:
                        item = view.findViewById(R.id.approve_item);
                        break;
                    case 64:
                    case 128:
                        item = view.findViewById(R.id.send_email_item);
                        break;
                    case 160:
                        item = view.findViewById(R.id.question_answer_item);
                        break;
                    case 240:
                        item = view.findViewById(R.id.input_password_item);
                        break;
                }

                if (item != null) {
                    item.setOnClickListener(this);
                    item.setTag(verifyType);
                    setVerifyItemUI(item, verifyType);
                }
            }
        }
    }


    /**
     * The switch covers the same codes as initUI, so every item shown there gets an icon and a
     * label. Pairs that share a view also share the same icon and text.
     */
    private void setVerifyItemUI(View item, int verifyType) {
        if (item == null) {
            return;
        }
        item.setVisibility(View.VISIBLE);
        ImageView verifyIcon = item.findViewById(R.id.iv_verify_type_icon);
        TextView verifyName = item.findViewById(R.id.tv_verify_type);
        switch (verifyType) {
            case 1:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_totp);
                verifyName.setText(R.string.qbu_2sv_another_otp);
                break;
            case 2:
            case 16:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_qrcode);
                verifyName.setText(R.string.qbu_2sv_another_qr_code);
                break;
            case 8:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_verification_code);
                verifyName.setText(R.string.qbu_2sv_another_verify_code);
                break;
            case 4:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_approve_login);
                verifyName.setText(R.string.qbu_2sv_another_approve);
                break;
            case 240:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_password);
                verifyName.setText(R.string.qbu_2sv_another_enter_password);
                break;
            case 160:
                verifyIcon.setImageResource(R.drawable.qbu_icon_2sv_security_question);
                verifyName.setText(R.string.qbu_2sv_another_question_answer);
                break;
            case 64:
            case 128:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_email);
                verifyName.setText(R.string.qbu_2sv_another_send_email);
                break;
            case 32:
                verifyIcon.setImageResource(R.drawable.qbu_ic_icon_2sv_approve_login);
                verifyName.setText(R.string.qbu_2sv_another_approve);
                break;
        }
    }
}
