package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

public class UsersAndGroupsPermissionAdapterItem extends RelativeLayout 
{    
    private Context 						mContext;
    private String 							mItemName = "";
    private RelativeLayout 					rootView;
    private TextView 						textViewItemName;
    private TextView 						textViewPreview;
    private TextView						textViewUserOrGroupPsermission;
    private ImageView 						imageViewUserOrGroup;
    private ImageView 						imageViewMore;
    /**
     * Entry from the last setData; the menu reads its permission code to check an item and writes
     * the chosen code back into it.
     */
    private UsersAndGroupsPermissionInfo	data;
    /**
     * Row index from the last setData, returned by getPosition so the adapter can find the
     * matching list entry.
     */
    private int								position;
    private PopupMenu 						popupMenu;
    private SelectedListener				selectedListener;
    /**
     * Folder name from setData; the click handler compares it with "Android" to decide whether to
     * lock the menu.
     */
    private String							itemFolderName = "";
    
    /**
     * Codes compared with the entry's groupOrUser in setData: "1" shows the group icon, while "2"
     * and any other code show the user icon.
     */
    private static final String ITEM_TYPE_GROUP = "1";
    private static final String ITEM_TYPE_USER = "2";
    
    /**
     * Label colours shared by both text views: orange for read only, green for read/write and red
     * for deny access.
     */
    public static final int COLOR_PREVIEW_READ_ONLY = Color.rgb(0xFF, 0xA2, 0x00);	//ff a2 00
    public static final int COLOR_PREVIEW_READ_WRITE = Color.rgb(0x5B, 0xA8, 0x00);	//5b a8 00
    public static final int COLOR_PREVIEW_DENY_ACCESS = Color.rgb(0xE1, 0x1E, 0x00);	//e1 1e 00
    
    public UsersAndGroupsPermissionAdapterItem(Context context)
    {
        super(context);
    }

    public UsersAndGroupsPermissionAdapterItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UsersAndGroupsPermissionAdapterItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setSelectedListener(SelectedListener listener)
    {
    	selectedListener = listener;
    }
    
