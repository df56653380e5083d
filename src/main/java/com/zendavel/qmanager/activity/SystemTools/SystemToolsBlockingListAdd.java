/*
 * Lets the user enter one IPv4 address and add it to the server's deny list. The caller passes the
 * current entries as two index-matched string lists of addresses and types. Tapping the value row
 * opens a four-field dialog, and getEditText validates and normalises the octets and rejects
 * duplicates. addIPAddressToBlocklist then rebuilds the full list plus the new host entry on a
 * worker thread and sends it through the shared ResultController. A loading overlay covers the
 * screen during the call; success returns RESULT_OK and finishes, and failure offers a retry or a
 * return to ServerLogin.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsBlockingListAdd extends Activity {
	/**
	 * Only the single-address type is ever assigned to addressType; the other two values get empty
	 * branches in addIPAddressToBlocklist.
	 */
	private final static int IP_ADDRESS_TYPE_SINGLE = 0;
	private final static int IP_ADDRESS_TYPE_SINGLE_AND_NETMASK = 1;
	private final static int IP_ADDRESS_TYPE_SINGLE_RANGE = 2;
	
	private final static int RET_SUCCESS = 0;
	private final static int RET_FAILED = -1;
	
	private final static int CGI_DEFAULT_TIMEOUT = 180000;
	
	private TitleBar mTitle;
	private RelativeLayout mRoot;
	private Spinner mAddressType;
	private Button mBtnApply, mBtnCancel;
	private ArrayList<String> mIPAddressTypeList;
	private TextView mSingleIPAddressValue;
	private RelativeLayout mRelativeLayoutInputIPAddressValue;
	private Dialog inputDialog;
	
	private RelativeLayout  component_loading;
	private EditText editTextSingleIP1, editTextSingleIP2, editTextSingleIP3, editTextSingleIP4;
	/**
	 * Read on both the UI thread and the worker thread; nothing reassigns it, so it stays
	 * IP_ADDRESS_TYPE_SINGLE.
	 */
	int addressType = IP_ADDRESS_TYPE_SINGLE;
	/**
	 * Normalised address from the last successful getEditText; the worker thread and the retry
	 * button both read it later.
	 */
	String singleIPAddress = "";
	boolean addIPAddressSuccess = false;
	/**
	 * Existing deny-list addresses and their types, matched by index; used for the duplicate check
	 * and resent along with the new entry.
	 */
	private ArrayList<String> checkDenyList = new ArrayList<String>();
	private ArrayList<String> checkDenyTypeList = new ArrayList<String>();
	private ArrayList<HashMap<String,Object>> denyList = new ArrayList<HashMap<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.layout_add_deny_ip_adress);
		
		mIPAddressTypeList = new ArrayList<String>();
		mRoot = (RelativeLayout) findViewById(R.id.relatibeLayout_add_deny_ip);	
		
		Bundle bundle = getIntent().getExtras();
		
		// Both lists must be present; otherwise the empty defaults stay, so no duplicate check
		// happens and only the new address is sent.
		if(bundle!=null&&bundle.getStringArrayList("blocking_list")!=null&&
				bundle.getStringArrayList("blocking_type_list")!=null){
			checkDenyList = bundle.getStringArrayList("blocking_list");
			DebugLog.log("checkDenyList = "+checkDenyList);
			checkDenyTypeList = bundle.getStringArrayList("blocking_type_list");
			DebugLog.log("checkDenyTypeList = "+checkDenyTypeList);
		}
		
		initialUI();
	}
	
	void initialUI(){
		mTitle = (TitleBar) findViewById(R.id.include_title_bar);
		mTitle.setTitle(R.string.str_add_ip_address);		
		mTitle.setLeftBtnVisibility(View.VISIBLE);
		mTitle.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		mTitle.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
		
		mAddressType = (Spinner) findViewById(R.id.spinner_ip_address_type);	
		mIPAddressTypeList.add(getString(R.string.str_single_ip_address));

		final ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, R.layout.widget_privileges_setting_home_folder_spinner, mIPAddressTypeList);
		adapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
        mAddressType.setAdapter(adapter);
        
        mAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // Only single IP addresses are supported, so the type cannot be changed
        mAddressType.setSelection(IP_ADDRESS_TYPE_SINGLE);
        mAddressType.setEnabled(false);
		
		// addressType is always the single type here, so the default branch that finishes the
		// activity is not reached.
		switch (addressType){
		case IP_ADDRESS_TYPE_SINGLE:
			mRelativeLayoutInputIPAddressValue = (RelativeLayout) findViewById(R.id.relativeLayout_single_ip_address);
			mRelativeLayoutInputIPAddressValue.setOnClickListener(new inputIPAddressValueOnClickListener());
			mSingleIPAddressValue = (TextView) findViewById(R.id.textview_single_ip_address_value);
		break;
		default:
			finish();
		break;
		}
		
	}
	
	class inputIPAddressValueOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (addressType){
			case IP_ADDRESS_TYPE_SINGLE:
				showSingleIPAddressDialog();
			break;
			
			default:
			break;
			}
		}
		
	}
	
	private void showSingleIPAddressDialog(){
		
		// A new dialog is built on each tap and kept in inputDialog so the apply handler can
		// cancel it; with setCancelable(false) only its two buttons close it.
		inputDialog = new Dialog(this);
		inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inputDialog.setContentView(R.layout.widget_systemtools_blocklist_add_ip_address_dialog);
		inputDialog.setCancelable(false);
		
		//set Notes:
		TextView txtLinkLocalAddress = (TextView) inputDialog.findViewById(R.id.textview_notes);	
		txtLinkLocalAddress.setText("Notes: " +getResources().getString(R.string.str_block_list_ip_range));
		
		editTextSingleIP1 = (EditText) inputDialog.findViewById(R.id.edit_single_ip1);
		editTextSingleIP2 = (EditText) inputDialog.findViewById(R.id.edit_single_ip2);
		editTextSingleIP3 = (EditText) inputDialog.findViewById(R.id.edit_single_ip3);
		editTextSingleIP4 = (EditText) inputDialog.findViewById(R.id.edit_single_ip4);
		
		Button btn_apply = (Button)inputDialog.findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(new BtnAddToBlocklistOnClickListener());
		
		Button btn_cancel = (Button)inputDialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			
				inputDialog.cancel();
			}			
		});
		
		inputDialog.show();
		
		
	}
	int getEditText(){
		String single_ip1_str = "";
		String single_ip2_str = "";
		String single_ip3_str = "";
		String single_ip4_str = "";
		boolean checkFlag = true;
		String messageStr="";
	
		
		if(editTextSingleIP1!=null&&editTextSingleIP1.getText()!=null&&editTextSingleIP1.getText().length()>0){
			single_ip1_str = String.valueOf(editTextSingleIP1.getText());
		}
		
		if(editTextSingleIP2!=null&&editTextSingleIP2.getText()!=null&&editTextSingleIP2.getText().length()>0){
			single_ip2_str = String.valueOf(editTextSingleIP2.getText());
		}
		
		if(editTextSingleIP3!=null&&editTextSingleIP3.getText()!=null&&editTextSingleIP3.getText().length()>0){
			single_ip3_str = String.valueOf(editTextSingleIP3.getText());
		}
		
		if(editTextSingleIP4!=null&&editTextSingleIP4.getText()!=null&&editTextSingleIP4.getText().length()>0){
			single_ip4_str = String.valueOf(editTextSingleIP4.getText());
		}
		
		DebugLog.log(single_ip1_str + "." + single_ip2_str + "." + single_ip3_str + "." + single_ip4_str);
		// A dot in any field, such as a whole address typed into the first box, or any empty field
		// fails here before any parsing.
		if(single_ip1_str.contains(".")||single_ip2_str.contains(".")||
				single_ip3_str.contains(".")||single_ip4_str.contains(".")||
				single_ip1_str.length() <= 0 || single_ip2_str.length() <= 0 ||
				single_ip3_str.length() <= 0 || single_ip4_str.length() <= 0){
			checkFlag = false;
			messageStr = getString(R.string.str_block_list_ip_range);	
		}
		else{	
			if(Integer.parseInt(single_ip1_str)>=0 && Integer.parseInt(single_ip1_str)<256 &&
			   Integer.parseInt(single_ip2_str)>=0 && Integer.parseInt(single_ip2_str)<256 &&
			   Integer.parseInt(single_ip3_str)>=0 && Integer.parseInt(single_ip3_str)<256 &&
			   Integer.parseInt(single_ip4_str)>=0 && Integer.parseInt(single_ip4_str)<256){
				
				singleIPAddress = Integer.parseInt(single_ip1_str) + "." + Integer.parseInt(single_ip2_str) + "." + Integer.parseInt(single_ip3_str) + "." + Integer.parseInt(single_ip4_str);
				DebugLog.log("IP address = " + singleIPAddress);
			}
			else{
				checkFlag = false;
				messageStr = getString(R.string.str_block_list_ip_range);
			}
		}
			
		// A match with an existing entry replaces the range message with the already-exists
		// message.
		if(checkDenyList!=null&&checkDenyList.size()>0){
			for(int i=0;i<checkDenyList.size();i++){
				if(singleIPAddress.equals(checkDenyList.get(i))){
					messageStr = getString(R.string.str_entry_already_existed);
					checkFlag = false;
					break;
				}
			}
		}
	
		if(checkFlag==false){
			alarm(messageStr, getCurrentFocus());
			return RET_FAILED;
		}else{
			// Shows the accepted address in the main screen's value row.
			if(mSingleIPAddressValue!=null){
				mSingleIPAddressValue.setText(singleIPAddress);
			}
		}
		
		return RET_SUCCESS;
	}
	
	
	private void alarm(String message, View v)
	{
		new AlertDialog.Builder(this)
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton(
        	getResources().getString(R.string.str_confirm),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).create().show();
	}

	
	/**
	 * Adds the overlay on the UI thread, then builds and sends the request off it. The
	 * single-address path and any exception both end with the overlay removed and either finish or
	 * connectFailDialog.
	 */
	void addIPAddressToBlocklist(){
		showLoadingDialog();
		
		Thread thread_alert = new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					switch(addressType){
					case IP_ADDRESS_TYPE_SINGLE:
							// The whole deny list is sent, so the existing entries are carried over
							denyList = new ArrayList<HashMap<String,Object>>();
							// Relies on checkDenyTypeList being at least as long as checkDenyList;
							// a shorter list throws, and the catch below reports that as a
							// connection failure.
							for(int i=0;i<checkDenyList.size();i++){
								HashMap<String,Object> addressAndtype = new HashMap<String,Object>();
								addressAndtype.put("IP", checkDenyList.get(i));
								addressAndtype.put("type", checkDenyTypeList.get(i));
								denyList.add(addressAndtype);
							}
							
							HashMap<String,Object> addressAndtype = new HashMap<String,Object>();
							addressAndtype.put("IP", singleIPAddress);
							// New entries are always sent with the host tag, which
							// SystemToolsBlockingListItem displays as a single IP address.
							addressAndtype.put("type", "IP_SEC_HOST");
							denyList.add(addressAndtype);
							
							DebugLog.log("denyList = "+String.valueOf(denyList));
							
							ResultController resultController = ResultControllerSingleton.getResultController(SystemToolsBlockingListAdd.this);
							resultController.setAllowOrDenyConnection(new ResultEventListener(){
								@Override
								public void executeFinished(int event, HashMap<String, Object> result) {									
									// Event 1 counts as success; any other event is treated as a
									// failed add.
									if(event == 1){
										addIPAddressSuccess = true;
									}else{
										addIPAddressSuccess = false;
									}
									// Posted to the UI thread so that the overlay, setResult,
									// finish and the failure dialog are touched only there.
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											dismissLoadingDialog();
										
											if(addIPAddressSuccess){
												// Tells the activity that started this screen that
												// the add succeeded.
												setResult(RESULT_OK);
												finish();
											}else{
												connectFailDialog();
											}											
										}
									});
								}
							}, denyList, CGI_DEFAULT_TIMEOUT);
						break;
						
					case IP_ADDRESS_TYPE_SINGLE_AND_NETMASK:
						
						break;
						
					case IP_ADDRESS_TYPE_SINGLE_RANGE:
						break;
						
					default:
						finish();
					break;
					}
				}catch(Exception e){
					// Any exception while building or sending counts as a failed add and gets the
					// same retry dialog.
					e.printStackTrace();
					addIPAddressSuccess = false;
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							dismissLoadingDialog();
							connectFailDialog();
						}
					});
				}
			}
		});
		thread_alert.start();
	}
	
	class BtnAddToBlocklistOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int ret = RET_FAILED;
			ret = getEditText();
			// The input dialog closes whether or not validation passed; after a failure the user
			// reopens it from the value row.
			if(inputDialog!=null){
				inputDialog.cancel();
			}

			if (ret != RET_FAILED){
				addIPAddressToBlocklist();
			}
		}
		
	}
	
	void showInputSingleAddressDialog(){
		Dialog dialog = new Dialog(this);
		
	}
	
	class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Each call inflates a fresh overlay and stretches it over the root layout, hiding the title's
	 * right button meanwhile.
	 */
	private void showLoadingDialog(){
		mTitle.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		if ( mRoot != null && component_loading != null){
			mRoot.addView(component_loading, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);				
		}	
	}
	
	private void dismissLoadingDialog(){
		if ( mRoot != null && component_loading != null){
			mRoot.removeView(component_loading);				
			// Nulling the field makes a second dismiss do nothing and lets the next show build a
			// new overlay.
			component_loading = null;
		}
		
		mTitle.setRightBtnVisibility(View.VISIBLE);
	}
	
	private void generateLoadingView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);
		// Consume all touches so the views below are blocked while loading
		component_loading.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}			
		});
	}
	
	private void connectFailDialog(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Skipped once the activity is finishing, so no dialog is shown on a closing
				// window.
				if(!isFinishing()){
					AlertDialog.Builder builder=new AlertDialog.Builder(SystemToolsBlockingListAdd.this);
					builder.setMessage(R.string.str_connection_fail);
					
					builder.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Retry resends the same singleIPAddress and rebuilds the list from
							// checkDenyList.
							addIPAddressToBlocklist();
						}
					});
					
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent it = new Intent();
							// CLEAR_TOP closes the activities above an existing ServerLogin in the
							// task, returning the user to login.
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							it.setClass(SystemToolsBlockingListAdd.this,ServerLogin.class);
							startActivity(it);
							SystemToolsBlockingListAdd.this.finish();
						}
					});
					AlertDialog alertDialog=builder.create();
					alertDialog.show();
				}
			}
		});
	}
}
