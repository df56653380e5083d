/*
 * Binds a layout rooted in a LinearLayout to two TextView children, a FrameLayout and a
 * LinearLayout, kept in public final fields. Both inflate overloads end in bind, which finds the
 * four children in a fixed order and throws on the first one that is absent, so a returned binding
 * never has a null field.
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

public final class RowQmOnlineUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNav;

  /**
   * footerNav is looked up as a FrameLayout, separate from btnNav; the binding does not check
   * whether one sits inside the other.
   */
  @NonNull
  public final FrameLayout footerNav;

  @NonNull
  public final TextView tvMessage;

  /**
   * Only the container is bound; views added to userContainer at run time get no fields here.
   */
  @NonNull
  public final LinearLayout userContainer;

  private RowQmOnlineUsersBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNav,
      @NonNull FrameLayout footerNav, @NonNull TextView tvMessage,
      @NonNull LinearLayout userContainer) {
    this.rootView = rootView;
    this.btnNav = btnNav;
    this.footerNav = footerNav;
    this.tvMessage = tvMessage;
    this.userContainer = userContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmOnlineUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmOnlineUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout's own root comes back for bind; addView attaches it
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.row_qm_online_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmOnlineUsersBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // If tv_message is missing, btn_nav and footer_nav are found, id keeps R.id.tv_message, and
    // user_container is never looked up.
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

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.user_container;
      LinearLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new RowQmOnlineUsersBinding((LinearLayout) rootView, btnNav, footerNav, tvMessage,
          userContainer);
    }
    // The message names the full resource, such as com.zendavel.qmanager:id/tv_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
