/*
 * Renders one shared folder as a list row and lets the user change its access level through a
 * popup menu. The row shows the folder name, a preview of the effective access and the chosen
 * permission. setData must run before any other use: on its first call it binds the child views
 * through init, and it stores the caller's ShareFolderPrivilegeInfo reference. Tapping the row or
 * the more icon opens the popup menu. Picking a menu item writes the new code into that same info
 * object, notifies the SelectedListener, and then refreshes both text views.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class EditSharedFolderPermissionAdapterItem extends RelativeLayout{

    /**
     * Codes passed as _type to setData. Only REQUESTCODE_EDIT_USERS changes the output, and any
     * value other than these two is only logged.
     */
    public final static int REQUESTCODE_EDIT_USERS = 0;
    public final static int REQUESTCODE_EDIT_GROUPS = 2;

    private RelativeLayout rootView;

    private TextView textViewFolderName;
    private TextView textViewPreview;
    private TextView textViewPermission;
    private TextView textViewTag;
    private ImageView imageViewMore;

    /**
     * Kept from setData and returned by getPosition, so a listener can tell which row raised the
     * callback.
     */
    private int position;

    private Context mContext;

    private String mFolderName = "";
    private String mFolderPreview = "";
    private String mFolderPermission = "";

    private ShareFolderPrivilegeInfo mShareFolderPrivilegeInfo;

    /**
     * Called after a menu pick has overwritten permission and permissionType, but before the text
     * views change. The listener therefore reads the new codes through getPermission and
     * getPermissionType.
     */
    public interface SelectedListener {
        void notifyItemSelected(EditSharedFolderPermissionAdapterItem view);
    }
    /**
     * May stay null, because every call through it is guarded.
     */
    private SelectedListener selectedListener;
    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public EditSharedFolderPermissionAdapterItem(Context context) {
        super(context);
    }

    public EditSharedFolderPermissionAdapterItem(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public EditSharedFolderPermissionAdapterItem(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Expects a non-null info whose shareFolderName, permission and permissionType are all
     * non-null, because each is dereferenced with equals or length. The context supplies the
     * strings here and later anchors the popup menu.
     */
    public void setData(Context context, ShareFolderPrivilegeInfo _shareFolderPrivilegeInfo, int _position, int _type) {
        // A null name view means init has not run yet, so init runs once per view instance; a
        // reused row only rebinds its data.
        if(textViewFolderName==null){
            init();
        }

        mContext = context;
        position = _position;
        mShareFolderPrivilegeInfo = _shareFolderPrivilegeInfo;
        mFolderName = _shareFolderPrivilegeInfo.shareFolderName;
        textViewFolderName.setText(mFolderName);
        DebugLog.log("mFolderName = " + mFolderName + ",\n" +
                "  mShareFolderPrivilegeInfo permission = " + mShareFolderPrivilegeInfo.permission + ",\n" +
                "  mShareFolderPrivilegeInfo permission type = " + mShareFolderPrivilegeInfo.permissionType);
        // Sets the preview. Deny is checked first, so it wins if either field is "I". For example,
        // permission "W" with permissionType "I" shows deny access. Any other code, such as "N" or
        // "", also falls through to deny.
        if ((mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I"))) {
            textViewPreview.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
        } else if ((mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W"))) {
            textViewPreview.setText(context.getString(R.string.str_privilege_guest_access_read_write));
        } else if ((mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R"))) {
            textViewPreview.setText(context.getString(R.string.str_privilege_guest_access_read_only));
        } else {
            textViewPreview.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
        }

        // permissionType decides the permission text when it is R, W or I. permission is consulted
        // only when permissionType is empty. For example, type "" with permission "W" shows
        // read/write, while type "N" shows "--" whatever permission holds.
        if(mShareFolderPrivilegeInfo.permissionType.equals("R")){
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_only));
        } else if(mShareFolderPrivilegeInfo.permissionType.equals("W")){
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_write));
        }else if(mShareFolderPrivilegeInfo.permissionType.equals("I")){
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
        }else if(mShareFolderPrivilegeInfo.permissionType.length()==0&&mShareFolderPrivilegeInfo.permission.equals("I")){
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
        } else if(mShareFolderPrivilegeInfo.permissionType.length()==0&&mShareFolderPrivilegeInfo.permission.equals("W")){
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_write));
        }else if(mShareFolderPrivilegeInfo.permissionType.length()==0&&mShareFolderPrivilegeInfo.permission.equals("R")){
            textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_only));
        }else {
            textViewPermission.setText("--");
        }
        switch (_type) {
            case REQUESTCODE_EDIT_USERS:
                // When editing users, a folder named "admin" with both codes "N" would otherwise
                // preview as deny access, so the preview is switched to read/write. The permission
                // text stays "--", because "N" matches none of the branches above.
                if(_shareFolderPrivilegeInfo.shareFolderName.equals("admin")&&_shareFolderPrivilegeInfo.permission.equals("N")&&_shareFolderPrivilegeInfo.permissionType.equals("N")){
                    textViewPreview.setText(context.getString(R.string.str_privilege_guest_access_read_write));
                }
                break;
            case REQUESTCODE_EDIT_GROUPS:
                break;
            default:
                DebugLog.log("filter = " + _type);
                break;
        }
    }

    /**
     * Returns the stored reference, which later menu picks change in place.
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
     * Looks up the children by id in this view's hierarchy, so the row layout must already contain
     * them. A missing more icon makes setOnClickListener throw.
     */
    private void init() {
        rootView = (RelativeLayout)findViewById(R.id.relativelayout_edit_shared_folder_permission_item);
        textViewFolderName = (TextView)findViewById(R.id.textview_edit_shared_folder_permission_item_foldername);
        textViewPreview = (TextView)findViewById(R.id.textview_edit_shared_folder_permission_item_preview);
        textViewPermission = (TextView)findViewById(R.id.textview_edit_shared_folder_permission_item_permission);


        imageViewMore = (ImageView)findViewById(R.id.imageView_more_edit_shared_folder_permission);
        imageViewMore.setOnClickListener(new ImageViewMoreOnClickListener());

        // Forwards a tap anywhere on the row to the more icon, so both open the same menu anchored
        // at the icon.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageViewMore!=null){
                    imageViewMore.performClick();
                }
            }
        });
    }

    /**
     * Builds a fresh menu on every click, anchored at the clicked view. The item matching the
     * current permissionType is pre-checked.
     */
    class ImageViewMoreOnClickListener implements OnClickListener{


        @Override
        public void onClick(View v) {
            popupMenu = new PopupMenu(mContext, v);
            popupMenu.inflate(R.menu.action_menu_users_and_groups_adapter_item_permission);
            if(mShareFolderPrivilegeInfo!=null){
                // "N" checks deny access just as "I" does. Any other code leaves every item
                // unchecked and is only logged.
                if(mShareFolderPrivilegeInfo.permissionType.equals("R")){
                    popupMenu.getMenu().findItem(R.id.permission_read_only).setChecked(true);
                }else if(mShareFolderPrivilegeInfo.permissionType.equals("W")){
                    popupMenu.getMenu().findItem(R.id.permission_read_write).setChecked(true);
                }else if(mShareFolderPrivilegeInfo.permissionType.equals("I")){
                    popupMenu.getMenu().findItem(R.id.permission_deny_access).setChecked(true);
                }else if(mShareFolderPrivilegeInfo.permissionType.equals("N")){
                    popupMenu.getMenu().findItem(R.id.permission_deny_access).setChecked(true);
                }else{
                    DebugLog.log("");
                }
                // When owner_merged_permission is "R", read/write is hidden unless it is already
                // the current choice. For example, owner "R" with type "R" offers only read-only
                // and deny access, while type "W" still shows read/write so the current choice
                // stays visible.
                if ((mShareFolderPrivilegeInfo.owner_merged_permission.equals("R") )&& !mShareFolderPrivilegeInfo.permissionType.equals("W")) {
                    popupMenu.getMenu().findItem(R.id.permission_read_write).setVisible(false);
                }
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Becomes true only for the three known items. An exception thrown while
                    // handling the pick is logged, and false is returned.
                    boolean rst = false;
                    try{
                        switch (item.getItemId()) {
                            case R.id.permission_read_only:
                                if(mShareFolderPrivilegeInfo!=null){
                                    mShareFolderPrivilegeInfo.permission = "R";
                                    mShareFolderPrivilegeInfo.permissionType = "R";
                                }
                                // Runs before the text views update, so the listener sees the new
                                // codes on the info object.
                                if(selectedListener!=null){
                                    selectedListener.notifyItemSelected(EditSharedFolderPermissionAdapterItem.this);
                                }
                                if(textViewPermission!=null){
                                    textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                }

                                // Both codes were just set to "R", so this chain lands on the
                                // read-only preview. The same chain appears in each case below.
                                if ((mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                } else if ((mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                                } else if ((mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                } else {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                }
                                rst = true;
                                break;
                            case R.id.permission_read_write:
                                if(mShareFolderPrivilegeInfo!=null){
                                    mShareFolderPrivilegeInfo.permission = "W";
                                    mShareFolderPrivilegeInfo.permissionType = "W";
                                }
                                if(selectedListener!=null){
                                    selectedListener.notifyItemSelected(EditSharedFolderPermissionAdapterItem.this);
                                }
                                if(textViewPermission!=null){
                                    textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                                }

                                // With both codes set to "W", the second branch yields the
                                // read/write preview.
                                if ((mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                } else if ((mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                                } else if ((mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                } else {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                                }
                                rst = true;
                                break;
                            case R.id.permission_deny_access:
                                if(mShareFolderPrivilegeInfo!=null){
                                    mShareFolderPrivilegeInfo.permission = "I";
                                    mShareFolderPrivilegeInfo.permissionType = "I";
                                }
                                if(selectedListener!=null){
                                    selectedListener.notifyItemSelected(EditSharedFolderPermissionAdapterItem.this);
                                }
                                if(textViewPermission!=null){

                                    textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                }

                                // With both codes set to "I", the first branch yields the deny
                                // access preview.
                                if ((mShareFolderPrivilegeInfo.permission.equals("I") || mShareFolderPrivilegeInfo.permissionType.equals("I"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                } else if ((mShareFolderPrivilegeInfo.permission.equals("W") || mShareFolderPrivilegeInfo.permissionType.equals("W"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
                                } else if ((mShareFolderPrivilegeInfo.permission.equals("R") || mShareFolderPrivilegeInfo.permissionType.equals("R"))) {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
                                } else {
                                    textViewPreview.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
                                }
                                rst = true;
                                break;
                            default:
                                break;
                        }
                    }catch (Exception e){
                        DebugLog.log(e);
                    }
                    return rst;
                }
            });

            // Shows the menu just built. Its listener acts on whichever item the user picks.
            popupMenu.show();
        }
    }

    /**
     * Holds the most recently built menu, replaced on each click of the more icon.
     */
    private PopupMenu popupMenu;
}
