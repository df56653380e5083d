/*
 * Binds the server-removal list row, whose root is a ServerListItem from the login package, to two
 * image views and a server name text view. bind looks the children up in a fixed order and stops
 * at the first missing one, raising NullPointerException with that view's resource name. inflate
 * delegates to bind after building the tree.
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
import com.zendavel.qmanagerhd.login.ServerListItem;

/**
 * A view-binding class for the layout "widget_serverremove_serverlist_item.xml".
 */
public final class WidgetServerremoveServerlistItemBinding implements ViewBinding {
  @NonNull
  private final ServerListItem rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textviewServername;

  /**
   * The constructor is private, so instances come only from bind, which guarantees every field is
   * non-null.
   */
  private WidgetServerremoveServerlistItemBinding(@NonNull ServerListItem rootView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull TextView textviewServername) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.textviewServername = textviewServername;
  }

  @Override
  @NonNull
  public ServerListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetServerremoveServerlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and adds the root to the parent itself; a true flag with a
   * null parent fails at addView.
   */
  @NonNull
  public static WidgetServerremoveServerlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_serverremove_serverlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetServerremoveServerlistItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the ID that failed. For example, if imageView2 is missing, the
    // message names imageView2's resource even though imageView1 was found.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textview_servername;
      TextView textviewServername = ViewBindings.findChildViewById(rootView, id);
      if (textviewServername == null) {
        break missingId;
      }

      return new WidgetServerremoveServerlistItemBinding((ServerListItem) rootView, imageView1,
          imageView2, textviewServername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
