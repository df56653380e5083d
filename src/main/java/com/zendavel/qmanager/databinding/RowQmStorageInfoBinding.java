/*
 * Binds a row inflated from R.layout.row_qm_storage_info: a header text, a container for pool
 * entries, and a footer frame holding a details text. Instances come only from bind, reached
 * directly or through either inflate overload. bind resolves the four children in a fixed order,
 * and the first missing one aborts it with a NullPointerException naming its resource. Fields are
 * final, so a binding always refers to the same views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmStorageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnViewDetails;

  @NonNull
  public final FrameLayout footerViewDetails;

  @NonNull
  public final LinearLayout poolContainer;

  @NonNull
  public final TextView tvHeader;

  /**
   * Reached only from bind, once every lookup has returned a view.
   */
  private RowQmStorageInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnViewDetails, @NonNull FrameLayout footerViewDetails,
      @NonNull LinearLayout poolContainer, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnViewDetails = btnViewDetails;
    this.footerViewDetails = footerViewDetails;
    this.poolContainer = poolContainer;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmStorageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached row with no parent to size it against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmStorageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens below and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.row_qm_storage_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmStorageInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Order matters for the message: with pool_container and tv_header both absent, the error
    // names pool_container.
    missingId: {
      id = R.id.btn_view_details;
      TextView btnViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetails == null) {
        break missingId;
      }

      id = R.id.footer_view_details;
      FrameLayout footerViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (footerViewDetails == null) {
        break missingId;
      }

      id = R.id.pool_container;
      LinearLayout poolContainer = ViewBindings.findChildViewById(rootView, id);
      if (poolContainer == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns.
      return new RowQmStorageInfoBinding((LinearLayout) rootView, btnViewDetails, footerViewDetails,
          poolContainer, tvHeader);
    }
    // The resource name comes from the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
