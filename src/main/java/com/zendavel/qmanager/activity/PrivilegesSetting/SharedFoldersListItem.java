/*
 * Renders one shared folder as a list row. setData fills in the name and, when size data is
 * present, the size, counts, hidden flag and volume; otherwise it shows a progress bar in their
 * place. Child views are looked up lazily on first use, because they exist only after the row
 * layout is inflated. Taps depend on edit mode: in edit mode the row and its checkbox report
 * selection changes, and otherwise they ask the owner to open or close the expandable action menu.
 * Menu buttons send a numeric action, the row position and a copy of the row's map to the action
 * listener, and do nothing while that listener is null.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class SharedFoldersListItem extends RelativeLayout {
	
	private ActionNotifyListener listener;
	private SlaveMenuVisibleListener slaveMenuVisibleListener;
	private SelectedListener selectedListener;
	private ImageButton imageBtnProperty = null;
	private ImageButton imageBtnAccessPermissons = null;
	private ImageButton imageBtnAccessRefresh = null;
	private ImageButton imageBtnDelete = null;
	private ImageButton imageBtnMore = null;
	private TextView textViewSharedFolderName = null;
	private TextView textViewSharedFolderSize = null;
	private TextView textViewSharedFolderFolder = null;
	private TextView textViewSharedFolderFiles = null;
	private TextView textViewSharedFolderHidden = null;
	private TextView textViewSharedFolderVolume = null;
	
	private CheckBox checkBoxSelected = null;
	private RelativeLayout itemInfo = null;
	private RelativeLayout slaveMenu = null;
	/**
	 * Read only by the click handlers; setEditMode just stores it, so it takes effect on the next
	 * tap without a redraw.
	 */
	private Boolean editModeTurnOn = false;
	/**
	 * The map last passed to setData; menu buttons send a shallow copy of it, so a listener that
	 * adds or removes keys does not change this row's map.
	 */
	private HashMap<String, Object> data = null;
	private int position;
	/**
	 * True only when setData found both uSize and selectedVol; it decides whether the details or
	 * the progress bar are shown.
	 */
	private boolean mInitialized = false;
	private ProgressBar mProgressBar = null;
	
	/**
	 * Share names that lose the delete button on an exact, case-sensitive match.
	 */
	private static final String[] SHAREDFOLDER_DEFAULT_NAME = { "Download", "Multimedia", "Public", "Recordings", "Usb", "Web", "homes" };
	/**
	 * Matched with startsWith, so any share whose name begins with one of these also loses the
	 * delete button.
	 */
	private static final String[] SHAREDFOLDER_DEFAULT_NAME_EXTERNAL = { "USBDisk", "eSATADisk", "sdw" };
	
	public SharedFoldersListItem(Context context) {
		super(context);
	}
	
	public SharedFoldersListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SharedFoldersListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setActionNotifyListener(ActionNotifyListener listener) {
		this.listener = listener;
	}
	
	public void setSlaveMenuVisibleListener(SlaveMenuVisibleListener listener) {
		this.slaveMenuVisibleListener = listener;
	}
	
	public void setSelectedListener(SelectedListener listener) {
		this.selectedListener = listener;
	}
	
	public void setData(HashMap<String, Object> data, int position) {
		// Lazy lookup: the first call binds child views and click listeners once, after the layout
		// has been inflated; setSlaveMenuVisibility does the same.
		if ( textViewSharedFolderName == null ) {
			init();
		}
		DebugLog.log("data = " + data );
		String shareName = (String) data.get("shareName");
		textViewSharedFolderName.setText( shareName );
		
		// Reset so that a recycled row which showed details before falls back to the progress bar
		// unless this data is complete.
		mInitialized = false;
		// When uSize is present, dCnt and fCnt must be present too, because toString is called on
		// them directly.
		if(data.get("uSize") != null){
			textViewSharedFolderSize.setText(getResources().getString(R.string.str_privilege_shared_folder_size) + " : " + data.get("uSize").toString());
			textViewSharedFolderFolder.setText(getResources().getString(R.string.str_privilege_shared_folder_sub_folders_count) + " : " + data.get("dCnt").toString());
			textViewSharedFolderFiles.setText(getResources().getString(R.string.str_privilege_shared_folder_files) + " : "+ data.get("fCnt").toString());

			//Hidden (1:hidden,  0: visible)
			String hidden;
		
			// Only a value whose text is "1" counts as hidden; a missing key, "0" or any other
			// value shows No.
			if( data.get("hidden") != null && data.get("hidden").toString().equals("1"))
			{
				hidden = getResources().getString(R.string.str_yes);
			}
			else
			{
				hidden = getResources().getString(R.string.str_no);
			}
			textViewSharedFolderHidden.setText(getResources().getString(R.string.str_privilege_shared_folder_hidden) + " : " + hidden );

			if(data.get("selectedVol") != null){
				String volumeStr = (String)data.get("selectedVol");
				
				// Only the first matching keyword is translated, tested in this order; for example
				// "Volume 1 (single)" gets the localized single-disk label in place of "single",
				// while text with none of the keywords is shown unchanged.
				if(volumeStr.contains("single"))
					volumeStr = volumeStr.replace("single", getResources().getString(R.string.str_privilege_single_disk_volume));
				else if(volumeStr.contains("strip"))
					volumeStr = volumeStr.replace("strip", getResources().getString(R.string.str_privilege_striping_disk_volume));
				else if(volumeStr.contains("mirror"))
					volumeStr = volumeStr.replace("mirror", getResources().getString(R.string.str_privilege_mirroring_disk_volume));
				else if(volumeStr.contains("linear"))
					volumeStr = volumeStr.replace("linear", getResources().getString(R.string.str_privilege_linear_disk_volume));
				else if(volumeStr.contains("raid5"))
					volumeStr = volumeStr.replace("raid5", getResources().getString(R.string.str_privilege_raid5_disk_volume));
				else if(volumeStr.contains("raid6"))
					volumeStr = volumeStr.replace("raid6", getResources().getString(R.string.str_privilege_raid6_disk_volume));
				else if(volumeStr.contains("raid10"))
					volumeStr = volumeStr.replace("raid10", getResources().getString(R.string.str_privilege_raid10_disk_volume));
				else
					volumeStr = (String)data.get("selectedVol");
				
				textViewSharedFolderVolume.setText( getResources().getString(R.string.str_privilege_disk_volume) + volumeStr );
				// Details are marked ready only here, so a map with uSize but no selectedVol still
				// shows the progress bar.
				mInitialized = true;
			}
		
		}

		//is delete shared folder button can use
		if( shareName != null ){
			// Each non-matching name sets the button visible, and a match hides it and stops the
			// loop. After the loop the button is hidden only for an exact default name, and the
			// external prefix check below can still hide it.
			for( int i = 0; i < SHAREDFOLDER_DEFAULT_NAME.length; i++){
				if( shareName.equals( SHAREDFOLDER_DEFAULT_NAME[i] ) ){
					imageBtnDelete.setVisibility( View.GONE );
					break;
				}else{
					imageBtnDelete.setVisibility( View.VISIBLE );
				}
			}
			for( int i = 0; i < SHAREDFOLDER_DEFAULT_NAME_EXTERNAL.length; i++){
				if( shareName.startsWith( SHAREDFOLDER_DEFAULT_NAME_EXTERNAL[i] ) ){
					imageBtnDelete.setVisibility( View.GONE );
					break;
				}
			}
		}
		
		// INVISIBLE rather than GONE keeps the detail lines' space in the layout while the
		// progress bar shows.
		if (mInitialized) {
			mProgressBar.setVisibility(View.GONE);
			
			textViewSharedFolderSize.setVisibility(View.VISIBLE);
			textViewSharedFolderFolder.setVisibility(View.VISIBLE);
			textViewSharedFolderFiles.setVisibility(View.VISIBLE);
			textViewSharedFolderHidden.setVisibility(View.VISIBLE);
			textViewSharedFolderVolume.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			
			textViewSharedFolderSize.setVisibility(View.INVISIBLE);
			textViewSharedFolderFolder.setVisibility(View.INVISIBLE);
			textViewSharedFolderFiles.setVisibility(View.INVISIBLE);
			textViewSharedFolderHidden.setVisibility(View.INVISIBLE);
			textViewSharedFolderVolume.setVisibility(View.INVISIBLE);
		}
		
		// Stored after the views are filled; the click handlers read these two fields.
		this.data = data;
		this.position = position;
	}
	
	public HashMap<String, Object> getData() {
		return data;
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * Valid only after init has run through setData or setSlaveMenuVisibility, because slaveMenu
	 * is null before that.
	 */
	public int getSlaveMenuVisibleStatus() {
		return slaveMenu.getVisibility();
	}
	
	/**
	 * Switches the arrow icon together with the menu; the adapter calls this on every bind, so at
	 * most one row's menu is open.
	 */
	public void setSlaveMenuVisibility(boolean visible) {
		if (slaveMenu == null) { init(); }
		if (visible) {
			slaveMenu.setVisibility(View.VISIBLE);
			imageBtnMore.setImageResource( R.drawable.img_arrow_more_down );
		} else {
			slaveMenu.setVisibility(View.GONE);
			imageBtnMore.setImageResource( R.drawable.img_arrow_more );
		}
	}
	
	public void setEditMode(boolean turnOnEditMode) {
		editModeTurnOn = turnOnEditMode;
	}
	
	/**
	 * Reads the checkbox itself, not adapter state, and needs init to have run.
	 */
	public boolean checkItemSelected() {
		return checkBoxSelected.isChecked();
	}
	
	public void setItemChecked(boolean checked) {
		checkBoxSelected.setChecked(checked);
	}
	
	/**
	 * Binds child views by id and attaches one listener to each clickable view; the checkbox and
	 * button ids must exist in the inflated layout for the setOnClickListener calls to succeed.
	 */
	private void init() {
		this.checkBoxSelected = (CheckBox) this.findViewById(R.id.checkBox_selected);
		checkBoxSelected.setOnClickListener(new CheckBoxSelectedOnClicklistener());
		setOnClickListener(new ItemOnclicklistener());
		this.itemInfo = (RelativeLayout) findViewById(R.id.SharedFolderInfo);
		this.slaveMenu = (RelativeLayout) this.findViewById(R.id.relativeLayout_SharedFolderItem_SlaveMenu);
		
		this.textViewSharedFolderName = (TextView) findViewById(R.id.shared_folder_name);
		this.textViewSharedFolderSize = (TextView) findViewById(R.id.shared_folder_size);
		this.textViewSharedFolderFolder = (TextView) findViewById(R.id.shared_folder_folders);
		this.textViewSharedFolderFiles = (TextView) findViewById(R.id.shared_folder_files);
		this.textViewSharedFolderHidden = (TextView) findViewById(R.id.shared_folder_hidden);
		this.textViewSharedFolderVolume = (TextView) findViewById(R.id.shared_folder_volume);
		
		this.imageBtnProperty = (ImageButton) this.findViewById(R.id.imageButton_Property);
		this.imageBtnProperty.setOnClickListener(new ImageBtnSlaveMenuPropertyClicklistener());
		this.imageBtnAccessPermissons = (ImageButton) this.findViewById(R.id.imageButton_Access_Permissons);
		this.imageBtnAccessPermissons.setOnClickListener(new ImageBtnSlaveMenuAccessPermissonsOnClicklistener());
		this.imageBtnAccessRefresh = (ImageButton) this.findViewById(R.id.imageButton_Refresh);
		this.imageBtnAccessRefresh.setOnClickListener(new ImageBtnSlaveMenuRefreshOnClicklistener());
		this.imageBtnDelete = (ImageButton) this.findViewById(R.id.imageButton_Delete);
		this.imageBtnDelete.setOnClickListener(new ImageBtnSlaveMenuDeleteOnClicklistener());
		this.imageBtnMore = (ImageButton) this.findViewById(R.id.imageButton_More);
		this.imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
		
		mProgressBar = (ProgressBar)findViewById(R.id.shared_folder_info_progressbar);
	}
	
	/**
	 * The checkbox has already flipped itself when this runs, so this only reports the change;
	 * outside edit mode the box still changes but nothing is reported.
	 */
	class CheckBoxSelectedOnClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if ( editModeTurnOn) {
				
				
				// selectedListener must be set whenever edit mode is on, because it is called
				// without a null check.
				selectedListener.notifyItemSelected(SharedFoldersListItem.this);
			}
		}
	}
	
	/**
	 * A tap on the row itself: in edit mode the checkbox is flipped here before reporting, and
	 * otherwise the owner is asked to open or close the menu.
	 */
	class ItemOnclicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if ( editModeTurnOn) {
				checkBoxSelected.toggle();
				selectedListener.notifyItemSelected(SharedFoldersListItem.this);
			} else if (slaveMenuVisibleListener != null) {

				slaveMenuVisibleListener.notifySlaveMenuVisible(SharedFoldersListItem.this);
			}
		}
	}
	
	/**
	 * With an owner listener, the owner decides which row's menu is open; without one the menu
	 * toggles here and the arrow icon is left unchanged.
	 */
	class ImageBtnMoreOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (slaveMenuVisibleListener != null) {

				slaveMenuVisibleListener.notifySlaveMenuVisible(SharedFoldersListItem.this);
			} else {
				if (slaveMenu.getVisibility() == View.VISIBLE) {
					slaveMenu.setVisibility(View.GONE);
				} else {
					slaveMenu.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * The delete button sends action 5 with the row position and a copy of its map.
	 */
	class ImageBtnSlaveMenuDeleteOnClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (listener != null) {

				listener.actionExecuted(5, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * The property button sends action 7 in the same way.
	 */
	class ImageBtnSlaveMenuPropertyClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (listener != null) {

				listener.actionExecuted(7, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * The access permissions button sends action 8 in the same way.
	 */
	class ImageBtnSlaveMenuAccessPermissonsOnClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.actionExecuted(8, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * Before sending action 9, hides the details and shows the progress bar, which stays until
	 * setData is called again with both uSize and selectedVol present.
	 */
	class ImageBtnSlaveMenuRefreshOnClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (listener != null) {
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
	 * Receives the action code, the position the row was bound to, and a shallow copy of the row's
	 * data.
	 */
	public interface ActionNotifyListener {
		public void actionExecuted(int action, int position, HashMap<String, Object> fileData);
	}
	
	/**
	 * Called when a tap should open or close this row's menu; the receiver decides the visibility
	 * and applies it.
	 */
	public interface SlaveMenuVisibleListener {
		public void notifySlaveMenuVisible(SharedFoldersListItem item);
	}
	
	/**
	 * Called after the checkbox state changed; the receiver reads the new state with
	 * checkItemSelected.
	 */
	public interface SelectedListener {
		public void notifyItemSelected(SharedFoldersListItem item);
	}
	
}
