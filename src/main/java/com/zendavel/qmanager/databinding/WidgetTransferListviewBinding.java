/*
 * Binds a RelativeLayout root holding a single ListView with ID listView_commonlist. inflate
 * builds the tree and calls bind, which finds the ListView by ID and casts the root. A missing
 * list yields NullPointerException naming its ID, and a root of another type yields
 * ClassCastException.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * A view-binding class for the layout "widget_transfer_listview.xml".
 */
public final class WidgetTransferListviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewCommonlist;

  private WidgetTransferListviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewCommonlist) {
    this.rootView = rootView;
    this.listViewCommonlist = listViewCommonlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTransferListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView rather than by the inflater, so the parent only supplies layout
   * params unless attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static WidgetTransferListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_transfer_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTransferListviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's descendants, not the root itself, so the ListView cannot be
      // the layout's root.
      id = R.id.listView_commonlist;
      ListView listViewCommonlist = ViewBindings.findChildViewById(rootView, id);
      if (listViewCommonlist == null) {
        break missingId;
      }

      return new WidgetTransferListviewBinding((RelativeLayout) rootView, listViewCommonlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
