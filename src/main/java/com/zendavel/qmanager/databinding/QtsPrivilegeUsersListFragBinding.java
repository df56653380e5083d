/*
 * Gives typed access to the views of the privilege users-list layout, with the same inflate and
 * bind flow as the groups-list binding. inflate creates the tree from
 * R.layout.qts_privilege_users_list_frag, attaches it on request, and hands the root to bind. bind
 * resolves the arrow, the list, the selected user-type row and its label, the loading component
 * and the swipe-refresh container in a fixed order. It throws on the first one that is not found.
 * Unlike the groups binding, the root has no public field of its own and is reached only through
 * getRoot.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QtsPrivilegeUsersListFragBinding implements ViewBinding {
  /**
   * This is the layout's top RelativeLayout, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivUserTypeSelectedArrow;

  @NonNull
  public final ListView listViewUserList;

  @NonNull
  public final LinearLayout llUserTypeSelected;

  /**
   * Holds a ComponentLoadingBinding built from the included loading view rather than the view
   * itself.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final SwipeRefreshLayout swiperefreshUserlist;

  @NonNull
  public final TextView tvUserTypeSelected;

  private QtsPrivilegeUsersListFragBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivUserTypeSelectedArrow, @NonNull ListView listViewUserList,
      @NonNull LinearLayout llUserTypeSelected, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull SwipeRefreshLayout swiperefreshUserlist, @NonNull TextView tvUserTypeSelected) {
    this.rootView = rootView;
    this.ivUserTypeSelectedArrow = ivUserTypeSelectedArrow;
    this.listViewUserList = listViewUserList;
    this.llUserTypeSelected = llUserTypeSelected;
    this.loadingContent = loadingContent;
    this.swiperefreshUserlist = swiperefreshUserlist;
    this.tvUserTypeSelected = tvUserTypeSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsPrivilegeUsersListFragBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and no attachment, so the caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsPrivilegeUsersListFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent.
    // The parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.qts_privilege_users_list_frag, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsPrivilegeUsersListFragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search and is left unchanged on a break. The failure message below
    // therefore names the first missing view; for example, a missing swipe layout yields
    // R.id.swiperefresh_userlist.
    missingId: {
      id = R.id.iv_user_type_selected_arrow;
      ImageView ivUserTypeSelectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUserTypeSelectedArrow == null) {
        break missingId;
      }

      id = R.id.listView_UserList;
      ListView listViewUserList = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserList == null) {
        break missingId;
      }

      id = R.id.ll_user_type_selected;
      LinearLayout llUserTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (llUserTypeSelected == null) {
        break missingId;
      }

      id = R.id.loading_content;
      // The loading view must exist before it can be bound. A null result breaks out with id still
      // set to R.id.loading_content.
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.swiperefresh_userlist;
      SwipeRefreshLayout swiperefreshUserlist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshUserlist == null) {
        break missingId;
      }

      id = R.id.tv_user_type_selected;
      TextView tvUserTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTypeSelected == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // with ClassCastException.
      return new QtsPrivilegeUsersListFragBinding((RelativeLayout) rootView,
          ivUserTypeSelectedArrow, listViewUserList, llUserTypeSelected, binding_loadingContent,
          swiperefreshUserlist, tvUserTypeSelected);
    }
    // Runs only after a failed lookup and converts the numeric ID into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
