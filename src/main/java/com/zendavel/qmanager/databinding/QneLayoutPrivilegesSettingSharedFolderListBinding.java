/*
 * Wraps the shared-folder list layout so its views can be reached as typed fields. inflate()
 * builds the tree from R.layout.qne_layout_privileges_setting_shared_folder_list and passes the
 * root to bind(). bind() finds three required children and stores them in final fields. A missing
 * child stops binding with a NullPointerException that names its id, so a returned object holds
 * views from successful lookups only.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.folderview.QBU_FolderView;

public final class QneLayoutPrivilegesSettingSharedFolderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding of the included loading component rather than its root view, so that
   * component's own children are reached through this object.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final QBU_FolderView qbuFlgvRecyclerview;

  @NonNull
  public final SwipeRefreshLayout swiperefreshSharedfolderlist;

  private QneLayoutPrivilegesSettingSharedFolderListBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull QBU_FolderView qbuFlgvRecyclerview,
      @NonNull SwipeRefreshLayout swiperefreshSharedfolderlist) {
    this.rootView = rootView;
    this.loadingContent = loadingContent;
    this.qbuFlgvRecyclerview = qbuFlgvRecyclerview;
    this.swiperefreshSharedfolderlist = swiperefreshSharedfolderlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneLayoutPrivilegesSettingSharedFolderListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneLayoutPrivilegesSettingSharedFolderListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.qne_layout_privileges_setting_shared_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneLayoutPrivilegesSettingSharedFolderListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The include is first found as a plain View and only then wrapped by
      // ComponentLoadingBinding.bind, so that call never receives null.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.qbu_flgv_recyclerview;
      QBU_FolderView qbuFlgvRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (qbuFlgvRecyclerview == null) {
        break missingId;
      }

      id = R.id.swiperefresh_sharedfolderlist;
      SwipeRefreshLayout swiperefreshSharedfolderlist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshSharedfolderlist == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout. Any other root type fails
      // here with a ClassCastException.
      return new QneLayoutPrivilegesSettingSharedFolderListBinding((RelativeLayout) rootView,
          binding_loadingContent, qbuFlgvRecyclerview, swiperefreshSharedfolderlist);
    }
    // Reached only through a break, with id still holding the lookup that failed. If
    // loading_content and swiperefresh_sharedfolderlist were both absent, only loading_content
    // would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
