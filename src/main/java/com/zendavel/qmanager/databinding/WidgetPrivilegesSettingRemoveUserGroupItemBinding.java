/*
 * Binds one entry of the remove-users-and-groups list, whose root is the custom
 * RemoveUsersAndGroupsItem view. bind looks up an image, a SwitchCompat and a text view under the
 * root, in that order. It passes the root twice to the constructor, so rootView and
 * linearlayoutRemoveUserOrGroupItem are the same object. inflate builds the tree from
 * R.layout.widget_privileges_setting_remove_user_group_item and delegates to bind. A missing child
 * ends binding with a NullPointerException naming that child.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.RemoveUsersAndGroupsItem;

public final class WidgetPrivilegesSettingRemoveUserGroupItemBinding implements ViewBinding {
    @NonNull
    public final ImageView imageviewRemoveUserAndGroupItem;
    /**
     * Same object as rootView, exposed as a public field with the item's own type.
     */
    @NonNull
    public final RemoveUsersAndGroupsItem linearlayoutRemoveUserOrGroupItem;
    @NonNull
    private final RemoveUsersAndGroupsItem rootView;
    @NonNull
    public final SwitchCompat switchcompatRemoveUserOrGroupItem;
    @NonNull
    public final TextView textviewRemoveUserAndGroup;

    private WidgetPrivilegesSettingRemoveUserGroupItemBinding(@NonNull RemoveUsersAndGroupsItem rootView, @NonNull ImageView imageviewRemoveUserAndGroupItem, @NonNull RemoveUsersAndGroupsItem linearlayoutRemoveUserOrGroupItem, @NonNull SwitchCompat switchcompatRemoveUserOrGroupItem, @NonNull TextView textviewRemoveUserAndGroup) {
        this.rootView = rootView;
        this.imageviewRemoveUserAndGroupItem = imageviewRemoveUserAndGroupItem;
        this.linearlayoutRemoveUserOrGroupItem = linearlayoutRemoveUserOrGroupItem;
        this.switchcompatRemoveUserOrGroupItem = switchcompatRemoveUserOrGroupItem;
        this.textviewRemoveUserAndGroup = textviewRemoveUserAndGroup;
    }

    @Override
    @NonNull
    public RemoveUsersAndGroupsItem getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetPrivilegesSettingRemoveUserGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPrivilegesSettingRemoveUserGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the item root is returned; when requested, it is added to the
        // parent after inflation.
        View root = inflater.inflate(R.layout.widget_privileges_setting_remove_user_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPrivilegesSettingRemoveUserGroupItemBinding bind(@NonNull View rootView) {
        // Each id is stored before its lookup, so after a null result the variable still names the
        // view that was not found.
        int id = R.id.imageview_remove_user_and_group_item;

        ImageView imageviewRemoveUserAndGroupItem = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (imageviewRemoveUserAndGroupItem != null) {
            // Taken from the root, not looked up, so it cannot be missing. It is cast only once
            // the image is found, so a root of another type throws ClassCastException at this
            // point.
            RemoveUsersAndGroupsItem linearlayoutRemoveUserOrGroupItem = (RemoveUsersAndGroupsItem) rootView;
            id = R.id.switchcompat_remove_user_or_group_item;

            SwitchCompat switchcompatRemoveUserOrGroupItem = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);

            if (switchcompatRemoveUserOrGroupItem != null) {
                id = R.id.textview_remove_user_and_group;

                TextView textviewRemoveUserAndGroup = (TextView) ViewBindings.findChildViewById(rootView, id);

                if (textviewRemoveUserAndGroup != null) {
                    // The constructor receives the root in both its first and third positions,
                    // matching the two fields that share it.
                    return new WidgetPrivilegesSettingRemoveUserGroupItemBinding(linearlayoutRemoveUserOrGroupItem, imageviewRemoveUserAndGroupItem, linearlayoutRemoveUserOrGroupItem, switchcompatRemoveUserOrGroupItem, textviewRemoveUserAndGroup);
                }
            }
        }

        // Example: with the image and switch present but no text view, id is
        // R.id.textview_remove_user_and_group and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
