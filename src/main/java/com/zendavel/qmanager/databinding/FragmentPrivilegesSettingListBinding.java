/*
 * Binds the fragment_privileges_setting_list layout: three checkable list selectors for folders,
 * groups and users, plus a frame beneath them. inflate inflates the layout and calls bind. bind
 * looks up the frame and the three selectors under the root and also exposes the root under a
 * second name. Any absent view stops binding with an exception that names the first missing id, so
 * a caller either gets all five references or none.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentPrivilegesSettingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView privilegeFolderList;

  @NonNull
  public final CheckedTextView privilegeGroupList;

  @NonNull
  public final FrameLayout privilegeListFrame;

  @NonNull
  public final CheckedTextView privilegeUserList;

  /**
   * Refers to the same LinearLayout as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout privilegesSettingListRoot;

  private FragmentPrivilegesSettingListBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView privilegeFolderList, @NonNull CheckedTextView privilegeGroupList,
      @NonNull FrameLayout privilegeListFrame, @NonNull CheckedTextView privilegeUserList,
      @NonNull LinearLayout privilegesSettingListRoot) {
    this.rootView = rootView;
    this.privilegeFolderList = privilegeFolderList;
    this.privilegeGroupList = privilegeGroupList;
    this.privilegeListFrame = privilegeListFrame;
    this.privilegeUserList = privilegeUserList;
    this.privilegesSettingListRoot = privilegesSettingListRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivilegesSettingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivilegesSettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here stops the inflater from attaching the view, so the explicit addView below is the
    // only way attachment happens. That addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_privileges_setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivilegesSettingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order folder, group, frame, user. id is updated before each one, so the
      // exception reports whichever check failed first.
      id = R.id.privilege_folder_list;
      CheckedTextView privilegeFolderList = ViewBindings.findChildViewById(rootView, id);
      if (privilegeFolderList == null) {
        break missingId;
      }

      id = R.id.privilege_group_list;
      CheckedTextView privilegeGroupList = ViewBindings.findChildViewById(rootView, id);
      if (privilegeGroupList == null) {
        break missingId;
      }

      id = R.id.privilege_list_frame;
      FrameLayout privilegeListFrame = ViewBindings.findChildViewById(rootView, id);
      if (privilegeListFrame == null) {
        break missingId;
      }

      id = R.id.privilege_user_list;
      CheckedTextView privilegeUserList = ViewBindings.findChildViewById(rootView, id);
      if (privilegeUserList == null) {
        break missingId;
      }

      // The root needs no lookup. Because the cast comes after the four lookups, a missing child
      // is reported before a wrong root type would be.
      LinearLayout privilegesSettingListRoot = (LinearLayout) rootView;

      return new FragmentPrivilegesSettingListBinding((LinearLayout) rootView,
          privilegeFolderList, privilegeGroupList, privilegeListFrame, privilegeUserList,
          privilegesSettingListRoot);
    }
    // Only a break reaches here. For example, if privilege_list_frame is absent while the two
    // lists before it exist, the message ends in id/privilege_list_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
