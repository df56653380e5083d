/*
 * Shows one share-folder privilege row: a name, a colored permission label and three radio buttons
 * for read-only, read-write and deny access. The row is driven by a ShareFolderPrivilegeInfo that
 * carries a permission code and a permissionType code. setData must be the first call, since it
 * looks up the child views and binds the data, and its filter argument picks the tag text. Each
 * radio button's listener writes its code into data.permissionType, unchecks the other two,
 * notifies the SelectedListener and then redraws the label, so the shared data object holds the
 * last choice.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class ShareFolderItem extends RelativeLayout{

    /**
     * Filter values passed to setData: 0 labels rows as users, 2 labels them as groups.
     */
    public static final int     REQUESTCODE_EDIT_USERS         = 0;
    public static final int     REQUESTCODE_EDIT_GROUPS        = 2;

    private ShareFolderPrivilegeInfo data;
    private int position;
    private RadioButton radioBtnReadOnly;
    private RadioButton radioBtnReadWrite;
    private RadioButton radioBtnDenyAccess;
    private TextView textViewFolderName;
    private TextView textViewPermission;
    private TextView textViewTag;
    private String mFolderName="";
    private SelectedListener    selectedListener;

    public interface SelectedListener {
        void notifyItemSelected(ShareFolderItem selectedData);
    }

    public ShareFolderItem(Context context) {
        super(context);
    }

    public ShareFolderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareFolderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectedListener(SelectedListener listener){
        this.selectedListener = listener;
    }
    /**
     * FILTER picks the tag text and turns on the admin rule for users; context supplies the
     * permission strings.
     */
    public void setData(Context context, ShareFolderPrivilegeInfo data, int position, final int FILTER) {

        // Child views are found on the first bind only; a recycled row keeps its references.
        if (textViewFolderName == null) {
            init();
        }

        this.data = data;
        this.position = position;
        mFolderName = data.shareFolderName;
        textViewFolderName.setText(mFolderName);

        DebugLog.log("mFolderName = " + mFolderName + ",\n  data permission = " + data.permission + ",\n  data permission type = " + data.permissionType);
        if (data.permission.equals("I") || data.permissionType.equals("I")) {
            // Red is for deny, green for read-write and orange for read-only; the click listeners
            // reuse the same colors.
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
            textViewPermission.setTextColor(Color.RED);
        } else if (data.permission.equals("W") || data.permissionType.equals("W")) {
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_write));
            textViewPermission.setTextColor(Color.rgb(34,139,34));
        } else if (data.permission.equals("R") || data.permissionType.equals("R")) {
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_only));
            textViewPermission.setTextColor(Color.rgb(255,165,0));
        } else {
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
            textViewPermission.setTextColor(Color.RED);
        }

        // The radio buttons follow permissionType first, and permission is consulted only when
        // permissionType is empty. Each branch sets all three buttons, so a recycled row drops the
        // previous item's state. For permissionType N and permission R, only the final else
        // matches and all three stay unchecked, while the label shows read-only.
        if (data.permissionType.equals("R")) {
            radioBtnReadOnly.setChecked(true);
            radioBtnReadWrite.setChecked(false);
            radioBtnDenyAccess.setChecked(false);
        } else if(data.permissionType.equals("W")) {
            radioBtnReadOnly.setChecked(false);
            radioBtnReadWrite.setChecked(true);
            radioBtnDenyAccess.setChecked(false);
        } else if(data.permissionType.equals("I")) {
            radioBtnReadOnly.setChecked(false);
            radioBtnReadWrite.setChecked(false);
            radioBtnDenyAccess.setChecked(true);
        } else if(data.permissionType.length() == 0 && data.permission.equals("I")) {
            radioBtnReadOnly.setChecked(false);
            radioBtnReadWrite.setChecked(false);
            radioBtnDenyAccess.setChecked(true);
        } else if(data.permissionType.length() == 0 && data.permission.equals("W")) {
            radioBtnReadOnly.setChecked(false);
            radioBtnReadWrite.setChecked(true);
            radioBtnDenyAccess.setChecked(false);
        } else if(data.permissionType.length() == 0 && data.permission.equals("R")) {
            radioBtnReadOnly.setChecked(true);
            radioBtnReadWrite.setChecked(false);
            radioBtnDenyAccess.setChecked(false);
        }else{
            radioBtnReadOnly.setChecked(false);
            radioBtnReadWrite.setChecked(false);
            radioBtnDenyAccess.setChecked(false);
        }

        // filter 0: users, 2: groups, otherwise folders
        switch(FILTER){
            // For users, an entry named admin with both codes N is shown as read-write, overriding
            // the label and radios set above.
            case 0:
                // Tag strings come from the view's own resources, while the permission strings
                // come from the context argument.
                textViewTag.setText(getResources().getString(R.string.str_privilege_user_name));
                if(data.shareFolderName.equals("admin")&& data.permission.equals("N") && data.permissionType.equals("N") ){
                    textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_write));
                    textViewPermission.setTextColor(Color.rgb(34,139,34));
                    radioBtnReadOnly.setChecked(false);
                    radioBtnReadWrite.setChecked(true);
                    radioBtnDenyAccess.setChecked(false);
                }
                break;
            case 2:
                textViewTag.setText(getResources().getString(R.string.str_privilege_group_name));
                break;
            // Any other filter, including the adapter's default, labels the row as a folder.
            default:
                DebugLog.log("filter = "+FILTER);
                textViewTag.setText(getResources().getString(R.string.str_folder_name));
        }
    }

    public ShareFolderPrivilegeInfo getData() { return data; }
    public int getPosition() { return position; }
    /**
     * These read the shared data object, so they return whatever the radio listeners last wrote.
     */
    public String getPermission(){ return data.permission; }
    public String getPermissionType(){ return data.permissionType; }
    private void init(){
        radioBtnReadOnly = (RadioButton)findViewById(R.id.radio_ReadOnly);
        radioBtnReadWrite = (RadioButton)findViewById(R.id.radio_ReadWrite);
        radioBtnDenyAccess = (RadioButton)findViewById(R.id.radio_DenyAccess);
        radioBtnReadOnly.setOnClickListener(new radioBtnReadOnlyOnClicklistener());
        radioBtnReadWrite.setOnClickListener(new radioBtnReadWriteOnClicklistener());
        radioBtnDenyAccess.setOnClickListener(new radioBtnDenyAccessOnClicklistener());
        textViewFolderName = (TextView)findViewById(R.id.textView_FolderName);
        textViewPermission = (TextView) findViewById(R.id.textView_Permission);
        textViewTag = (TextView)findViewById(R.id.textView_ItemTag);
    }

    class radioBtnReadOnlyOnClicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if(data != null){
                // Writes into the same object the adapter holds in its list, so the choice
                // survives rebinding.
                data.permissionType = "R";
            }
            radioBtnReadWrite.setChecked(false);
            radioBtnDenyAccess .setChecked(false);
            // Notifies before the label refresh, so the listener sees the new permissionType while
            // the label still shows the old text.
            if(selectedListener != null){
                selectedListener.notifyItemSelected(ShareFolderItem.this);
            }
            if (data.permission.equals("I") || data.permissionType.equals("I")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                textViewPermission.setTextColor(Color.RED);
            } else if (data.permission.equals("W") || data.permissionType.equals("W")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                textViewPermission.setTextColor(Color.rgb(34,139,34));
            } else if (data.permission.equals("R") || data.permissionType.equals("R")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                textViewPermission.setTextColor(Color.rgb(255,165,0));
            } else {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                textViewPermission.setTextColor(Color.rgb(255,165,0));
            }
        }
    }

    class radioBtnReadWriteOnClicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if(data != null){
                data.permissionType = "W";
            }
            // Only the other two buttons are unchecked here; the tapped radio button checks itself
            // on click.
            radioBtnReadOnly.setChecked(false);
            radioBtnDenyAccess .setChecked(false);
            if(selectedListener != null){
                selectedListener.notifyItemSelected(ShareFolderItem.this);
            }
            if (data.permission.equals("I") || data.permissionType.equals("I")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                textViewPermission.setTextColor(Color.RED);
            } else if (data.permission.equals("W") || data.permissionType.equals("W")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                textViewPermission.setTextColor(Color.rgb(34,139,34));
            } else if (data.permission.equals("R") || data.permissionType.equals("R")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                textViewPermission.setTextColor(Color.rgb(255,165,0));
            } else {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                textViewPermission.setTextColor(Color.rgb(34,139,34));
            }
        }
    }

    class radioBtnDenyAccessOnClicklistener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if(data != null){
                data.permissionType = "I";
            }
            radioBtnReadOnly.setChecked(false);
            radioBtnReadWrite.setChecked(false);
            if(selectedListener != null){
                selectedListener.notifyItemSelected(ShareFolderItem.this);
            }
            // permissionType is now I, so the first test matches and the label shows deny access
            // in red.
            if (data.permission.equals("I") || data.permissionType.equals("I")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                textViewPermission.setTextColor(Color.RED);
            } else if (data.permission.equals("W") || data.permissionType.equals("W")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                textViewPermission.setTextColor(Color.rgb(34,139,34));
            } else if (data.permission.equals("R") || data.permissionType.equals("R")) {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                textViewPermission.setTextColor(Color.rgb(255,165,0));
            } else {
                textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                textViewPermission.setTextColor(Color.RED);
            }
        }
    }
}
