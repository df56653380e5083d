/*
 * Wraps the progress dialog layout, holding its LinearLayout root plus two text views and a
 * progress bar as final fields. Either inflate overload creates the layout and passes it to bind.
 * bind looks up each child by id in a fixed order and builds the holder only if all three are
 * found; otherwise it throws naming the first missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customNumber;

  @NonNull
  public final TextView customPercent;

  @NonNull
  public final ProgressBar customProgress;

  /**
   * Private, so every instance comes from bind after each view has been checked for null.
   */
  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView customNumber,
      @NonNull TextView customPercent, @NonNull ProgressBar customProgress) {
    this.rootView = rootView;
    this.customNumber = customNumber;
    this.customPercent = customPercent;
    this.customProgress = customProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it still takes layout params from parent, and it is added
    // only when asked. Asking to attach with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The id last looked up names the missing view in the exception.
    int id;
    // A break skips the return and falls to the error path below, with id still holding the lookup
    // that failed.
    missingId: {
      id = R.id.custom_number;
      TextView customNumber = ViewBindings.findChildViewById(rootView, id);
      if (customNumber == null) {
        break missingId;
      }

      id = R.id.custom_percent;
      TextView customPercent = ViewBindings.findChildViewById(rootView, id);
      if (customPercent == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      ProgressBar customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new DialogProgressBinding((LinearLayout) rootView, customNumber, customPercent,
          customProgress);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
