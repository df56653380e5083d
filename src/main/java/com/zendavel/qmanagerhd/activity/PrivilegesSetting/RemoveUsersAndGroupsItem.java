/*
 * Renders one row of a remove-users-and-groups list. It binds a UserGroupInfo to a name label, a
 * type icon and a switch, and reports selection changes to a single SelectedListener. Child views
 * are looked up lazily on the first setData call, so setData must run before checkItemSelected or
 * setItemChecked. Clicks on the row, on the inner layout or on the switch each end in one
 * notifyItemSelected call carrying this item. The listener then reads getPosition and
 * checkItemSelected from it.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class RemoveUsersAndGroupsItem extends LinearLayout {
    private UserGroupInfo       data;
    private int                 position;
    private ImageView           imageViewItemType;
    private SwitchCompat        checkBoxSelected;
    private TextView            textViewUserGroup;
    private String              groupName;
    private SelectedListener    selectedListener;

    public interface SelectedListener {
        void notifyItemSelected(RemoveUsersAndGroupsItem selectedData);
    }

    public RemoveUsersAndGroupsItem(Context context) {
        super(context);
    }

    public RemoveUsersAndGroupsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveUsersAndGroupsItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectedListener(SelectedListener listener){
        this.selectedListener = listener;
    }

    public void setData(UserGroupInfo data, int position) {
        // Views exist only after the layout is inflated, so the lookup waits until the first bind;
        // a recycled row skips it.
        if (textViewUserGroup == null) {
            init();
        }
        this.data = data;
        this.position = position;

        groupName = data.groupName;
        textViewUserGroup.setText(groupName);

        // Sets the switch from the data; the adapter's getView applies its own stored state right
        // after this.
        if (data.groupSelected) {
            checkBoxSelected.setChecked(true);
        } else {
            checkBoxSelected.setChecked(false);
        }

        // type 1: user, type 11: user group
        if(imageViewItemType != null) {
            // Any other type value leaves the icon as it was.
            if(data.type == 1){
                imageViewItemType.setImageResource(R.drawable.ic_privilege_users);
            }else if(data.type == 11){
                imageViewItemType.setImageResource(R.drawable.ic_privilege_user_groups);
            }
        }
    }
    public UserGroupInfo getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public boolean checkItemSelected() {
        return checkBoxSelected.isChecked();
    }

    public void setItemChecked(boolean checked){
        checkBoxSelected.setChecked(checked);
    }

    private void init() {
        try {
            imageViewItemType = (ImageView) findViewById(R.id.imageview_remove_user_and_group_item);
            checkBoxSelected= (SwitchCompat) findViewById(R.id.switchcompat_remove_user_or_group_item);
            // The switch toggles itself on click, so its listener only reports. The row listener
            // below toggles by hand, because a plain layout click does not toggle anything.
            checkBoxSelected.setOnClickListener(new CheckBoxSelectedOnClicklistener());
            setOnClickListener(new ItemOnclicklistener());
            textViewUserGroup = (TextView) findViewById(R.id.textview_remove_user_and_group);
            LinearLayout linearlayoutRemoveUserOrGroup = (LinearLayout) findViewById(R.id.linearlayout_remove_user_or_group_item);
            // performClick toggles the switch and runs its click listener, so a tap here reports
            // once, like a direct tap on the switch.
            linearlayoutRemoveUserOrGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkBoxSelected!=null){
                        checkBoxSelected.performClick();
                    }
                }
            });
        } catch (Exception e) {
            // A failed lookup is only logged, and the later fields stay null.
            DebugLog.log(e);
        }
    }

    class CheckBoxSelectedOnClicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // selectedListener must be set before the first click; the adapter sets it on every
            // bind.
            selectedListener.notifyItemSelected(RemoveUsersAndGroupsItem.this);
        }
    }

    class ItemOnclicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            checkBoxSelected.toggle();
            selectedListener.notifyItemSelected(RemoveUsersAndGroupsItem.this);
        }
    }
}
