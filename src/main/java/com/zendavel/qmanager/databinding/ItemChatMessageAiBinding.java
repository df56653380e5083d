/*
 * Holds the views of the item_chat_message_ai layout: a FrameLayout root with a progress bar and a
 * message text view. inflate builds the layout, adds it to the parent only when asked, and hands
 * it to bind, which finds both children by id and throws NullPointerException naming the first one
 * missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ItemChatMessageAiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so instances come only from inflate or bind after both children have been found.
   */
  private ItemChatMessageAiBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressLoading, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.progressLoading = progressLoading;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageAiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it can supply layout params while addView stays under
    // attachToParent; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageAiBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block and reports its id.
    int id;
    missingId: {
      id = R.id.progress_loading;
      // Searches the root's direct children for the id; null means the layout lacks it.
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of another type fails with ClassCastException.
      return new ItemChatMessageAiBinding((FrameLayout) rootView, progressLoading, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
