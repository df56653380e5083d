/*
 * Presents a form for adding one IPv4 entry to a NAS connection block list, then submits the whole
 * updated list. The caller passes the current entries and their type tags in the fragment
 * arguments. A spinner picks one of three input layouts (single address, address plus netmask, or
 * start-to-end range), which is inflated into a container and bound to the edit fields. The done
 * menu item posts to a main-looper handler, which runs getAddress to check the input and format it
 * into ipAddressAdded; when that returns 1, addIPAddressToBlocklist starts a worker thread. The
 * thread rebuilds the full list from the existing entries plus the new one and sends it through
 * the activity's manager API: success leaves the form, and failure shows a retry-or-exit dialog.
 */
package com.zendavel.qmanagerhd.qne.systemtools.blocklist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * init casts getActivity() to Dashboard, so hosting this fragment in any other activity throws
 * ClassCastException on the first init.
 */
public class BlockingListAddFragment extends QBU_BaseFragment {

    private Dashboard mActivity = null;
    private Bundle mBundle;
    /**
     * Existing block list entries taken from the arguments. sourceDenyTypeList holds their type
     * tags in the same index order. Both stay empty lists unless the arguments carry both keys.
     */
    private ArrayList<String> sourceDenyList = new ArrayList<String>();
    private ArrayList<String> sourceDenyTypeList = new ArrayList<String>();
    /**
     * Rebuilt from scratch on each submission by the worker thread, so earlier attempts leave
     * nothing behind.
     */
    private ArrayList<HashMap<String, Object>> destDenyList= new ArrayList<HashMap<String, Object>>();
    private View mRootView;
    private Spinner addressTypeSpinner;

    /**
     * Spinner labels in position order 0, 1, 2, matching the IP_ADDRESS_TYPE_* values that
     * onItemSelected assigns for each position.
     */
    private ArrayList<String> mIPAddressTypeList = new ArrayList<>();

    private QCL_Session session;
    /**
     * Written in the API callback and read inside the UI runnable that the same callback posts.
     */
    private boolean addIPAddressSuccess = false;
    private static final int IP_ADDRESS_TYPE_SINGLE = 0;
    private static final int IP_ADDRESS_TYPE_SINGLE_AND_NETMASK= 1;
    private static final int IP_ADDRESS_TYPE_IP_RANGE = 2;
    /**
     * The layout now shown. onItemSelected sets it; getAddress reads it to choose the parsing
     * rules, and addIPAddressToBlocklist reads it to choose the type tag sent with the entry.
     */
    private int addressType = IP_ADDRESS_TYPE_SINGLE;

    /**
     * Netmask octet indexes. NETMASK_FIRST is never assigned, because the first netmask label gets
     * no click listener.
     */
    private final static int NETMASK_FIRST = 0;
    private final static int NETMASK_SECOND = 1;
    private final static int NETMASK_THIRD = 2;
    private final static int NETMASK_FOURTH = 3;

    /**
     * Which netmask label the open popup writes to. It is set when the popup opens and read when
     * an item is clicked.
     */
    private int netmaskSelected = NETMASK_SECOND;
    /**
     * Last checked entry in one of three forms: "a.b.c.d", "a.b.c.d/m.m.m.m" or "start - end".
     * getAddress writes it; the worker thread and the retry button read it.
     */
    private String ipAddressAdded = "";
    private ProgressDialog mDoneDialog = null;
    private View addressTypeView = null;
    /**
     * Shared by the single and netmask layouts. They are re-pointed at new views each time one of
     * those layouts is inflated, so only the layout now shown matters.
     */
    private EditText editTextFirst = null;
    private EditText editTextSecound = null;
    private EditText editTextThird = null;
    private EditText editTextFourth = null;
    /**
     * Assigned only when the netmask layout is chosen, and null until then.
     */
    private TextView tvNetmaskFirst = null;
    private TextView tvNetmaskSecound = null;
    private TextView tvNetmaskThird = null;
    private TextView tvNetmaskFourth = null;

