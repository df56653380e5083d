/*
 * Lets the user compose one IP block-list entry, check it, and hand it back to the calling screen.
 * There are three entry forms: a single address, an address with a netmask, or a start-to-end
 * range. initMainFrameControl reads the existing entries and this device's address from the
 * launching intent. It then sets up a spinner whose selection swaps in the matching input layout,
 * rebinding the shared EditText fields and addressType. Choosing the done menu item runs
 * getAddress, which reads those fields for the current addressType and validates the octets. It
 * rejects entries that match or contain the device address or duplicate an existing entry. On
 * success it stores a SecurityActionResult that onOptionsItemSelected returns with result code 1.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.net.InetAddress;
import java.util.ArrayList;

public class SecurityActionListAdd extends BaseActivity {
    /**
     * Prefix for debug log lines written from this screen.
     */
    private final String TAG = "[SecurityActionListAdd]----";
    private Spinner addressTypeSpinner;
    /**
     * Spinner labels; their order (single address, address and netmask, range) must match the
     * positions 0, 1 and 2 handled in onItemSelected and the addressType cases in getAddress.
     */
    private ArrayList<String> mIPAddressTypeList = new ArrayList<String>();
    /**
     * Current entry form, 0 single address, 1 address with netmask, 2 range. The spinner listener
     * sets it and getAddress switches on it.
     */
    private int addressType = 0;
    /**
     * Which netmask octet the open popup edits: 1 second, 2 third, 3 fourth. It is written when
     * the popup opens and read when a menu item is picked.
     */
    private int netmaskSelected = 1;
    /**
     * Text of the entry being built. Its form depends on addressType: "a.b.c.d", "a.b.c.d/m.m.m.m"
     * or "a.b.c.d - e.f.g.h". It is the value compared against existing entries and stored with
     * setIP.
     */
    private String ipAddressAdded ="";
    private Activity mActivity;
    private Bundle mBundle;
    /**
     * Entries already in the list, taken from the launching intent; getAddress compares against
     * them to refuse duplicates. It stays null when the intent carries no bundle.
     */
    private ArrayList<SecurityActionResult> securityActionResults;
    /**
     * Entry built by the last successful getAddress call; onOptionsItemSelected returns it to the
     * caller.
     */
    private SecurityActionResult securityActionResult;
    private ProgressDialog mDoneDialog = null;
    private View addressTypeView = null;
    /**
     * These four octet fields are shared by the single-address and address-with-netmask layouts.
     * Each spinner change rebinds them to the views of the newly inflated layout.
     */
    private EditText editTextFirst = null;
    private EditText editTextSecound = null;
    private EditText editTextThird = null;
    private EditText editTextFourth = null;
    private TextView tvNetmaskFirst = null;
    private TextView tvNetmaskSecound = null;
    private TextView tvNetmaskThird = null;
    private TextView tvNetmaskFourth = null;
    private EditText editTextStartFirst = null;
    private EditText editTextStartSecound = null;
    private EditText editTextStartThird = null;
    private EditText editTextStartFourth = null;
    private EditText editTextEndFirst = null;
    private EditText editTextEndSecound = null;
    private EditText editTextEndThird = null;
    private EditText editTextEndFourth = null;
    private Handler processHandler = new Handler();
    /**
     * This device's address as reported by QCL_NetworkCheck. Every entry form is checked so that
     * it does not block this address.
     */
    private String loginAddress = "";

    // Packs the address bytes into a number, most significant byte first
    public static long ipToLong(InetAddress ipAddress) {
        byte[] octets = ipAddress.getAddress();
        long result = 0;
        for (byte octet : octets) {
            result <<= 8;
            result |= octet & 0xff;
        }
        return result;
    }

    /**
     * Supplies the layout that holds the address-type spinner and the container that the per-type
     * input views are placed into.
     */
    @Override
    protected int getIdMainContentLayout() {
        return R.layout.layout_add_block_ip;
    }

    /**
     * Reads the launch data, then builds the spinner. The listener it attaches inflates the input
     * layout for whichever type is selected. Returns true so the base activity proceeds.
     */
    @Override
    protected boolean initMainFrameControl(Bundle b) {
        mActivity = this;
        Intent intent = getIntent();
        try {
            // The existing list and the device address are read only when this bundle is present.
            // Without it, loginAddress stays as initialised and securityActionResults stays null,
            // so the duplicate loop in getAddress is skipped.
            mBundle = intent.getBundleExtra("bundle_security_action_list");
            if (mBundle != null) {
                securityActionResults = mBundle.getParcelableArrayList("security_action_list");
                // Network info is refreshed before getIPAddress is read, so the device address
                // reflects the current connection.
                QCL_NetworkCheck.updateNetworkInfo(this);
                loginAddress = QCL_NetworkCheck.getIPAddress(true);
                DebugLog.log(TAG + "loginAddress = " + loginAddress);
            }
        } catch (Exception e) {
            // A failure here is only logged; the spinner and input layout are still set up below.
            DebugLog.log("[SecurityHelper]--" + e);
        }
        addressTypeView = findViewById(R.id.linearLayout_address_type);
        addressTypeSpinner = (Spinner) findViewById(R.id.spinner_ip_address_type);
        mIPAddressTypeList.add(mActivity.getString(R.string.single_ip_address));
        mIPAddressTypeList.add(mActivity.getString(R.string.ip_address_and_netmask));
        mIPAddressTypeList.add(mActivity.getString(R.string.ip_range));
        // One row layout serves both the closed spinner and its drop-down list.
        ArrayAdapter<String> fileTypeAdapter = new ArrayAdapter<>(mActivity, R.layout.widget_privileges_setting_home_folder_spinner, mIPAddressTypeList);
        fileTypeAdapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
        addressTypeSpinner.setAdapter(fileTypeAdapter);
        addressTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    View view = null;
                    // Every branch sets addressType, inflates its own layout into a detached view
                    // and rebinds the field references it uses. Switching type always restarts the
                    // form at zeros, because a new view replaces the previous one.
                    switch (position) {
                        case 0:
                            addressType = 0;
                            view = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_single_ip_address, (ViewGroup) addressTypeView, false);
                            editTextFirst = (EditText) view.findViewById(R.id.editText_single_first);
                            editTextSecound = (EditText) view.findViewById(R.id.editText_single_second);
                            editTextThird = (EditText) view.findViewById(R.id.editText_single_third);
                            editTextFourth = (EditText) view.findViewById(R.id.editText_single_fourth);
                            // The default "0" is written before the watcher is attached by
                            // initializeIpEditText, so CommonComponent.ipFilter does not see this
                            // initial text.
                            editTextFirst.setText("0");
                            editTextSecound.setText("0");
                            editTextThird.setText("0");
                            editTextFourth.setText("0");
                            initializeIpEditText(editTextFirst);
                            initializeIpEditText(editTextSecound);
                            initializeIpEditText(editTextThird);
                            initializeIpEditText(editTextFourth);
                            break;
                        case 1:
                            addressType = 1;
                            view = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_address_and_netmask, (ViewGroup) addressTypeView, false);
                            editTextFirst = (EditText) view.findViewById(R.id.editText_ip_first);
                            editTextSecound = (EditText) view.findViewById(R.id.editText_ip_second);
                            editTextThird = (EditText) view.findViewById(R.id.editText_ip_third);
                            editTextFourth = (EditText) view.findViewById(R.id.editText_ip_fourth);
                            tvNetmaskFirst = (TextView) view.findViewById(R.id.tv_netmask_first);
                            tvNetmaskSecound = (TextView) view.findViewById(R.id.tv_netmask_second);
                            // Only the second to fourth mask octets get a listener. The first
                            // stays at its preset "255" for the whole life of this layout.
                            tvNetmaskSecound.setOnClickListener(new NetmaskOnClickListener());
                            tvNetmaskThird = (TextView) view.findViewById(R.id.tv_netmask_third);
                            tvNetmaskThird.setOnClickListener(new NetmaskOnClickListener());
                            tvNetmaskFourth = (TextView) view.findViewById(R.id.tv_netmask_fourth);
                            tvNetmaskFourth.setOnClickListener(new NetmaskOnClickListener());
                            editTextFirst.setText("0");
                            editTextSecound.setText("0");
                            editTextThird.setText("0");
                            editTextFourth.setText("0");
                            initializeIpEditText(editTextFirst);
                            initializeIpEditText(editTextSecound);
                            initializeIpEditText(editTextThird);
                            initializeIpEditText(editTextFourth);
                            // The mask starts as 255.255.0.0. getAddress reads these four
                            // TextViews and joins them with dots to form the mask.
                            tvNetmaskFirst.setText("255");
                            tvNetmaskSecound.setText("255");
                            tvNetmaskThird.setText("0");
                            tvNetmaskFourth.setText("0");
                            break;
                        case 2:
                            addressType = 2;
                            // The range layout binds its own eight start and end fields. The
                            // single-address fields keep pointing at views from any earlier
                            // layout, but case 2 of getAddress does not read them.
                            view = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_range, (ViewGroup) addressTypeView, false);
                            editTextStartFirst = (EditText) view.findViewById(R.id.editText_start_ip_first);
                            editTextStartSecound = (EditText) view.findViewById(R.id.editText_start_ip_second);
                            editTextStartThird = (EditText) view.findViewById(R.id.editText_start_ip_third);
                            editTextStartFourth = (EditText) view.findViewById(R.id.editText_start_ip_fourth);
                            editTextEndFirst = (EditText) view.findViewById(R.id.editText_end_ip_first);
                            editTextEndSecound = (EditText) view.findViewById(R.id.editText_end_ip_second);
                            editTextEndThird = (EditText) view.findViewById(R.id.editText_end_ip_third);
                            editTextEndFourth = (EditText) view.findViewById(R.id.editText_end_ip_fourth);
                            editTextStartFirst.setText("0");
                            editTextStartSecound.setText("0");
                            editTextStartThird.setText("0");
                            editTextStartFourth.setText("0");
                            editTextEndFirst.setText("0");
                            editTextEndSecound.setText("0");
                            editTextEndThird.setText("0");
                            editTextEndFourth.setText("0");
                            initializeIpEditText(editTextStartFirst);
                            initializeIpEditText(editTextStartSecound);
                            initializeIpEditText(editTextStartThird);
                            initializeIpEditText(editTextStartFourth);
                            initializeIpEditText(editTextEndFirst);
                            initializeIpEditText(editTextEndSecound);
                            initializeIpEditText(editTextEndThird);
                            initializeIpEditText(editTextEndFourth);
                            break;
                    }
                    // Clearing the container before adding the new view means only one input
                    // layout is shown at a time. getAddress therefore reads the fields of the
                    // layout the user sees.
                    if (view != null) {
                        ((ViewGroup) addressTypeView).removeAllViews();
                        ((ViewGroup) addressTypeView).addView(view);
                    }
                } catch (Exception e) {
                    DebugLog.log("[SecurityHelper]--" + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                DebugLog.log("arg0 = " + arg0);
            }
        });
        // Starts on the single-address form, matching the initial addressType of 0.
        addressTypeSpinner.setSelection(0);
        addressTypeSpinner.setEnabled(true);
        return true;
    }

    /**
     * Ignores the title passed in and always shows the add-to-block-list string.
     */
    @Override
    public boolean setActionBarTitle(String title) {
        return super.setActionBarTitle(getResources().getString(R.string.add_ip_to_block_list));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.edit_server_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both home ids lead back without returning a result. The done item finishes only when
     * getAddress returns 1; any other return leaves the screen open with the error dialog from
     * alarm.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item = " + item);
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.done) {
            if (getAddress() == 1) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The caller reads the new entry under "security_action" inside the
                // "bundle_add_address" bundle. It must check for result code 1.
                bundle.putParcelable("security_action", securityActionResult);
                intent.putExtra("bundle_add_address", bundle);
                setResult(1, intent);
                finish();
            }
        } else if (id == com.zendavel.qtshttp.R.id.home) {
            onBackPressed();
        }
        // The superclass still sees every item, including after finish has been called for done.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates the current form, builds the entry text and its type string, and returns 1 after
     * storing securityActionResult. On any failure it shows the collected error through alarm and
     * returns 9. Each branch reads only the fields of its own layout, and an empty field counts as
     * out of range.
     */
    private int getAddress() {
        String errorMessage = "";
        boolean isAddingIpAvailable = false;
        String strAddress = "";
        final String IP_SEC_HOST = "IP_SEC_HOST";
        final String IP_SEC_INTERVAL = "IP_SEC_INTERVAL";
        final String IP_SEC_NETWORK = "IP_SEC_NETWORK";
        // The type string sent with the entry is fixed by the branch: host for a single address,
        // network for address with mask, interval for a range.
        String sec_type = IP_SEC_HOST;
        switch (addressType) {
            case 0:
                String strIpAddrFirst = "";
                if (editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0) {
                    strIpAddrFirst = String.valueOf(editTextFirst.getText());
                }
                String strIpAddrSecond = "";
                if (editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0) {
                    strIpAddrSecond = String.valueOf(editTextSecound.getText());
                }
                String strIpAddrThird = "";
                if (editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0) {
                    strIpAddrThird = String.valueOf(editTextThird.getText());
                }
                String strIpAddrFourth = "";
                if (editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0) {
                    strIpAddrFourth = String.valueOf(editTextFourth.getText());
                }
                // Empty octets and octets outside 0..255 lead to the same range message.
                if (strIpAddrFirst.length() <= 0 || strIpAddrSecond.length() <= 0 || strIpAddrThird.length() <= 0 || strIpAddrFourth.length() <= 0) {
                    errorMessage = getString(R.string.str_block_list_ip_range);
                } else if (!(Integer.parseInt(strIpAddrFirst) >= 0 && Integer.parseInt(strIpAddrFirst) < 256 && Integer.parseInt(strIpAddrSecond) >= 0 && Integer.parseInt(strIpAddrSecond) < 256 && Integer.parseInt(strIpAddrThird) >= 0 && Integer.parseInt(strIpAddrThird) < 256 && Integer.parseInt(strIpAddrFourth) >= 0 && Integer.parseInt(strIpAddrFourth) < 256)) {
                    errorMessage = getString(R.string.str_block_list_ip_range);
                } else {
                    isAddingIpAvailable = true;
                    // Parsing then concatenating drops leading zeros, so "010" becomes "10" in the
                    // entry text.
                    ipAddressAdded = Integer.parseInt(strIpAddrFirst) + "." + Integer.parseInt(strIpAddrSecond) + "." + Integer.parseInt(strIpAddrThird) + "." + Integer.parseInt(strIpAddrFourth);
                    boolean isCheckAddressDuplicate = checkAddressRuleCoverItemOrNot(ipAddressAdded, loginAddress);
                    if (isCheckAddressDuplicate) {
                        errorMessage = getResources().getString(R.string.add_ip_warning_msg);
                        isAddingIpAvailable = false;
                    }
                }
                sec_type = IP_SEC_HOST;
                break;
            case 1:
                String strIpAddrFirstN = "";
                if (editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0) {
                    strIpAddrFirstN = String.valueOf(editTextFirst.getText());
                }
                String strIpAddrSecondN = "";
                if (editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0) {
                    strIpAddrSecondN = String.valueOf(editTextSecound.getText());
                }
                String strIpAddrThirdN = "";
                if (editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0) {
                    strIpAddrThirdN = String.valueOf(editTextThird.getText());
                }
                String strIpAddrFourthN = "";
                if (editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0) {
                    strIpAddrFourthN = String.valueOf(editTextFourth.getText());
                }
                String strNetMaskFirst = "";
                if (tvNetmaskFirst != null && tvNetmaskFirst.getText() != null && tvNetmaskFirst.getText().length() > 0) {
                    strNetMaskFirst = String.valueOf(tvNetmaskFirst.getText());
                }
                String strNetMaskSecond = "";
                if (tvNetmaskSecound != null && tvNetmaskSecound.getText() != null && tvNetmaskSecound.getText().length() > 0) {
                    strNetMaskSecond = String.valueOf(tvNetmaskSecound.getText());
                }
                String strNetMaskThird = "";
                if (tvNetmaskThird != null && tvNetmaskThird.getText() != null && tvNetmaskThird.getText().length() > 0) {
                    strNetMaskThird = String.valueOf(tvNetmaskThird.getText());
                }
                String strNetMaskFourth = "";
                if (tvNetmaskFourth != null && tvNetmaskFourth.getText() != null && tvNetmaskFourth.getText().length() > 0) {
                    strNetMaskFourth = String.valueOf(tvNetmaskFourth.getText());
                }
                if (strIpAddrFirstN.length() <= 0 || strIpAddrSecondN.length() <= 0 || strIpAddrThirdN.length() <= 0 || strIpAddrFourthN.length() <= 0) {
                    errorMessage = getString(R.string.str_block_list_ip_range);
                } else if (!(Integer.parseInt(strIpAddrFirstN) >= 0 && Integer.parseInt(strIpAddrFirstN) < 256 && Integer.parseInt(strIpAddrSecondN) >= 0 && Integer.parseInt(strIpAddrSecondN) < 256 && Integer.parseInt(strIpAddrThirdN) >= 0 && Integer.parseInt(strIpAddrThirdN) < 256 && Integer.parseInt(strIpAddrFourthN) >= 0 && Integer.parseInt(strIpAddrFourthN) < 256)) {
                    errorMessage = getString(R.string.str_block_list_ip_range);
                } else {
                    isAddingIpAvailable = true;
                    ipAddressAdded = Integer.parseInt(strIpAddrFirstN) + "." + Integer.parseInt(strIpAddrSecondN) + "." + Integer.parseInt(strIpAddrThirdN) + "." + Integer.parseInt(strIpAddrFourthN);
                    // The login address may not fall inside the network given by the address and
                    // the mask.
                    boolean isCheckAddressDuplicate = checkAddressRuleCoverItemOrNot(ipAddressAdded, loginAddress);
                    try {
                        long lMask = ipToLong(InetAddress.getByName(strNetMaskFirst + "." + strNetMaskSecond + "." + strNetMaskThird + "." + strNetMaskFourth));
                        long lRuleAddress = ipToLong(InetAddress.getByName(ipAddressAdded));
                        long lLoginAddress = ipToLong(InetAddress.getByName(loginAddress));
                        isCheckAddressDuplicate = isCheckAddressDuplicate || (lRuleAddress & lMask) == (lLoginAddress & lMask);
                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                    if (isCheckAddressDuplicate) {
                        errorMessage = getResources().getString(R.string.add_ip_warning_msg);
                        isAddingIpAvailable = false;
                    }
                    // The mask is appended after the checks, so the duplicate comparison below
                    // uses the "address/mask" text. An existing entry with the same address but
                    // another mask is not treated as a duplicate.
                    ipAddressAdded += "/" + strNetMaskFirst + "." + strNetMaskSecond + "." + strNetMaskThird + "." + strNetMaskFourth;
                }
                sec_type = IP_SEC_NETWORK;
                break;
            case 2:
                String strStartAddress = "";
                String strEndAddress = "";
                String strIpAddrFirstS = "";
                if (editTextStartFirst != null && editTextStartFirst.getText() != null && editTextStartFirst.getText().length() > 0) {
                    strIpAddrFirstS = String.valueOf(editTextStartFirst.getText());
                }
                String strIpAddrSecondS = "";
                if (editTextStartSecound != null && editTextStartSecound.getText() != null && editTextStartSecound.getText().length() > 0) {
                    strIpAddrSecondS = String.valueOf(editTextStartSecound.getText());
                }
                String strIpAddrThirdS = "";
                if (editTextStartThird != null && editTextStartThird.getText() != null && editTextStartThird.getText().length() > 0) {
                    strIpAddrThirdS = String.valueOf(editTextStartThird.getText());
                }
                String strIpAddrFourthS = "";
                if (editTextStartFourth != null && editTextStartFourth.getText() != null && editTextStartFourth.getText().length() > 0) {
                    strIpAddrFourthS = String.valueOf(editTextStartFourth.getText());
                }
                // The start address alone sets isAddingIpAvailable to true. The end checks below
                // can only clear it, never set it, so an invalid start keeps the entry refused.
                if (strIpAddrFirstS.length() > 0 && strIpAddrSecondS.length() > 0 && strIpAddrThirdS.length() > 0 && strIpAddrFourthS.length() > 0) {
                    if (!(Integer.parseInt(strIpAddrFirstS) >= 0 && Integer.parseInt(strIpAddrFirstS) < 256 && Integer.parseInt(strIpAddrSecondS) >= 0 && Integer.parseInt(strIpAddrSecondS) < 256 && Integer.parseInt(strIpAddrThirdS) >= 0 && Integer.parseInt(strIpAddrThirdS) < 256 && Integer.parseInt(strIpAddrFourthS) >= 0 && Integer.parseInt(strIpAddrFourthS) < 256)) {
                        errorMessage = getString(R.string.str_block_list_ip_range);
                    } else {
                        isAddingIpAvailable = true;
                        strAddress = Integer.parseInt(strIpAddrFirstS) + "." + Integer.parseInt(strIpAddrSecondS) + "." + Integer.parseInt(strIpAddrThirdS) + "." + Integer.parseInt(strIpAddrFourthS);
                    }
                } else {
                    errorMessage = getString(R.string.str_block_list_ip_range);
                }
                String strIpAddrFirstE = "";
                if (editTextEndFirst != null && editTextEndFirst.getText() != null && editTextEndFirst.getText().length() > 0) {
                    strIpAddrFirstE = String.valueOf(editTextEndFirst.getText());
                }
                String strIpAddrSecondE = "";
                if (editTextEndSecound != null && editTextEndSecound.getText() != null && editTextEndSecound.getText().length() > 0) {
                    strIpAddrSecondE = String.valueOf(editTextEndSecound.getText());
                }
                String strIpAddrThirdE = "";
                if (editTextEndThird != null && editTextEndThird.getText() != null && editTextEndThird.getText().length() > 0) {
                    strIpAddrThirdE = String.valueOf(editTextEndThird.getText());
                }
                String strIpAddrFourthE = "";
                if (editTextEndFourth != null && editTextEndFourth.getText() != null && editTextEndFourth.getText().length() > 0) {
                    strIpAddrFourthE = String.valueOf(editTextEndFourth.getText());
                }
                // An invalid or empty end octet overwrites any message set by the start checks.
                // Only the last message set is shown.
                if (strIpAddrFirstE.length() > 0 && strIpAddrSecondE.length() > 0 && strIpAddrThirdE.length() > 0 && strIpAddrFourthE.length() > 0) {
                    if (!(Integer.parseInt(strIpAddrFirstE) >= 0 && Integer.parseInt(strIpAddrFirstE) < 256 && Integer.parseInt(strIpAddrSecondE) >= 0 && Integer.parseInt(strIpAddrSecondE) < 256 && Integer.parseInt(strIpAddrThirdE) >= 0 && Integer.parseInt(strIpAddrThirdE) < 256 && Integer.parseInt(strIpAddrFourthE) >= 0 && Integer.parseInt(strIpAddrFourthE) < 256)) {
                        errorMessage = getString(R.string.str_block_list_ip_range);
                        isAddingIpAvailable = false;
                    } else {
                        strEndAddress = Integer.parseInt(strIpAddrFirstE) + "." + Integer.parseInt(strIpAddrSecondE) + "." + Integer.parseInt(strIpAddrThirdE) + "." + Integer.parseInt(strIpAddrFourthE);
                    }
                } else {
                    errorMessage = getString(R.string.str_block_list_ip_range);
                    isAddingIpAvailable = false;
                }
                try {
                    InetAddress addrStart = InetAddress.getByName(strAddress);
                    long lStartAddress = ipToLong(addrStart);

                    InetAddress addrEnd = InetAddress.getByName(strEndAddress);
                    long lEndAddress = ipToLong(addrEnd);

                    InetAddress addrLogin = InetAddress.getByName(loginAddress);
                    long lLoginAddress = ipToLong(addrLogin);

                    DebugLog.log("lStartAddress = " + lStartAddress);
                    DebugLog.log("lEndAddress = " + lEndAddress);
                    DebugLog.log("lLoginAddress = " + lLoginAddress);
                    if (isAddingIpAvailable) {
                        if (lEndAddress < lStartAddress) {
                            errorMessage = getString(R.string.start_ip_must_not_be_larger_than_end_ip);
                            isAddingIpAvailable = false;
                        } else {
                            ipAddressAdded = strAddress + " - " + strEndAddress;
                        }
                    }

                    // The range must not contain the address of this device
                    if (lLoginAddress >= lStartAddress && lLoginAddress <= lEndAddress) {
                        // This check runs even when an earlier check already failed. The
                        // device-address warning is appended on a new line after any earlier
                        // message, so both can show in one dialog.
                        errorMessage += "\n" + getResources().getString(R.string.add_ip_warning_msg);
                        isAddingIpAvailable = false;
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                sec_type = IP_SEC_INTERVAL;
                break;
        }
        // For a failed range this may log the entry from an earlier attempt, since ipAddressAdded
        // is set only when the range passes.
        DebugLog.log("IP address = " + ipAddressAdded);
        if (isAddingIpAvailable) {
            // The duplicate check runs on the final entry text, including the mask or range form.
            // It is a plain string comparison with getIP(); the octets are written without zero
            // padding, so the same address typed with leading zeros is caught too.
            if (securityActionResults != null && securityActionResults.size() > 0) {
                for (int i = 0; i < securityActionResults.size(); i++) {
                    if (ipAddressAdded.equals(securityActionResults.get(i).getIP())) {
                        isAddingIpAvailable = false;
                        errorMessage = getString(R.string.str_entry_already_existed);
                        break;
                    }
                }
            }
        }
        // Remaining time is set to "0" for every new entry, whatever its type.
        if (isAddingIpAvailable) {
            securityActionResult = new SecurityActionResult();
            securityActionResult.setIP(ipAddressAdded);
            securityActionResult.setType(sec_type);
            securityActionResult.setRemainingTime("0");
            return 1;
        } else {
            alarm(errorMessage);
            return 9;
        }
    }

    /**
     * Shows the message in a dialog that cannot be cancelled by touching outside it. Its single
     * confirm button only dismisses it, leaving the form as it was for correction.
     */
    private void alarm(String message) {
        try {
            if (mActivity != null) {
                AlertDialog m_aldlgConfirm = null;
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(message).setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                m_aldlgConfirm = alert.create();
                m_aldlgConfirm.show();
            }
        } catch (Exception e) {
            DebugLog.log("[SecurityHelper]--" + e);
        }
    }

    /**
     * Despite the name, this only tests numeric equality of the two addresses after packing with
     * ipToLong. It returns false when either string fails to resolve, so a parse failure never
     * refuses an entry by itself.
     */
    public boolean checkAddressRuleCoverItemOrNot(String strRule, String strItem) {
        try {
            InetAddress addrRule = InetAddress.getByName(strRule);
            long lRuleAddress = ipToLong(addrRule);
            InetAddress addrItem = InetAddress.getByName(strItem);
            long lItemeAddress = ipToLong(addrItem);
            return lRuleAddress == lItemeAddress;
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
        return false;
    }

    /**
     * Opens a popup of mask values for the netmask octet that was tapped. It writes the chosen
     * title back into that octet's TextView.
     */
    class NetmaskOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The popup is anchored to the tapped TextView. The second and third octets share one
            // menu and the fourth uses another.
            PopupMenu popupMenu = new PopupMenu(mActivity, v);
            switch (v.getId()) {
                case R.id.tv_netmask_second:
                    popupMenu.inflate(R.menu.action_menu_netmask_type_a);
                    netmaskSelected = 1;
                    break;
                case R.id.tv_netmask_third:
                    popupMenu.inflate(R.menu.action_menu_netmask_type_a);
                    netmaskSelected = 2;
                    break;
                case R.id.tv_netmask_fourth:
                    popupMenu.inflate(R.menu.action_menu_netmask_type_b);
                    netmaskSelected = 3;
                    break;
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The octet is picked from netmaskSelected, a field set when the popup opened,
                    // rather than from v. It therefore follows the view that opened the most
                    // recent popup.
                    switch (netmaskSelected) {
                        case 1:
                            tvNetmaskSecound.setText(item.getTitle());
                            break;
                        case 2:
                            tvNetmaskThird.setText(item.getTitle());
                            break;
                        case 3:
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
     * Attaches the shared ipFilter watcher and puts the cursor after the existing text, so typing
     * starts after the preset "0". Failures are logged and the field is left as it was.
     */
    private void initializeIpEditText(EditText editText) {
        try {
            editText.addTextChangedListener(CommonComponent.ipFilter);
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }
}
