/*
 * A list row that shows a shared folder's name, its effective-access preview and its chosen
 * permission, each colour-coded, and lets the user change that permission from a popup menu.
 * setData binds a ShareFolderPrivilegeInfo and looks up the child views on its first call. The row
 * keeps a reference to that same info object, and the popup handler writes "R", "W" or "I" into
 * both of its permission fields. It then notifies the SelectedListener and repaints the two
 * labels. Tapping anywhere on the row opens the same menu as the "more" icon, and setData must run
 * before any click because the handlers use the context and views it sets.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class EditSharedFolderPermissionAdapterItem extends RelativeLayout {
    /**
     * Request codes that the caller passes as the id argument of setData; only
     * REQUESTCODE_EDIT_USERS changes what is shown, and REQUESTCODE_EDIT_GROUPS leaves the labels
     * as computed.
     */
    public static final int REQUESTCODE_EDIT_USERS = 0;
    public static final int REQUESTCODE_EDIT_GROUPS = 2;
    /**
     * Label colours shared by the preview and permission text; the "--" fallback of the permission
     * label also uses the read/write green.
     */
    public static final int COLOR_PREVIEW_READ_ONLY = Color.rgb(255, 162, 0);     //0xFFFFA200 = Orange color for "Read only"
    public static final int COLOR_PREVIEW_READ_WRITE = Color.rgb(91, 168, 0);     //0xFF5BA800 = Green color for "Read/Write"
    public static final int COLOR_PREVIEW_DENY_ACCESS = Color.rgb(225, 30, 0);    //0xFFE11E00 = Red color for "Deny access"
    /**
     * Stays null until setData runs; it is used for string lookups in setData and as the popup
     * menu's context, so no click can be handled before binding.
     */
    private Context mContext;
    private RelativeLayout rootView;
    private TextView textViewFolderName;
    private TextView textViewPreview;
    private TextView textViewPermission;
    private ImageView imageViewMore;
    private String mFolderName = "";
    private String mFolderPreview = "";
    private String mFolderPermission = "";
    /**
     * The same object the caller passed in, not a copy, so permission changes made from the popup
     * are visible to whoever holds that info.
     */
    private ShareFolderPrivilegeInfo mShareFolderPrivilegeInfo;
    private TextView textViewTag;
    /**
     * Row index supplied by the caller and handed back by getPosition, so a listener can tell
     * which entry of its list the changed item belongs to.
     */
    private int position;
    /**
     * Replaced with a new PopupMenu on every click of the "more" icon.
     */
    private PopupMenu popupMenu;

    /**
     * Optional; every use checks for null, so a row without a listener still updates its own
     * labels.
     */
    private SelectedListener selectedListener;

    /**
     * None of the constructors looks up child views; that happens lazily in setData, once the
     * layout's children have been added to this view.
     */
    public EditSharedFolderPermissionAdapterItem(Context context) {
        super(context);
    }

    public EditSharedFolderPermissionAdapterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSharedFolderPermissionAdapterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectedListener(SelectedListener selectedListener){
        this.selectedListener = selectedListener;
    }

    /**
     * Binds one folder entry. The info object and both of its permission strings must be non-null,
     * because equals and length are called on them directly. The id selects extra per-screen rules
     * in the switch at the end.
     */
    public void setData(Context context, ShareFolderPrivilegeInfo info, int _position, int id) {
        // A null folder-name view means init has not run yet, so the view lookups and click
        // listeners are set up only once per row instance, even when the row is rebound.
        if(textViewFolderName == null){
            init();
        }
        this.mContext = context;
        this.position = _position;
        this.mShareFolderPrivilegeInfo = info;
        mFolderName = info.shareFolderName;
        textViewFolderName.setText(mFolderName);
        DebugLog.log("mFolderName = "+mFolderName+
                ",\n  mShareFolderPrivilegeInfo permission = "+ info.permission+
                        ",\n  mShareFolderPrivilegeInfo permission type = "+ info.permissionType);


        // The preview checks both fields and ranks deny over read/write over read-only, so
        // permission "R" with permissionType "I" shows Deny access. Any other combination, such as
        // "N" and "N", also falls to Deny access.
        if (info.permission.equals("I") || info.permissionType.equals("I")) {
            textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
            textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
        } else if (info.permission.equals("W") || info.permissionType.equals("W")) {
            textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
            textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
        } else if (info.permission.equals("R") || info.permissionType.equals("R")) {
            textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
            textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
        } else {
            textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
            textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
        }

        // The permission label trusts permissionType first and falls back to permission only when
        // permissionType is empty. For example, permission "W" with type "" shows Read/Write,
        // while type "N" matches nothing and shows "--" in green.
        if(mShareFolderPrivilegeInfo.permissionType.equals("R")){
            textViewPermission.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
            textViewPermission.setTextColor(COLOR_PREVIEW_READ_ONLY);
        }else if(mShareFolderPrivilegeInfo.permissionType.equals("W")){
            textViewPermission.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
            textViewPermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
        }else if(mShareFolderPrivilegeInfo.permissionType.equals("I")){
            textViewPermission.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
            textViewPermission.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
        }else if( (mShareFolderPrivilegeInfo.permissionType.length() == 0) && mShareFolderPrivilegeInfo.permission.equals("I")){
            textViewPermission.setText(mContext.getString(R.string.str_privilege_guest_access_deny_access));
            textViewPermission.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
        }else if( (mShareFolderPrivilegeInfo.permissionType.length() == 0) && mShareFolderPrivilegeInfo.permission.equals("W")){
            textViewPermission.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
            textViewPermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
        }else if( (mShareFolderPrivilegeInfo.permissionType.length() == 0) && mShareFolderPrivilegeInfo.permission.equals("R")){
            textViewPermission.setText(mContext.getString(R.string.str_privilege_guest_access_read_only));
            textViewPermission.setTextColor(COLOR_PREVIEW_READ_ONLY);
        }else {
            textViewPermission.setText("--");
            textViewPermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
        }

        // This runs after both labels are set, so it can override the preview just computed.
        switch (id) {
            case REQUESTCODE_EDIT_USERS:
                // On the users screen, a folder named "admin" with "N" in both fields has its
                // preview changed from the default Deny access to Read/Write; the permission label
                // stays "--".
                if(info.shareFolderName.equals("admin") && info.permission.equals("N") && info.permissionType.equals("N")) {
                    textViewPreview.setText(mContext.getString(R.string.str_privilege_guest_access_read_write));
                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
                }
                break;
            case REQUESTCODE_EDIT_GROUPS:

                break;
            default:
                // Ids other than the two request codes are only logged and change nothing.
                DebugLog.log("filter = "+id);
                break;
        }
    }

    /**
     * This getter and the three below read the bound info, so they are only meaningful after
     * setData; the permission getters would dereference null before it.
     */
    public ShareFolderPrivilegeInfo getmShareFolderPrivilegeInfo() {
        return mShareFolderPrivilegeInfo;
    }

    public int getPosition() {
        return position;
    }

    public String getPermission() {
        return mShareFolderPrivilegeInfo.permission;
    }

    public String getPermissionType() {
        return mShareFolderPrivilegeInfo.permissionType;
    }

    /**
     * Resolves the child views by id within this row's own hierarchy and wires both click paths;
     * it assumes the item layout contains all five ids.
     */
    private void init() {
        rootView = (RelativeLayout) findViewById(R.id.relativelayout_edit_shared_folder_permission_item);
        textViewFolderName = (TextView) findViewById(R.id.textview_edit_shared_folder_permission_item_foldername);
        textViewPreview = (TextView) findViewById(R.id.textview_edit_shared_folder_permission_item_preview);
        textViewPermission = (TextView) findViewById(R.id.textview_edit_shared_folder_permission_item_permission);
        imageViewMore = (ImageView) findViewById(R.id.imageView_more_edit_shared_folder_permission);
        imageViewMore.setOnClickListener(new ImageViewMoreOnClickListener());
        // Row taps are forwarded to the "more" icon through performClick, so the popup is anchored
        // to the icon whichever part was tapped.
        rootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imageViewMore != null) {
                    imageViewMore.performClick();
                }
            }
        });
    }

    /**
     * Builds a fresh popup for each click, anchored to the clicked view, pre-checks the item
     * matching the current permission and applies whatever the user picks.
     */
    class ImageViewMoreOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            popupMenu = new PopupMenu(mContext, v);
            popupMenu.inflate(R.menu.action_menu_users_and_groups_adapter_item_permission);
            // The check mark follows permissionType only: "N" is shown as Deny access, like "I",
            // and any other value leaves every item unchecked.
            if(null != mShareFolderPrivilegeInfo) {
                if (mShareFolderPrivilegeInfo.permissionType.equals("R")) {
                    popupMenu.getMenu().findItem(R.id.permission_read_only).setChecked(true);
                } else if (mShareFolderPrivilegeInfo.permissionType.equals("W")) {
                    popupMenu.getMenu().findItem(R.id.permission_read_write).setChecked(true);
                } else if (mShareFolderPrivilegeInfo.permissionType.equals("I")) {
                    popupMenu.getMenu().findItem(R.id.permission_deny_access).setChecked(true);
                } else if (mShareFolderPrivilegeInfo.permissionType.equals("N")) {
                    popupMenu.getMenu().findItem(R.id.permission_deny_access).setChecked(true);
                } else {
                    DebugLog.log("");
                }
            }
            // Each handled item follows the same order: write the letter into both fields, notify
            // the listener, set the permission label, then recompute the preview with the same
            // precedence as setData.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        switch (item.getItemId()) {
                            case R.id.permission_read_only:
                                if(mShareFolderPrivilegeInfo != null) {
                                    // Both fields are overwritten together so that later label
                                    // logic and listeners never see a mixed pair; setting only one
                                    // could leave the preview showing a different access than the
                                    // label.
                                    mShareFolderPrivilegeInfo.permission = "R";
                                    mShareFolderPrivilegeInfo.permissionType = "R";
                                }
                                // The listener is called after the fields change, so reading
                                // getPermission or getPermissionType from the passed item already
                                // returns the new letter.
                                if(selectedListener != null ){
                                    selectedListener.notifyItemSelected(EditSharedFolderPermissionAdapterItem.this);
                                }
                                if (textViewPermission != null) {
                                    // Strings here come from the view's own resources rather than
                                    // mContext; either gives the same text for the same
                                    // configuration.
                                    textViewPermission.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_only));
                                    textViewPermission.setTextColor(COLOR_PREVIEW_READ_ONLY);
                                }

                                // Because both fields now hold "R", this chain settles on Read
                                // only and the preview matches the permission label.
                                if (mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                                } else if (mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_write));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
                                } else if (mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_only));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
                                } else {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_only));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
                                }

                                break;
                            case R.id.permission_read_write:
                                if(mShareFolderPrivilegeInfo != null) {
                                    mShareFolderPrivilegeInfo.permission = "W";
                                    mShareFolderPrivilegeInfo.permissionType = "W";
                                }
                                if(selectedListener != null ){
                                    selectedListener.notifyItemSelected(EditSharedFolderPermissionAdapterItem.this);
                                }
                                if (textViewPermission != null) {
                                    textViewPermission.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_write));
                                    textViewPermission.setTextColor(COLOR_PREVIEW_READ_WRITE);
                                }

                                // Both fields now hold "W", so the preview resolves to Read/Write,
                                // matching the label set just above.
                                if (mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                                } else if (mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_write));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
                                } else if (mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_only));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
                                } else {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_write));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
                                }

                                break;
                            case R.id.permission_deny_access:
                                if(mShareFolderPrivilegeInfo != null) {
                                    mShareFolderPrivilegeInfo.permission = "I";
                                    mShareFolderPrivilegeInfo.permissionType = "I";
                                }
                                if(selectedListener != null ){
                                    selectedListener.notifyItemSelected(EditSharedFolderPermissionAdapterItem.this);
                                }
                                if (textViewPermission != null) {
                                    textViewPermission.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                    textViewPermission.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                                }

                                // Both fields now hold "I", so the very first check matches and
                                // the preview shows Deny access in red.
                                if (mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                                } else if (mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_write));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_WRITE);
                                } else if (mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R")) {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_read_only));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_READ_ONLY);
                                } else {
                                    textViewPreview.setText(EditSharedFolderPermissionAdapterItem.this.getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                    textViewPreview.setTextColor(COLOR_PREVIEW_DENY_ACCESS);
                                }

                                break;
                            default:
                                // Returning false leaves menu items this handler does not
                                // recognise unconsumed.
                                return false;
                        }
                    } catch (Exception e) {
                        // Any exception while applying a choice is logged and reported as
                        // unhandled, rather than propagating out of the menu callback.
                        DebugLog.log(e);
                        return false;
                    }
                    // Reached only after a known item was applied without error, telling the popup
                    // the click was handled.
                    return true;
                }
            });
            popupMenu.show();
        }

    }

    /**
     * Implemented by the owner of the rows to learn that the user picked a new permission; it
     * receives the row itself, so the updated info and the position can be read from it.
     */
    public interface SelectedListener{
        void notifyItemSelected(EditSharedFolderPermissionAdapterItem item);
    }
}
