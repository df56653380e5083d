/*
 * Binds a row inflated from R.layout.row_qm_structured_list: a header text, a LinearLayout meant
 * to take list entries, and a footer frame with a navigation text. Both inflate overloads call
 * bind, the sole route to the private constructor. bind requires all four children and throws for
 * the first one missing, so a returned binding never has an unresolved field.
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

public final class RowQmStructuredListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNav;

  @NonNull
  public final FrameLayout footerNav;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView tvHeader;

  /**
   * Only bind calls this, after its four lookups all succeed.
   */
  private RowQmStructuredListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNav,
      @NonNull FrameLayout footerNav, @NonNull LinearLayout listContainer,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnNav = btnNav;
    this.footerNav = footerNav;
    this.listContainer = listContainer;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmStructuredListBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row by passing no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmStructuredListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params while attachToRoot stays false. addView attaches afterwards
    // only if asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_qm_structured_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmStructuredListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Children are checked btn_nav first and tv_header last, so with btn_nav and list_container
    // both absent the error names btn_nav.
    missingId: {
      id = R.id.btn_nav;
      TextView btnNav = ViewBindings.findChildViewById(rootView, id);
      if (btnNav == null) {
        break missingId;
      }

      id = R.id.footer_nav;
      FrameLayout footerNav = ViewBindings.findChildViewById(rootView, id);
      if (footerNav == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all children are known to exist.
      return new RowQmStructuredListBinding((LinearLayout) rootView, btnNav, footerNav,
          listContainer, tvHeader);
    }
    // Resolves the failed lookup's id to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
