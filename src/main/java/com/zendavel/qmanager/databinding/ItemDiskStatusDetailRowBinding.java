/*
 * Holds the views of the item_disk_status_detail_row layout: a LinearLayout root with a label and
 * a value text view. inflate builds the layout, attaches it only when asked and passes it to bind,
 * which finds both views by id in order and throws NullPointerException naming the first missing
 * id.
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

public final class ItemDiskStatusDetailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDetailLabel;

  @NonNull
  public final TextView tvDetailValue;

  private ItemDiskStatusDetailRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDetailLabel, @NonNull TextView tvDetailValue) {
    this.rootView = rootView;
    this.tvDetailLabel = tvDetailLabel;
    this.tvDetailValue = tvDetailValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiskStatusDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiskStatusDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout params come from the parent while
    // addView stays under the flag.
    View root = inflater.inflate(R.layout.item_disk_status_detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiskStatusDetailRowBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block and reports its id.
    int id;
    missingId: {
      id = R.id.tv_detail_label;
      TextView tvDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailLabel == null) {
        break missingId;
      }

      // Reached only if the label was found; id is overwritten so the error names the value view
      // if it is missing.
      id = R.id.tv_detail_value;
      TextView tvDetailValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailValue == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException when the layout's root is
      // another type.
      return new ItemDiskStatusDetailRowBinding((LinearLayout) rootView, tvDetailLabel,
          tvDetailValue);
    }
    // id still holds the failed lookup, e.g. tv_detail_value when only the label was found;
    // getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
