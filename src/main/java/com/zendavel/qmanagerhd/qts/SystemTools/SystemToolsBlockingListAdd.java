/*
 * A fragment that adds one IPv4 address to a deny list. Its arguments carry the current deny
 * entries and their types as two parallel string lists. A single-address row opens a four-field
 * input dialog, which validates the octets and rejects addresses already in the list. When an
 * address is accepted, it rebuilds the whole list with the new entry tagged IP_SEC_HOST and sends
 * it in one call through the hosting Dashboard's manager API on a worker thread, while a
 * touch-absorbing loading view covers the screen. A successful result goes back through
 * onBackPressed; a failure offers a retry or a return to Login.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsBlockingListAdd extends Fragment{

    /**
     * Address-type codes switched on by initialUI, the row click listener and
     * addIPAddressToBlocklist; only IP_ADDRESS_TYPE_SINGLE has a branch in each, and the others
     * fall to a default that returns.
     */
    private static final int IP_ADDRESS_TYPE_SINGLE = 0;
    private static final int IP_ADDRESS_TYPE_SINGLE_AND_NETMASK = 1;
    private static final int IP_ADDRESS_TYPE_SINGLE_RANGE = 2;

    /**
     * Results of getEditText, checked by the apply button's listener.
     */
    private static final int RET_SUCCESS = 0;
    private static final int RET_FAILED = -1;

    private static final int CGI_DEFAULT_TIMEOUT = 180000;

    private View mRootView;
    private Button mBtnApply;
    private Button mBtnCancel;
    private TitleBar mTitle;
    private Spinner mAddressType;
    private TextView mSingleIPAddressValue;
    private RelativeLayout mRelativeLayoutInputIPAddressValue;

    /**
     * Loading overlay built by generateLoadingView and attached to mRoot while a request runs; it
     * is set to null once removed, so a second dismiss does nothing.
     */
    private RelativeLayout component_loading;
    private RelativeLayout mRoot;

    /**
     * Chooses which input and request branch runs; nothing in this class changes it from
     * IP_ADDRESS_TYPE_SINGLE.
     */
    int addressType = IP_ADDRESS_TYPE_SINGLE;
    String singleIPAddress = "";
    private Bundle mBundle;
    private Dialog inputDialog;

    /**
     * Written on the thread that delivers the result callback and read in the UI-thread runnable
     * that the callback posts.
     */
    boolean addIPAddressSuccess = false;
    private EditText editTextSingleIP1;
    private EditText editTextSingleIP2;
    private EditText editTextSingleIP3;
    private EditText editTextSingleIP4;

    /**
     * Parallel lists from the arguments: entry i of checkDenyTypeList is the type of entry i of
     * checkDenyList, and addIPAddressToBlocklist reads both at the same index, so the type list
     * must be at least as long as the address list.
     */
    private java.util.ArrayList<java.lang.String> checkDenyList = new ArrayList<>();
    private java.util.ArrayList<java.lang.String> checkDenyTypeList = new ArrayList<>();
    /**
     * Request payload of maps with "IP" and "type" keys; it is replaced with a new list on each
     * send so a retry does not carry entries twice.
     */
    private java.util.ArrayList<java.util.HashMap<java.lang.String, java.lang.Object>> denyList = new ArrayList<>();

    private ArrayList<String> mIPAddressTypeList = new ArrayList<>();
    private Dashboard mActivity = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a Dashboard, or this cast throws ClassCastException; its mManagerAPI,
        // runOnUiThread, onBackPressed and finish are used later.
        mActivity = (Dashboard)getActivity();
        mBundle = this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_add_deny_ip_adress, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mRoot = (RelativeLayout) view.findViewById(R.id.relatibeLayout_add_deny_ip);
        //get deny IP list
        if(mBundle != null && mBundle.getStringArrayList("blocking_list") != null && mBundle.getStringArrayList("blocking_type_list") != null){
            checkDenyList = mBundle.getStringArrayList("blocking_list");
            DebugLog.log("checkDenyList = "+ checkDenyList);

            checkDenyTypeList = mBundle.getStringArrayList("blocking_type_list");
            DebugLog.log("checkDenyTypeList = "+ checkDenyTypeList);
        }

        initialUI();
    }

    void initialUI(){
        mTitle = (TitleBar) mRootView.findViewById(R.id.include_title_bar);
        mTitle.setTitle(R.string.str_add_ip_address);
        mTitle.setLeftBtnVisibility(View.VISIBLE);
        mTitle.setLeftBtnImg(getActivity(),R.drawable.btn_titlebar_back);
        mTitle.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
        // The title bar is set up but hidden; showLoadingDialog and dismissLoadingDialog still
        // toggle its right button, so mTitle must be found here before any request starts.
        mTitle.setVisibility(View.GONE);

        mAddressType = (Spinner) mRootView.findViewById(R.id.spinner_ip_address_type);

        // Only one type entry is offered, and the spinner is disabled below, so the user cannot
        // move the selection off index 0.
        mIPAddressTypeList.add(getString(R.string.str_single_ip_address));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),R.layout.widget_privileges_setting_home_folder_spinner,mIPAddressTypeList);
        spinnerAdapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
        mAddressType.setAdapter(spinnerAdapter);

        mAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAddressType.setSelection(0);
        mAddressType.setEnabled(false);

        // For the single type, tapping the row opens the input dialog, and the value label later
        // shows the accepted address; any other type returns without wiring the row.
        switch (addressType){
            default:
                return;
            case IP_ADDRESS_TYPE_SINGLE:
                mRelativeLayoutInputIPAddressValue = (RelativeLayout) mRootView.findViewById(R.id.relativeLayout_single_ip_address);
                mRelativeLayoutInputIPAddressValue.setOnClickListener(new inputIPAddressValueOnClickListener());
                mSingleIPAddressValue = (TextView) mRootView.findViewById(R.id.textview_single_ip_address_value);
                break;
        }
    }

    private void showSingleIPAddressDialog() {
        // A new dialog is built on each tap and the four EditText fields are reassigned, so
        // getEditText reads the newest dialog. setCancelable(false) means the Back key does not
        // close it; only Cancel or Apply close it.
        inputDialog = new Dialog(getActivity());
        inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inputDialog.setContentView(R.layout.widget_systemtools_blocklist_add_ip_address_dialog);
        inputDialog.setCancelable(false);

        final TextView textview_notes = (TextView)inputDialog.findViewById(R.id.textview_notes);
        String note = "Notes: " +getResources().getString(R.string.str_block_list_ip_range);
        textview_notes.setText(note);

        editTextSingleIP1 = (EditText)inputDialog.findViewById(R.id.edit_single_ip1);
        editTextSingleIP2 = (EditText)inputDialog.findViewById(R.id.edit_single_ip2);
        editTextSingleIP3 = (EditText)inputDialog.findViewById(R.id.edit_single_ip3);
        editTextSingleIP4 =(EditText)inputDialog.findViewById(R.id.edit_single_ip4);

        Button btnApply = (Button)inputDialog.findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(new BtnAddToBlocklistOnClickListener());

        // This button id comes from the com.zendavel.qtshttp R class, not the app's own R.
        Button btnCancel = (Button)inputDialog.findViewById(com.zendavel.qtshttp.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.cancel();
            }
        });

        inputDialog.show();

        editTextSingleIP1.requestFocus();
    }

    int getEditText(){
        int ip1, ip2, ip3, ip4;

        String ip1Value = "";
        if(editTextSingleIP1 != null && editTextSingleIP1.getText() != null && editTextSingleIP1.getText().length() >0){
            ip1Value = String.valueOf(editTextSingleIP1.getText());
        }

        String ip2Value = "";
        if(editTextSingleIP2 != null && editTextSingleIP2.getText() != null && editTextSingleIP2.getText().length() >0){
            ip2Value = String.valueOf(editTextSingleIP2.getText());
        }

        String ip3Value = "";
        if(editTextSingleIP3 != null && editTextSingleIP3.getText() != null && editTextSingleIP3.getText().length() >0){
            ip3Value = String.valueOf(editTextSingleIP3.getText());
        }

        String ip4Value = "";
        if(editTextSingleIP4 != null && editTextSingleIP4.getText() != null && editTextSingleIP4.getText().length() >0){
            ip4Value = String.valueOf(editTextSingleIP4.getText());
        }
        DebugLog.log(ip1Value+"."+ip2Value+"."+ip3Value+"."+ip4Value);

        String warning = "";
        boolean IPRangeCheck = false;

        // The fields are parsed only when all four are non-empty; an empty field gives the range
        // warning.
        if(ip1Value.length() > 0 && ip2Value.length() > 0 && ip3Value.length() > 0 && ip4Value.length() > 0 ){
            ip1 = Integer.parseInt(ip1Value);
            ip2 = Integer.parseInt(ip2Value);
            ip3 = Integer.parseInt(ip3Value);
            ip4 = Integer.parseInt(ip4Value);

            if(ip1 >= 0 && ip1 < 256 && ip2 >= 0 && ip2 < 256 && ip3 >= 0 && ip3 < 256 && ip4 >= 0 && ip4 < 256 ){
                IPRangeCheck = true;
                // The string is rebuilt from the parsed ints, so leading zeros are dropped: "010"
                // becomes 10. This keeps the duplicate comparison on one form.
                singleIPAddress = ip1 + "." + ip2 + "." + ip3 + "." + ip4;
                DebugLog.log("IP address = "+singleIPAddress);

            }else{
                warning = getString(R.string.str_block_list_ip_range);
            }

        }else{
            warning = getString(R.string.str_block_list_ip_range);
        }

        boolean duplicateCheck = true;
        //check duplicate in block ip address list
        if(checkDenyList != null && checkDenyList.size() >0){
            for(int i =0; i< checkDenyList.size(); i++){
                // Exact string match against existing entries; a match replaces any earlier
                // warning with the already-existed message.
                if(singleIPAddress.equals(checkDenyList.get(i))){
                    duplicateCheck = false;
                    warning = getString(R.string.str_entry_already_existed);
                    break;
                }
            }
        }

        if(!IPRangeCheck || !duplicateCheck){
            alarm(warning, getActivity().getCurrentFocus());
            return RET_FAILED;
        }else{
            if(mSingleIPAddressValue!= null){
                mSingleIPAddressValue.setText(singleIPAddress);
            }
        }

        return RET_SUCCESS;
    }

    class BtnAddToBlocklistOnClickListener implements Button.OnClickListener {
        @Override
        public void onClick(View view) {
            // Validation runs before the dialog closes, and the dialog closes either way, so a
            // rejected entry needs another tap on the row to try again.
            int retValue = getEditText();
            if(inputDialog != null){
                inputDialog.cancel();
            }

            if(retValue == RET_FAILED){
                return;
            }

            addIPAddressToBlocklist();
        }
    }

    /**
     * One-button alert that cannot be cancelled; it does nothing when the fragment is no longer
     * attached to an activity.
     */
    private void alarm(String message,View v)
    {
        if(getActivity() == null){
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Shows the loading overlay, then sends the request on a background thread. The overlay is
     * removed in the result callback, or when the request cannot be sent, on the UI thread.
     */
    void addIPAddressToBlocklist(){
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    switch (addressType){
                        case IP_ADDRESS_TYPE_SINGLE:
                            // The request carries the full list: existing entries are copied
                            // first, pairing address i with type i, then the new host entry is
                            // appended.
                            denyList = new ArrayList<>();
                            for(int i=0; i< checkDenyList.size();i++){
                                HashMap<String, Object> deny = new HashMap<>();
                                deny.put("IP",checkDenyList.get(i));
                                deny.put("type",checkDenyTypeList.get(i));
                                denyList.add(deny);
                            }

                            HashMap<String, Object> deny = new HashMap<>();
                            deny.put("IP",singleIPAddress);
                            deny.put("type","IP_SEC_HOST");
                            denyList.add(deny);

                            DebugLog.log("denyList = "+denyList);
                            // A ret value of exactly 1 counts as success; any other value counts
                            // as failure. Both outcomes hop to the UI thread to remove the overlay
                            // before leaving or showing the error.
                            mActivity.mManagerAPI.setAllowOrDenyConnection(Dashboard.mSession, new ResultEventListener() {
                                @Override
                                public void executeFinished(int ret, HashMap<String, Object> Value) {
                                    //connection success
                                    if (ret == 1) {
                                        addIPAddressSuccess = true;
                                    } else {
                                        //connection fail
                                        addIPAddressSuccess = false;
                                    }
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingDialog();
                                            if (addIPAddressSuccess) {
                                                mActivity.onBackPressed();
                                            } else {
                                                //show error message
                                                connectFailDialog();
                                            }
                                        }
                                    });
                                }
                            }, denyList, "");
                            break;
                        default:
                            return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    addIPAddressSuccess = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            connectFailDialog();
                        }
                    });
                }
            }
        }).start();
    }

    void showInputSingleAddressDialog(){
        Dialog mySingleAddressDialog = new Dialog(getActivity());

    }

    class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Opens the input dialog only for the single type; other types return without doing anything.
     */
    class inputIPAddressValueOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (addressType){
                case IP_ADDRESS_TYPE_SINGLE:
                    break;
                default:
                    return;
            }

            showSingleIPAddressDialog();
        }
    }

    /**
     * Inflates a fresh overlay each time and adds it to fill mRoot; the title bar's right button
     * is hidden until dismissLoadingDialog runs.
     */
    private void showLoadingDialog() {
        mTitle.setRightBtnVisibility(View.INVISIBLE);
        generateLoadingView();

        if (mRoot != null && component_loading != null)
            mRoot.addView(component_loading, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    }
    /**
     * Removes the overlay and clears the reference, so repeated calls are harmless, and shows the
     * right title button again.
     */
    private void dismissLoadingDialog() {
        if (mRoot != null && component_loading != null) {
            mRoot.removeView(component_loading);
            component_loading = null;
        }
        mTitle.setRightBtnVisibility(View.VISIBLE);
    }

    private void generateLoadingView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout) mLayoutInflater.inflate(R.layout.component_loading, null, false);
        // Returning true consumes every touch, so views under the overlay cannot be tapped while
        // the request runs.
        component_loading.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Posts to the UI thread itself, so callers on any thread can use it; it is skipped when the
     * fragment is detached or the activity is finishing. Retry runs addIPAddressToBlocklist again
     * with the same singleIPAddress. Exit opens Login and finishes the Dashboard.
     */
    private void connectFailDialog() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null || mActivity.isFinishing() == true){
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_connection_fail);

                builder.setPositiveButton(R.string.str_retry,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                addIPAddressToBlocklist();
                            }
                        });

                builder.setNegativeButton(R.string.str_exit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i = new Intent();
                                // With CLEAR_TOP, if a Login activity is already in the task, the
                                // activities above it are closed instead of a second Login being
                                // stacked.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setClass(getActivity(), Login.class);
                                startActivity(i);
                                mActivity.finish();
                            }
                        });
                builder.create().show();
            }
        });
    }
}
