/*
 * Shows and changes the NAS user home-folder setting: whether home folders are on, and which disk
 * volume holds them. onCreate wires up the toggle, spinner and buttons, then starts two background
 * requests at once, one for the current setting and one for the volume list, each with its own
 * loading dialog. The list reply fills two parallel lists: labels for the spinner and numeric
 * volume values. The stored choice is a volume value, not a spinner index, so whichever reply
 * arrives second still selects the right row. Apply sends enable or disable with that value and
 * closes the screen when the server answers.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class PrivilegesSettingUsersHomeFolder extends Activity {
	private LinearLayout mLinearLayoutRoot = null; 
	private TitleBar mTitlebar;
	private ToggleButton mHomeFolderEnableDisable = null;
	private Spinner mSpinnerDiskVolume = null;
	private Button mApply = null;
	private Button mCancel = null;
	/**
	 * Holds the server's UserHomeEnabled flag as text. Only "1" counts as enabled.
	 */
	private String mEnableHomeFolder = "";
	/**
	 * A volume value taken from volumeValue, not a spinner position. It is sent on Apply and used
	 * to find the row to select.
	 */
	private int mHomeFolderListSelected = 0;  //to set initial value for future value
	/**
	 * Spinner labels. Entry i describes the same volume as entry i of mHomeFolderValueList.
	 */
	private ArrayList<String> mHomeFolderList = new ArrayList<String>();
	private ArrayList<Integer> mHomeFolderValueList = new ArrayList<Integer>();
	/**
	 * Raw volume maps from the server reply, read by the keys volumeLabel, volumeValue, volumeStat
	 * and volumeDisks.
	 */
	private ArrayList<HashMap<String, Object>> folderList = new ArrayList<HashMap<String,Object>>();

	/**
	 * Action words passed to enable_user_home_folder to choose between turning home folders on and
	 * turning them off.
	 */
	private static final String HOME_FOLDER_ENABLE = "enable";
	private static final String HOME_FOLDER_DISABLE = "disable";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_user_home_folder);
		mLinearLayoutRoot = (LinearLayout)findViewById(R.id.home_folder_root);
		mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
		mTitlebar.setTitle(R.string.str_home_folder);
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		mTitlebar.setLeftBtnOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				PrivilegesSettingUsersHomeFolder.this.finish();
			}
		});
		
		mHomeFolderEnableDisable = (ToggleButton)findViewById(R.id.togglebtn_home_folder);
		// The volume only matters while home folders are on, so the spinner is greyed out whenever
		// the toggle is off.
		mHomeFolderEnableDisable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSpinnerDiskVolume.setEnabled(mHomeFolderEnableDisable.isChecked());
			}
		});
		
		mSpinnerDiskVolume = (Spinner)findViewById(R.id.disk_volume);
		mApply = (Button)findViewById(R.id.button_Apply);
		mApply.setOnClickListener(new HomeFolderEnableDisalbeOnClickListener());
		mCancel = (Button)findViewById(R.id.button_Cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrivilegesSettingUsersHomeFolder.this.finish();
			}
		});
		// The two replies may come in either order. getHomeFolderInfo stores the chosen value so
		// setSpinner can select it later, and if the list has already loaded, the info reply
		// selects the row itself.
		getHomeFolderInfo();
		getHomeFolderList();
	}
							
	
	/**
	 * Fetches the volumes and turns each one into a spinner label plus its numeric value. A status
	 * of 1 with a result map counts as success. Any other status, or a null map, dismisses the
	 * loader and shows the connection-failure dialog.
	 */
	private void getHomeFolderList() {
		final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersHomeFolder.this, null, getResources().getString(R.string.str_loading));
		new Thread(new Runnable() {
			public void run() {
				try {
					ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingUsersHomeFolder.this);
					mResultController.get_homefolder_list(new ResultEventListener() {
						@Override
						public void executeFinished(int iReturnStatus, HashMap<String, Object> hashMapResult) {
							if (iReturnStatus == 1) { //Successful
								if (null != hashMapResult) {
									mHomeFolderList.clear();
									//Set home folder List 
									folderList = (ArrayList<HashMap<String, Object>>) hashMapResult.get("volumeList");
									// Each volume appends exactly one label and one value, which
									// keeps the two lists index-aligned with the spinner rows.
									for (int i=0; i<folderList.size(); ++i ){
										// A volume with an empty or missing label gets a display
										// name built from its RAID type and disks. A labelled
										// volume shows its label.
										if (folderList.get(i).get("volumeLabel") == null || folderList.get(i).get("volumeLabel").toString().length() == 0)
										{
									 		// volumeValue must be numeric text, because
									 		// Integer.parseInt throws on anything else.
									 		String value = folderList.get(i).get("volumeValue").toString();
									 		// For example, an unlabelled volume with stat "raid5"
									 		// and disks "1,2,3" is shown as the RAID 5 prefix
									 		// string followed by 1,2,3.
									 		if (folderList.get(i).get("volumeStat").equals("single"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_single_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else if (folderList.get(i).get("volumeStat").equals("strip"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_striping_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else if (folderList.get(i).get("volumeStat").equals("mirror"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_mirroring_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else if (folderList.get(i).get("volumeStat").equals("linear"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_linear_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else if (folderList.get(i).get("volumeStat").equals("raid5"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid5_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else if (folderList.get(i).get("volumeStat").equals("raid6"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid6_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else if (folderList.get(i).get("volumeStat").equals("raid10"))
											{
												mHomeFolderList.add(getResources().getString(R.string.str_privilege_raid10_disk_volume)+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
											else
											{
												// A stat not matched above, say "raid50", shows its
												// raw stat text followed by the disks value.
												mHomeFolderList.add(folderList.get(i).get("volumeStat").toString()+folderList.get(i).get("volumeDisks"));
												mHomeFolderValueList.add(Integer.parseInt(value));
											}
										} else {
											mHomeFolderList.add(folderList.get(i).get("volumeLabel").toString());
											String value = folderList.get(i).get("volumeValue").toString();
											mHomeFolderValueList.add(Integer.parseInt(value));
										}
									}
									
									// setSpinner moves its view work onto the UI thread itself.
									setSpinner();
									loadingDialog.dismiss();
								}else{	
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingDialog.dismiss();
											connectFailDialog();
										}
									});
								}
							} else {		
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										loadingDialog.dismiss();
										connectFailDialog();
									}
								});
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Reads whether home folders are on and which volume value holds them. On failure it only
	 * dismisses the loader, leaving the toggle and spinner as the layout set them.
	 */
	private void getHomeFolderInfo(){
		final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersHomeFolder.this, null, getResources().getString(R.string.str_loading));
		new Thread(new Runnable() {
			public void run() {
				try {
					ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingUsersHomeFolder.this);
					mResultController.get_homefolder_info(new ResultEventListener() {
						@Override
						public void executeFinished(int iReturnStatus, HashMap<String, Object> hashMapResult) {
							if (iReturnStatus == 1) { //Successful
								if (null != hashMapResult) {
									mEnableHomeFolder = hashMapResult.get("UserHomeEnabled").toString();
									// UserHomeVolume is parsed as an int and stored before the UI
									// update. That way setSpinner can use it even if the volume
									// list arrives later.
									final int selectedVolume = Integer.parseInt(hashMapResult.get("UserHomeVolume").toString());
									mHomeFolderListSelected = selectedVolume;
									DebugLog.log("mEnableHomeFolder = "+ mEnableHomeFolder +"\n mHomeFolderListSelected = "+mHomeFolderListSelected);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Any value other than "1", including "0", counts as
											// disabled and locks the spinner.
											if(mEnableHomeFolder.equals("1")){
												mHomeFolderEnableDisable.setChecked(true);
												mSpinnerDiskVolume.setEnabled(true);
											}
											else{
												mHomeFolderEnableDisable.setChecked(false);
												mSpinnerDiskVolume.setEnabled(false);
											}
											mHomeFolderListSelected = selectedVolume;
											// Rows are matched by value, not by index. With values
											// [1, 2, 3] and a stored volume of 3, row 2 is
											// selected. If the list has not loaded yet, the loop
											// runs zero times and setSpinner makes the selection
											// instead.
											for (int i = 0; i < mHomeFolderValueList.size(); i++) {
												if (selectedVolume == mHomeFolderValueList.get(i)) {
													mSpinnerDiskVolume.setSelection(i);
													break;
												}
											}
											loadingDialog.dismiss();
										}
									});
								}else{	
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingDialog.dismiss();	
										}
									});							
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										loadingDialog.dismiss();										
									}
								});
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Binds the label list to the spinner on the UI thread. It then installs the handler that
	 * turns a chosen row back into a volume value, and selects the row whose value equals
	 * mHomeFolderListSelected.
	 */
	private void setSpinner(){
		runOnUiThread(new Runnable() {
			public void run() {
				ArrayAdapter<String> aa = new ArrayAdapter<String>(PrivilegesSettingUsersHomeFolder.this, R.layout.widget_privileges_setting_home_folder_spinner ,mHomeFolderList);
				aa.setDropDownViewResource(R.layout.widget_privileges_setting_home_folder_spinner);
				mSpinnerDiskVolume.setAdapter(aa);
				mSpinnerDiskVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The position indexes mHomeFolderValueList, so with values [1, 2, 3],
						// picking row 1 stores 2.
						if (mHomeFolderValueList != null && mHomeFolderValueList.size() > 0) {
							mHomeFolderListSelected = mHomeFolderValueList.get(position);
						} else {
							DebugLog.log("mHomeFolderValueList = "+String.valueOf(mHomeFolderValueList));
							DebugLog.log("mHomeFolderListSelected = " + mHomeFolderListSelected);
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// With no selection there is no volume to apply, so the screen is closed.
						Toast.makeText(PrivilegesSettingUsersHomeFolder.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
						PrivilegesSettingUsersHomeFolder.this.finish();
					}
				});
				//select the home folder
				for (int i = 0; i<mHomeFolderValueList.size(); i++) {
					if (mHomeFolderListSelected == mHomeFolderValueList.get(i)) {
						mSpinnerDiskVolume.setSelection(i);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Apply handler. It sends "enable" or "disable" according to the toggle, always with the
	 * current volume value, on a worker thread. The loader is dismissed once the request call
	 * returns.
	 */
	class HomeFolderEnableDisalbeOnClickListener implements View.OnClickListener{		
		@Override
		public void onClick(View v) {
			final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersHomeFolder.this, null, getResources().getString(R.string.str_loading));
			if(mHomeFolderEnableDisable.isChecked()){
				new Thread(new Runnable() {
					public void run() {
						try {
							ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingUsersHomeFolder.this);
							mResultController.enable_user_home_folder(new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_ENABLE, mHomeFolderListSelected);
							loadingDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}else{
				new Thread(new Runnable() {
					public void run() {
						try {
							ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingUsersHomeFolder.this);
							mResultController.enable_user_home_folder(new HomeFolderEnableDisalbeResultEventListener(), HOME_FOLDER_DISABLE, mHomeFolderListSelected);
							loadingDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}				
	}
	
	/**
	 * Handles the Apply reply. A status of 1 closes the screen. Any other status shows a
	 * connection-failure toast first and then closes the screen too.
	 */
	class HomeFolderEnableDisalbeResultEventListener implements ResultEventListener{
		@Override
		public void executeFinished(int iReturnStatus, HashMap<String, Object> hashMapResult) {
			if (iReturnStatus == 1) {
				PrivilegesSettingUsersHomeFolder.this.finish();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PrivilegesSettingUsersHomeFolder.this, getResources().getString(R.string.str_connection_fail), Toast.LENGTH_SHORT).show();
						PrivilegesSettingUsersHomeFolder.this.finish();
					}
				});
			}
		}
	}
	
	/**
	 * Offers two ways out after a failed load: OK closes this screen, and Exit returns to the
	 * server login screen.
	 */
	private void connectFailDialog(){		
		runOnUiThread(new Runnable() {
			public void run() {
				// Skipped when the activity is already closing, so no dialog is built for a window
				// that is going away.
				if (!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersHomeFolder.this);
					builder.setMessage(R.string.str_connection_fail);
					builder.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {					
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									PrivilegesSettingUsersHomeFolder.this.finish();
								}
							});
					builder.setNegativeButton(R.string.str_exit,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									Intent sperateToServerLogin = new Intent();
									// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
									// existing ServerLogin in the task, so Exit goes back to the
									// login screen instead of stacking a new one on top.
									sperateToServerLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									sperateToServerLogin.setClass(PrivilegesSettingUsersHomeFolder.this, ServerLogin.class);
									startActivity(sperateToServerLogin);
									PrivilegesSettingUsersHomeFolder.this.finish();
								}
							});
					builder.create().show();
				}
			}
		});
		
	}	
}
