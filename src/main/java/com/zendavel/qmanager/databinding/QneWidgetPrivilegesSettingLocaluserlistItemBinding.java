/*
 * Binds one local-user list row, whose root is a LocalUserListItem, to typed references for its
 * two images and three text views. inflate builds the row and passes its root to bind. bind finds
 * each child by id and throws if any required one is absent. The root is exposed twice: through
 * getRoot and through a public field.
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
import com.zendavel.qmanagerhd.qne.privilege.LocalUserListItem;

public final class QneWidgetPrivilegesSettingLocaluserlistItemBinding implements ViewBinding {
  @NonNull
  private final LocalUserListItem rootView;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final ImageView imgUser;

  /**
   * This field holds the same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final LocalUserListItem linearlayoutLocalUserListItem;

  @NonNull
  public final TextView textViewDescriptionInfo;

  @NonNull
  public final TextView textViewQuotaInfo;

  @NonNull
  public final TextView textViewUserNameInfo;

  private QneWidgetPrivilegesSettingLocaluserlistItemBinding(@NonNull LocalUserListItem rootView,
      @NonNull ImageView imageButtonMore, @NonNull ImageView imgUser,
      @NonNull LocalUserListItem linearlayoutLocalUserListItem,
      @NonNull TextView textViewDescriptionInfo, @NonNull TextView textViewQuotaInfo,
      @NonNull TextView textViewUserNameInfo) {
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
    return rootView;
  }

  @NonNull
  public static QneWidgetPrivilegesSettingLocaluserlistItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The row is returned unattached and without a parent's layout params. An adapter usually
    // calls the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetPrivilegesSettingLocaluserlistItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the row itself. The parent is used only to generate layout
    // params.
    View root = inflater.inflate(R.layout.qne_widget_privileges_setting_localuserlist_item, parent, false);
    // attachToParent set to true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetPrivilegesSettingLocaluserlistItemBinding bind(@NonNull View rootView) {
    int id;
    // Required children are checked in this order: more button, user image, description, quota,
    // user name. The first one missing sets id and jumps past the return.
    missingId: {
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, R.id.imageButton_More);
      if (imageButtonMore == null) {
        id = R.id.imageButton_More;
        break missingId;
      }

      ImageView imgUser = ViewBindings.findChildViewById(rootView, R.id.img_user);
      if (imgUser == null) {
        id = R.id.img_user;
        break missingId;
      }

      // No lookup is made here, so this step can never report a missing id. It throws
      // ClassCastException instead if the layout root is not a LocalUserListItem.
      LocalUserListItem linearlayoutLocalUserListItem = (LocalUserListItem) rootView;

      TextView textViewDescriptionInfo = ViewBindings.findChildViewById(rootView, R.id.textView_DescriptionInfo);
      if (textViewDescriptionInfo == null) {
        id = R.id.textView_DescriptionInfo;
        break missingId;
      }

      TextView textViewQuotaInfo = ViewBindings.findChildViewById(rootView, R.id.textView_QuotaInfo);
      if (textViewQuotaInfo == null) {
        id = R.id.textView_QuotaInfo;
        break missingId;
      }

      TextView textViewUserNameInfo = ViewBindings.findChildViewById(rootView, R.id.textView_UserNameInfo);
      if (textViewUserNameInfo == null) {
        id = R.id.textView_UserNameInfo;
        break missingId;
      }

      return new QneWidgetPrivilegesSettingLocaluserlistItemBinding((LocalUserListItem) rootView,
          imageButtonMore, imgUser, linearlayoutLocalUserListItem, textViewDescriptionInfo,
          textViewQuotaInfo, textViewUserNameInfo);
    }
    // If only the quota text view is absent, the first three checks pass and id is set at the
    // quota check. The exception message then gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
