/*
 * Binds one row of the local user list, whose root is the custom LocalUserListItem view. bind
 * checks five children in a fixed order: the more-button image, the user image, then the
 * description, quota and user name text views. It casts the root once and passes it as both
 * rootView and linearlayoutLocalUserListItem, so those two fields always refer to the same object.
 * inflate only builds the tree and delegates to bind. The first missing child stops the lookups
 * and raises a NullPointerException naming that child's id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.LocalUserListItem;

public final class WidgetPrivilegesSettingLocaluserlistItemBinding implements ViewBinding {
    @NonNull
    public final ImageView imageButtonMore;
    @NonNull
    public final ImageView imgUser;
    /**
     * Same instance as rootView, exposed as a public field so callers can use the typed row
     * without calling getRoot.
     */
    @NonNull
    public final LocalUserListItem linearlayoutLocalUserListItem;
    @NonNull
    private final LocalUserListItem rootView;
    @NonNull
    public final TextView textViewDescriptionInfo;
    @NonNull
    public final TextView textViewQuotaInfo;
    @NonNull
    public final TextView textViewUserNameInfo;

    private WidgetPrivilegesSettingLocaluserlistItemBinding(@NonNull LocalUserListItem rootView, @NonNull ImageView imageButtonMore, @NonNull ImageView imgUser, @NonNull LocalUserListItem linearlayoutLocalUserListItem, @NonNull TextView textViewDescriptionInfo, @NonNull TextView textViewQuotaInfo, @NonNull TextView textViewUserNameInfo) {
        this.rootView = rootView;
        this.imageButtonMore = imageButtonMore;
        this.imgUser = imgUser;
        this.linearlayoutLocalUserListItem = linearlayoutLocalUserListItem;
        this.textViewDescriptionInfo = textViewDescriptionInfo;
        this.textViewQuotaInfo = textViewQuotaInfo;
        this.textViewUserNameInfo = textViewUserNameInfo;
    }

    @Override
    @NonNull
    public LocalUserListItem getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetPrivilegesSettingLocaluserlistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPrivilegesSettingLocaluserlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the LocalUserListItem root rather than the
        // parent.
        View root = inflater.inflate(R.layout.widget_privileges_setting_localuserlist_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPrivilegesSettingLocaluserlistItemBinding bind(@NonNull View rootView) {
        // The nested checks stop at the first null, so their order decides which id is reported
        // when several children are missing.
        int id = R.id.imageButton_More;

        ImageView imageButtonMore = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (imageButtonMore != null) {
            id = R.id.img_user;

            ImageView imgUser = (ImageView) ViewBindings.findChildViewById(rootView, id);

            if (imgUser != null) {
                // Needs no lookup because the root is the list item. It is cast only after both
                // images are found, so a root of another type with those images present throws
                // ClassCastException here.
                LocalUserListItem linearlayoutLocalUserListItem = (LocalUserListItem) rootView;
                id = R.id.textView_DescriptionInfo;

                TextView textViewDescriptionInfo = (TextView) ViewBindings.findChildViewById(rootView, id);

                if (textViewDescriptionInfo != null) {
                    id = R.id.textView_QuotaInfo;

                    TextView textViewQuotaInfo = (TextView) ViewBindings.findChildViewById(rootView, id);

                    if (textViewQuotaInfo != null) {
                        id = R.id.textView_UserNameInfo;

                        TextView textViewUserNameInfo = (TextView) ViewBindings.findChildViewById(rootView, id);

                        if (textViewUserNameInfo != null) {
                            // The one cast root fills both the root slot and the list-item slot of
                            // the constructor.
                            return new WidgetPrivilegesSettingLocaluserlistItemBinding(linearlayoutLocalUserListItem, imageButtonMore, imgUser, linearlayoutLocalUserListItem, textViewDescriptionInfo, textViewQuotaInfo, textViewUserNameInfo);
                        }
                    }
                }
            }
        }

        // Example: if both images and the description are found but the quota text is not, id
        // holds R.id.textView_QuotaInfo and that resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
