/*
 * A list row that shows one shared folder's name, size, sub-folder and file counts, hidden flag
 * and volume, all taken from a string-keyed map, and offers per-folder actions through a popup
 * menu. The adapter calls setData on each bind. On first use it looks up the child views, then
 * fills the texts, and shows a progress bar instead of the details until the map carries both size
 * and volume keys. Only once the row is loaded do the more button and the row itself open the
 * popup, which trims its entries by folder name, firmware version, server type, permission and
 * encryption state. Each chosen action goes to the ActionNotifyListener as an integer code, the
 * row position and a copy of the map.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.system.privilege.NoDelInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SharedFoldersListItem extends RelativeLayout
{

	@Deprecated
	private static final String[] SHAREDFOLDER_DEFAULT_NAME = {"Download", "Multimedia", "Public", "Recordings", "Usb", "Web" , "homes" };



    @Deprecated
    private static final String[] SHAREDFOLDER_DEFAULT_NAME_FOR_TAS = {

            "Android"
            };


    /**
     * Name prefixes of folders on external devices; a share whose name starts with any of them,
     * such as USBDisk1, loses the Delete menu entry.
     */
    private static final String[] SHAREDFOLDER_DEFAULT_NAME_EXTERNAL = {
            "USBDisk" ,
            "eSATADisk",
            "sdw" };
	
	/**
	 * Kept from the constructor so the popup menu can be built and, when the context is a
	 * BaseMainFrameWithSlideMenu, so the firmware version and delegated-admin state can be read
	 * from it.
	 */
	private Context mContext;
	/**
	 * The map from the last setData call; the popup reads it, and every action sends a new HashMap
	 * built from it, so the listener gets its own map rather than the row's.
	 */
	private HashMap<String, Object> data;
	/**
	 * Row index in the adapter, passed back unchanged with every action.
	 */
	private int position;
	private ActionNotifyListener listener;
	
	private RelativeLayout rootView; 
	private TextView textViewSharedFolderName;
	private TextView textViewSharedFolderSize;
	private TextView textViewSharedFolderFolder;
	private TextView textViewSharedFolderFiles;
	private TextView textViewSharedFolderHidden;
	private TextView textViewSharedFolderVolume;
	private CheckBox checkBoxSelected;

	private ImageView imageBtnMore;

	/**
	 * Folders the server marks as not deletable, taken from the no_del_list entry of the data map;
	 * the popup matches them by share name.
	 */
	private ArrayList<NoDelInfo> noDelInfoArrayList = new ArrayList<>();
	
	private Boolean editModeTurnOn = false;
	/**
	 * True only when the last setData saw both uSize and selectedVol; it decides between the
	 * progress bar and the detail texts, and whether clicks open the popup.
	 */
	private boolean mInitialized = false;
	private ProgressBar mProgressBar = null;
	
	/**
	 * Receives menu actions as codes: 5 delete, 7 properties, 8 access permissions, 9 refresh, 10
	 * lock or unlock.
	 */
	public interface ActionNotifyListener
	{
		public void actionExecuted(int action, int position, HashMap<String, Object> data);
	}
	
	public SharedFoldersListItem(Context context) {
		super(context);
		mContext = context;
	}

	public SharedFoldersListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public SharedFoldersListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public void setActionNotifyListener(ActionNotifyListener l)
	{
		listener = l;
	}
	
	/**
	 * Binds one folder's map to this row and may be called again on a recycled row, so both
	 * branches set visibility and click handlers explicitly instead of relying on earlier state.
	 */
	public void setData(HashMap<String, Object> data, int position)
	{
		// Child views are looked up lazily on the first bind, after the row has been inflated; the
		// name view serves as the marker that init has already run.
		if (textViewSharedFolderName == null)
		{
			init();
		}
		DebugLog.log("data = "+data);
		String shareName = (String)data.get("shareName");
		
		
		textViewSharedFolderName.setText(shareName);
		// Reset first so that a recycled row that was loaded falls back to the loading state
		// unless this map is complete.
		mInitialized = false;

        // When uSize is present, dCnt and fCnt are read with toString, so they must be present
        // too.
        if (data.get("uSize") != null)
		{
			textViewSharedFolderSize.setText(getResources().getString(R.string.str_privilege_shared_folder_size)+" : "+data.get("uSize").toString());
			textViewSharedFolderFolder.setText(getResources().getString(R.string.str_privilege_shared_folder_sub_folders_count)+" : "+data.get("dCnt").toString());
			textViewSharedFolderFiles.setText(getResources().getString(R.string.str_privilege_shared_folder_files)+" : "+data.get("fCnt").toString());
			
			// Only the string 1 counts as hidden; a missing key or any other value shows no.
			final String Hidden = (data.get("hidden") != null && data.get("hidden").toString().equals("1")) ? getResources().getString(com.zendavel.qtshttp.R.string.str_yes) : getResources().getString(com.zendavel.qtshttp.R.string.str_no);
			textViewSharedFolderHidden.setText(getResources().getString(R.string.str_privilege_shared_folder_hidden)+" : "+Hidden);
			if (data.get("selectedVol")!=null)
			{
				String mSelectedVolume = (String)data.get("selectedVol");
				// On this server type the volume follows a storage pool label and gets no keyword
				// translation.
				if (Dashboard.isQtsHeroServer) {
					textViewSharedFolderVolume.setText(getResources().getString(R.string.media_lib_str_87)+": "+getResources().getString(com.zendavel.qtshttp.R.string.storage_pool)+mSelectedVolume);
				}
				else {
					// Only the first keyword found, in this order, is replaced by its localised
					// name. For example, a value containing strip has that part swapped for the
					// striping label and is then shown after the disk volume label.
					if(mSelectedVolume.contains("single"))
					{
						mSelectedVolume = mSelectedVolume.replace("single", getResources().getString(R.string.str_privilege_single_disk_volume));
					}
					else if(mSelectedVolume.contains("strip"))
					{
						mSelectedVolume = mSelectedVolume.replace("strip", getResources().getString(R.string.str_privilege_striping_disk_volume));
					}
					else if(mSelectedVolume.contains("mirror"))
					{
						mSelectedVolume = mSelectedVolume.replace("mirror", getResources().getString(R.string.str_privilege_mirroring_disk_volume));
					}
					else if(mSelectedVolume.contains("linear"))
					{
						mSelectedVolume = mSelectedVolume.replace("linear", getResources().getString(R.string.str_privilege_linear_disk_volume));
					}
					else if(mSelectedVolume.contains("raid5"))
					{
						mSelectedVolume = mSelectedVolume.replace("raid5", getResources().getString(R.string.str_privilege_raid5_disk_volume));
					}
					else if(mSelectedVolume.contains("raid6"))
					{
						mSelectedVolume = mSelectedVolume.replace("raid6", getResources().getString(R.string.str_privilege_raid6_disk_volume));
					}
					else if(mSelectedVolume.contains("raid10"))
					{
						mSelectedVolume = mSelectedVolume.replace("raid10", getResources().getString(R.string.str_privilege_raid10_disk_volume));
					}

					textViewSharedFolderVolume.setText(getResources().getString(R.string.str_privilege_disk_volume)+mSelectedVolume);
				}
				// The loaded state needs both the size block above and a volume; a size without
				// selectedVol still counts as loading.
				mInitialized = true;
			}
		}

		if(mInitialized) {
			mProgressBar.setVisibility(View.GONE);
			textViewSharedFolderSize.setVisibility(View.VISIBLE);
			textViewSharedFolderFolder.setVisibility(View.VISIBLE);
			textViewSharedFolderFiles.setVisibility(View.VISIBLE);
			textViewSharedFolderHidden.setVisibility(View.VISIBLE);
			textViewSharedFolderVolume.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the layout space of the detail texts while the
			// progress bar shows.
			mProgressBar.setVisibility(View.VISIBLE);
			textViewSharedFolderSize.setVisibility(View.INVISIBLE);
			textViewSharedFolderFolder.setVisibility(View.INVISIBLE);
			textViewSharedFolderFiles.setVisibility(View.INVISIBLE);
			textViewSharedFolderHidden.setVisibility(View.INVISIBLE);
			textViewSharedFolderVolume.setVisibility(View.INVISIBLE);
		}

		this.data = data;
		this.position = position;
		try{
			// The unchecked cast sits inside the try, so a value of another type is logged and the
			// list held before stays in place.
			if(data.get("no_del_list")!=null)
				noDelInfoArrayList = (ArrayList) data.get("no_del_list");
		} catch(Exception e)
		{
			DebugLog.log(e);
		}
		try {
			if(mInitialized) {
				// Tapping anywhere on the row forwards to the more button, so both open the same
				// popup.
				if (imageBtnMore != null)
					imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
				if (rootView != null)
					rootView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (imageBtnMore != null)
								imageBtnMore.performClick();
						}
					});
			} else {
				// While loading, both handlers are cleared, so no menu can be opened for
				// incomplete data.
				if (imageBtnMore != null)
					imageBtnMore.setOnClickListener(null);
				if (rootView != null)
					rootView.setOnClickListener(null);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	public HashMap<String, Object> getData()
	{
		return data;
	}
	
	public int getPosition()
	{
		return position;
	}
	
	public void setEditMode(boolean mode)
	{
		editModeTurnOn = mode;
	}
	
	public boolean checkItemSelected() {
		return checkBoxSelected.isChecked();
	}
	
	public void setItemChecked(boolean mode) {
		checkBoxSelected.setChecked(mode);
	}

	/**
	 * Finds the child views by id inside this row; the ids must exist in the inflated layout, or
	 * setData will hit a null view.
	 */
	private void init()
	{
		rootView = (RelativeLayout)findViewById(R.id.relativelayout_shared_folder_list_item);
		textViewSharedFolderName = (TextView)findViewById(R.id.shared_folder_name);
		textViewSharedFolderSize = (TextView)findViewById(R.id.shared_folder_size);
		textViewSharedFolderFolder = (TextView)findViewById(R.id.shared_folder_folders);
		textViewSharedFolderFiles = (TextView)findViewById(R.id.shared_folder_files);
		textViewSharedFolderHidden = (TextView)findViewById(R.id.shared_folder_hidden);
		textViewSharedFolderVolume = (TextView)findViewById(R.id.shared_folder_volume);
		imageBtnMore = (ImageView)findViewById(R.id.imageButton_More);
		mProgressBar =(ProgressBar) findViewById(R.id.shared_folder_info_progressbar);
	}
	/**
	 * Builds the popup on each click from the menu resource, then removes the entries that do not
	 * apply to the current data. Removing an id that is already gone does nothing, so several
	 * checks can target Delete.
	 */
	class ImageBtnMoreOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			PopupMenu menu = new PopupMenu(mContext, v);
			menu.inflate(R.menu.action_menu_privilege_setting_sharedfolderlist_listitem);
		
			Menu mItem = menu.getMenu();
			String shareName = (String)data.get("shareName");
			BaseMainFrameWithSlideMenu mBaseMainFrameWithSlideMenu = null;
			
			// The firmware version and delegated-admin checks need the hosting screen; with any
			// other context those checks are skipped and the pre-5.0.0 name list is used.
			if(mContext != null && mContext instanceof BaseMainFrameWithSlideMenu)
			{
				mBaseMainFrameWithSlideMenu = (BaseMainFrameWithSlideMenu)mContext;
			}
			
			if(shareName!=null )
			{
				// built-in folders cannot be deleted; the list depends on the firmware version
				if(mBaseMainFrameWithSlideMenu != null && ManagerHelper.compareVersion(mBaseMainFrameWithSlideMenu.getFirmwareVersion(), "5.0.0") >= 0)
				{
					for(int i=0;i<ManagerHelper.SHARED_FOLDERS_NAME_COLLECTION_VER_5_0_0_AND_ABOVE.length ;i++)
					{	
						if(shareName.equals(ManagerHelper.SHARED_FOLDERS_NAME_COLLECTION_VER_5_0_0_AND_ABOVE[i]))
						{
							mItem.removeItem(R.id.imageButton_Delete);
							break;
						}
					}				
				}
				else
				{
					for(int i=0;i<ManagerHelper.SHARED_FOLDERS_NAME_COLLECTION_VER_LESS_THAN_5_0_0.length;i++)
					{	
						if(shareName.equals(ManagerHelper.SHARED_FOLDERS_NAME_COLLECTION_VER_LESS_THAN_5_0_0[i]))
						{
							mItem.removeItem(R.id.imageButton_Delete);
							break;
						}
					}
                    // The TV remote rule for the Android folder applies only on this pre-5.0.0
                    // path.
                    if (Dashboard.mSession!=null && Dashboard.mSession.getServer() != null &&
                            Dashboard.mSession.getServer().isTVRemoteServer() &&
                            shareName.equals("Android")) {
                        mItem.removeItem(R.id.imageButton_Delete);
                    }
				}
				
				// A prefix match, so numbered external shares such as eSATADisk2 are covered.
				for(int i=0;i<SHAREDFOLDER_DEFAULT_NAME_EXTERNAL.length;i++)
				{
					if(shareName.startsWith(SHAREDFOLDER_DEFAULT_NAME_EXTERNAL[i]))
					{
						mItem.removeItem(R.id.imageButton_Delete);
						break;
					}
				}

                // Names from the server list are compared ignoring case, unlike the fixed name
                // lists above.
                if(noDelInfoArrayList !=null && noDelInfoArrayList.size()>0)
                {
                    for(int j=0;j<noDelInfoArrayList.size();j++) {
                        if (shareName.equalsIgnoreCase(noDelInfoArrayList.get(j).getShare_name())) {
                            mItem.removeItem(R.id.imageButton_Delete);
                            break;
                        }
                    }
                }
			}

			// delegated administrators without write permission cannot delete or lock the folder
			if(mBaseMainFrameWithSlideMenu!=null && mBaseMainFrameWithSlideMenu.isDelegatedAdminstration())
			{
				// Any non-empty value other than W, in either case, removes both entries; a
				// missing or empty value leaves them.
				if(data.get("owner_merged_permission")!=null){
					String owner_merged_permission = (String)data.get("owner_merged_permission");
					if(!TextUtils.isEmpty(owner_merged_permission) && !owner_merged_permission.equalsIgnoreCase("W"))
					{
						mItem.removeItem(R.id.imageButton_Delete);
                        mItem.removeItem(R.id.imageButton_Lock_Unlock);
					}
				}
			}
			
			try{
				// A folder with an empty volume string loses both the property and the permission
				// entries; a non-string value is caught and logged.
				if(data!=null&& data.get("selectedVol")!=null) {
					String selectedVol = (String)data.get("selectedVol");
					if(TextUtils.isEmpty(selectedVol))
					{
                        mItem.removeItem(R.id.imageButton_Property);
                        mItem.removeItem(R.id.imageButton_Access_Permissons);
					}
				}
			} catch (Exception e)
			{
				DebugLog.log(e);

			}

            try{

                // On this server type all four management entries go, whatever the earlier checks
                // decided.
                if(Dashboard.isQtsHeroServer)
                {
                    mItem.removeItem(R.id.imageButton_Property);
                    mItem.removeItem(R.id.imageButton_Access_Permissons);
                    mItem.removeItem(R.id.imageButton_Lock_Unlock);
                    mItem.removeItem(R.id.imageButton_Delete);
                }
            }catch(Exception e)
            {
                DebugLog.log(e);
            }



            try{
                if(getData()!=null && getData().get("encrypted")!=null)
                {
                    String enckrypted =(String) getData().get("encrypted");
					DebugLog.log("encrypted = "+enckrypted);
                    // The entry is reached by index 2 of the menu rather than by id, so its place
                    // in the menu resource matters; the values 1 and 2 pick the two different
                    // titles.
                    if(enckrypted.equals("1"))
                    {
                        mItem.getItem(2).setTitle(R.string.qsync_central_conf_str08);
                    }else if(enckrypted.equals("2"))
                    {
                        mItem.getItem(2).setTitle(R.string.qsync_central_conf_str07);
                    }else{
                        //remove the item for any other encryption state
                        mItem.removeItem(R.id.imageButton_Lock_Unlock);
                    }

                }
            }catch(Exception e)
            {
                DebugLog.log(e);
            }

			// Delegated admins also lose Access Permissions when the login info says shared folder
			// permissions are not supported, even if the checks above kept it.
			if(mBaseMainFrameWithSlideMenu!=null && mBaseMainFrameWithSlideMenu.isDelegatedAdminstration() && !mBaseMainFrameWithSlideMenu.authLoginInfo.isSupportSharedFolderPermission)
			{
				mItem.removeItem(R.id.imageButton_Access_Permissons);


			}

			// Each known id returns true after handling, even with no listener; unknown ids return
			// false.
			menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId())
					{
						case R.id.imageButton_Delete:
						{
							if(listener!=null)
								listener.actionExecuted(5, position, new HashMap<String, Object>(data));
							return true;
						}

						case R.id.imageButton_Property:
						{
							if(listener!=null)
								listener.actionExecuted(7, position, new HashMap<String, Object>(data));
							return true;
						}

                        case R.id.imageButton_Lock_Unlock:
                        {
                            if(listener!=null)
                                listener.actionExecuted(10, position, new HashMap<String, Object>(data));
                            return true;
                        }

						case R.id.imageButton_Access_Permissons:
						{
							if(listener!=null)
								listener.actionExecuted(8, position, new HashMap<String, Object>(data));
							return true;
						}
						
						case R.id.imageButton_Refresh:
						{
							if(listener!=null) {
								// Refresh puts the row back into the loading state before
								// notifying, and it stays there until setData receives a map with
								// both size and volume.
								mInitialized = false;
								mProgressBar.setVisibility(View.VISIBLE);
								textViewSharedFolderSize.setVisibility(View.INVISIBLE);
								textViewSharedFolderFolder.setVisibility(View.INVISIBLE);
								textViewSharedFolderFiles.setVisibility(View.INVISIBLE);
								textViewSharedFolderHidden.setVisibility(View.INVISIBLE);
								textViewSharedFolderVolume.setVisibility(View.INVISIBLE);
								listener.actionExecuted(9, position, new HashMap<String, Object>(data));
							}
							return true;
						}
						default:
							return false;
					}
				}
			});

			menu.show();

		}
	}
		
	/**
	 * Reports delete code 5 with a copy of the data, as the Delete menu entry does.
	 */
	class ImageBtnSlaveMenuDeleteOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(listener!=null)
				listener.actionExecuted(5, position, new HashMap<String, Object>(data));
		}
	}
	
	/**
	 * Reports properties code 7 with a copy of the data.
	 */
	class ImageBtnSlaveMenuPropertyClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(listener!=null)
				listener.actionExecuted(7, position, new HashMap<String, Object>(data));
		}
	}

	/**
	 * Applies the same loading reset as the Refresh menu entry, then reports code 9; nothing
	 * happens without a listener.
	 */
	class ImageBtnSlaveMenuRefreshOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(listener!=null) {
				mInitialized = false;
				mProgressBar.setVisibility(View.VISIBLE);
				textViewSharedFolderSize.setVisibility(View.INVISIBLE);
				textViewSharedFolderFolder.setVisibility(View.INVISIBLE);
				textViewSharedFolderFiles.setVisibility(View.INVISIBLE);
				textViewSharedFolderHidden.setVisibility(View.INVISIBLE);
				textViewSharedFolderVolume.setVisibility(View.INVISIBLE);
				listener.actionExecuted(9, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * Reports access permissions code 8 with a copy of the data.
	 */
	class ImageBtnSlaveMenuAccessPermissonsOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if(listener!=null)
				listener.actionExecuted(8, position, new HashMap<String, Object>(data));
		}
	}
}
