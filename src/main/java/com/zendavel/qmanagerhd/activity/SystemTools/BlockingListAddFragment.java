/*
 * Lets the user build one IPv4 deny entry (a single address, an address with a netmask, or a
 * start–end range) and sends the whole deny list, with that entry appended, to the server. init
 * reads the existing entries from the fragment arguments and fills a spinner whose listener swaps
 * in the matching input layout and rebinds the EditText fields. The Done menu item posts to
 * handDone, which runs getAddress to validate, format and duplicate-check the input, then calls
 * addIPAddressToBlocklist on a worker thread. getAddress must succeed first, because it fills the
 * shared ipAddressAdded that the send step reads along with addressType. The server callback
 * either pops back or offers retry or exit to the login screen.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.CommonResource;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;

import java.util.ArrayList;
import java.util.HashMap;

public class BlockingListAddFragment extends QBU_BaseFragment {
    /**
     * Type codes equal the spinner positions handled in onItemSelected; they pick both the
     * validation branch in getAddress and the type string sent in addIPAddressToBlocklist.
     */
    private final static int IP_ADDRESS_TYPE_SINGLE = 0;
    private final static int IP_ADDRESS_TYPE_SINGLE_AND_NETMASK = 1;
    private final static int IP_ADDRESS_TYPE_IP_RANGE = 2;

    /**
     * Netmask octet indices; netmaskSelected stores one of these so the popup callback knows which
     * text view to update.
     */
    private final static int NETMASK_FIRST = 0;
    private final static int NETMASK_SECOND = 1;
    private final static int NETMASK_THIRD = 2;
    private final static int NETMASK_FOURTH = 3;

    private Dashboard mActivity = null;
    private QCL_Session session;
    private View mRootView;

    private Bundle mBundle;
    /**
     * Parallel lists from the fragment arguments: index i of each describes one existing entry.
     * The first is used for the duplicate check, and both are rebuilt into destDenyList on every
     * send.
     */
    private ArrayList<String> sourceDenyList = new ArrayList<String>();
    private ArrayList<String> sourceDenyTypeList = new ArrayList<String>();
    /**
     * The complete list sent to the server, rebuilt from scratch on each send.
     */
    private ArrayList<HashMap<String, Object>> destDenyList = new ArrayList<HashMap<String, Object>>();

    private ArrayList<String> mIPAddressTypeList = new ArrayList<String>();

    /**
     * Written in the server callback and read later inside the UI-thread runnable that decides
     * between going back and the failure dialog.
     */
    private boolean addIPAddressSuccess = false;

    private Spinner addressTypeSpinner;
    /**
     * Starts at 0, the single-address type, matching the spinner's initial selection.
     */
    private int addressType = 0;
    /**
     * Last netmask octet whose popup was opened; written on click, read when a menu item is
     * picked.
     */
    private int netmaskSelected = 1;

    /**
     * Formatted entry built by getAddress, in one of three forms: "a.b.c.d", "a.b.c.d/m1.m2.m3.m4"
     * or "a.b.c.d - e.f.g.h".
     */
    private String ipAddressAdded ="";

    private ProgressDialog mDoneDialog = null;

    /**
     * Container whose single child is replaced every time the spinner selection changes.
     */
    private View addressTypeView        = null;
    /**
     * The single-address and netmask layouts share these four fields. They are reassigned on each
     * spinner selection, so they point at the fields of whichever of those two layouts was
     * inflated last.
     */
    private EditText editTextFirst      = null;
    private EditText editTextSecound    = null;
    private EditText editTextThird      = null;
    private EditText editTextFourth     = null;
    /**
     * Netmask labels stay null until the netmask layout has been inflated at least once.
     */
    private TextView tvNetmaskFirst     = null;
    private TextView tvNetmaskSecound   = null;
    private TextView tvNetmaskThird     = null;
    private TextView tvNetmaskFourth    = null;
    /**
     * Start and end octets, bound only when the range layout is inflated.
     */
    private EditText editTextStartFirst     = null;
    private EditText editTextStartSecound   = null;
    private EditText editTextStartThird     = null;
    private EditText editTextStartFourth    = null;

    private EditText editTextEndFirst       = null;
    private EditText editTextEndSecound     = null;
    private EditText editTextEndThird       = null;
    private EditText editTextEndFourth      = null;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the fragment;
     * used to delay the failure dialog after a QtsHttpException.
     */
    private Handler processHandler = new Handler();
    /**
     * Validation runs from this handler's message, so pressing Done only queues the work on the
     * handler's thread.
     */
    private Handler handDone = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDoneDialog = new ProgressDialog(mActivity);
            if (mDoneDialog != null) {
                mDoneDialog.setCanceledOnTouchOutside(false);
                mDoneDialog.setCancelable(false);
            }
            // getAddress() returns 1 when the entered address is valid and not yet listed
            if (getAddress() == 1) {
                // Every outcome that addIPAddressToBlocklist handles (success, failure,
                // QtsHttpException, other exceptions) later calls nowLoading(false).
                mActivity.nowLoading(true);
                addIPAddressToBlocklist();
            }

        }
    };

    @Override
    public String getActionBarTitleString() {
        // The title can be requested before init has assigned mActivity, so an empty string is
        // returned in that case.
        if (mActivity == null) return "";
        else return mActivity.getResources().getString(R.string.add_ip_to_block_list);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_add_block_ip;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items before inflating the menu that holds the done item, so items from
        // the host are not kept alongside it.
        menu.clear();
        inflater.inflate(R.menu.edit_server_menu, menu);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        DebugLog.log("item = " + item);
        // Done only posts an empty message; validation and sending happen in handDone.
        if (item.getItemId() == R.id.done) {
            handDone.sendEmptyMessage(0);
        }
        // Returns true for every item, so all menu selections are treated as consumed here.
        return true;
    }

    @Override
    protected boolean init(ViewGroup mRootView) {
        // The cast requires the host activity to be a Dashboard; any other host throws
        // ClassCastException here.
        mActivity = (Dashboard)getActivity();
        this.mRootView = mRootView;

        mBundle = getArguments();
        // Both lists must be present to be taken. If either is missing, the empty initial lists
        // remain, so no duplicate check happens and only the new entry is sent.
        if (mBundle != null && mBundle.getStringArrayList("blocking_list") != null && mBundle.getStringArrayList("blocking_type_list") != null) {
            sourceDenyList = mBundle.getStringArrayList("blocking_list");
            DebugLog.log("sourceDenyList = " + sourceDenyList);
            sourceDenyTypeList = mBundle.getStringArrayList("blocking_type_list");
            DebugLog.log("sourceDenyTypeList = " + sourceDenyTypeList);
        }

        addressTypeView = mRootView.findViewById(R.id.linearLayout_address_type);

        addressTypeSpinner = (Spinner)mRootView.findViewById(R.id.spinner_ip_address_type);

        // The order of these labels must match the position cases in onItemSelected: 0 single, 1
        // address with netmask, 2 range.
        mIPAddressTypeList.add(mActivity.getString(R.string.single_ip_address));
        mIPAddressTypeList.add(mActivity.getString(R.string.ip_address_and_netmask));
        mIPAddressTypeList.add(mActivity.getString(R.string.ip_range));

        // The same row layout is used for the closed spinner and for its dropdown.
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.widget_privileges_setting_home_folder_spinner, mIPAddressTypeList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
        addressTypeSpinner.setAdapter(spinnerArrayAdapter);

        // Each selection inflates a fresh layout, so anything typed under the previous type is
        // discarded and the new fields reset to "0".
        addressTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                try {
                    View currentView = null;
                    switch (position) {
                        case 1:
                            addressType = IP_ADDRESS_TYPE_SINGLE_AND_NETMASK;
                            // Inflated with attachToRoot false because the view is added below,
                            // only after removeAllViews has cleared the container.
                            currentView = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_address_and_netmask, (ViewGroup) addressTypeView, false);
                            editTextFirst   = (EditText)currentView.findViewById(R.id.editText_ip_first);
                            editTextSecound = (EditText)currentView.findViewById(R.id.editText_ip_second);
                            editTextThird   = (EditText)currentView.findViewById(R.id.editText_ip_third);
                            editTextFourth  = (EditText)currentView.findViewById(R.id.editText_ip_fourth);
                            // The shared ipFilter TextWatcher from CommonComponent is attached to
                            // every octet field.
                            editTextFirst.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextSecound.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextThird.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextFourth.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            // tvNetmaskFirst gets no click listener, so the first mask octet
                            // always keeps the "255" set below.
                            tvNetmaskFirst      = (TextView)currentView.findViewById(R.id.tv_netmask_first);
                            tvNetmaskSecound    = (TextView)currentView.findViewById(R.id.tv_netmask_second);
                            tvNetmaskSecound.setOnClickListener(new NetmaskOnClickListener());
                            tvNetmaskThird      = (TextView)currentView.findViewById(R.id.tv_netmask_third);
                            tvNetmaskThird.setOnClickListener(new NetmaskOnClickListener());
                            tvNetmaskFourth     = (TextView)currentView.findViewById(R.id.tv_netmask_fourth);
                            tvNetmaskFourth.setOnClickListener(new NetmaskOnClickListener());

                            editTextFirst.setText("0");
                            editTextSecound.setText("0");
                            editTextThird.setText("0");
                            editTextFourth.setText("0");
                            tvNetmaskFirst.setText("255");
                            tvNetmaskSecound.setText("255");
                            tvNetmaskThird.setText("0");
                            tvNetmaskFourth.setText("0");
                            break;
                        case 2:
                            addressType = IP_ADDRESS_TYPE_IP_RANGE;
                            currentView = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_range, (ViewGroup) addressTypeView, false);
                            editTextStartFirst      = (EditText)currentView.findViewById(R.id.editText_start_ip_first);
                            editTextStartSecound    = (EditText)currentView.findViewById(R.id.editText_start_ip_second);
                            editTextStartThird      = (EditText)currentView.findViewById(R.id.editText_start_ip_third);
                            editTextStartFourth     = (EditText)currentView.findViewById(R.id.editText_start_ip_fourth);

                            editTextEndFirst    = (EditText)currentView.findViewById(R.id.editText_end_ip_first);
                            editTextEndSecound  = (EditText)currentView.findViewById(R.id.editText_end_ip_second);
                            editTextEndThird    = (EditText)currentView.findViewById(R.id.editText_end_ip_third);
                            editTextEndFourth   = (EditText)currentView.findViewById(R.id.editText_end_ip_fourth);

                            editTextStartFirst.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextStartSecound.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextStartThird.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextStartFourth.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextEndFirst.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextEndSecound.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextEndThird.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextEndFourth.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);

                            editTextStartFirst.setText("0");
                            editTextStartSecound.setText("0");
                            editTextStartThird.setText("0");
                            editTextStartFourth.setText("0");
                            editTextEndFirst.setText("0");
                            editTextEndSecound.setText("0");
                            editTextEndThird.setText("0");
                            editTextEndFourth.setText("0");
                            break;
                        case 0:
                        default:
                            // Position 0 and any unexpected position fall back to the
                            // single-address layout.
                            addressType = IP_ADDRESS_TYPE_SINGLE;
                            currentView = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_single_ip_address, (ViewGroup) addressTypeView, false);
                            editTextFirst   = (EditText)currentView.findViewById(R.id.editText_single_first);
                            editTextSecound = (EditText)currentView.findViewById(R.id.editText_single_second);
                            editTextThird   = (EditText)currentView.findViewById(R.id.editText_single_third);
                            editTextFourth  = (EditText)currentView.findViewById(R.id.editText_single_fourth);
                            editTextFirst.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextSecound.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextThird.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);
                            editTextFourth.addTextChangedListener(com.zendavel.qmanagerhd.CommonComponent.ipFilter);

                            editTextFirst.setText("0");
                            editTextSecound.setText("0");
                            editTextThird.setText("0");
                            editTextFourth.setText("0");
                            break;
                    }
                    // Replaces the previous layout rather than stacking a second one under it.
                    if (currentView != null) {
                        ((ViewGroup) addressTypeView).removeAllViews();
                        ((ViewGroup) addressTypeView).addView(currentView);
                    }
                } catch(Exception e) {
                    // Any failure while inflating or binding is only logged.
                    DebugLog.log(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DebugLog.log("arg0 = " + parent);
            }
        });
        // Selecting position 0 triggers the listener for the initial selection, which fills the
        // container with the single-address layout.
        addressTypeSpinner.setSelection(0);
        addressTypeSpinner.setEnabled(true);

        return true;
    }

    /**
     * Validates the input for the current addressType and formats it into ipAddressAdded. Returns
     * 1 when the entry is valid and new; otherwise it shows an alert with the last error message
     * and returns 9.
     */
    private int getAddress() {
        String ip;
        String sb;
        boolean checkResult = true;
        String errorMessage = "";
        switch (addressType) {
            case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:
                // ip, sb, ip2 and sb2 hold the first through fourth address octets, in that order.
                ip = "";
                sb = "";
                if (editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0) {
                    ip = String.valueOf(editTextFirst.getText());
                }
                if (editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0) {
                    sb = String.valueOf(editTextSecound.getText());
                }
                String ip2 = "";
                String sb2 = "";
                if (editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0) {
                    ip2 = String.valueOf(editTextThird.getText());
                }
                if (editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0) {
                    sb2 = String.valueOf(editTextFourth.getText());
                }
                String strNetmask1 = "";
                String strNetmask2 = "";
                String strNetmask3 = "";
                String strNetmask4 = "";
                if (tvNetmaskFirst != null && tvNetmaskFirst.getText() != null && tvNetmaskFirst.getText().length() > 0) {
                    strNetmask1 = String.valueOf(tvNetmaskFirst.getText());
                }
                if (tvNetmaskSecound != null && tvNetmaskSecound.getText() != null && tvNetmaskSecound.getText().length() > 0) {
                    strNetmask2 = String.valueOf(tvNetmaskSecound.getText());
                }
                if (tvNetmaskThird != null && tvNetmaskThird.getText() != null && tvNetmaskThird.getText().length() > 0) {
                    strNetmask3 = String.valueOf(tvNetmaskThird.getText());
                }
                if (tvNetmaskFourth != null && tvNetmaskFourth.getText() != null && tvNetmaskFourth.getText().length() > 0) {
                    strNetmask4 = String.valueOf(tvNetmaskFourth.getText());
                }
                // Empty fields are rejected first, so Integer.parseInt is never given an empty
                // string.
                if (ip.length() <= 0 || sb.length() <= 0 || ip2.length() <= 0 || sb2.length() <= 0) {
                    errorMessage = this.getString(R.string.str_block_list_ip_range);
                    checkResult = false;
                } else {
                    if (Integer.parseInt(ip) >= 0 && Integer.parseInt(ip) < 256 && Integer.parseInt(sb) >= 0 && Integer.parseInt(sb) < 256 && Integer.parseInt(ip2) >= 0 && Integer.parseInt(ip2) < 256 && Integer.parseInt(sb2) >= 0
                            && Integer.parseInt(sb2) < 256) {
                        ipAddressAdded = ip + "." + sb + "." + ip2 + "." + sb2;
                        // Mask octets are not range-checked; they are appended exactly as the text
                        // views show them.
                        ipAddressAdded = ipAddressAdded + "/" + strNetmask1+"."+strNetmask2+"."+strNetmask3+"."+strNetmask4;
                    } else {
                        errorMessage = this.getString(R.string.str_block_list_ip_range);
                        checkResult = false;
                    }
                }
                break;
            case IP_ADDRESS_TYPE_IP_RANGE:
                String sip = "";
                String sipFirst = "";
                String sipSecond = "";
                String sipThird = "";
                if (editTextStartFirst != null && editTextStartFirst.getText() != null && editTextStartFirst.getText().length() > 0) {
                    sipFirst = String.valueOf(editTextStartFirst.getText());
                }
                if (editTextStartSecound != null && editTextStartSecound.getText() != null && editTextStartSecound.getText().length() > 0) {
                    sipSecond = String.valueOf(editTextStartSecound.getText());
                }
                if (editTextStartThird != null && editTextStartThird.getText() != null && editTextStartThird.getText().length() > 0) {
                    sipThird = String.valueOf(editTextStartThird.getText());
                }
                String sipFourth = "";
                if (editTextStartFourth != null && editTextStartFourth.getText() != null && editTextStartFourth.getText().length() > 0) {
                    sipFourth = String.valueOf(editTextStartFourth.getText());
                }
                // Start and end are validated independently; every failure sets the same message,
                // so the last one written is what the user sees.
                if (sipFirst.length() <= 0 || sipSecond.length() <= 0 || sipThird.length() <= 0 || sipFourth.length() <= 0) {
                    errorMessage = this.getString(R.string.str_block_list_ip_range);
                    checkResult = false;
                } else {
                    if (Integer.parseInt(sipFirst) >= 0 && Integer.parseInt(sipFirst) < 256 && Integer.parseInt(sipSecond) >= 0 && Integer.parseInt(sipSecond) < 256 && Integer.parseInt(sipThird) >= 0 && Integer.parseInt(sipThird) < 256 &&
                            Integer.parseInt(sipFourth) >= 0 && Integer.parseInt(sipFourth) < 256) {
                        sip = sipFirst + "." + sipSecond + "." + sipThird + "." + sipFourth;
                    } else {
                        errorMessage = this.getString(R.string.str_block_list_ip_range);
                        checkResult = false;
                    }
                }

                String end_ip = "";
                String endipFirst = "";
                String endipSecond = "";
                String endipThird = "";
                if (editTextEndFirst != null && editTextEndFirst.getText() != null && editTextEndFirst.getText().length() > 0) {
                    endipFirst = String.valueOf(editTextEndFirst.getText());
                }
                if (editTextEndSecound != null && editTextEndSecound.getText() != null && editTextEndSecound.getText().length() > 0) {
                    endipSecond = String.valueOf(editTextEndSecound.getText());
                }
                if (editTextEndThird != null && editTextEndThird.getText() != null && editTextEndThird.getText().length() > 0) {
                    endipThird = String.valueOf(editTextEndThird.getText());
                }
                String endipFourth = "";
                if (editTextEndFourth != null && editTextEndFourth.getText() != null && editTextEndFourth.getText().length() > 0) {
                    endipFourth = String.valueOf(editTextEndFourth.getText());
                }
                if (endipFirst.length() <= 0 || endipSecond.length() <= 0 || endipThird.length() <= 0 || endipFourth.length() <= 0) {
                    errorMessage = this.getString(R.string.str_block_list_ip_range);
                    checkResult = false;
                } else {
                    if (Integer.parseInt(endipFirst) >= 0 && Integer.parseInt(endipFirst) < 256 && Integer.parseInt(endipSecond) >= 0 && Integer.parseInt(endipSecond) < 256 && Integer.parseInt(endipThird) >= 0 && Integer.parseInt(endipThird) < 256 &&
                            Integer.parseInt(endipFourth) >= 0 && Integer.parseInt(endipFourth) < 256) {
                        end_ip = endipFirst + "." + endipSecond + "." + endipThird + "." + endipFourth;
                    } else {
                        checkResult = false;
                        errorMessage = this.getString(R.string.str_block_list_ip_range);
                    }
                }
                // Ordering is compared only when both ends passed validation, so sip and end_ip
                // are complete dotted strings at this point.
                if (checkResult) {
                    if (compareIp(end_ip, sip) < 0) {
                        checkResult = false;
                        errorMessage = getString(R.string.start_ip_must_not_be_larger_than_end_ip);
                    } else {
                        ipAddressAdded = sip + " - " +end_ip;
                    }
                }
                break;
            case IP_ADDRESS_TYPE_SINGLE:
            default:
                // These variables were declared in the range case and are in scope for the whole
                // switch, so here they are only reset.
                sip = "";
                sipFirst = "";
                sipSecond = "";
                sipThird = "";
                if (editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0) {
                    sipFirst = String.valueOf(editTextFirst.getText());
                }
                if (editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0) {
                    sipSecond = String.valueOf(editTextSecound.getText());
                }
                if (editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0) {
                    sipThird = String.valueOf(editTextThird.getText());
                }
                sipFourth = "";
                if (editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0) {
                    sipFourth = String.valueOf(editTextFourth.getText());
                }
                if (sipFirst.length() <= 0 || sipSecond.length() <= 0 || sipThird.length() <= 0 || sipFourth.length() <= 0) {
                    errorMessage = this.getString(R.string.str_block_list_ip_range);
                    checkResult = false;
                } else {
                    if (Integer.parseInt(sipFirst) >= 0 && Integer.parseInt(sipFirst) < 256 && Integer.parseInt(sipSecond) >= 0 && Integer.parseInt(sipSecond) < 256 && Integer.parseInt(sipThird) >= 0 && Integer.parseInt(sipThird) < 256 &&
                            Integer.parseInt(sipFourth) >= 0 && Integer.parseInt(sipFourth) < 256) {
                        sip = sipFirst + "." + sipSecond + "." + sipThird + "." + sipFourth;
                        ipAddressAdded = sip;
                    } else {
                        errorMessage = this.getString(R.string.str_block_list_ip_range);
                        checkResult = false;
                    }
                }
                break;
        }
        DebugLog.log("IP address = " + ipAddressAdded);

        // Duplicates are found by exact string equality with existing entries, so the same address
        // written in another form (for example as a one-address range) is not matched.
        if (checkResult && sourceDenyList != null && sourceDenyList.size() > 0) {
            for (int i = 0; i < sourceDenyList.size(); i++) {
                if (ipAddressAdded.equals(sourceDenyList.get(i))) {
                    checkResult = false;
                    errorMessage = getString(R.string.str_entry_already_existed);
                    break;
                }
            }
        }

        // Any validation or duplicate failure alerts the user and returns 9; success returns 1
        // with ipAddressAdded set.
        if (!checkResult) {
            alarm(errorMessage);
            return 9;
        } else {
            return 1;
        }

    }

    // Compares two dotted IPv4 addresses octet by octet
    private static int compareIp(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < 4; i++) {
            int diff = Integer.parseInt(firstParts[i]) - Integer.parseInt(secondParts[i]);
            if (diff != 0) return diff;
        }
        return 0;
    }

    /**
     * One instance is attached to each selectable netmask label. A click records which octet was
     * chosen in the shared netmaskSelected and shows a popup of allowed values.
     */
    class NetmaskOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {

            PopupMenu popupMenu = new PopupMenu(mActivity, v);

            // The fourth octet uses the type_b menu, and the second and third use type_a; the
            // values come from those menu resources.
            switch (v.getId()) {
                case R.id.tv_netmask_fourth:
                    popupMenu.inflate(R.menu.action_menu_netmask_type_b);
                    // Because netmaskSelected is a shared field, the popup callback writes to
                    // whichever label was clicked most recently.
                    netmaskSelected = NETMASK_FOURTH;
                    break;
                case R.id.tv_netmask_second:
                    popupMenu.inflate(R.menu.action_menu_netmask_type_a);
                    netmaskSelected = NETMASK_SECOND;
                    break;
                case R.id.tv_netmask_third:
                    popupMenu.inflate(R.menu.action_menu_netmask_type_a);
                    netmaskSelected = NETMASK_THIRD;
                    break;
            }

            popupMenu.getMenu();

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {

                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (netmaskSelected)
                    {
                        case NETMASK_FIRST:
                            //Do nothing. netmaskFirst can not be set.
                            break;
                        case NETMASK_SECOND:
                            // The picked item's title becomes the mask octet text, which
                            // getAddress later concatenates into ipAddressAdded.
                            tvNetmaskSecound.setText(item.getTitle());
                            break;
                        case NETMASK_THIRD:
                            tvNetmaskThird.setText(item.getTitle());
                            break;
                        case NETMASK_FOURTH:
                            tvNetmaskFourth.setText(item.getTitle());
                            break;
                    }
                    return true;
                }
            });

            popupMenu.show();
        }

    }

    /**
     * Sends the full list on a new thread, using ipAddressAdded and addressType as left by
     * getAddress. It is called after successful validation and again from the retry button in
     * connectFailDialog, which resends the same entry.
     */
    private void addIPAddressToBlocklist() {
        Thread proces = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rebuilt on each call, so a retry does not append the new entry twice.
                    destDenyList = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < sourceDenyList.size(); i++) {
                        HashMap<String, Object> disabledItemMap = new HashMap<String, Object>();
                        disabledItemMap.put("IP", sourceDenyList.get(i));
                        // Needs a type at every index of sourceDenyList; if one is missing, get
                        // throws and the generic catch below shows the error toast.
                        disabledItemMap.put("type", sourceDenyTypeList.get(i));
                        destDenyList.add(disabledItemMap);
                    }
                    HashMap<String, Object> newItemMap = new HashMap<String, Object>();
                    newItemMap.put("IP", ipAddressAdded);

                    // Maps each type code to the type string stored with the entry: network,
                    // interval or host.
                    switch (addressType) {
                        case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:
                            newItemMap.put("type", "IP_SEC_NETWORK");
                            break;
                        case IP_ADDRESS_TYPE_IP_RANGE:
                            newItemMap.put("type", "IP_SEC_INTERVAL");
                            break;
                        case IP_ADDRESS_TYPE_SINGLE:
                        default:
                            newItemMap.put("type", "IP_SEC_HOST");
                            break;
                    }

                    // The new entry is appended after all the existing ones.
                    destDenyList.add(newItemMap);
                    DebugLog.log("destDenyList = " + destDenyList);
                    // The whole list replaces the server's list in one call; a resultCode of 1
                    // counts as success.
                    new ManagerAPI(mActivity, Dashboard.mSession.getServer()).setAllowOrDenyConnection(Dashboard.mSession, new ResultEventListener(){
                        @Override
                        public void executeFinished(final int resultCode, final HashMap<String, Object> result) {
                            if (resultCode == 1) {
                                addIPAddressSuccess = true;
                            } else {
                                addIPAddressSuccess = false;
                            }
                            // UI work is posted to the UI thread because the callback thread is
                            // not guaranteed to be the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.nowLoading(false);
                                    if (addIPAddressSuccess) {
                                        // On success, leaves this screen through the activity's
                                        // back handling.
                                        mActivity.onBackPressed();
                                    } else {
                                        connectFailDialog();
                                    }
                                }
                            });
                        }
                    }, destDenyList, "");

                } catch(QtsHttpException e){
                    // After a QtsHttpException, waits 4000 ms, then hides the loader and shows the
                    // retry or exit dialog on processHandler's thread.
                    if (processHandler != null) {
                        processHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActivity.nowLoading(false);
                                connectFailDialog();
                            } }, 4000);
                    } else {
                        mActivity.nowLoading(false);
                    }
                }
                catch(Exception e){
                    // Any other failure is logged and reported with a short "ERROR" toast on the
                    // UI thread.
                    DebugLog.log(e);
                    addIPAddressSuccess = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            DebugToast.show(mActivity, "ERROR", 0);
                        }
                    });
                }
            }
        });
        proces.start();
    }

    /**
     * Shows a modal alert with one confirm button; it is not cancelable, so the user has to tap
     * confirm to dismiss it.
     */
    private void alarm(String message) {
        try {
            // Does nothing if no activity is attached.
            if (mActivity == null) return;
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.str_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
            dialog.create().show();
        } catch (Exception ex) {
            // A failure to build or show the dialog is only logged.
            DebugLog.log(ex);
        }
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean processBackPressed() {
        // Returns false on every call.
        return false;
    }

    /**
     * Offers retry or exit after a send failure; it posts to the UI thread itself, so callers on
     * any thread can use it.
     */
    private void connectFailDialog(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mActivity == null) return;
                    // Skipped while the activity is finishing, when a new dialog window could not
                    // be shown.
                    if (!mActivity.isFinishing()) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                        dialog.setMessage(R.string.str_connection_fail);
                        dialog.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry resends the same entry without running getAddress again.
                                addIPAddressToBlocklist();
                            }
                        });
                        dialog.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // CLEAR_TOP removes the activities above Login if it is already in
                                // the task; Dashboard is then finished.
                                Intent loginIntent = new Intent();
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                loginIntent.setClass(mActivity, Login.class);
                                startActivity(loginIntent);
                                mActivity.finish();
                            }
                        });
                        dialog.create().show();
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        });
    }
}
