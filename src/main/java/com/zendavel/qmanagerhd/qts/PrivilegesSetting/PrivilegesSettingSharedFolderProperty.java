/*
 * Edits the properties of one NAS shared folder through the Dashboard activity's manager API.
 * onViewCreated reads the folder name, the existing names list and the lockable flag from the
 * arguments, binds the switches and greys out fields for built-in folders. It then calls
 * initProperty, which fetches the properties on a worker thread and fills the views on the UI
 * thread. The save menu action runs getPropertySetting, which copies view state into the fields
 * and validates it; an empty error lets a worker thread send either the extended or the legacy set
 * call, chosen by firmware version. ItemActionResultEventListener closes the screen on success,
 * retries once with the legacy call, and otherwise shows an error.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingSharedFolderProperty extends Fragment
{
	private boolean isLockable = false;
	private LinearLayout mLinearLayoutRoot = null;
	
	/**
	 * Values compared against the server's add_to_media_folder on load: 15 checks the media folder
	 * switch, while -1 or any other number leaves it unchecked.
	 */
	private static final int MEDIA_FOLDER_STATUS_DISABLE = -1;
	private static final int MEDIA_FOLDER_STATUS_ENABLE = 15;
	/**
	 * Values written into mMediaFolder on save, so a folder loaded as 15 with the switch left on
	 * is sent back as 7.
	 */
	private static final int MEDIA_FOLDER_DISABLE = 0;
	private static final int MEDIA_FOLDER_ENABLE = 7;
	
	/**
	 * Name the folder had when the screen opened, taken from the "shareName" argument. It is the
	 * key for both the get and set calls and the reference for detecting a rename.
	 */
	private String mSharedFolderName	= "";
	/**
	 * Name read from the edit text on save; only the extended set call sends it.
	 */
	private String mNewSharedFolderName	= "";
	/**
	 * Argument keys a caller uses to pass the names of existing folders and the lockable flag.
	 */
	public static final String EXIST_FOLDER_NAME_LIST = "foldersNameList";
	public static final String FOLDER_LOCKABLE = "folder_lockable";
	/**
	 * Parallel lists filled by initProperty: index i holds a volume's display text here and its
	 * numeric value in mVolumeValueList.
	 */
	private ArrayList<String> mVolumeList = new ArrayList<String>();
	private ArrayList<Integer> mVolumeValueList = new ArrayList<Integer>();
	/**
	 * Holds a volume value parsed from the server's selectedVol, not a list index; it stays 0
	 * until a matching volume is found.
	 */
	private int mVolumeSelected = 0;
	/**
	 * These ints are set to 0 or 1 by getPropertySetting and are read by the worker thread that
	 * sends the save request.
	 */
	private int mShareHidden = 0;
	private int mOplocks = 0;
	private String mSharedFolderComment = "";
	private int mFtpWOnly = 0;
	private int mRecycleBin = 0;
	private int mRecycleBinAdminOnly = 0;
	/**
	 * After a load this holds the raw server value, for example 15; after getPropertySetting it
	 * holds 7 or 0.
	 */
	private int mMediaFolder = 0;
	private int mSmbEncryption = 0;
	private int mEnableSyncSharedFolder = 0;
	/**
	 * Path text sent with the request; null until the first save reads it from the path view.
	 */
	private String mManualPath;
	private Bundle mBundle = null;
	private Dashboard mActivity = null;
	private EditText mEditTextFolderName = null;
	private LinearLayout linearLayoutDiskVolume = null;
	private SwitchCompat switchCompatAddMediaFolder = null;
	private SwitchCompat switchCompatSmbEncryption = null;
	private SwitchCompat switchCompatEnableSyncSharedFolder = null;
	private SwitchCompat toggleBtnNetworkDrive = null;
	private SwitchCompat toggleBtnLockFiles = null;
	private SwitchCompat toggleBtnRecycleBin = null;
	private SwitchCompat checkboxAccessRecycleBin = null;
	private EditText mEditTextComment = null;
	private Spinner mSpinnerSharedFolderPath = null;
	private TextView mTextViewSharedFolderPath = null;
	private SwitchCompat switchCompatWriteOnlyAccessOnFTPConnection = null;	
	/**
	 * Names compared case-insensitively against a new folder name; null when the caller passes
	 * none.
	 */
	private ArrayList<String> mExistSharedFoldersNameList = null;
	/**
	 * Cleared when the loaded owner permission is not "W"; onCreateOptionsMenu reads it after the
	 * menu is invalidated.
	 */
	private boolean isShowApply = true;
	private View mRootView = null;

	/**
	 * Exact names that lock the volume, comment and path fields in onViewCreated.
	 */
	private static final String[] SHAREDFOLDER_DEFAULT_NAME = { "Download", "Multimedia", "Public", "Recordings", "Usb", "Web", "homes" };
	/**
	 * Matched as prefixes with startsWith, so "USBDisk1" or "sdw2" also lock those fields.
	 */
	private static final String[] SHAREDFOLDER_DEFAULT_NAME_EXTERNAL = { "USBDisk", "eSATADisk", "sdw" };
	/**
	 * Maximum length enforced on the name field by CommonFunctions.NameLengthLimitWatcher.
	 */
	private static final int NAME_LENGTH_LIMIT = 64;
    /**
     * Values for the SMB encryption and sync settings, both when reading the server's values and
     * when writing them back.
     */
    private static final int BTN_ENABLE = 1;
    private static final int BTN_DISABLE = 0;
    private static final String STATUS_ENABLE = "1";
    private static final String STATUS_DISABLE = "0";
    
	/**
	 * Clears the menu first, so re-inflating after invalidateOptionsMenu drops the save item once
	 * isShowApply is false instead of keeping an old copy.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		menu.clear();	
		if( isShowApply)
		{
			inflater.inflate(R.menu.action_menu_save, menu);
		}
	}		

	/**
	 * Save flow: validate the view state on the UI thread, then send the request on a worker
	 * thread so the network call does not block the UI.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	switch (item.getItemId()) 
    	{
		    case R.id.action_menu_item_save:
		    	
				// The loading indicator is shown before validation, so the error path below must
				// hide it again.
				mActivity.nowLoading(true);
		    	String errorMsg = getPropertySetting();

		    	DebugLog.log("errorMsg = "+errorMsg);
		    	
		    	// Any non-empty message stops the save, and the message is shown in a dialog.
		    	if(errorMsg.length() > 0)
		    	{
		    		mActivity.nowLoading(false);
		    		alarm(errorMsg,mActivity.getCurrentFocus());
		    		return false;
		    	}
	    		
	    		new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							// Firmware at or above "4.2.2" gets the extended
							// call, which also sends media folder, SMB encryption, sync and the
							// new name. The legacy call sends none of those.
							if (( Dashboard.mSession != null) && ( Dashboard.mSession.getServer()!= null) && ( ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.2.2")>=0) )
							{
								mActivity.mManagerAPI.setShareFolderPropertyAbove422( Dashboard.mSession, new ItemActionResultEventListener(), mSharedFolderName, mVolumeSelected, mShareHidden, mOplocks, mManualPath, mSharedFolderComment,
										mFtpWOnly, mRecycleBin, mRecycleBinAdminOnly,mMediaFolder,mSmbEncryption,mEnableSyncSharedFolder, mNewSharedFolderName);
							}
							else
							{
								mActivity.mManagerAPI.setShareFolderProperty( Dashboard.mSession, new ItemActionResultEventListener(), mSharedFolderName, mVolumeSelected, mShareHidden, mOplocks, mManualPath, mSharedFolderComment,
										mFtpWOnly, mRecycleBin, mRecycleBinAdminOnly);
							}
							// Hides the indicator on the UI thread after the set call returns on
							// this worker thread.
							mActivity.runOnUiThread(new Runnable()
							{
								public void run()
								{
									mActivity.nowLoading(false);
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();
	    		// Returning true marks the save item as handled; other items go to the superclass.
	    		return true;
		    default:
		        return super.onOptionsItemSelected(item);
		}
    }

	/**
	 * Caches the host as Dashboard, which holds the API, session and loading indicator used
	 * throughout. The cast assumes the fragment is always hosted by Dashboard.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        mActivity = (Dashboard)getActivity();  
        
        mBundle = getArguments();
        // Inside a try, so a missing action bar is only logged.
        try{
        mActivity.getSupportActionBar().setTitle(R.string.str_privilege_property);
        }
        catch(Exception e)
        {
        	DebugLog.log(e);
        }
		
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{	    		
		// Inflated without attaching, because the fragment manager adds the returned view itself.
		mRootView = inflater.inflate(R.layout.layout_privileges_setting_shared_folder_property, container, false);
		return mRootView;
	}

	@Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)  
	{
		super.onViewCreated(view, savedInstanceState);
		
		// With no arguments, mSharedFolderName stays "" and the list of existing names stays null.
		if(mBundle != null)
		{
			mBundle.getInt("actiontype");
			mSharedFolderName = mBundle.getString("shareName");
			mExistSharedFoldersNameList = mBundle.getStringArrayList(EXIST_FOLDER_NAME_LIST);
			isLockable = mBundle.getBoolean(FOLDER_LOCKABLE);
		}
		mEditTextFolderName = (EditText)view.findViewById(R.id.shared_folder_property_folder_name);
		mEditTextFolderName.setText(mSharedFolderName);
		// Caps typed names at NAME_LENGTH_LIMIT characters.
		mEditTextFolderName.addTextChangedListener(new CommonFunctions.NameLengthLimitWatcher(NAME_LENGTH_LIMIT));
		
		linearLayoutDiskVolume  = (LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_disk_volume);
		switchCompatAddMediaFolder = (SwitchCompat)view.findViewById(R.id.switchCompat_media_folder);
		switchCompatSmbEncryption = (SwitchCompat)view.findViewById(R.id.switchCompat_smb_encryption);
		// Turning SMB encryption on always shows a notice; the switch itself stays checked.
		switchCompatSmbEncryption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if( switchCompatSmbEncryption.isChecked())
				{
					alarm( mActivity.getResources().getString(R.string.hardware_encryption_is_not_available) , mActivity.getCurrentFocus());
				}
			}
		});
		
		switchCompatEnableSyncSharedFolder = (SwitchCompat)view.findViewById(R.id.switchCompat_enable_sync_on_this_shared_folder);
		toggleBtnNetworkDrive = (SwitchCompat)view.findViewById(R.id.togglebtn_hide_network_drive);
		toggleBtnLockFiles = (SwitchCompat)view.findViewById(R.id.togglebtn_lock_files);
		toggleBtnRecycleBin = (SwitchCompat)view.findViewById(R.id.togglebtn_recycle_bin);
		// Turning the recycle bin off also unchecks and disables the admin-only switch, so a save
		// cannot send admin-only 1 with the recycle bin at 0.
		toggleBtnRecycleBin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(toggleBtnRecycleBin.isChecked())
				{
					checkboxAccessRecycleBin.setEnabled(true);
				}
				else
				{
					checkboxAccessRecycleBin.setEnabled(false);
					checkboxAccessRecycleBin.setChecked(false);
				}
			}
		});
		// Assigned after the recycle bin listener above captures it; this works because that
		// listener only runs on a later click.
		checkboxAccessRecycleBin = (SwitchCompat)view.findViewById(R.id.switchCompat_access_recycle_only_admin);		
		mEditTextComment = (EditText)view.findViewById(R.id.edittext_shared_folder_comment);
		mSpinnerSharedFolderPath = (Spinner)view.findViewById(R.id.spinner_shared_folder_path);
		mTextViewSharedFolderPath = (TextView)view.findViewById(R.id.textview_shared_folder_path);
		switchCompatWriteOnlyAccessOnFTPConnection = (SwitchCompat)view.findViewById(R.id.switchCompat_write_only_access_on_ftp_connection);
		
		// Built-in and external shared folders keep their volume, comment and path
		if( mSharedFolderName != null)
		{
			// Exact match against the built-in names; break stops at the first hit.
			for( int k=0; k<SHAREDFOLDER_DEFAULT_NAME.length; k++)
			{
				if( mSharedFolderName.equals(SHAREDFOLDER_DEFAULT_NAME[k]) )
				{					
					linearLayoutDiskVolume.setClickable( false);
					mEditTextComment.setEnabled( false);
					mEditTextComment.setTextColor(Color.rgb(127, 127, 127));
					mTextViewSharedFolderPath.setEnabled( false);
					break;
				}
			}
			// Prefix match for external folders: "USBDisk3" matches "USBDisk".
			for( int k=0; k<SHAREDFOLDER_DEFAULT_NAME_EXTERNAL.length; k++)
			{
				if( mSharedFolderName.startsWith(SHAREDFOLDER_DEFAULT_NAME_EXTERNAL[k]) )
				{					
					linearLayoutDiskVolume.setClickable( false);
					mEditTextComment.setEnabled( false);
					mEditTextComment.setTextColor(Color.rgb(127, 127, 127));
					mTextViewSharedFolderPath.setEnabled( false);					
					break;
				}
			}
		}
		
		// Each row forwards a tap to its switch through performClick, so the switch toggles and
		// its own click listener, such as the recycle bin or encryption one, also runs.
		try
		{			
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_media_folder)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(switchCompatAddMediaFolder != null)
					{
						switchCompatAddMediaFolder.performClick();
					}
				}
			});
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_hide_network_drive)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(toggleBtnNetworkDrive != null)
					{
						toggleBtnNetworkDrive.performClick();
					}
				}
			});
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_lock_files)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(toggleBtnLockFiles != null)
					{
						toggleBtnLockFiles.performClick();
					}
				}
			});
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_smb_encryption)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(switchCompatSmbEncryption != null)
					{
						// Forwards only while the switch is enabled; initProperty disables it when
						// the server does not report SMB encryption support.
						if( switchCompatSmbEncryption.isEnabled() )
						{
							switchCompatSmbEncryption.performClick();
						}
					}
				}
			});
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_recycle_bin)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(toggleBtnRecycleBin != null)
					{
						toggleBtnRecycleBin.performClick();					
					}
				}
			});
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_access_recycle_only_admin)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(checkboxAccessRecycleBin != null)
					{
						// Forwards only while enabled, which the recycle bin switch controls.
						if( checkboxAccessRecycleBin.isEnabled())
						{	
							checkboxAccessRecycleBin.performClick();
						}
					}
				}
			});
			((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_enable_sync_on_this_shared_folder)).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(switchCompatEnableSyncSharedFolder != null)
					{
						switchCompatEnableSyncSharedFolder.performClick();
					}
				}
			});
			
			// Hides the media folder row when QCL_FirmwareParserUtil.validNASFWversion accepts the
			// activity's firmware for "4.4.1". The switch is still read on save.
			if( QCL_FirmwareParserUtil.validNASFWversion("4.4.1", mActivity.getFirmwareVersion()))
			{
				((LinearLayout)view.findViewById(R.id.linearlayout_shared_folder_property_media_folder)).setVisibility(View.GONE);
			}
		}
		catch( Exception e)
		{
			DebugLog.log(e);
		}
		
		// Because the name field is disabled, the name read on save normally equals the loaded
		// one, so the rename checks in getPropertySetting are skipped.
		mEditTextFolderName.setEnabled( false);
		mEditTextFolderName.setTextColor( ContextCompat.getColor(mActivity, R.color.color_listitem_primary_text) );	
		
		// initProperty fills the views asynchronously, while checkDelegation runs at once.
		// checkDelegation only disables the comment field for delegated administration, keeping
		// what the built-in name check set above.
		initProperty();
		checkDelegation();
	}
	
	/**
	 * Only ever disables: it ANDs the current state with the delegation check, so a field already
	 * greyed for a built-in folder stays disabled.
	 */
	public void checkDelegation()
	{
		try
		{
			mEditTextComment.setEnabled( mEditTextComment.isEnabled() && !mActivity.isDelegatedAdminstration() );
			if(mActivity.isDelegatedAdminstration())
			{
				mEditTextComment.setTextColor(Color.rgb(127, 127, 127));
			}
		}
		catch( Exception e)
		{
			DebugLog.log(e);
		}
	}

	/**
	 * Fetches the properties for mSharedFolderName on a worker thread. Event 1 with a non-null
	 * result and a non-null "shareProperty" map fills the views on the UI thread; any other
	 * outcome hides the indicator and shows the connection failure dialog.
	 */
	public void initProperty()
	{
		mActivity.nowLoading(true);

		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.getShareFolderProperty( Dashboard.mSession, new ResultEventListener()
					{
						public void executeFinished(int event, final HashMap<String, Object> resultList)
						{
							if(event == 1)
							{
								if(resultList!=null)
								{
										DebugLog.log("resultList = "+resultList.get("shareProperty"));
										
										// connectFailDialog posts itself to the UI thread, so it
										// can be called from this callback directly.
										if((HashMap)resultList.get("shareProperty")== null)
										{
											mActivity.nowLoading(false);
											connectFailDialog();
											return;
										}
										
										mActivity.runOnUiThread(new Runnable()
										{
											public void run()
											{
												// The lists are cleared before refilling so a reload
												// does not duplicate entries. Index i of
												// mVolumeValueList is matched to index i of
												// mVolumeList below. A volume without a value is
												// skipped, so the two stay aligned.
												if(mVolumeList != null)
												{
													mVolumeList.clear();
													mVolumeValueList.clear();
												}

												// Values in the shareProperty map are strings,
												// except "volumeList", which is an array of maps
												// with one map for each volume.
												HashMap[] volumeList = (HashMap[]) ((HashMap)resultList.get("shareProperty")).get("volumeList");
												String hidden = (String) ((HashMap)resultList.get("shareProperty")).get("hidden");
												String oplocks = (String) ((HashMap)resultList.get("shareProperty")).get("oplocks");
												String selectedVol = (String) ((HashMap)resultList.get("shareProperty")).get("selectedVol");
												
												DebugLog.log("volumeList.length = "+volumeList.length);
												for(int i = 0; i<volumeList.length;i++)
												{
													String volumeStat = (String)volumeList[i].get("volumeStat");
													String volumeDisks = (String)volumeList[i].get("volumeDisks");
													String volumeValue = (String)volumeList[i].get("volumeValue");
													String volumeLabel = (String)volumeList[i].get("volumeLabel");
													
													DebugLog.log("volumeStat = "+volumeStat+", volumeDisks = "+volumeDisks);
													
													if(volumeValue==null || volumeValue.length()==0)
													{
														continue;
													}
													
													// A volume's label is preferred. Otherwise a known
													// type string is replaced by localized text and
													// followed directly by volumeDisks: "raid5" becomes
													// the RAID 5 string concatenated with the disks
													// text. An unknown type is logged and used as
													// received.
													if(volumeLabel!=null && volumeLabel.length()>0)
													{
														mVolumeList.add(volumeLabel);
													}
													else
													{
														if(volumeStat.equals("single"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_single_disk_volume);
														}
														else if(volumeStat.equals("strip"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_striping_disk_volume);
														}
														else if(volumeStat.equals("mirror"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_mirroring_disk_volume);
														}
														else if(volumeStat.equals("linear"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_linear_disk_volume);
														}
														else if(volumeStat.equals("raid5"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_raid5_disk_volume);
														}
														else if(volumeStat.equals("raid6"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_raid6_disk_volume);
														}
														else if(volumeStat.equals("raid10"))
														{
															volumeStat = getResources().getString(R.string.str_privilege_raid10_disk_volume);
														}
														else
														{
															DebugLog.log("volumeStat = " + volumeStat);
														}
														
														mVolumeList.add(volumeStat+volumeDisks);
													}
													
													if(volumeValue!=null && volumeValue.length()>0)
													{
														mVolumeValueList.add(Integer.parseInt(volumeValue));
													}
													
													// Matches by value, not position: selectedVol "2"
													// sets mVolumeSelected to 2 whichever index that
													// volume has. Without a match the previous value is
													// kept.
													if( selectedVol != null
															&& selectedVol.length() > 0
															&& selectedVol.equals(volumeValue) )
													{
														mVolumeSelected = Integer.parseInt(selectedVol);
													}
												}
												DebugLog.log("mVolumeList size = "+mVolumeList.size());
												DebugLog.log("mVolumeValueList = "+mVolumeValueList.size());

												String path = (String) ((HashMap)resultList.get("shareProperty")).get("path");
												String comment = (String) ((HashMap)resultList.get("shareProperty")).get("comment");
												String ftp_wonly = (String) ((HashMap)resultList.get("shareProperty")).get("ftp_wonly");
												
	                                            String recycle_per_share = (String) ((HashMap)resultList.get("shareProperty")).get("recyclePerShare");
	                                            String recycle_current_share = (String) ((HashMap)resultList.get("shareProperty")).get("recycleAdministratorsOnly");
	                                            String recycle_global = (String) ((HashMap)resultList.get("shareProperty")).get("recycleBinEnable");
	                                            
	                                            String add_to_media_folder = (String) ((HashMap)resultList.get("shareProperty")).get("add_to_media_folder");	                                            
												String supportSMBEncrypt = (String) ((HashMap)resultList.get("shareProperty")).get("supportSMBEncrypt");
												String qsync = (String) ((HashMap)resultList.get("shareProperty")).get("qsync");
												
												DebugLog.log("add_to_media_folder = " + mMediaFolder + ", supportSMBEncrypt = " + mSmbEncryption + ", qsync = " + mEnableSyncSharedFolder);	                                            
												// A missing or empty owner_merged_permission leaves
												// the save action visible; any other value but "W",
												// for example "R", hides it.
												try
												{
													String owner_merged_permission = (String) ((HashMap)resultList.get("shareProperty")).get("owner_merged_permission");	                                            
	                                            // Without write permission the apply action is hidden
	                                            if (!TextUtils.isEmpty(owner_merged_permission)  && !owner_merged_permission.equals("W") )
	                                            {
	                                            	isShowApply = false;	
	                                            	
	                                            	mActivity.invalidateOptionsMenu();
	                                            }
												}													
												catch (Exception e)
												{
													DebugLog.log(e);
												}
												
												// When add_to_media_folder is absent, both the
												// switch and mMediaFolder keep their previous state.
												if( add_to_media_folder != null &&
														add_to_media_folder.length() > 0 )
												{
													mMediaFolder = Integer.parseInt(add_to_media_folder);
													if( mMediaFolder == MEDIA_FOLDER_STATUS_ENABLE)
													{
														switchCompatAddMediaFolder.setChecked(true);
													}
													else if( mMediaFolder == MEDIA_FOLDER_STATUS_DISABLE)
	                                            	{
														switchCompatAddMediaFolder.setChecked(false);
	                                            	}
	                                            	else
													{
														switchCompatAddMediaFolder.setChecked(false);
													}
												}
												
												// The stored encryption value is read only when
												// supportSMBEncrypt is "yes". Otherwise the switch
												// is disabled, so its row no longer forwards taps.
												if( supportSMBEncrypt != null &&
														supportSMBEncrypt.length() > 0 &&
														supportSMBEncrypt.equals("yes") )
												{
													String smb_encryption = (String) ((HashMap)resultList.get("shareProperty")).get("smb_encryption");
													mSmbEncryption = Integer.parseInt(smb_encryption);
													if( mSmbEncryption == BTN_ENABLE)
													{
														switchCompatSmbEncryption.setChecked(true);
													}
	                                            	else
													{
														switchCompatSmbEncryption.setChecked(false);
													}
												}
												else
												{
													switchCompatSmbEncryption.setEnabled(false);
												}
												
												// Any number other than 1 leaves sync unchecked; an
												// absent value leaves the switch untouched.
												if( qsync != null &&
														qsync.length() > 0 )
												{
													mEnableSyncSharedFolder = Integer.parseInt(qsync);
													if( mEnableSyncSharedFolder == BTN_ENABLE)
													{
														switchCompatEnableSyncSharedFolder.setChecked(true);
													}
	                                            	else
													{
														switchCompatEnableSyncSharedFolder.setChecked(false);
													}
												}
												
												// Shows the display text of the selected volume.
												// Comparing the Integer element with the int field
												// unboxes it, so values are compared rather than
												// references.
												try
												{
													if( mVolumeValueList!=null && 
															mVolumeValueList.size()>0)
													{
														for(int i=0;i<mVolumeValueList.size();i++)
														{
															if( mVolumeValueList.get(i) == mVolumeSelected )
															{
																((TextView)linearLayoutDiskVolume.findViewById(R.id.textview_shared_folder_property_disk_volume)).setText(mVolumeList.get(i));
																break;
															}
														}
													}
													DebugLog.log("mVolumeSelected = "+mVolumeSelected);
												}
												catch (Exception e)
												{
													DebugLog.log(e);
												}
												
												DebugLog.log("path = "+path+", comment = "+comment+", ftp_wonly = "+ftp_wonly
														+", recycle_admin_only = "+recycle_current_share+", recycle_bin_enable = "+recycle_global+", recycle_per_share = "+recycle_per_share
														+", hidden = "+hidden+", oplocks = "+oplocks);
												
												// hidden and oplocks are set only by an exact "1";
												// any other string unchecks the switch.
												if(hidden.equals("1"))
												{
													toggleBtnNetworkDrive.setChecked(true);
												}
												else
												{
													toggleBtnNetworkDrive.setChecked(false);
												}
												
												if(oplocks.equals("1"))
												{
													toggleBtnLockFiles.setChecked(true);								
												}		
												else
												{
													toggleBtnLockFiles.setChecked(false);
												}
												
												// On a TV remote server, the folder named "Android"
												// has its recycle bin forced off and both recycle
												// switches disabled, whatever the server reports.
												if( Dashboard.mSession != null 
														&& Dashboard.mSession.getServer() != null 
														&& Dashboard.mSession.getServer().isTVRemoteServer() 
														&& mSharedFolderName.equals("Android") )
												{	
													toggleBtnRecycleBin.setChecked(false);
													toggleBtnRecycleBin.setEnabled(false);
													checkboxAccessRecycleBin.setEnabled(false);
													checkboxAccessRecycleBin.setChecked(false);
												}
												else
												{	
	                                                // A recycle_per_share value of "1" checks the
	                                                // recycle bin and enables the admin-only switch; any
	                                                // other value turns both off.
	                                                if( recycle_per_share.equals("1"))
	                                                {
	                                                    toggleBtnRecycleBin.setChecked(true);
	                                                    checkboxAccessRecycleBin.setEnabled(true);
	                                                }
	                                                else
	                                                {
	                                                    toggleBtnRecycleBin.setChecked(false);
	                                                    checkboxAccessRecycleBin.setEnabled(false);
	                                                    checkboxAccessRecycleBin.setChecked(false);
	                                                }
												}	
												
												// This runs after the recycle bin block above. The
												// server value checks the box only when the recycle
												// bin is on.
												if( recycle_current_share != null && 
														recycle_current_share.equals("1") &&
														toggleBtnRecycleBin.isChecked())
												{
													checkboxAccessRecycleBin.setChecked(true);
												}
												else
												{
													checkboxAccessRecycleBin.setChecked(false);
												}
												
												// The path shown here is what getPropertySetting
												// later reads back and sends as the manual path.
												mEditTextComment.setText(comment);
												mTextViewSharedFolderPath.setText(path);
												
												if( ftp_wonly!= null && 
														ftp_wonly.equals("1"))
												{
													switchCompatWriteOnlyAccessOnFTPConnection.setChecked( true);
												}
												else
												{
													switchCompatWriteOnlyAccessOnFTPConnection.setChecked( false);
												}
												
												// The indicator is hidden only here, at the end of a
												// full fill.
												mActivity.nowLoading(false);
											}
										});
								}
								else
								{
									mActivity.runOnUiThread(new Runnable()
									{
										public void run()
										{
											mActivity.nowLoading(false);
											connectFailDialog();
										}
									});
								}
							}
							else
							{
								mActivity.runOnUiThread(new Runnable()
								{
									public void run()
									{
										mActivity.nowLoading(false);
										connectFailDialog();
									}
								});
							}
						}					
					}, mSharedFolderName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns "" when the view state is valid, or the first error message. It also copies every
	 * switch and text value into the fields that the save thread reads, so it must run before that
	 * thread starts.
	 */
	private String getPropertySetting()
	{
		String errorString = "";

		if( mEditTextFolderName !=null)
		{
			// An empty name returns the message from the qtshttp resources without touching any
			// other field.
			if(mEditTextFolderName.getText() != null && String.valueOf(mEditTextFolderName.getText()).length()>0 )
			{
				mNewSharedFolderName = mEditTextFolderName.getText().toString();
			}
			else
			{
				return mActivity.getResources().getString(com.zendavel.qtshttp.R.string.str_folder_name_is_empty);
			}
		}
		
		// An unchanged name skips the duplicate and validity checks, so a folder is never reported
		// as clashing with itself.
		if( !mSharedFolderName.equals(mNewSharedFolderName) )
		{
			if( mNewSharedFolderName != null)
			{
				if( mExistSharedFoldersNameList != null &&
						mExistSharedFoldersNameList.size() > 0)
				{
					for( int k=0; k<mExistSharedFoldersNameList.size();k++)
					{
						// Case-insensitive: renaming to "public" fails when the list holds
						// "Public".
						if( mNewSharedFolderName.equalsIgnoreCase( mExistSharedFoldersNameList.get(k)) )
						{
							return mActivity.getString(R.string.str_folder_name_already_exist, mNewSharedFolderName);
						}
					}
				}
			}
			
			// Runs only for a renamed folder, after the duplicate check has passed.
			if(!CommonFunctions.validateFolderName( mNewSharedFolderName) )
			{
				return mActivity.getString(R.string.str_illegal_folder_name);
			}
		}
		
		// The switch state is always written, even when its row is hidden, so a hidden, unchecked
		// switch sends MEDIA_FOLDER_DISABLE.
		if( switchCompatAddMediaFolder.isChecked())
		{
			mMediaFolder = MEDIA_FOLDER_ENABLE;
		}
		else
		{
			mMediaFolder = MEDIA_FOLDER_DISABLE;
		}
		
		if( switchCompatSmbEncryption.isChecked())
		{
			mSmbEncryption = BTN_ENABLE;
		}
		else
		{
			mSmbEncryption = BTN_DISABLE;
		}

		if( switchCompatEnableSyncSharedFolder.isChecked())
		{
			mEnableSyncSharedFolder = BTN_ENABLE;
		}
		else
		{
			mEnableSyncSharedFolder = BTN_DISABLE;
		}
		
		if( toggleBtnNetworkDrive.isChecked())
		{
			mShareHidden = 1;
		}
		else
		{
			mShareHidden = 0;
		}
		
		if( toggleBtnLockFiles.isChecked())
		{
			mOplocks = 1;
		}		
		else
		{
			mOplocks = 0;
		}
		
		if( toggleBtnRecycleBin.isChecked() )
		{
			mRecycleBin = 1;
		}
		else
		{
			mRecycleBin = 0;
		}		
		
		// Read independently, but the recycle bin listener and initProperty keep it unchecked
		// whenever the recycle bin is off.
		if( checkboxAccessRecycleBin.isChecked())
		{	
			mRecycleBinAdminOnly = 1;
		}
		else
		{
			mRecycleBinAdminOnly = 0;
		}
		
		mSharedFolderComment = mEditTextComment.getText().toString();
		
		// Taken from the displayed path view, which initProperty filled with the server's path.
		mManualPath = mTextViewSharedFolderPath.getText().toString();

		if( switchCompatWriteOnlyAccessOnFTPConnection.isChecked())
		{
			mFtpWOnly = 1;
		}
		else
		{
			mFtpWOnly = 0;
		}
		DebugLog.log("mShareHidden = "+mShareHidden
				+"\n mOplocks = "+mOplocks
				+"\n mRecycleBin = "+mRecycleBin
				+"\n mRecycleBinAdminOnly = "+mRecycleBinAdminOnly
				+"\n mSharedFolderComment = "+mSharedFolderComment
				+"\n mManualPath = "+mManualPath
				+"\n mFtpWOnly = "+mFtpWOnly);
		// Still "" here, because every failing check above has already returned its own message.
		return errorString;
	}
	
	/**
	 * Handles the save result. Success leaves the screen; any other event sends the legacy request
	 * once more, and a further failure is shown to the user.
	 */
	class ItemActionResultEventListener implements ResultEventListener
	{
		/**
		 * Each save creates a new listener, so every save attempt gets at most one legacy retry.
		 */
		private boolean mLegacyRetried = false;

		public void executeFinished(int event, HashMap<String, Object> resultList)
		{
			
			// Success leaves the screen through the activity's back handling on the UI thread.
			if(event == 1)
			{
				mActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						mActivity.onBackPressed();
					}
				});
			}
			else if( !mLegacyRetried )
			{
				// On failure, retry with the legacy property API
				DebugLog.log("event = "+event);
				// The legacy request carries none of the media folder, encryption, sync or new
				// name values. It reuses this listener, so a further failure is shown instead.
				mLegacyRetried = true;
				mActivity.mManagerAPI.setShareFolderProperty( Dashboard.mSession, this, mSharedFolderName, mVolumeSelected, mShareHidden, mOplocks, mManualPath, mSharedFolderComment,
						mFtpWOnly, mRecycleBin, mRecycleBinAdminOnly);
			}
			else
			{
				DebugLog.log("event = "+event);
				// Passes no view; the dialog needs only the message.
				alarm(mActivity.getResources().getString(R.string.str_connection_fail), null);
			}
		}
	}

	/**
	 * Leaves the screen through the activity's back handling.
	 */
	class BtnCancelOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			mActivity.onBackPressed();
		}
	}
	
	/**
	 * Shows the connection failure dialog on the UI thread, only while the fragment is attached
	 * and the activity is not finishing, so a late callback cannot show it on a closed screen.
	 */
	private void connectFailDialog()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if( getActivity() != null && mActivity.isFinishing() ==false)
				{
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			        builder.setMessage(R.string.str_connection_fail);

			        // The exit button is the dialog's only way out other than cancelling: it
			        // starts the Login activity and finishes the current one.
			        builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener()
			        {
						public void onClick(DialogInterface dialog, int which)
						{
				        	dialog.cancel();
				        	Intent mIntent = new Intent();
			        		// With FLAG_ACTIVITY_CLEAR_TOP, when Login already runs in the task,
			        		// the activities above it are removed instead of a second copy being
			        		// stacked.
			        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        		mIntent.setClass(getActivity(), Login.class);
							startActivity(mIntent);
							mActivity.finish();
						}
					});
					builder.create().show();
				}
			}
		});
	}
	
	/**
	 * Posts a cancelable message dialog with a single confirm button that only dismisses it. It
	 * returns silently when the fragment is no longer attached, because getResources would then
	 * fail.
	 */
	private void alarm(final String message, final View v)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if( getActivity() == null ) {
					return;
				}
				new AlertDialog.Builder(mActivity)
	                .setCancelable(true)
	                .setMessage(message)
	                .setPositiveButton( getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener()
	                {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
						}
					})
	                .create()
	                .show();
			}
		});	
	}
	
}
