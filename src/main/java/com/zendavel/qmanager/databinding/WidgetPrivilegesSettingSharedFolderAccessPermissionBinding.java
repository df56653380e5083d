/*
 * Binds the shared-folder access permission screen, rooted at a LinearLayout. bind looks up ten
 * required children under the root, in the order the constructor takes them. Among them are a
 * ListView for per-folder privileges, the select-user-or-group containers and label, and the
 * guest-access row with its permission and preview texts. Only when all are found does it build
 * the binding, so every public field is non-null. inflate inflates
 * R.layout.widget_privileges_setting_shared_folder_access_permission, optionally adds it to a
 * parent, and delegates to bind. The first missing child raises a NullPointerException naming its
 * id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingSharedFolderAccessPermissionBinding implements ViewBinding {
    /**
     * Found by R.id.imageView_more_edit_shared_folder_permission; this is the first lookup, so its
     * absence is reported before any other.
     */
    @NonNull
    public final ImageView imageViewMoreEditSharedFolderPermission;
    /**
     * Bound to R.id.linearlayour_select_user_or_group. This LinearLayout and
     * relativeLayoutSelectUserOrGroup come from two different ids and are separate views.
     */
    @NonNull
    public final LinearLayout linearlayourSelectUserOrGroup;
    @NonNull
    public final LinearLayout linearlayoutGuestAccessRight;
    /**
     * The ListView is only located here. Its adapter and items are left to the callers.
     */
    @NonNull
    public final ListView listViewSharedFolderPrivilege;
    @NonNull
    public final RelativeLayout relativeLayoutSelectUserOrGroup;
    /**
     * Held as the root LinearLayout and returned by getRoot. None of the public fields is this
     * view, since all ten are looked up below it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textviewAccessPrivileges;
    @NonNull
    public final TextView textviewGuestPermission;
    @NonNull
    public final TextView textviewGuestPreview;
    @NonNull
    public final TextView textviewPrivateNetworkShare;
    @NonNull
    public final TextView textviewSelectUserOrGroup;

    /**
     * Eleven parameters, the root first; bind passes its ten lookups in this same order.
     */
    private WidgetPrivilegesSettingSharedFolderAccessPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewMoreEditSharedFolderPermission, @NonNull LinearLayout linearlayourSelectUserOrGroup, @NonNull LinearLayout linearlayoutGuestAccessRight, @NonNull ListView listViewSharedFolderPrivilege, @NonNull RelativeLayout relativeLayoutSelectUserOrGroup, @NonNull TextView textviewAccessPrivileges, @NonNull TextView textviewGuestPermission, @NonNull TextView textviewGuestPreview, @NonNull TextView textviewPrivateNetworkShare, @NonNull TextView textviewSelectUserOrGroup) {
        this.rootView = rootView;
        this.imageViewMoreEditSharedFolderPermission = imageViewMoreEditSharedFolderPermission;
        this.linearlayourSelectUserOrGroup = linearlayourSelectUserOrGroup;
        this.linearlayoutGuestAccessRight = linearlayoutGuestAccessRight;
        this.listViewSharedFolderPrivilege = listViewSharedFolderPrivilege;
        this.relativeLayoutSelectUserOrGroup = relativeLayoutSelectUserOrGroup;
        this.textviewAccessPrivileges = textviewAccessPrivileges;
        this.textviewGuestPermission = textviewGuestPermission;
        this.textviewGuestPreview = textviewGuestPreview;
        this.textviewPrivateNetworkShare = textviewPrivateNetworkShare;
        this.textviewSelectUserOrGroup = textviewSelectUserOrGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetPrivilegesSettingSharedFolderAccessPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached tree with no parent and no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPrivilegesSettingSharedFolderAccessPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns this layout's LinearLayout root, not the
        // parent.
        View root = inflater.inflate(R.layout.widget_privileges_setting_shared_folder_access_permission, parent, false);
        // A parent is needed only when attaching; the root is added to it after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPrivilegesSettingSharedFolderAccessPermissionBinding bind(@NonNull View rootView) {
        // Every step first stores the next id and then searches for it. After a null result, id
        // therefore names the missing view.
        int id = R.id.imageView_more_edit_shared_folder_permission;

        ImageView imageViewMoreEditSharedFolderPermission = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (imageViewMoreEditSharedFolderPermission != null) {
            id = R.id.linearlayour_select_user_or_group;

            LinearLayout linearlayourSelectUserOrGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

            if (linearlayourSelectUserOrGroup != null) {
                id = R.id.linearlayout_guest_access_right;

                LinearLayout linearlayoutGuestAccessRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

                if (linearlayoutGuestAccessRight != null) {
                    // The ListView is the fourth lookup, reached only after the image and both
                    // LinearLayouts are found.
                    id = R.id.listView_SharedFolderPrivilege;

                    ListView listViewSharedFolderPrivilege = (ListView) ViewBindings.findChildViewById(rootView, id);

                    if (listViewSharedFolderPrivilege != null) {
                        id = R.id.relativeLayout_select_user_or_group;

                        RelativeLayout relativeLayoutSelectUserOrGroup = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

                        if (relativeLayoutSelectUserOrGroup != null) {
                            // The five text lookups run access privileges, guest permission, guest
                            // preview, private network share, select user or group; the first
                            // absent one stops the chain.
                            id = R.id.textview_access_privileges;

                            TextView textviewAccessPrivileges = (TextView) ViewBindings.findChildViewById(rootView, id);

                            if (textviewAccessPrivileges != null) {
                                id = R.id.textview_guest_permission;

                                TextView textviewGuestPermission = (TextView) ViewBindings.findChildViewById(rootView, id);

                                if (textviewGuestPermission != null) {
                                    id = R.id.textview_guest_preview;

                                    TextView textviewGuestPreview = (TextView) ViewBindings.findChildViewById(rootView, id);

                                    if (textviewGuestPreview != null) {
                                        id = R.id.textview_private_network_share;

                                        TextView textviewPrivateNetworkShare = (TextView) ViewBindings.findChildViewById(rootView, id);

                                        if (textviewPrivateNetworkShare != null) {
                                            id = R.id.textview_select_user_or_group;

                                            TextView textviewSelectUserOrGroup = (TextView) ViewBindings.findChildViewById(rootView, id);

                                            if (textviewSelectUserOrGroup != null) {
                                                // The root is cast only after all ten children are
                                                // found, so a root that is not a LinearLayout throws
                                                // ClassCastException here.
                                                return new WidgetPrivilegesSettingSharedFolderAccessPermissionBinding((LinearLayout) rootView, imageViewMoreEditSharedFolderPermission, linearlayourSelectUserOrGroup, linearlayoutGuestAccessRight, listViewSharedFolderPrivilege, relativeLayoutSelectUserOrGroup, textviewAccessPrivileges, textviewGuestPermission, textviewGuestPreview, textviewPrivateNetworkShare, textviewSelectUserOrGroup);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if every view up to the guest preview is found but the private-network-share
        // text is missing, id is R.id.textview_private_network_share and the message ends with its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
