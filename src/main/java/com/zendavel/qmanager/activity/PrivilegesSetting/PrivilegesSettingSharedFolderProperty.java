/*
 * Shows and edits the properties of one NAS shared folder, whose name arrives as the "shareName"
 * intent extra. onCreate wires the widgets, greys out editing for built-in and external folder
 * names, and then calls initProperty. initProperty fetches the folder's properties through
 * ResultController on a worker thread, then fills the widgets on the UI thread. The volume spinner
 * is built from two parallel lists: display text and numeric volume values. On Apply,
 * getPropertySetting copies widget states into the int and String fields, and a worker thread
 * sends them with set_share_folder_property. A result of 1 reopens the shared folder list;
 * failures show the connection dialog or a toast.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingSharedFolderProperty extends Activity {
	private LinearLayout 		mLinearLayoutRoot = null;
	private TitleBar mTitlebar;
	private Button mBtnApply;
	private Button mBtnCancel;
	private TextView mTextViewFolderName;
	private EditText mEditTextComment;
	private Spinner mSpinnerSharedFolderPath;
	private TextView mTextViewSharedFolderPath;
	/**
	 * Sent as the folder key to both the get and the set call. Bundle.getString returns null when
	 * the key is absent, which is why onCreate null-checks it before matching names.
	 */
	private String mSharedFolderName = "";
	private Spinner mSpinnerDiskVolume;
	private ToggleButton toggleBtnNetworkDrive;
	private ToggleButton toggleBtnLockFiles;
	private ToggleButton toggleBtnRecycleBin;
	private CheckBox	checkboxAccessRecycleBin;
	private CheckBox 	checkboxWriteOnlyAccessOnFTPConnection;
	
	/**
	 * Spinner display strings. Each entry sits at the same index as its numeric value in
	 * mVolumeValueList.
	 */
	private ArrayList<String>  mVolumeList = new ArrayList<String>();
	
	/**
	 * Numeric volume values parsed from "volumeValue", indexed by spinner position in
	 * onItemSelected.
	 */
	private ArrayList<Integer> mVolumeValueList = new ArrayList<Integer>();
	private final static int    BTN_DISABLE = 0;
	private final static int    BTN_ENABLE  = 1;
	
	/**
	 * Server flags arrive as strings; only an exact "1" is treated as on.
	 */
	private final static String STATUS_DISABLE   = "0";
	private final static String STATUS_ENABLE   = "1";
	
	/**
	 * Holds a volume value, not a spinner index. It is set from "selectedVol" during load, then
	 * from the spinner, and sent as the volume on save.
	 */
	private int mVolumeSelected = 0;  
	
	/**
	 * These 0/1 flags are written only by getPropertySetting, just before they are passed to
	 * set_share_folder_property.
	 */
	private int mShareHidden		= 0;
	private int mOplocks     		= 0;
	private int mRecycleBin       	= 0;
	private int mRecycleBinAdminOnly	= 0;

	private int mFtpWOnly      		= 0;
	
	private String mSharedFolderComment  = "";
	private String mManualPath;
	
	/**
	 * Folder names matched exactly; a match locks the comment and path widgets.
	 */
	private static final String[] SHAREDFOLDER_DEFAULT_NAME = {"Download","Multimedia","Public","Recordings","Usb","Web","homes"};
	/**
	 * Names matched as prefixes (startsWith), so any folder whose name begins with one of these is
	 * locked too.
	 */
	private static final String[] SHAREDFOLDER_DEFAULT_NAME_EXTERNAL = {"USBDisk","eSATADisk","sdw"};


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_shared_folder_property);
		
		Bundle extras = getIntent().getExtras();

		if(extras!=null){
			extras.getInt("actiontype");
			mSharedFolderName = extras.getString("shareName");
		}
		
		// The title bar's back button finishes the activity without saving, like Cancel.
		mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);		
		mTitlebar.setTitle(R.string.str_privilege_property);
		
		mTitlebar.setVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(PrivilegesSettingSharedFolderProperty.this,R.drawable.btn_titlebar_back);
		mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
		
		mBtnApply = (Button)this.findViewById(R.id.button_Apply);
		mBtnCancel = (Button)this.findViewById(R.id.button_Cancel);
		mBtnApply.setOnClickListener(new BtnEditPropertyOnClickListener());
		mBtnCancel.setOnClickListener(new BtnCancelOnClickListener());
		
		mTextViewFolderName = (TextView)this.findViewById(R.id.shared_folder_property_folder_name);
		mTextViewFolderName.setText(mSharedFolderName);
		mSpinnerDiskVolume = (Spinner)this.findViewById(R.id.shared_folder_property_disk_volume);
		toggleBtnNetworkDrive = (ToggleButton) findViewById(R.id.togglebtn_hide_network_drive);
		toggleBtnLockFiles    = (ToggleButton) findViewById(R.id.togglebtn_lock_files);
		toggleBtnRecycleBin   = (ToggleButton) findViewById(R.id.togglebtn_recycle_bin);
		// The click listener reads checkboxAccessRecycleBin when a click happens, after the field
		// is assigned below. Turning the bin off both disables and unchecks the admin-only box, so
		// a stale check is never saved.
		toggleBtnRecycleBin.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v)
			{
				if(toggleBtnRecycleBin.isChecked()){
					checkboxAccessRecycleBin.setEnabled(true);
				}else{
					checkboxAccessRecycleBin.setEnabled(false);
					checkboxAccessRecycleBin.setChecked(false);
				}
			}			
		});
		checkboxAccessRecycleBin = (CheckBox) findViewById(R.id.checkbox_access_recycle_only_admin);
		
		mEditTextComment = (EditText)this.findViewById(R.id.edittext_shared_folder_comment);
		mSpinnerSharedFolderPath = (Spinner)this.findViewById(R.id.spinner_shared_folder_path);
		mTextViewSharedFolderPath = (TextView)this.findViewById(R.id.textview_shared_folder_path);
		checkboxWriteOnlyAccessOnFTPConnection = (CheckBox) findViewById(R.id.checkbox_write_only_access_on_ftp_connection);
		// Built-in folders keep their comment and path read-only. The grey text colour makes the
		// disabled comment look inactive, since setEnabled alone leaves the existing text colour.
		if(mSharedFolderName!=null){
			for(int i=0;i<this.SHAREDFOLDER_DEFAULT_NAME.length;i++){
				if(mSharedFolderName.equals(this.SHAREDFOLDER_DEFAULT_NAME[i])){
					mSpinnerDiskVolume.setEnabled(false);
					mEditTextComment.setEnabled(false);
					mEditTextComment.setTextColor(Color.rgb(127, 127, 127));
					mTextViewSharedFolderPath.setEnabled(false);
					break;
				}
			}
			
			for(int i=0;i<this.SHAREDFOLDER_DEFAULT_NAME_EXTERNAL.length;i++){
				if(mSharedFolderName.startsWith(this.SHAREDFOLDER_DEFAULT_NAME_EXTERNAL[i])){
					mSpinnerDiskVolume.setEnabled(false);
					mEditTextComment.setEnabled(false);
					mEditTextComment.setTextColor(Color.rgb(127, 127, 127));
					mTextViewSharedFolderPath.setEnabled(false);	
					break;
				}
			}
		}
		
		// The disk volume is always shown read-only
		mSpinnerDiskVolume.setEnabled(false);
		
		// Runs after every widget field is assigned, because the load callback writes to all of
		// them.
		initProperty();

	}
	
	/**
	 * Shows a modal loading dialog, then fetches the properties off the UI thread. Every outcome
	 * path dismisses the dialog: a filled form, a null result, a non-1 result or an exception.
	 */
	public void initProperty(){
		// Setup Loading dialog
		final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderProperty.this, null, getResources().getString(R.string.str_loading));
		// Thread( Get the property of share Folder)
		new Thread(new Runnable(){
			public void run() {
				try{
					// ResultControllerSingleton hands back a shared controller for this context;
					// the listener below receives the server result.
					ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFolderProperty.this);
					mResultController.get_share_folder_property(new ResultEventListener() {
         	
						public void executeFinished(int resultID, final HashMap<String, Object> result) {
							// A resultID of 1 is the only success case. Any other id, or a null
							// result map, leads to the connection-failure dialog.
							if(resultID==1){
								if(result!=null){
									// The per-folder data sits under the "shareProperty" key. It
									// holds the volume array, the flag strings, the path and the
									// comment.
									final HashMap<String, Object> resultList = (HashMap<String, Object>) result.get("shareProperty");
									DebugLog.log("resultList = "+resultList);
									// The callback may run off the UI thread, so all widget and
									// list updates are posted to the UI thread.
									PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
											new Runnable(){ 
												public void run(){
													// initial               
													if(mVolumeList!=null){
														mVolumeList.clear();
														mVolumeValueList.clear();
													}
														  HashMap<String, Object>[] volumeList = (HashMap<String, Object>[])resultList.get("volumeList");
														  String hidden = (String) resultList.get("hidden");
														  String oplocks = (String) resultList.get("oplocks");
														  String selectedVol =(String) resultList.get("selectedVol");
														  DebugLog.log("volumeList.length = "+volumeList.length);
														  
														  // Builds one spinner entry per volume that has a
														  // value.
														  for (int i = 0; i < volumeList.length; i++) {
															  String volumeStat = (String) volumeList[i].get("volumeStat");
															  String volumeDisks = (String) volumeList[i].get("volumeDisks");
															  String volumeValue = (String) volumeList[i].get("volumeValue");
															  String volumeLabel = (String) volumeList[i].get("volumeLabel");
															  DebugLog.log("volumeStat = "+volumeStat+", volumeDisks = "+volumeDisks);
															  if(volumeValue==null || volumeValue.length()==0){
																  continue;
															  }
															  // A non-empty label wins. Otherwise the RAID type is
															  // turned into a localized name and volumeDisks is
															  // appended with no separator. For example, stat
															  // "raid5" becomes the RAID5 resource string followed
															  // directly by the disks text. An unknown stat is
															  // logged and used as is.
															  if(volumeLabel!=null && volumeLabel.length()>0 ){
																  mVolumeList.add(volumeLabel);
															  }else{
															  	  if(volumeStat.equals("single")){
															  		volumeStat = getResources().getString(R.string.str_privilege_single_disk_volume);
															  	  }else if(volumeStat.equals("strip")){
															  		volumeStat = getResources().getString(R.string.str_privilege_striping_disk_volume);
															  	  }else if(volumeStat.equals("mirror")){
															  		volumeStat = getResources().getString(R.string.str_privilege_mirroring_disk_volume);
															  	  }else if(volumeStat.equals("linear")){
															  		volumeStat = getResources().getString(R.string.str_privilege_linear_disk_volume);
															  	  }else if(volumeStat.equals("raid5")){
															  		volumeStat = getResources().getString(R.string.str_privilege_raid5_disk_volume);
															  	  }else if(volumeStat.equals("raid6")){
															  		volumeStat = getResources().getString(R.string.str_privilege_raid6_disk_volume);
															  	  }else if(volumeStat.equals("raid10")){
															  		volumeStat = getResources().getString(R.string.str_privilege_raid10_disk_volume);
															  	  }else{
															  		DebugLog.log("volumeStat = "+volumeStat);
															  	  }
															  	  
																  mVolumeList.add(volumeStat+volumeDisks);
																  														  
															  }														  
															  
															  // onItemSelected indexes this list by spinner
															  // position. A volume without a value is skipped
															  // above, so the two lists line up. parseInt throws
															  // on a value that is not numeric.
															  if(volumeValue!=null && volumeValue.length()>0 ){
																  mVolumeValueList.add(Integer.parseInt(volumeValue));
															  }
															  
															  // Matching is done on the raw strings. For example,
															  // selectedVol "2" matches the entry whose
															  // volumeValue is "2", and mVolumeSelected becomes 2.
															  if(selectedVol!=null && selectedVol.length()> 0 && selectedVol.equals(volumeValue)){
																  mVolumeSelected = Integer.parseInt(selectedVol);
															  }
														  }
														  DebugLog.log("mVolumeList size = "+mVolumeList.size());
														  DebugLog.log("mVolumeValueList = "+mVolumeValueList.size());
														  
														  String path = (String) resultList.get("path");
														  String comment =(String) resultList.get("comment");
														  String ftp_wonly = (String) resultList.get("ftp_wonly");
														  String recycle_per_share = (String) resultList.get("recyclePerShare");
														  String recycle_admin_only = (String) resultList.get("recycleAdministratorsOnly");
														  String recycle_bin_enable = (String) resultList.get("recycleBinEnable");

														  // set spinner                    
														    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
																  PrivilegesSettingSharedFolderProperty.this,
																	  R.layout.widget_privileges_setting_home_folder_spinner,
																	  mVolumeList);													   
														    adapter.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
														    // The adapter is backed by mVolumeList itself, so
														    // the spinner shows that list's contents.
														    mSpinnerDiskVolume.setAdapter(adapter);
														    //Add event onItemSelected
														    mSpinnerDiskVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
														          // Maps the chosen position back to its volume value.
														          // For example, position 1 gives
														          // mVolumeValueList.get(1), which is kept in
														          // mVolumeSelected for the save.
														          public void onItemSelected(
														        		  AdapterView<?> adapterView, View view, int position, long id) {
														        		  if(mVolumeValueList !=null && mVolumeValueList.size() > 0){
																        	  mVolumeSelected = mVolumeValueList.get(position); 
														        		  }else{
														        			   DebugLog.log("mVolumeValueList = "+mVolumeValueList);
														        			   DebugLog.log("mVolumeSelected = "+mVolumeSelected);
														        		  }
														          }
														          // When the spinner reports no selection, the screen
														          // shows a short toast and closes.
														          public void onNothingSelected(AdapterView<?> adapterView) {
														        	  Toast.makeText(PrivilegesSettingSharedFolderProperty.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
														        	  finish();
														          }
														    });  
														    
														    DebugLog.log("mVolumeSelected = "+mVolumeSelected);
														    // Turns the stored volume value back into a spinner
														    // position. If no value matches, no setSelection
														    // call is made.
														    for(int i=0;i<mVolumeValueList.size();i++){
														    	if(mVolumeSelected == mVolumeValueList.get(i)){
														    		mSpinnerDiskVolume.setSelection(i);
														    		break;
														    	}
														    }
														    DebugLog.log("path = "+path+
														    		     ", comment = "+comment+
														    		     ", ftp_wonly = "+ftp_wonly+
														    		     ", recycle_admin_only = "+recycle_admin_only+
														    		     ", recycle_bin_enable = "+recycle_bin_enable+
														    		     ", recycle_per_share = "+recycle_per_share+
														    		     ", hidden = "+hidden+
														    		     ", oplocks = "+oplocks);
														    // Any string other than "1" turns the toggle off.
														    if (hidden.equals(STATUS_ENABLE)){
														    	toggleBtnNetworkDrive.setChecked(true);
														    } else{
														    	toggleBtnNetworkDrive.setChecked(false);
														    }
													
														    if (oplocks.equals(STATUS_ENABLE)){
														    	toggleBtnLockFiles.setChecked(true);
														    } else {
														    	toggleBtnLockFiles.setChecked(false);
														    }
													
														    // Mirrors the toggle's click listener: the
														    // admin-only box is usable only while the recycle
														    // bin is on.
														    if(recycle_per_share.equals(STATUS_ENABLE)){
														    	toggleBtnRecycleBin.setChecked(true);
														    	checkboxAccessRecycleBin.setEnabled(true);
														    }else{
														    	toggleBtnRecycleBin.setChecked(false);
														    	checkboxAccessRecycleBin.setEnabled(false);
														    	checkboxAccessRecycleBin.setChecked(false);
														    }
													
														    // This runs after the recycle toggle. A "1" here
														    // checks the box only when the bin is on.
														    if (recycle_admin_only!=null) {
														    	if(recycle_admin_only.equals(STATUS_ENABLE) && toggleBtnRecycleBin.isChecked()) {
														    		checkboxAccessRecycleBin.setChecked(true);
														    	} else {
														    		checkboxAccessRecycleBin.setChecked(false);
														    	}
														    } else {
														    	checkboxAccessRecycleBin.setChecked(false);
														    }
															 
															// The comment and path are shown as received, even
															// when onCreate disabled these widgets.
															mEditTextComment.setText(comment);
															mTextViewSharedFolderPath.setText(path);

															// A missing ftp_wonly value counts as off.
															if (ftp_wonly!=null && ftp_wonly.equals(STATUS_ENABLE)){
														    	checkboxWriteOnlyAccessOnFTPConnection.setChecked(true);
														    } else {
														    	checkboxWriteOnlyAccessOnFTPConnection.setChecked(false);
														    }
														    // Dismissed only after every widget has been filled,
														    // so the user cannot act on a half-loaded form.
														    loadingDialog.dismiss(); 
												        	  
												    }                   
											    });
								}else{
									// connect fail 
									PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
											new Runnable(){ 
												public void run(){
													loadingDialog.dismiss();
													connectFailDialog();
												}
									});
									
								} 
							}else{
								// A non-1 resultID is handled like a null result.
								PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
										new Runnable(){ 
											public void run(){
												loadingDialog.dismiss();
												connectFailDialog();
											}
								});							
							}                         
						}            
					}, mSharedFolderName);
				} catch (Exception e) { 
					// Catches exceptions thrown on the worker thread while requesting the
					// properties. The dialog work is posted back to the UI thread.
					e.printStackTrace();
					PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
							new Runnable(){ 
								public void run(){
									loadingDialog.dismiss();
									connectFailDialog();
								}
					});
			}            
		} 
		}).start(); 
	}
	
	
	/**
	 * Copies the current widget states into the fields that the save thread reads. It runs on the
	 * UI thread, before the worker starts, so the worker never touches views. The path sent as
	 * mManualPath is whatever text the path view holds.
	 */
	private void getPropertySetting(){
		if (toggleBtnNetworkDrive.isChecked()) mShareHidden = 1;
		else mShareHidden = 0;
		if (toggleBtnLockFiles.isChecked()) mOplocks = 1;
		else mOplocks = 0;	
		if (toggleBtnRecycleBin.isChecked()) mRecycleBin = 1;
		else mRecycleBin = 0;
		if (checkboxAccessRecycleBin.isChecked()) mRecycleBinAdminOnly = 1;
		else mRecycleBinAdminOnly = 0;
		mSharedFolderComment = mEditTextComment.getText().toString();
		mManualPath = mTextViewSharedFolderPath.getText().toString();
		if (checkboxWriteOnlyAccessOnFTPConnection.isChecked()) mFtpWOnly = 1;
		else mFtpWOnly = 0;
		
		DebugLog.log("mShareHidden = "+mShareHidden+'\n'+
				     " mOplocks = "+mOplocks+'\n'+
				     " mRecycleBin = "+mRecycleBin+'\n'+
				     " mRecycleBinAdminOnly = "+mRecycleBinAdminOnly+'\n'+
				     " mSharedFolderComment = "+mSharedFolderComment+'\n'+
				     " mManualPath = "+mManualPath+'\n'+
				     " mFtpWOnly = "+mFtpWOnly);
	}
	
	// Shows the connection failure dialog
	private void connectFailDialog(){
		// Posts itself to the UI thread, so it can be called from any thread. The dialog is
		// skipped when the activity is already finishing.
		PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
				new Runnable(){ 
					public void run(){
						if(!PrivilegesSettingSharedFolderProperty.this.isFinishing()){
							AlertDialog.Builder dialog = new AlertDialog.Builder(PrivilegesSettingSharedFolderProperty.this);
							dialog.setMessage(R.string.str_connection_fail);
							// OK only closes this screen.
							dialog.setPositiveButton(R.string.str_ok, 
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											PrivilegesSettingSharedFolderProperty.this.finish();
										}
							}); 
							// Exit starts ServerLogin with FLAG_ACTIVITY_CLEAR_TOP. This clears
							// the activities above an existing ServerLogin in the task, then this
							// screen finishes.
							dialog.setNegativeButton(R.string.str_exit, 
									new DialogInterface.OnClickListener() { 
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											Intent intent = new Intent();
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											//close other activity
											intent.setClass(PrivilegesSettingSharedFolderProperty.this, ServerLogin.class);
											startActivity(intent);
											PrivilegesSettingSharedFolderProperty.this.finish();
	 						}    
							});                  
							dialog.create().show();	
						}       
					}         
				});
	}
    
	// Titlebar_LeftBtn Action 
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{
		/**
		 * Leaves without sending anything to the server.
		 */
		public void onClick(View v) {
 			PrivilegesSettingSharedFolderProperty.this.finish();

		}
	}

	// Button Action Class 
	class BtnEditPropertyOnClickListener implements View.OnClickListener{
		/**
		 * Snapshots the form and then saves it on a worker thread, behind a loading dialog.
		 */
		public void onClick(View v) {
			// Setup Loading dialog
			final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderProperty.this, null, getResources().getString(R.string.str_loading));
			// Update the setting of share Folder property
			getPropertySetting();
			// Thread( Set the property of share Folder)
			new Thread(new Runnable(){
				public void run() {
					try{
						ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFolderProperty.this);
						// The argument order is folder name, volume value, hidden, oplocks, path,
						// comment, FTP write-only, recycle bin, admin-only. The three recycle and
						// FTP flags are 0 or 1.
						mResultController.set_share_folder_property(new ItemActionResultEventListener(), mSharedFolderName, mVolumeSelected,
																			mShareHidden, mOplocks, mManualPath, mSharedFolderComment,							            
																			mFtpWOnly, mRecycleBin,mRecycleBinAdminOnly);

						// Dismissed as soon as set_share_folder_property returns. This is separate
						// from whatever ItemActionResultEventListener later reports.
						PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
								new Runnable () {
									public void run() {
										loadingDialog.dismiss();
									}
								});

		    
					} catch (Exception e) { 
						// Exceptions from the save call show a generic "action failed" toast and
						// leave the form open for another try.
						e.printStackTrace();
						PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
								new Runnable () {
									public void run() {
										loadingDialog.dismiss();
										Toast.makeText(PrivilegesSettingSharedFolderProperty.this, "action failed", Toast.LENGTH_LONG).show();
									}
								});
				}            
			} 
			}).start(); 

		}
	}
	
	// Result of saving the property
	class ItemActionResultEventListener implements ResultEventListener {
		          
		/**
		 * Result 1 opens PrivilegesSettingSharedFoldersList with FLAG_ACTIVITY_CLEAR_TOP and
		 * finishes this screen. Any other id logs it and shows a toast on the UI thread, keeping
		 * the form open.
		 */
		public void executeFinished(int resultID, HashMap<String, Object> resultList) {
			if(resultID==1){
				// return and refresh
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PrivilegesSettingSharedFolderProperty.this, PrivilegesSettingSharedFoldersList.class);
				startActivity(intent);
				PrivilegesSettingSharedFolderProperty.this.finish();
			}else{
				DebugLog.log("event = "+resultID);
				PrivilegesSettingSharedFolderProperty.this.runOnUiThread(
						new Runnable() {
							
							public void run() {
								Toast.makeText(PrivilegesSettingSharedFolderProperty.this, "action failed", Toast.LENGTH_LONG).show();
							}
						});
			}
		}           
	} 

	// Button Action Class 
	class BtnCancelOnClickListener implements View.OnClickListener{
		/**
		 * Closes without saving; the server keeps the properties it had.
		 */
		public void onClick(View v) {
			PrivilegesSettingSharedFolderProperty.this.finish();
		}
	}
	
	
}
