/*
 * Collects one IPv4 entry to block (a single address, an address with a netmask, or a start–end
 * range), checks it, and sends it to the server together with the existing block list. init fills
 * the type spinner, and each spinner pick swaps in a matching input layout and rebinds the octet
 * fields. The Done menu item posts to handDone, which calls getAddress to check the input and
 * build ipAddressAdded. On success it calls addIPAddressToBlocklist, which makes the API call on a
 * worker thread and reports back on the UI thread, either closing the screen or offering a retry.
 * addressType, the bound fields and ipAddressAdded are shared state, so getAddress must run before
 * the upload, and a retry reuses whatever it last stored.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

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

public class BlockingListAddFragment extends QBU_BaseFragment {
	
	/**
	 * Cast from getActivity() in init; the rest of the class relies on Dashboard-specific members
	 * (nowLoading, mManagerAPI) through this reference.
	 */
	private Dashboard mActivity = null;
	private View mRootView;
	private Bundle mBundle;
	
	/**
	 * Paired by index with sourceDenyTypeList: the upload reads the type at each index of this
	 * list, so the type list must be at least as long as this one.
	 */
	private ArrayList<String> sourceDenyList = new ArrayList<String>();
	private ArrayList<String> sourceDenyTypeList = new ArrayList<String>();
	/**
	 * Rebuilt from scratch on every upload attempt, so a retry does not stack up duplicate
	 * entries.
	 */
	private ArrayList<HashMap<String, Object>> destDenyList = new ArrayList<HashMap<String, Object>>();	
	private QCL_Session session;	

    private Spinner addressTypeSpinner;
	/**
	 * Labels are added in the same order as the IP_ADDRESS_TYPE_* values, because the spinner
	 * position is used directly as addressType.
	 */
	private ArrayList<String> mIPAddressTypeList = new ArrayList<String>();
	/**
	 * Written on the thread that delivers the API callback and read inside the UI-thread runnable
	 * posted from that callback.
	 */
	private boolean addIPAddressSuccess = false;
	/**
	 * Chooses the validation branch in getAddress and the type string sent by
	 * addIPAddressToBlocklist; it is set only when the spinner selection changes.
	 */
	private int addressType = 0;
	private final static int IP_ADDRESS_TYPE_SINGLE = 0;
	private final static int IP_ADDRESS_TYPE_SINGLE_AND_NETMASK = 1;
	private final static int IP_ADDRESS_TYPE_IP_RANGE = 2;
	/**
	 * These values index the netmask octets; netmaskSelected stores the octet whose popup was
	 * opened last, so the shared menu-click handler knows which TextView to update.
	 */
	private final static int NETMASK_FIRST = 0;
	private final static int NETMASK_SECOND = 1;
	private final static int NETMASK_THIRD = 2;
	private final static int NETMASK_FOURTH = 3;	
	private int netmaskSelected = 1;
	private String ipAddressAdded = "";

	
	private ProgressDialog mDoneDialog = null;
	private View addressTypeView = null;
	/**
	 * The single-address and netmask layouts both bind their four octet inputs to these same
	 * fields, so they always point at the layout inflated last.
	 */
	private EditText editTextFirst =  null;
	private EditText editTextSecound =  null;
	private EditText editTextThird =  null;
	private EditText editTextFourth =  null;
	/**
	 * Netmask octets are TextViews changed through popup menus, not typed; the first octet gets no
	 * click listener and stays at 255.
	 */
	private TextView tvNetmaskFirst = null;
	private TextView tvNetmaskSecound = null;
	private TextView tvNetmaskThird = null;
	private TextView tvNetmaskFourth = null;
	private EditText editTextStartFirst =  null;
	private EditText editTextStartSecound =  null;
	private EditText editTextStartThird =  null;
	private EditText editTextStartFourth =  null;
	private EditText editTextEndFirst =  null;
	private EditText editTextEndSecound =  null;
	private EditText editTextEndThird =  null;
	private EditText editTextEndFourth =  null;
	/**
	 * The no-argument constructor ties this handler to the looper of the thread that creates the
	 * fragment, so delayed work posted to it runs there and not on the upload thread.
	 */
	private Handler processHandler = new Handler();

	@Override
	protected boolean init(ViewGroup return_View) {
		mActivity = (Dashboard)getActivity();
		mRootView = return_View;
		
		mBundle = this.getArguments();
		if(mBundle != null)
		{
			// The list is loaded only if both argument lists are present. If either is missing,
			// both stay empty and the upload sends only the new entry.
			if((mBundle.getStringArrayList("blocking_list") != null) && (mBundle.getStringArrayList("blocking_type_list") != null))
			{
				sourceDenyList= mBundle.getStringArrayList("blocking_list");			
				DebugLog.log("sourceDenyList = " + sourceDenyList);
				sourceDenyTypeList= mBundle.getStringArrayList("blocking_type_list");
				DebugLog.log("sourceDenyTypeList = " + sourceDenyTypeList);
			}
		}

		// Container whose single child is replaced each time the address type changes.
		addressTypeView = mRootView.findViewById(R.id.linearLayout_address_type);
		
		addressTypeSpinner = (Spinner)mRootView.findViewById(R.id.spinner_ip_address_type);
		
		mIPAddressTypeList.add(mActivity.getString(R.string.single_ip_address));
		mIPAddressTypeList.add(mActivity.getString(R.string.ip_address_and_netmask));
		mIPAddressTypeList.add(mActivity.getString(R.string.ip_range));
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( mActivity,R.layout.widget_privileges_setting_home_folder_spinner, mIPAddressTypeList);		
		adapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);	
		addressTypeSpinner.setAdapter(adapter);		
		
		// Each selection inflates a new layout, rebinds the fields and resets them to "0", so
		// values typed under another type are discarded.
		addressTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try{

					View layout = null;
					switch(position){
					case IP_ADDRESS_TYPE_SINGLE:      // single IP Address
						addressType = IP_ADDRESS_TYPE_SINGLE;
						layout = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_single_ip_address, (ViewGroup)addressTypeView, false);
						
						editTextFirst = (EditText)layout.findViewById(R.id.editText_single_first);
						editTextSecound = (EditText)layout.findViewById(R.id.editText_single_second);
						editTextThird = (EditText)layout.findViewById(R.id.editText_single_third);
						editTextFourth = (EditText)layout.findViewById(R.id.editText_single_fourth);
						
						editTextFirst.addTextChangedListener(CommonComponent.ipFilter);
						editTextSecound.addTextChangedListener(CommonComponent.ipFilter);
						editTextThird.addTextChangedListener(CommonComponent.ipFilter);
						editTextFourth.addTextChangedListener(CommonComponent.ipFilter);	
						
						// Every octet starts as "0" so that getAddress never sees an empty field
						// until the user clears one; the untouched form yields 0.0.0.0.
						editTextFirst.setText("0");
						editTextSecound.setText("0");
						editTextThird.setText("0");
						editTextFourth.setText("0");
					    
						break;
						
					case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:		// IP Address and Netmask
						addressType = IP_ADDRESS_TYPE_SINGLE_AND_NETMASK;
						layout = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_address_and_netmask, (ViewGroup)addressTypeView, false);
						
						editTextFirst = (EditText)layout.findViewById(R.id.editText_ip_first);
						editTextSecound = (EditText)layout.findViewById(R.id.editText_ip_second);
						editTextThird = (EditText)layout.findViewById(R.id.editText_ip_third);
						editTextFourth = (EditText)layout.findViewById(R.id.editText_ip_fourth);
						
						editTextFirst.addTextChangedListener(CommonComponent.ipFilter);
						editTextSecound.addTextChangedListener(CommonComponent.ipFilter);
						editTextThird.addTextChangedListener(CommonComponent.ipFilter);
						editTextFourth.addTextChangedListener(CommonComponent.ipFilter);						
						
						// Only the second to fourth netmask octets get a listener. Each gets its
						// own listener instance, and they all write through the shared
						// netmaskSelected field.
						tvNetmaskFirst = (TextView)layout.findViewById(R.id.tv_netmask_first);
						tvNetmaskSecound = (TextView)layout.findViewById(R.id.tv_netmask_second);
						tvNetmaskSecound.setOnClickListener(new NetmaskOnClickListener());
						tvNetmaskThird = (TextView)layout.findViewById(R.id.tv_netmask_third);
						tvNetmaskThird.setOnClickListener(new NetmaskOnClickListener()); 
						tvNetmaskFourth = (TextView)layout.findViewById(R.id.tv_netmask_fourth);
						tvNetmaskFourth.setOnClickListener(new NetmaskOnClickListener()); 	 						
						
						editTextFirst.setText("0");
						editTextSecound.setText("0");
						editTextThird.setText("0");
						editTextFourth.setText("0");	
						
						// The starting mask is 255.255.0.0.
						tvNetmaskFirst.setText("255");
						tvNetmaskSecound.setText("255");
						tvNetmaskThird.setText("0");
						tvNetmaskFourth.setText("0");
						
						break;
						
					case IP_ADDRESS_TYPE_IP_RANGE:		// IP range
						addressType = IP_ADDRESS_TYPE_IP_RANGE;
						layout = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_ip_range, (ViewGroup)addressTypeView, false);
						
						editTextStartFirst = (EditText)layout.findViewById(R.id.editText_start_ip_first);
						editTextStartSecound = (EditText)layout.findViewById(R.id.editText_start_ip_second);
						editTextStartThird = (EditText)layout.findViewById(R.id.editText_start_ip_third);
						editTextStartFourth = (EditText)layout.findViewById(R.id.editText_start_ip_fourth);
						
						editTextEndFirst = (EditText)layout.findViewById(R.id.editText_end_ip_first);
						editTextEndSecound = (EditText)layout.findViewById(R.id.editText_end_ip_second);
						editTextEndThird = (EditText)layout.findViewById(R.id.editText_end_ip_third);
						editTextEndFourth = (EditText)layout.findViewById(R.id.editText_end_ip_fourth);
						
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
						
					// Only three items exist, so this branch repeats the single-address setup as a
					// fallback for any other position.
					default:
						addressType = IP_ADDRESS_TYPE_SINGLE;
						layout = mActivity.getLayoutInflater().inflate(R.layout.widget_add_type_single_ip_address, (ViewGroup)addressTypeView, false);
						
						editTextFirst = (EditText)layout.findViewById(R.id.editText_single_first);
						editTextSecound = (EditText)layout.findViewById(R.id.editText_single_second);
						editTextThird = (EditText)layout.findViewById(R.id.editText_single_third);
						editTextFourth = (EditText)layout.findViewById(R.id.editText_single_fourth);
						
						editTextFirst.addTextChangedListener(CommonComponent.ipFilter);
						editTextSecound.addTextChangedListener(CommonComponent.ipFilter);
						editTextThird.addTextChangedListener(CommonComponent.ipFilter);
						editTextFourth.addTextChangedListener(CommonComponent.ipFilter);		
						
						editTextFirst.setText("0");
						editTextSecound.setText("0");
						editTextThird.setText("0");
						editTextFourth.setText("0");
						break;
					}

					// Clearing the container first keeps exactly one type layout on screen. If
					// inflation threw, the catch below leaves the previous layout in place.
					if(layout != null)
					{
						((ViewGroup)addressTypeView).removeAllViews();
						((ViewGroup)addressTypeView).addView(layout);					
					}
					
				}catch(Exception e){
					DebugLog.log(e);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				DebugLog.log("arg0 = " + arg0);
			}
			
		});	
		
		// Starts on the single-address type and leaves the spinner enabled for the user to change
		// it.
		addressTypeSpinner.setSelection(IP_ADDRESS_TYPE_SINGLE);
		addressTypeSpinner.setEnabled(true);

		return true;
	}

	@Override
	protected void deinit() {

	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {

	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes any items already in the menu, so only the items from this menu
		// resource appear while the fragment is shown.
		menu.clear();
		inflater.inflate(R.menu.edit_server_menu, menu);
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {

		DebugLog.log("item = " + item);
		
		if(item.getItemId() == R.id.done){
			
			// Posting to handDone, which uses the main looper, runs validation, dialogs and the
			// start of the upload on the UI thread.
			handDone.sendEmptyMessage(0);
			
			return true;

		}
		
		// Every item counts as handled, including ones other than Done.
		return true;
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {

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
	public boolean processBackPressed() {
		return false;
	}

	@Override
	public String getActionBarTitleString() {
		// Before init has run there is no activity reference, so the title is empty instead of
		// failing on getResources.
		if(mActivity==null){
			return "";
		}else{
			return mActivity.getResources().getString(R.string.add_ip_to_block_list);
		}
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}
	
	/**
	 * Returns 1 when the input is valid and not already listed, otherwise shows an alert and
	 * returns 9. Only a result of 1 lets handDone start the upload. Each failure replaces
	 * alarmMsg, so the last failing check decides the message.
	 */
	private int getAddress(){
		
		String ipRange = "";	
		int status = 0;
		String alarmMsg = "";
		
		switch(addressType){
		case IP_ADDRESS_TYPE_SINGLE:
			String first = editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0 ? String.valueOf(editTextFirst.getText()) : "";
			String second = editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0 ? String.valueOf(editTextSecound.getText())  : ""; 
			String third = editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0 ? String.valueOf(editTextThird.getText()) : "";
			String fourth = editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0 ? String.valueOf(editTextFourth.getText()) : "";
			if(first.length() > 0 && second.length() > 0 && third.length() > 0 && fourth.length() > 0 
					&& Integer.parseInt(first) >= 0 && Integer.parseInt(first) < 256
					&& Integer.parseInt(second) >=0 && Integer.parseInt(second) < 256
					&& Integer.parseInt(third) >= 0 && Integer.parseInt(third) < 256
					&& Integer.parseInt(fourth) >= 0 && Integer.parseInt(fourth) < 256)
			{
				status = 1;
				ipAddressAdded = first +"." + second + "." + third + "." + fourth;
				
			} else {
				status = 0;
				alarmMsg = getString(R.string.str_block_list_ip_range);
			}
			break;
			
		case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK :
			first = editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0 ? String.valueOf(editTextFirst.getText()) : "";
			second = editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0 ? String.valueOf(editTextSecound.getText())  : ""; 
			third = editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0 ? String.valueOf(editTextThird.getText()) : "";
			fourth = editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0 ? String.valueOf(editTextFourth.getText()) : "";
			
			// The netmask octets are copied as shown and not range-checked; they come from the
			// defaults or from popup menu titles.
			String netmaskFirst = tvNetmaskFirst != null && tvNetmaskFirst.getText() != null && tvNetmaskFirst.getText().length() > 0 ? String.valueOf(tvNetmaskFirst.getText()) : "";
			String netmaskSecond = tvNetmaskSecound != null && tvNetmaskSecound.getText() != null && tvNetmaskSecound.getText().length() > 0 ? String.valueOf(tvNetmaskSecound.getText())  : ""; 
			String netmaskThird = tvNetmaskThird != null && tvNetmaskThird.getText() != null && tvNetmaskThird.getText().length() > 0 ? String.valueOf(tvNetmaskThird.getText()) : "";
			String netmaskFourth = tvNetmaskFourth != null && tvNetmaskFourth.getText() != null && tvNetmaskFourth.getText().length() > 0 ? String.valueOf(tvNetmaskFourth.getText()) : "";
			if(first.length() > 0 && second.length() > 0 && third.length() > 0 && fourth.length() > 0 
					&& Integer.parseInt(first) >= 0 && Integer.parseInt(first) < 256
					&& Integer.parseInt(second) >=0 && Integer.parseInt(second) < 256
					&& Integer.parseInt(third) >= 0 && Integer.parseInt(third) < 256
					&& Integer.parseInt(fourth) >= 0 && Integer.parseInt(fourth) < 256)
			{
				status = 1;
				ipAddressAdded = first +"." + second + "." + third + "." + fourth;				
				ipAddressAdded = ipAddressAdded + "/" + netmaskFirst + "." + netmaskSecond + "." + netmaskThird + "." + netmaskFourth;
				
			} else {
				status = 0;
				alarmMsg = getString(R.string.str_block_list_ip_range);
			}

			
			break;
			
		// Start and end are checked separately. The start check sets status to 1 or 0, and the end
		// check can only lower it to 0, so both must pass.
		case IP_ADDRESS_TYPE_IP_RANGE :		
			String startFirst = editTextStartFirst != null && editTextStartFirst.getText() != null && editTextStartFirst.getText().length() > 0 ? String.valueOf(editTextStartFirst.getText()) : "";
			String startSecond = editTextStartSecound != null && editTextStartSecound.getText() != null && editTextStartSecound.getText().length() > 0 ? String.valueOf(editTextStartSecound.getText())  : ""; 
			String startThird = editTextStartThird != null && editTextStartThird.getText() != null && editTextStartThird.getText().length() > 0 ? String.valueOf(editTextStartThird.getText()) : "";
			String startFourth = editTextStartFourth != null && editTextStartFourth.getText() != null && editTextStartFourth.getText().length() > 0 ? String.valueOf(editTextStartFourth.getText()) : "";
			String tempAddress = "";
			if(startFirst.length() > 0 && startSecond.length() > 0 && startThird.length() > 0 && startFourth.length() > 0 
					&& Integer.parseInt(startFirst) >= 0 && Integer.parseInt(startFirst) < 256
					&& Integer.parseInt(startSecond) >=0 && Integer.parseInt(startSecond) < 256
					&& Integer.parseInt(startThird) >= 0 && Integer.parseInt(startThird) < 256
					&& Integer.parseInt(startFourth) >= 0 && Integer.parseInt(startFourth) < 256)
			{
				status = 1;
				tempAddress = startFirst + "." + startSecond + "." + startThird + "." + startFourth;
				
			} else{
				status = 0;
				alarmMsg = getString(R.string.str_block_list_ip_range);
			}			
			String endFirst = editTextEndFirst != null && editTextEndFirst.getText() != null && editTextEndFirst.getText().length() > 0 ? String.valueOf(editTextEndFirst.getText()) : "";
			String endSecond = editTextEndSecound != null && editTextEndSecound.getText() != null && editTextEndSecound.getText().length() > 0 ? String.valueOf(editTextEndSecound.getText())  : ""; 
			String endThird = editTextEndThird != null && editTextEndThird.getText() != null && editTextEndThird.getText().length() > 0 ? String.valueOf(editTextEndThird.getText()) : "";
			String endFourth = editTextEndFourth != null && editTextEndFourth.getText() != null && editTextEndFourth.getText().length() > 0 ? String.valueOf(editTextEndFourth.getText()) : "";
			if(endFirst.length() > 0 && endSecond.length() > 0 && endThird.length() > 0 && endFourth.length() > 0 
					&& Integer.parseInt(endFirst) >= 0 && Integer.parseInt(endFirst) < 256
					&& Integer.parseInt(endSecond) >=0 && Integer.parseInt(endSecond) < 256
					&& Integer.parseInt(endThird) >= 0 && Integer.parseInt(endThird) < 256
					&& Integer.parseInt(endFourth) >= 0 && Integer.parseInt(endFourth) < 256)
			{
				ipRange = endFirst + "." + endSecond + "." + endThird + "." + endFourth;

			} else{
				status = 0;
				alarmMsg = getString(R.string.str_block_list_ip_range);
			}
			
			if(status != 0)
			{
				if(ipToLong(ipRange) < ipToLong(tempAddress)){
					status = 0;
					alarmMsg = getString(R.string.start_ip_must_not_be_larger_than_end_ip);
				} else	{
					// A range is stored as start, space, hyphen, space, end.
					ipAddressAdded = tempAddress + " - " + ipRange;						
				}
			}
			
			break;
		
		default :
			first = editTextFirst != null && editTextFirst.getText() != null && editTextFirst.getText().length() > 0 ? String.valueOf(editTextFirst.getText()) : "";
			second = editTextSecound != null && editTextSecound.getText() != null && editTextSecound.getText().length() > 0 ? String.valueOf(editTextSecound.getText())  : ""; 
			third = editTextThird != null && editTextThird.getText() != null && editTextThird.getText().length() > 0 ? String.valueOf(editTextThird.getText()) : "";
			fourth = editTextFourth != null && editTextFourth.getText() != null && editTextFourth.getText().length() > 0 ? String.valueOf(editTextFourth.getText()) : "";
			if(first.length() > 0 && second.length() > 0 && third.length() > 0 && fourth.length() > 0 
					&& Integer.parseInt(first) >= 0 && Integer.parseInt(first) < 256
					&& Integer.parseInt(second) >=0 && Integer.parseInt(second) < 256
					&& Integer.parseInt(third) >= 0 && Integer.parseInt(third) < 256
					&& Integer.parseInt(fourth) >= 0 && Integer.parseInt(fourth) < 256)
			{
				status = 1;
				ipAddressAdded = first +"." + second + "." + third + "." + fourth;

		    } else {
		    	status = 0;
		    	alarmMsg = getString(R.string.str_block_list_ip_range);
		    }
			
			break;		
		}
		
		DebugLog.log("IP address = " + ipAddressAdded);
		
		//duplicate check
		if(status != 0)
		{
			if(sourceDenyList != null && sourceDenyList.size() > 0)
			{
				for(int i = 0; i < sourceDenyList.size(); i++)
				{
					if(ipAddressAdded.equals(sourceDenyList.get(i)))
					{					
						status = 0;
						alarmMsg = getString(R.string.str_entry_already_existed);
						break;
					}
				}
			}
		}
			
		// Every failure, whether an invalid octet, a reversed range or a duplicate, goes through
		// the same alert and the value 9.
		if(status == 0)
		{
			alarm(alarmMsg);
			return 9;
		}
		else
			return 1;
	}

	// Numeric value of a validated dotted IPv4 address, for ordering range ends
	private static long ipToLong(String address) {
		long value = 0;
		for (String part : address.split("\\.")) {
			value = value * 256 + Integer.parseInt(part);
		}
		return value;
	}
	
	/**
	 * Runs on the main thread. The loading indicator is turned on only when getAddress returns 1,
	 * and the upload's result paths turn it off again.
	 */
	private final Handler handDone = new Handler(Looper.getMainLooper(),new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			
			mDoneDialog = new ProgressDialog(mActivity);
			mDoneDialog.setCanceledOnTouchOutside(false);
			mDoneDialog.setCancelable(false);
			// On failure getAddress has already shown its alert, so nothing more is done here.
			int result = getAddress();

			if(result == 1)
			{
				mActivity.nowLoading(true);
				addIPAddressToBlocklist();				
			}
		
			return true;
		}
	});
	
	/**
	 * Opens a popup of netmask values next to the tapped octet, using one menu for the second and
	 * third octets and another for the fourth. The chosen item's title becomes that octet's text.
	 */
	class NetmaskOnClickListener implements View.OnClickListener{
		
		public void onClick(View v) {
			
			PopupMenu popup = new PopupMenu(mActivity, v);
			switch(v.getId()){
							
			case R.id.tv_netmask_second:
				popup.inflate(R.menu.action_menu_netmask_type_a); 
				netmaskSelected = NETMASK_SECOND;
				break;
			case R.id.tv_netmask_third:
				popup.inflate(R.menu.action_menu_netmask_type_a);
				netmaskSelected = NETMASK_THIRD;
				break;
			case R.id.tv_netmask_fourth:
				popup.inflate(R.menu.action_menu_netmask_type_b);
				netmaskSelected = NETMASK_FOURTH;
				break;
			default:
				break;
			}
			
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					
					// netmaskSelected is read when an item is clicked, not when the popup opens,
					// so it names the octet from the latest onClick. NETMASK_FIRST deliberately
					// changes nothing.
					switch(netmaskSelected){
					case NETMASK_FIRST:
						break;
					case NETMASK_SECOND:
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
			
			popup.show();
	    }
	}
	
	/**
	 * Sends the existing entries plus the new one in a single API call on a new thread. It depends
	 * on ipAddressAdded and addressType as last set by getAddress, and it is also what the retry
	 * button calls.
	 */
	private void addIPAddressToBlocklist()
	{
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				try {														
										
					destDenyList = new ArrayList<HashMap<String, Object>>();
					
					// Each existing entry becomes a map with "IP" and "type" keys, the format the
					// new entry uses as well.
					for(int i = 0; i < sourceDenyList.size(); i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("IP", sourceDenyList.get(i));				
						map.put("type", sourceDenyTypeList.get(i));				
						destDenyList.add(map);
					}
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					
					map.put("IP", ipAddressAdded);
										
					// Each address type maps to one type string; any other value falls back to the
					// host type.
					switch(addressType){
					case IP_ADDRESS_TYPE_SINGLE:
						map.put("type", "IP_SEC_HOST");						
						break;
					case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:
						map.put("type", "IP_SEC_NETWORK");						
						break;					
					case IP_ADDRESS_TYPE_IP_RANGE:
						map.put("type", "IP_SEC_INTERVAL");						
						break;
					default:						
						map.put("type", "IP_SEC_HOST");
						break;					
					}					
					
					destDenyList.add(map);					
					DebugLog.log("destDenyList = " + destDenyList);
					
					// The callback may arrive off the UI thread, so the result is stored in a
					// field and the UI work is posted with runOnUiThread. Status 1 means success,
					// and success leaves the screen through onBackPressed.
					mActivity.mManagerAPI.setAllowOrDenyConnection(Dashboard.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int status, HashMap<String, Object> result) {
							if (status == 1) {
								addIPAddressSuccess = true;
							} else {
								addIPAddressSuccess = false;
							}
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									
									mActivity.nowLoading(false);
									
									if(addIPAddressSuccess){
										mActivity.onBackPressed();
									}else{
										connectFailDialog();
									}
								}
							});
						}
					}, destDenyList, "");

				}catch(QtsHttpException e) {
					// On an HTTP exception, the loading state is cleared and the retry-or-exit
					// dialog shown after 4 seconds. The delayed work runs on the looper
					// of the thread that created the fragment.
					if(processHandler!=null){
						// A 4-second delay passes before the indicator clears and the
						// retry-or-exit dialog appears.
						processHandler.postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	mActivity.nowLoading(false);
				            	connectFailDialog();
				            }
				         }, 4000);
					} else {
						mActivity.nowLoading(false);
					}
				} catch (Exception e) {
					DebugLog.log(e);
					addIPAddressSuccess = false;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							DebugToast.show(mActivity,"ERROR",Toast.LENGTH_SHORT);
						}
					});
	            }
			}
		}).start();
	}
	
	/**
	 * The alert cannot be dismissed by back or outside touch, only by its confirm button. Nothing
	 * is shown when the activity reference is missing.
	 */
	private void alarm(String msg) {
		try{
			if (mActivity != null) {
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(msg)
				        .setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
						        dialog.dismiss();
					        }
				}).create();
				alertDialog.show();
			}
		}catch(Exception e){
			DebugLog.log(e);
		}
	}
	
	/**
	 * Posts to the UI thread itself, so callers on any thread can use it. Retry re-runs the upload
	 * with the stored entry and does not check the input again. Exit opens the login screen with
	 * CLEAR_TOP and finishes the dashboard.
	 */
	private void connectFailDialog(){
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try{
            		// The check skips showing a dialog while the activity is finishing, since
            		// Android can fail to show a dialog on an activity that is going away.
            		if(mActivity!=null && !mActivity.isFinishing()){
            			AlertDialog.Builder P_dialog = new AlertDialog.Builder(mActivity);
                		P_dialog.setMessage(R.string.str_connection_fail);
                		P_dialog.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
                			public void onClick(DialogInterface dialog, int id) {
                				addIPAddressToBlocklist();
                			}
                		});
                		P_dialog.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                			public void onClick(DialogInterface dialog, int id) {
                				dialog.cancel();
                				Intent it = new Intent();
                				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                				it.setClass(mActivity, Login.class);
                				startActivity(it);
                				mActivity.finish();
                			}
                		});
                		AlertDialog dialog = P_dialog.create();
                		dialog.show();
            		}
            	}catch(Exception e){
            		DebugLog.log(e);
            	}
            }
        });
		
	}
}