    /**
     * Assigned only for the range layout. The start and end groups each hold four octets.
     */
    private EditText editTextStartFirst = null;
    private EditText editTextStartSecound = null;
    private EditText editTextStartThird = null;
    private EditText editTextStartFourth = null;
    private EditText editTextEndFirst = null;
    private EditText editTextEndSecound = null;
    private EditText editTextEndThird = null;
    private EditText editTextEndFourth = null;
    /**
     * Bound to the looper of the thread that builds the fragment. It delays the failure handling
     * after an HTTP exception.
     */
    private Handler processHandler = new Handler();

    /**
     * Uses the main looper, so the check alerts and the loading indicator are touched on the UI
     * thread. The message content is ignored, and any message triggers one submit attempt.
     */
    private final Handler handDone = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mDoneDialog = new ProgressDialog(mActivity);
            mDoneDialog.setCanceledOnTouchOutside(false);
            mDoneDialog.setCancelable(false);
            // getAddress returns 1 only for valid input that is not a duplicate. Otherwise it has
            // already shown an alert and nothing is sent.
            if(getAddress() == 1) {
                mActivity.nowLoading(true);
                addIPAddressToBlocklist();
            }
            return true;
        }
    });

    /**
     * One instance is attached to each clickable netmask label. It opens a popup anchored to the
     * tapped label.
     */
    class NetmaskOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(final View v) {
            PopupMenu popup = new PopupMenu(mActivity, v);
            MenuInflater inflater = popup.getMenuInflater();
            // The second and third octets share menu type_a, and the fourth uses type_b. Any other
            // view gets an empty popup and leaves netmaskSelected unchanged.
            switch(v.getId()) {
                case R.id.tv_netmask_second:
                    inflater.inflate(R.menu.action_menu_netmask_type_a, popup.getMenu());
                    netmaskSelected = NETMASK_SECOND;
                    break;
                case R.id.tv_netmask_third:
                    inflater.inflate(R.menu.action_menu_netmask_type_a, popup.getMenu());
                    netmaskSelected = NETMASK_THIRD;
                    break;
                case R.id.tv_netmask_fourth:
                    inflater.inflate(R.menu.action_menu_netmask_type_b, popup.getMenu());
                    netmaskSelected = NETMASK_FOURTH;
                    break;
                default:
            }
            Menu menu = popup.getMenu();

            // Copies the chosen item's title into the selected label. getAddress later reads these
            // labels into the mask part of the entry exactly as written.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (netmaskSelected) {
                        case NETMASK_SECOND:
                            tvNetmaskSecound.setText(item.getTitle());
                            break;
                        case NETMASK_THIRD:
                            tvNetmaskThird.setText(item.getTitle());
                            break;
                        case NETMASK_FOURTH:
                            tvNetmaskFourth.setText(item.getTitle());
                            break;
                        default:
                    }
                    return true;
                }
            });
            popup.show();
        }
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_add_block_ip;
    }

    /**
     * Loads the existing list from the arguments, then fills and wires the address-type spinner,
     * whose first selection inflates the initial layout.
     */
    @Override
    protected boolean init(ViewGroup rootView) {
        mActivity = (Dashboard)getActivity();
        mRootView = rootView;
        mBundle = getArguments();
        // Both keys are required. If either is missing, both lists stay empty, and the new entry
        // becomes the only one sent.
        if ((mBundle != null) && (mBundle.getStringArrayList("blocking_list") != null) && (mBundle.getStringArrayList("blocking_type_list") != null)) {
            sourceDenyList = mBundle.getStringArrayList("blocking_list");
            DebugLog.log("sourceDenyList = " + sourceDenyList);
            sourceDenyTypeList = mBundle.getStringArrayList("blocking_type_list");
            DebugLog.log("sourceDenyTypeList = " + sourceDenyTypeList);
        }

        addressTypeView = mRootView.findViewById(R.id.linearLayout_address_type);
        addressTypeSpinner = (Spinner)mRootView.findViewById(R.id.spinner_ip_address_type);

        // The order here must match the positions the switch below handles: 0 single, 1 netmask, 2
        // range.
        mIPAddressTypeList.add(mActivity.getString(R.string.single_ip_address));
        mIPAddressTypeList.add(mActivity.getString(R.string.ip_address_and_netmask));
        mIPAddressTypeList.add(mActivity.getString(R.string.ip_range));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, R.layout.widget_privileges_setting_home_folder_spinner, mIPAddressTypeList);
        dataAdapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
        addressTypeSpinner.setAdapter(dataAdapter);
        addressTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    View addressView = null;;
                    // default falls through into case 0, so any unexpected position behaves as a
                    // single address.
                    switch (position) {
                        default:
                        case 0:
                            addressType = IP_ADDRESS_TYPE_SINGLE;
                            // Inflated with attachToRoot false. It is added to the container only
                            // after the old child is removed below.
                            addressView = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_single_ip_address, (ViewGroup) addressTypeView, false);
                            editTextFirst = (EditText) addressView.findViewById(R.id.editText_single_first);
                            editTextSecound = (EditText) addressView.findViewById(R.id.editText_single_second);
                            editTextThird = (EditText) addressView.findViewById(R.id.editText_single_third);
                            editTextFourth = (EditText) addressView.findViewById(R.id.editText_single_fourth);

                            editTextFirst.addTextChangedListener(CommonComponent.ipFilter);
                            editTextSecound.addTextChangedListener(CommonComponent.ipFilter);
                            editTextThird.addTextChangedListener(CommonComponent.ipFilter);
                            editTextFourth.addTextChangedListener(CommonComponent.ipFilter);

                            // Every branch resets its fields to "0", so switching type throws away
                            // whatever was typed before.
                            editTextFirst.setText("0");
                            editTextSecound.setText("0");
                            editTextThird.setText("0");
                            editTextFourth.setText("0");
                            break;
                        case 1:
                            addressType = IP_ADDRESS_TYPE_SINGLE_AND_NETMASK;
                            addressView = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_address_and_netmask, (ViewGroup) addressTypeView, false);
                            editTextFirst = (EditText) addressView.findViewById(R.id.editText_ip_first);
                            editTextSecound = (EditText) addressView.findViewById(R.id.editText_ip_second);
                            editTextThird = (EditText) addressView.findViewById(R.id.editText_ip_third);
                            editTextFourth = (EditText) addressView.findViewById(R.id.editText_ip_fourth);

                            editTextFirst.addTextChangedListener(CommonComponent.ipFilter);
                            editTextSecound.addTextChangedListener(CommonComponent.ipFilter);
                            editTextThird.addTextChangedListener(CommonComponent.ipFilter);
                            editTextFourth.addTextChangedListener(CommonComponent.ipFilter);

                            // The first netmask label gets no listener, so its octet stays at the
                            // value set below.
                            tvNetmaskFirst = (TextView) addressView.findViewById(R.id.tv_netmask_first);
                            tvNetmaskSecound = (TextView) addressView.findViewById(R.id.tv_netmask_second);
                            // Each clickable label gets its own listener instance. The listener
                            // tells the three apart by view id.
                            tvNetmaskSecound.setOnClickListener(new NetmaskOnClickListener());

                            tvNetmaskThird = (TextView) addressView.findViewById(R.id.tv_netmask_third);
                            tvNetmaskThird.setOnClickListener(new NetmaskOnClickListener());

                            tvNetmaskFourth = (TextView) addressView.findViewById(R.id.tv_netmask_fourth);
                            tvNetmaskFourth.setOnClickListener(new NetmaskOnClickListener());

                            editTextFirst.setText("0");
                            editTextSecound.setText("0");
                            editTextThird.setText("0");
                            editTextFourth.setText("0");

                            // The netmask layout starts with a mask of 255.255.0.0.
                            tvNetmaskFirst.setText("255");
                            tvNetmaskSecound.setText("255");
                            tvNetmaskThird.setText("0");
                            tvNetmaskFourth.setText("0");
                            break;
                        case 2:
                            addressType = IP_ADDRESS_TYPE_IP_RANGE;
                            addressView = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_range, (ViewGroup) addressTypeView, false);
                            editTextStartFirst = (EditText) addressView.findViewById(R.id.editText_start_ip_first);
                            editTextStartSecound = (EditText) addressView.findViewById(R.id.editText_start_ip_second);
                            editTextStartThird = (EditText) addressView.findViewById(R.id.editText_start_ip_third);
                            editTextStartFourth = (EditText) addressView.findViewById(R.id.editText_start_ip_fourth);

                            editTextEndFirst = (EditText) addressView.findViewById(R.id.editText_end_ip_first);
                            editTextEndSecound = (EditText) addressView.findViewById(R.id.editText_end_ip_second);
                            editTextEndThird = (EditText) addressView.findViewById(R.id.editText_end_ip_third);
                            editTextEndFourth = (EditText) addressView.findViewById(R.id.editText_end_ip_fourth);

                            editTextStartFirst.addTextChangedListener(CommonComponent.ipFilter);
                            editTextStartSecound.addTextChangedListener(CommonComponent.ipFilter);
                            editTextStartThird.addTextChangedListener(CommonComponent.ipFilter);
                            editTextStartFourth.addTextChangedListener(CommonComponent.ipFilter);

                            editTextEndFirst.addTextChangedListener(CommonComponent.ipFilter);
                            editTextEndSecound.addTextChangedListener(CommonComponent.ipFilter);
                            editTextEndThird.addTextChangedListener(CommonComponent.ipFilter);
                            editTextEndFourth.addTextChangedListener(CommonComponent.ipFilter);

                            editTextStartFirst.setText("0");
                            editTextStartSecound.setText("0");
                            editTextStartThird.setText("0");
                            editTextStartFourth.setText("0");

                            editTextEndFirst.setText("0");
                            editTextEndSecound.setText("0");
                            editTextEndThird.setText("0");
                            editTextEndFourth.setText("0");
                            break;
                    }
                    // Replaces any previous layout, so the container only ever holds one address
                    // view.
                    if (addressView != null) {
                        ((ViewGroup) addressTypeView).removeAllViews();
                        ((ViewGroup) addressTypeView).addView(addressView);
                    }
                } catch (Exception e) {
                    // A failure while inflating or binding is logged and swallowed, and the
                    // listener returns normally.
                    DebugLog.log(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                DebugLog.log("arg0 = " + arg0);
            }
        });
        // Selects the single-address type.
        addressTypeSpinner.setSelection(0);
        addressTypeSpinner.setEnabled(true);
        return true;
    }

    @Override
    protected void deinit() {
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public String getActionBarTitleString() {
        // Returns an empty title when asked before init has set mActivity.
        if(mActivity == null){
            return "";
        }else{
            return mActivity.getResources().getString(R.string.add_ip_to_block_list);
        }
    }
    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items already in the menu from staying next to the inflated ones.
        menu.clear();
        inflater.inflate(R.menu.edit_server_menu, menu);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        DebugLog.log("item = " + item);
        switch (item.getItemId()) {
            case R.id.done:
                // Handing off to handDone means the check and the submission run as a separate
                // main-loop message, not inside this callback.
                handDone.sendEmptyMessage(0);
                break;
        }
        // Returns true for every item, including ids that are not handled.
        return true;
    }

    // Converts a dotted IPv4 address into a number so that addresses can be ordered.
    private static long ipToLong(String address) {
        long value = 0;
        for (String octet : address.split("\\.")) {
            value = value * 256 + Long.parseLong(octet);
        }
        return value;
    }

    /**
     * Checks the fields of the current layout and stores the formatted entry in ipAddressAdded. It
     * returns 1 on success, or shows an alert and returns 9. On a duplicate, ipAddressAdded
     * already holds the new string; on other failures it keeps its earlier value.
     */
    private int getAddress() {
        //IP Address edit
        String editAddress1 = "";
        String editAddress2 = "";
        String editAddress3 = "";
        String editAddress4 = "";
        String editAddress5 = "";
        String editAddress6 = "";
        String editAddress7 = "";
        String editAddress8 = "";
        int address = 1;
        boolean ipAddressLegal = true;
        String warningText = "";
        switch (addressType) {
            case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:
                // Each field reads as "" when its view is null or its text is empty, so the length
                // checks below catch both cases before parseInt runs.
                editAddress1 = (editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0) ? String.valueOf(editTextFirst.getText()) : "";
                editAddress2 = (editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0) ? String.valueOf(editTextSecound.getText()) : "";
                editAddress3 = (editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0) ? String.valueOf(editTextThird.getText()) : "";
                editAddress4 = (editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0) ? String.valueOf(editTextFourth.getText()) : "";
                editAddress5 = (tvNetmaskFirst != null && tvNetmaskFirst.getText() != null && tvNetmaskFirst.getText().length() > 0) ? String.valueOf(tvNetmaskFirst.getText()) : "";
                editAddress6 = (tvNetmaskSecound != null && tvNetmaskSecound.getText() != null && tvNetmaskSecound.getText().length() > 0) ? String.valueOf(tvNetmaskSecound.getText()) : "";
                editAddress7 = (tvNetmaskThird != null && tvNetmaskThird.getText() != null && tvNetmaskThird.getText().length() > 0) ? String.valueOf(tvNetmaskThird.getText()) : "";
                editAddress8 = (tvNetmaskFourth != null && tvNetmaskFourth.getText() != null && tvNetmaskFourth.getText().length() > 0) ? String.valueOf(tvNetmaskFourth.getText()) : "";
                // Only the four address octets are range-checked. The netmask labels are copied as
                // they are.
                if (editAddress1.length() <= 0
                        || editAddress2.length() <= 0
                        || editAddress3.length() <= 0
                        || editAddress4.length() <= 0) {
                    ipAddressLegal = false;
                    warningText = getString(R.string.str_block_list_ip_range);
                } else if ((Integer.parseInt(editAddress1) < 0 || Integer.parseInt(editAddress1) >= 256)
                        || (Integer.parseInt(editAddress2) < 0 || Integer.parseInt(editAddress2) >= 256)
                        || (Integer.parseInt(editAddress3) < 0 || Integer.parseInt(editAddress3) >= 256)
                        || (Integer.parseInt(editAddress4) < 0 || Integer.parseInt(editAddress4) >= 256)) {
                    ipAddressLegal = false;
                    warningText = getString(R.string.str_block_list_ip_range);
                } else {
                    ipAddressAdded = editAddress1 + "." + editAddress2 + "." + editAddress3 + "." + editAddress4;
                    ipAddressAdded = ipAddressAdded + "/" + editAddress5 + "." + editAddress6 + "." + editAddress7 + "." + editAddress8;
                }
                break;
            case IP_ADDRESS_TYPE_IP_RANGE:
                String editAddressFirst = "";
                String editAddressSecound = "";
                String editAddressThird = "";
                String editAddressFourth = "";
                editAddressFirst = (editTextStartFirst != null && editTextStartFirst.getText() != null && editTextStartFirst.getText().length() > 0) ? String.valueOf(editTextStartFirst.getText()) : "";
                editAddressSecound = (editTextStartSecound != null && editTextStartSecound.getText() != null && editTextStartSecound.getText().length() > 0) ? String.valueOf(editTextStartSecound.getText()) : "";
                editAddressThird = (editTextStartThird != null && editTextStartThird.getText() != null && editTextStartThird.getText().length() > 0) ? String.valueOf(editTextStartThird.getText()) : "";
                editAddressFourth = (editTextStartFourth != null && editTextStartFourth.getText() != null && editTextStartFourth.getText().length() > 0) ? String.valueOf(editTextStartFourth.getText()) : "";
                String startAddress = "";
                // Start and end are checked on their own. Either failing clears ipAddressLegal,
                // and both failures use the same warning text.
                if (editAddressFirst.length() > 0
                        && editAddressSecound.length() > 0
                        && editAddressThird.length() > 0
                        && editAddressFourth.length() > 0) {
                    if ((Integer.parseInt(editAddressFirst) < 0 || Integer.parseInt(editAddressFirst) >= 256)
                            || (Integer.parseInt(editAddressSecound) < 0 || Integer.parseInt(editAddressSecound) >= 256)
                            || (Integer.parseInt(editAddressThird) < 0 || Integer.parseInt(editAddressThird) >= 256)
                            || (Integer.parseInt(editAddressFourth) < 0 || Integer.parseInt(editAddressFourth) >= 256)) {
                        ipAddressLegal = false;
                        warningText = getString(R.string.str_block_list_ip_range);
                    } else {
                        startAddress = editAddressFirst + "." + editAddressSecound + "." + editAddressThird + "." + editAddressFourth;
                    }
                } else {
                    ipAddressLegal = false;
                    warningText = getString(R.string.str_block_list_ip_range);
                }

                editAddressFirst = (editTextEndFirst != null && editTextEndFirst.getText() != null && editTextEndFirst.getText().length() > 0) ? String.valueOf(editTextEndFirst.getText()) : "";
                editAddressSecound = (editTextEndSecound != null && editTextEndSecound.getText() != null && editTextEndSecound.getText().length() > 0) ? String.valueOf(editTextEndSecound.getText()) : "";
                editAddressThird = (editTextEndThird != null && editTextEndThird.getText() != null && editTextEndThird.getText().length() > 0) ? String.valueOf(editTextEndThird.getText()) : "";
                editAddressFourth = (editTextEndFourth != null && editTextEndFourth.getText() != null && editTextEndFourth.getText().length() > 0) ? String.valueOf(editTextEndFourth.getText()) : "";
                String endAddress = "";
                if (editAddressFirst.length() > 0
                        && editAddressSecound.length() > 0
                        && editAddressThird.length() > 0
                        && editAddressFourth.length() > 0) {
                    if ((Integer.parseInt(editAddressFirst) < 0 || Integer.parseInt(editAddressFirst) >= 256)
                            || (Integer.parseInt(editAddressSecound) < 0 || Integer.parseInt(editAddressSecound) >= 256)
                            || (Integer.parseInt(editAddressThird) < 0 || Integer.parseInt(editAddressThird) >= 256)
                            || (Integer.parseInt(editAddressFourth) < 0 || Integer.parseInt(editAddressFourth) >= 256)) {
                        ipAddressLegal = false;
                        warningText = getString(R.string.str_block_list_ip_range);
                    } else {
                        endAddress = editAddressFirst + "." + editAddressSecound + "." + editAddressThird + "." + editAddressFourth;
                    }
                } else {
                    ipAddressLegal = false;
                    warningText = getString(R.string.str_block_list_ip_range);
                }

                if (ipAddressLegal) {
                    if (ipToLong(endAddress) < ipToLong(startAddress)) {
                        ipAddressLegal = false;
                        warningText = getString(R.string.start_ip_must_not_be_larger_than_end_ip);
                    } else {
                        // Joined with " - ", spaces included, and the duplicate check below
                        // compares it with that exact text.
                        ipAddressAdded = startAddress + " - " + endAddress;
                    }
                }
                break;
            default:
            // Any unknown addressType is treated as a single address.
            case IP_ADDRESS_TYPE_SINGLE:
                editAddress1 = (editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0) ? String.valueOf(editTextFirst.getText()) : "";
                editAddress2 = (editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0) ? String.valueOf(editTextSecound.getText()) : "";
                editAddress3 = (editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0) ? String.valueOf(editTextThird.getText()) : "";
                editAddress4 = (editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0) ? String.valueOf(editTextFourth.getText()) : "";
                if (editAddress1.length() <= 0
                        || editAddress2.length() <= 0
                        || editAddress3.length() <= 0
                        || editAddress4.length() <= 0) {
                    ipAddressLegal = false;
                    warningText = getString(R.string.str_block_list_ip_range);
                } else if ((Integer.parseInt(editAddress1) < 0 || Integer.parseInt(editAddress1) >= 256)
                        || (Integer.parseInt(editAddress2) < 0 || Integer.parseInt(editAddress2) >= 256)
                        || (Integer.parseInt(editAddress3) < 0 || Integer.parseInt(editAddress3) >= 256)
                        || (Integer.parseInt(editAddress4) < 0 || Integer.parseInt(editAddress4) >= 256)) {
                    ipAddressLegal = false;
                    warningText = getString(R.string.str_block_list_ip_range);
                } else {
                    ipAddressAdded = editAddress1 + "." + editAddress2 + "." + editAddress3 + "." + editAddress4;
                }
                break;
        }

        DebugLog.log("IP address = " +  ipAddressAdded );
        if (ipAddressLegal ) {
            // An exact string match against the existing entries. An address that is only covered
            // by an existing range or network does not count as a duplicate.
            if ((sourceDenyList != null) && (sourceDenyList.size() > 0)) {
                for (int i = 0; i < sourceDenyList.size(); i++) {
                    if (ipAddressAdded.equals(sourceDenyList.get(i))) {
                        ipAddressLegal = false;
                        warningText = getString(R.string.str_entry_already_existed);
                        break;
                    }
                }
            }
        }

        // The last warning set wins, and returning 9 makes handDone skip the submission.
        if(!ipAddressLegal){
            alarm (warningText);
            address = 9;
        }
        return address;
    }

    /**
     * Sends the old entries plus ipAddressAdded on a new thread. The retry button in
     * connectFailDialog calls it again.
     */
    private void addIPAddressToBlocklist() {
        new Thread(new Runnable() {
            @Override
            public void run(){
                try {
                    destDenyList= new ArrayList<HashMap<String,Object>>();

                    // Pairs entries with tags by index, so sourceDenyTypeList needs at least as
                    // many elements as sourceDenyList.
                    for(int i = 0;i<sourceDenyList.size();i++) {
                       HashMap<String, Object> tempMap = new HashMap<String, Object>();
                        tempMap.put("IP", sourceDenyList.get(i));
                        tempMap.put("type", sourceDenyTypeList.get(i));
                        destDenyList.add(tempMap);
                    }
                    HashMap<String, Object> tempMap = new HashMap<String, Object>();
                    tempMap.put("IP", ipAddressAdded);
                    // The type tag follows addressType at the time of the send, so changing the
                    // spinner before a retry changes the tag.
                    switch (addressType) {
                        case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:
                            tempMap.put("type", "IP_SEC_NETWORK");
                            break;
                        case IP_ADDRESS_TYPE_IP_RANGE:
                            tempMap.put("type", "IP_SEC_INTERVAL");
                            break;
                        default:
                        case IP_ADDRESS_TYPE_SINGLE:
                            tempMap.put("type", "IP_SEC_HOST");
                            break;
                    }
                    destDenyList.add(tempMap);
                    DebugLog.log("destDenyList = " + destDenyList);

                    // The whole list, old entries included, goes out in one call. A listener
                    // result of 1 counts as success, and any other value counts as failure.
                    mActivity.mManagerAPI.setAllowOrDenyConnection(Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int result, HashMap<String, Object> value) {
                            if (result == 1) {
                                addIPAddressSuccess = true;
                            } else {
                                addIPAddressSuccess = false;
                            }
                            // Moves to the UI thread before hiding the loading indicator or
                            // showing any dialog.
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    mActivity.nowLoading(false);
                                    if (addIPAddressSuccess==true){
                                        // On success the form is left through the activity's back
                                        // handling.
                                        mActivity.onBackPressed();
                                    } else {
                                        connectFailDialog();
                                    }
                                }
                            });
                        }
                    }, destDenyList,"");
                } catch (QtsHttpException e) {
                    // After an HTTP exception the screen stays for 4000 ms, then loading ends and
                    // the retry-or-exit dialog is shown.
                    if(processHandler!=null){
                        processHandler.postDelayed(new Runnable() {
                            public void run() {
                                mActivity.nowLoading(false);
                                connectFailDialog();
                            }
                        }, 4000);
                    }else{
                        // With no handler, only the loading indicator is cleared and no dialog
                        // appears.
                        mActivity.nowLoading(false);
                    }
                }catch (Exception e) {
                    // Any other failure is logged and shows a short "ERROR" toast; no retry dialog
                    // is offered.
                    DebugLog.log(e);
                    addIPAddressSuccess = false;
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mActivity.nowLoading(false);
                            DebugToast.show(mActivity, "ERROR", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows a non-cancelable message with a single confirm button that only dismisses it. It
     * returns silently when no activity is attached.
     */
    private void alarm (String showText){
        try {
            if (null == mActivity) {
                return;
            }
            new AlertDialog.Builder(mActivity)
                    .setCancelable(false)
                    .setMessage(showText)
                    .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }catch(Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Posts itself to the UI thread, so both the worker thread and the delayed handler can call
     * it.
     */
    private void connectFailDialog(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Nothing is shown once the activity is gone or finishing.
                    if ((null == mActivity)||(mActivity.isFinishing())){
                        return;
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setMessage(R.string.str_connection_fail);
                    dialog.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resends using the values from the last check; getAddress is
                                    // not run again.
                                    addIPAddressToBlocklist();
                                }
                            });

                    dialog.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                    Intent in = new Intent();
                                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
                                    // existing Login instance, and the Dashboard is then finished
                                    // on its own.
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    in.setClass(mActivity, Login.class);
                                    startActivity(in);
                                    mActivity.finish();
                                }
                            });

                    AlertDialog alert = dialog.create();
                    alert.show();
                }catch(Exception e){
                    DebugLog.log(e);
                }

            }
        });
    }
}