    /**
     * Finds the child views from the inflated layout; because it needs them to exist, it runs from
     * setData rather than from the constructors.
     */
    private void init()
    {
        rootView = (RelativeLayout) this.findViewById(R.id.relativelayout_users_and_groups_permission_item);
        textViewItemName = (TextView) this.findViewById(R.id.textview_item_name);
        textViewPreview = (TextView) this.findViewById(R.id.textView_preview_value);
        imageViewUserOrGroup = (ImageView) this.findViewById(R.id.imageview_users_and_groups_permission_item_type);
        textViewUserOrGroupPsermission = (TextView) this.findViewById(R.id.textview_users_and_groups_permission);
        imageViewMore = (ImageView) this.findViewById(R.id.imageView_more_users_and_groups);
        
        imageViewMore.setOnClickListener(new ImageViewMoreOnClickListener());   
		// Tapping anywhere on the row forwards the tap to the more icon, so both open the same
		// popup.
		rootView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(imageViewMore != null){
					imageViewMore.performClick();
				}
			}
		});
    }

    public void setData(Context context, UsersAndGroupsPermissionInfo new_data, int pos, String folderName)
    {
        // A null name view means this is the row's first bind, so the children are looked up once
        // here and kept for every later rebind.
        if (textViewItemName == null)
            init();
        
        // Stored for the getString calls below and as the anchor context of the popup built on
        // click.
        mContext = context;
        data = new_data;
        position = pos;
        mItemName = data.name;
        itemFolderName = folderName;
        
        if(data.groupOrUser.equals(ITEM_TYPE_GROUP))
        {
            imageViewUserOrGroup.setImageResource(R.drawable.ic_privilege_user_groups);
        }
        else if(data.groupOrUser.equals(ITEM_TYPE_USER))
        {
            imageViewUserOrGroup.setImageResource(R.drawable.ic_privilege_users);
        }
        else
        {
            imageViewUserOrGroup.setImageResource(R.drawable.ic_privilege_users);
        }
        
        textViewItemName.setText(mItemName);
        
        //the preview text is taken from preview and permission; when both are set, deny wins over read/write, which wins over read only
        String preview = data.preview;
        String permission = data.permission;
        
        if( (preview != null && preview.length() > 0) && (permission != null && permission.length() > 0))
        {
        	if(preview.equals("I") || permission.equals("I"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
        	else if(preview.equals("W") || permission.equals("W"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
            }
            else if(preview.equals("R") || permission.equals("R"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
            }
            else
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));                
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
        }
        else if(preview != null && preview.length() > 0 && (permission != null && permission.length() == 0))
        {
            if(preview.equals("R"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
            }
            else if(preview.equals("W"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
            }
            else if(preview.equals("I"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
            else if(preview.equals("N"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));                
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
            else
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
        }
        else if(preview != null && preview.length() == 0 && (permission != null && permission.length() > 0))
        {
            if(permission.equals("R"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
            }
            else if(permission.equals("W"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
            }
            else if(permission.equals("I"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
            else if(permission.equals("N"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));                
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
            else
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
        }
        else
        {
        	if(permission.equals("R"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
            }
            else if(permission.equals("W"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
                textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
            }
            else if(permission.equals("I"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
            else if(permission.equals("N"))
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));                
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
            else
            {
                textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
                textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
            }
        }
        
        // This label follows only the permission code, unlike the preview above; an unknown code,
        // such as an empty string, shows "--" in the read/write colour.
        if(data.permission.equals("R"))
        {
            textViewUserOrGroupPsermission.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_READ_ONLY);
        }
        else if(data.permission.equals("W"))
        {
            textViewUserOrGroupPsermission.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
        }
        else if(data.permission.equals("I"))
        {
            textViewUserOrGroupPsermission.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
        }
        else if(data.permission.equals("N"))
        {
            textViewUserOrGroupPsermission.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));                
            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
        }
        else
        {
        	textViewUserOrGroupPsermission.setText("--");
        	textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
        }
    }
    
    public UsersAndGroupsPermissionInfo getData(){
    	return data;
    }
    
    public int getPosition()
    {
    	return position;
    }
    
    /**
     * Both getters read the bound entry, so after a menu choice they return the code just written,
     * which the adapter then copies into its list.
     */
    public String getPreview()
    {
    	return data.preview;
    }
    
    public String getPermission()
    {
    	return data.permission;
    }
    
    class ImageViewMoreOnClickListener implements OnClickListener
    {

        @Override
        public void onClick(View view) {
            popupMenu = new PopupMenu(mContext, view);
            popupMenu.inflate(R.menu.action_menu_users_and_groups_adapter_item_permission);
            DebugLog.log("radio button data.permission = "+data.permission);
            if(data.permission.equals("R"))
            {
                popupMenu.getMenu().findItem(R.id.permission_read_only).setChecked(true);
            }
            else if(data.permission.equals("W"))
            {
                popupMenu.getMenu().findItem(R.id.permission_read_write).setChecked(true);
            }
            else if(data.permission.equals("I"))
            {
                popupMenu.getMenu().findItem(R.id.permission_deny_access).setChecked(true);
            }
            else if(data.permission.equals("N"))
            {
                popupMenu.getMenu().findItem(R.id.permission_deny_access).setChecked(true);
            }
            
            //the "Android" folder of a TV remote server allows no permission change
            if( Dashboard.mSession.getServer().isTVRemoteServer() && itemFolderName.equals("Android") )
            {
                // The popup still opens with its checked item shown; disabled items cannot be
                // chosen, so the listener below gets no permission change for this folder.
                popupMenu.getMenu().findItem(R.id.permission_read_only).setEnabled(false);
                popupMenu.getMenu().findItem(R.id.permission_read_write).setEnabled(false);
                popupMenu.getMenu().findItem(R.id.permission_deny_access).setEnabled(false);
            }
            
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each choice writes the same code into permission and preview, so a later
                    // setData takes its both-set branch and shows the same label that is set here
                    // directly. Returning true marks the click as handled, and any other item
                    // returns false.
                    switch (item.getItemId()) {
                        case R.id.permission_read_write:
                            if(data != null)
                            {
                                data.permission = "W";
                                data.preview = "W";
                            }
                            
                            textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                            textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
                            textViewUserOrGroupPsermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
                            
                            if(selectedListener != null){
                            	// Notified after the entry and labels have changed, so the
                            	// listener reads the new code through getPermission and
                            	// getPreview.
                            	selectedListener.notifyItemSelected(UsersAndGroupsPermissionAdapterItem.this);
                            }
                            break;
                         
                        case R.id.permission_read_only:
                            if(data != null)
                            {
                                data.permission = "R";
                                data.preview = "R";
                            }
                            
                            // A row named exactly "Public" shows the read only preview here, as
                            // its permission label does. A later setData, with both codes at "R",
                            // shows read only.
                            if(mItemName.equals("Public")) {
                                textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
                            } else {
                                textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
                            }
                            textViewUserOrGroupPsermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_READ_ONLY);
                            
                            if(selectedListener != null){
                            	selectedListener.notifyItemSelected(UsersAndGroupsPermissionAdapterItem.this);
                            }
                            break;
                         
                        case R.id.permission_deny_access:
                            if(data != null)
                            {
                                // Deny is always written as I, never N, even though both codes are
                                // shown as deny.
                                data.permission = "I";
                                data.preview = "I";
                            }
                            textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                            textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                            textViewUserOrGroupPsermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                            textViewUserOrGroupPsermission.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                            
                            if(selectedListener != null){
                            	selectedListener.notifyItemSelected(UsersAndGroupsPermissionAdapterItem.this);
                            }
                            break;
                       
                        default:
                            return false;
                    }
                    return true;
                }
                });
            popupMenu.show();
        }
    }

    /**
     * Called with the row after a menu choice; the receiver reads the row's position and new codes
     * from it.
     */
    public interface SelectedListener{
    	void notifyItemSelected(UsersAndGroupsPermissionAdapterItem item);
    }
}
