/*
 * Binds the item_composer layout, a LinearLayout root holding two TextViews with ids lName and
 * lYear, so callers can set them directly. inflate creates the tree and calls bind. bind returns
 * the binding only when both views are found and otherwise throws a NullPointerException naming
 * the first missing id.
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

public final class ItemComposerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lName;

  @NonNull
  public final TextView lYear;

  private ItemComposerBinding(@NonNull LinearLayout rootView, @NonNull TextView lName,
      @NonNull TextView lYear) {
    this.rootView = rootView;
    this.lName = lName;
    this.lYear = lYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComposerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComposerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent supplying only layout params. When attachToParent
    // is true the view is added by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_composer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComposerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // If lName is missing, the block exits with id equal to R.id.lName and lYear is never
    // searched.
    missingId: {
      id = R.id.lName;
      TextView lName = ViewBindings.findChildViewById(rootView, id);
      if (lName == null) {
        break missingId;
      }

      id = R.id.lYear;
      TextView lYear = ViewBindings.findChildViewById(rootView, id);
      if (lYear == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemComposerBinding((LinearLayout) rootView, lName, lYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
