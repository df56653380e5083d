/*
 * Gives typed access to a group header whose only required child is a title text. With a single
 * view to find, bind checks it directly and throws at once, with no labeled block or running id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ItemDiskStatusGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupTitle;

  private ItemDiskStatusGroupHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiskStatusGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiskStatusGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, and the header is added to it before
    // bind checks for the title.
    View root = inflater.inflate(R.layout.item_disk_status_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiskStatusGroupHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.tv_group_title;
    // The lookup searches below rootView for tv_group_title. A view with that id that is not a
    // TextView throws ClassCastException on assignment.
    TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvGroupTitle == null) {
      // id can only be tv_group_title here, so the message always names that resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root of the layout must be a LinearLayout, or this cast throws ClassCastException.
    return new ItemDiskStatusGroupHeaderBinding((LinearLayout) rootView, tvGroupTitle);
  }
}
