/*
 * Wraps the select-folder list item layout so callers reach its icon and label through typed
 * fields instead of looking each one up. Both inflate overloads end in bind, which finds the two
 * children by id. It either returns a binding with every field set, or throws an exception naming
 * the first view it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetDsSearchSelectFolderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectFolderListItem;

  @NonNull
  public final TextView tvSelectFolderListItem;

  private WidgetDsSearchSelectFolderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectFolderListItem, @NonNull TextView tvSelectFolderListItem) {
    this.rootView = rootView;
    this.ivSelectFolderListItem = ivSelectFolderListItem;
    this.tvSelectFolderListItem = tvSelectFolderListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDsSearchSelectFolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDsSearchSelectFolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout params. When attachToParent
    // is true the parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.widget_ds_search_select_folder_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDsSearchSelectFolderListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to the view being searched for, so the message
    // below names that view.
    missingId: {
      id = R.id.iv_select_folder_list_item;
      ImageView ivSelectFolderListItem = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectFolderListItem == null) {
        break missingId;
      }

      id = R.id.tv_select_folder_list_item;
      TextView tvSelectFolderListItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFolderListItem == null) {
        break missingId;
      }

      // The root must really be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new WidgetDsSearchSelectFolderListItemBinding((LinearLayout) rootView,
          ivSelectFolderListItem, tvSelectFolderListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
