/*
 * Acts as one row of the user-group list: a name label, a selection checkbox and a hidden sub-menu
 * of action buttons. Child views are found and click listeners wired lazily on the first setData
 * or setSlaveMenuVisibility call, so both must follow inflation. In edit mode a tap on the row or
 * the checkbox reports a selection change; otherwise a tap asks the sub-menu listener to show or
 * hide the menu. Each sub-menu button reports its own fixed command number, the row's position and
 * a copy of its data map to the action listener.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class  UserGroupsListItem extends RelativeLayout
{
    /**
     * Groups named with either value get no delete button.
     */
    private static final String USER_GROUPS_TYPE_ADMINISTRATORS = "administrators";
    private static final String USER_GROUPS_TYPE_EVERYONE = "everyone";

    private HashMap<String, Object> data;
    private TextView textViewGroupName;
    private RelativeLayout slaveMenu;
    private ImageButton imageBtnDetails;
    private ImageButton imageBtnEditGroupUsers;
    private ImageButton imageBtnAccessRightToSharedFolder;
    private ImageButton imageBtnDelete;
    private ImageButton imageBtnMore;
    private ActionNotifyListener listener;
    private SlaveMenuVisibleListener slaveMenuVisibleListener;
    private SelectedListener selectedListener;
    private int position;
    /**
     * Chooses what a row tap does: toggle selection when true, open or close the sub-menu when
     * false.
     */
    private Boolean editModeTurnOn = false;
    private CheckBox checkBoxSelected;

    public interface SlaveMenuVisibleListener
    {
        public void notifySlaveMenuVisible(UserGroupsListItem item);
    }
    
    public interface ActionNotifyListener
    {
        /**
         * command is a fixed number per button: 2, 3, 5 or 6, depending on which sub-menu button
         * was pressed.
         */
        public void actionExecuted(int command, int position, HashMap<String, Object> data);
    }
    
    public interface SelectedListener
    {
        public void notifyItemSelected(UserGroupsListItem item);
    }
    public UserGroupsListItem(Context context)
    {
        super(context);
    }

    public UserGroupsListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UserGroupsListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setActionNotifyListener(ActionNotifyListener listener)
    {
        this.listener = listener;
    }

    public void setSlaveMenuVisibleListener(SlaveMenuVisibleListener listener)
    {
        this.slaveMenuVisibleListener = listener;
    }

    public void setSelectedListener(SelectedListener listener)
    {
        this.selectedListener = listener;
    }

    /**
     * A null label means init has not yet run, so the first bind looks up the child views; later
     * binds reuse them.
     */
    public void setData(HashMap<String, Object> data, int position)
    {
    	 if (textViewGroupName==null) {
    		 init();
    	 }
        DebugLog.log("data = " + data);
        String groupName = (String)data.get("groupname");
        this.textViewGroupName.setText(groupName);
        
        // With no group name, the delete button keeps the visibility it had from its last bind.
        if(groupName != null){
        	if (groupName.equals(USER_GROUPS_TYPE_ADMINISTRATORS) || groupName.equals(USER_GROUPS_TYPE_EVERYONE))
        		this.imageBtnDelete.setVisibility(View.GONE);
        	else
        		this.imageBtnDelete.setVisibility(View.VISIBLE);
        }
        
        // Stored after the views are updated; the button listeners read these fields when clicked.
        this.data = data;
        this.position = position;
    }

    public HashMap<String, Object> getData()
    {
        return data;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Returns a View visibility constant; requires init to have run, as it reads slaveMenu
     * directly.
     */
    public int getSlaveMenuVisibleStatus()
    {
        return slaveMenu.getVisibility();
    }

    /**
     * Besides showing or hiding the menu, swaps the arrow icon so it points down while the menu is
     * open.
     */
    public void setSlaveMenuVisibility(boolean visible)
    {
    	if (slaveMenu==null)
    		init();
    	
        if (visible)
        {
            slaveMenu.setVisibility(View.VISIBLE);
            imageBtnMore.setImageResource(R.drawable.img_arrow_more_down);
        }
        else
        {
            slaveMenu.setVisibility(View.GONE);
            imageBtnMore.setImageResource(R.drawable.img_arrow_more);
        }
    }

    public void setEditMode(boolean turnOnEditMode)
    {
        editModeTurnOn = turnOnEditMode;
    }
    
    /**
     * Like setItemChecked, reads the checkbox found by init, so setData must run first.
     */
    public boolean checkItemSelected()
    {
        return checkBoxSelected.isChecked();
    }

    public void setItemChecked(boolean flag)
    {
        checkBoxSelected.setChecked(flag);
    }
    
    /**
     * Binds child views by resource id and installs listeners, including one on the row itself for
     * taps outside the buttons.
     */
    private void init()
    {
        checkBoxSelected = (CheckBox) findViewById(R.id.checkBox_selected);
        checkBoxSelected.setOnClickListener(new CheckBoxSelectedOnClicklistener());
        setOnClickListener(new ItemOnclicklistener());
        slaveMenu = (RelativeLayout)findViewById(R.id.relativeLayout_UserItem_SlaveMenu);
        textViewGroupName = (TextView)findViewById(R.id.textView_GroupNameInfo);

        imageBtnDetails = (ImageButton)findViewById(R.id.imageButton_Detail);
        imageBtnDetails.setOnClickListener(new ImageBtnSlaveMenuDetailsClicklistener());
        imageBtnEditGroupUsers = (ImageButton)findViewById(R.id.imageButton_UserGroupDetails);
        imageBtnEditGroupUsers.setOnClickListener(new ImageBtnSlaveMenuUserGroupDetailsOnClicklistener());
        imageBtnAccessRightToSharedFolder = (ImageButton)findViewById(R.id.imageButton_PrivateNetworkShare);
        imageBtnAccessRightToSharedFolder.setOnClickListener(new ImageBtnSlaveMenuPrivateNetworkShareOnClicklistener());
        imageBtnDelete = (ImageButton)findViewById(R.id.imageButton_Delete);
        imageBtnDelete.setOnClickListener(new ImageBtnSlaveMenuDeleteOnClicklistener());
        imageBtnMore = (ImageButton)findViewById(R.id.imageButton_More);
        imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());

    }

    class ItemOnclicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (editModeTurnOn)
            {
                // Toggles before notifying so the listener's checkItemSelected call already sees
                // the new state.
                checkBoxSelected.toggle();
                selectedListener.notifyItemSelected(UserGroupsListItem.this);
            }
            else
            {
                if (slaveMenuVisibleListener!=null)
                {
                    slaveMenuVisibleListener.notifySlaveMenuVisible(UserGroupsListItem.this);
                }
            }

        }
    }

    /**
     * A CheckBox flips its own state before its click listener runs, so this only reports it;
     * outside edit mode the tick still changes but nobody is told.
     */
    class CheckBoxSelectedOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (editModeTurnOn)
            {
                selectedListener.notifyItemSelected(UserGroupsListItem.this);
            }
        }
    }
    class ImageBtnMoreOnClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // With a listener, the adapter decides visibility through a redraw; the fallback below
            // flips the menu directly and leaves the arrow icon unchanged.
            if (slaveMenuVisibleListener!=null)
            {
                slaveMenuVisibleListener.notifySlaveMenuVisible(UserGroupsListItem.this);
            }
            else
            {
                if (slaveMenu.getVisibility() == View.VISIBLE)
                    slaveMenu.setVisibility(View.GONE);
                else
                    slaveMenu.setVisibility(View.VISIBLE);
            }
        }

    }

    class ImageBtnSlaveMenuUserGroupDetailsOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (listener!=null)
            {
                // Passes a shallow copy of the row's map, so the receiver can add or remove keys
                // without changing what this row holds.
                listener.actionExecuted(2, 
                        position, new HashMap<String, Object>(data));
            }
        }
    }

    class ImageBtnSlaveMenuPrivateNetworkShareOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (listener!=null)
            {
                listener.actionExecuted(3, 
                        position, new HashMap<String, Object>(data));
            }
        }
    }
    
    class ImageBtnSlaveMenuDeleteOnClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (listener!=null)
            {
                listener.actionExecuted(5, position, 
                        new HashMap<String, Object>(data));
            }
        }
    }
    
    class ImageBtnSlaveMenuDetailsClicklistener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (listener!=null)
            {
                listener.actionExecuted(6, position, 
                        new HashMap<String, Object>(data));
            }
        }
    }
}
