/*
 * Binds a user row layout rooted in a LinearLayout to one plain View and six TextView children,
 * kept in public final fields. The inflate overloads inflate that row and hand its root to bind,
 * which finds the seven children in order, returns a binding only when all are found, and
 * otherwise throws naming the first ID that was not found.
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

public final class RowQmOnlineUserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view class with the divider_item ID satisfies the lookup.
   */
  @NonNull
  public final View dividerItem;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvUsername;

  /**
   * Assigns the seven views and the root with no checks; bind, its only caller, has already
   * rejected null lookups.
   */
  private RowQmOnlineUserItemBinding(@NonNull LinearLayout rootView, @NonNull View dividerItem,
      @NonNull TextView tvAvatar, @NonNull TextView tvDuration, @NonNull TextView tvIp,
      @NonNull TextView tvStatus, @NonNull TextView tvTimestamp, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.dividerItem = dividerItem;
    this.tvAvatar = tvAvatar;
    this.tvDuration = tvDuration;
    this.tvIp = tvIp;
    this.tvStatus = tvStatus;
    this.tvTimestamp = tvTimestamp;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmOnlineUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned row is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmOnlineUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the row rather than parent, so bind searches the
    // right view; addView then attaches it on request, and a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.row_qm_online_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmOnlineUserItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id tracks the lookup in progress; if tv_ip is missing, the first three children are found,
    // id keeps R.id.tv_ip, and tv_status, tv_timestamp and tv_username are never checked.
    missingId: {
      id = R.id.divider_item;
      View dividerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerItem == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even after every
      // child was found.
      return new RowQmOnlineUserItemBinding((LinearLayout) rootView, dividerItem, tvAvatar,
          tvDuration, tvIp, tvStatus, tvTimestamp, tvUsername);
    }
    // getResourceName yields the package:type/entry form, for example
    // com.zendavel.qmanager:id/tv_ip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
