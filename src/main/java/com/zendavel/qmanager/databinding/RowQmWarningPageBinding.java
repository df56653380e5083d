/*
 * Binds the row_qm_warning_page layout, a LinearLayout root holding an icon, a title and a
 * description, to typed fields. inflate creates the tree and hands it to bind. bind checks the
 * three children in a fixed order and constructs the binding only when all of them exist;
 * otherwise it throws NullPointerException with the resource name of the first absent one.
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

public final class RowQmWarningPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWarningIcon;

  @NonNull
  public final TextView tvWarningDesc;

  @NonNull
  public final TextView tvWarningTitle;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * field for null.
   */
  private RowQmWarningPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWarningIcon,
      @NonNull TextView tvWarningDesc, @NonNull TextView tvWarningTitle) {
    this.rootView = rootView;
    this.ivWarningIcon = ivWarningIcon;
    this.tvWarningDesc = tvWarningDesc;
    this.tvWarningTitle = tvWarningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmWarningPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmWarningPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_qm_warning_page, parent, false);
    // Passing attachToParent as true with a null parent fails here with NullPointerException; the
    // one-argument inflate never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmWarningPageBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // Lookup order decides which id is reported: if both tv_warning_desc and tv_warning_title are
    // missing, the message names tv_warning_desc because it is checked first.
    missingId: {
      id = R.id.iv_warning_icon;
      ImageView ivWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningIcon == null) {
        break missingId;
      }

      id = R.id.tv_warning_desc;
      TextView tvWarningDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningDesc == null) {
        break missingId;
      }

      id = R.id.tv_warning_title;
      TextView tvWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningTitle == null) {
        break missingId;
      }

      return new RowQmWarningPageBinding((LinearLayout) rootView, ivWarningIcon, tvWarningDesc,
          tvWarningTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
