/*
 * Holds typed references to the views of one user-list row layout whose root is a UserListItem, so
 * callers reach its two images and three text fields without repeated lookups. Both inflate
 * overloads end in bind, which finds each child by ID in a fixed order and builds the instance
 * only when all five are present; otherwise it throws naming the first absent ID. The fields are
 * final and set once in the private constructor, so a binding always points at the view tree it
 * was built from.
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
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserListItem;

public final class WidgetPrivilegesSettingUserlistItemBinding implements ViewBinding {
  /**
   * Root of the layout, kept as the UserListItem type so getRoot needs no cast at the call site.
   */
  @NonNull
  private final UserListItem rootView;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView textViewDescriptionInfo;

  @NonNull
  public final TextView textViewQuotaInfo;

  @NonNull
  public final TextView textViewUserNameInfo;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private WidgetPrivilegesSettingUserlistItemBinding(@NonNull UserListItem rootView,
      @NonNull ImageView imageButtonMore, @NonNull ImageView imgUser,
      @NonNull TextView textViewDescriptionInfo, @NonNull TextView textViewQuotaInfo,
      @NonNull TextView textViewUserNameInfo) {
    this.rootView = rootView;
    this.imageButtonMore = imageButtonMore;
    this.imgUser = imgUser;
    this.textViewDescriptionInfo = textViewDescriptionInfo;
    this.textViewQuotaInfo = textViewQuotaInfo;
    this.textViewUserNameInfo = textViewUserNameInfo;
  }

  @Override
  @NonNull
  public UserListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserlistItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is inflated detached and without parent layout
    // params; callers must add it to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserlistItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is wanted, so the returned View is the layout
    // root rather than the parent, which bind needs for its cast and lookups; the parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.widget_privileges_setting_userlist_item, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, so a null
      // parent is only usable together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserlistItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.imageButton_More;
      // The order of these lookups decides which ID is reported when several views are absent,
      // since the first failure ends the block.
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.textView_DescriptionInfo;
      TextView textViewDescriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescriptionInfo == null) {
        break missingId;
      }

      id = R.id.textView_QuotaInfo;
      TextView textViewQuotaInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuotaInfo == null) {
        break missingId;
      }

      id = R.id.textView_UserNameInfo;
      TextView textViewUserNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserNameInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a UserListItem, for example
      // when another layout's root is passed.
      return new WidgetPrivilegesSettingUserlistItemBinding((UserListItem) rootView,
          imageButtonMore, imgUser, textViewDescriptionInfo, textViewQuotaInfo,
          textViewUserNameInfo);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
