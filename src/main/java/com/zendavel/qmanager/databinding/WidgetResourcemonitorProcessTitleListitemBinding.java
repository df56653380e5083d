/*
 * Binds a LinearLayout-rooted header row that holds the same five column ids as the process list
 * item. Besides inflate, WidgetResourcemonitorProcessBinding calls bind on its processlist_title
 * view. bind resolves cpu, memory, name, pid and user in that order, and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class WidgetResourcemonitorProcessTitleListitemBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout here, so a header view whose root is not a
   * LinearLayout fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewColumnCpu;

  @NonNull
  public final TextView textviewColumnMemory;

  @NonNull
  public final TextView textviewColumnName;

  @NonNull
  public final TextView textviewColumnPid;

  @NonNull
  public final TextView textviewColumnUser;

  private WidgetResourcemonitorProcessTitleListitemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewColumnCpu, @NonNull TextView textviewColumnMemory,
      @NonNull TextView textviewColumnName, @NonNull TextView textviewColumnPid,
      @NonNull TextView textviewColumnUser) {
    this.rootView = rootView;
    this.textviewColumnCpu = textviewColumnCpu;
    this.textviewColumnMemory = textviewColumnMemory;
    this.textviewColumnName = textviewColumnName;
    this.textviewColumnPid = textviewColumnPid;
    this.textviewColumnUser = textviewColumnUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorProcessTitleListitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorProcessTitleListitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the header root, not parent, becomes the bound view. The parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_process_title_listitem, parent, false);
    // Attaching is done by hand here. Passing true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When the process binding calls this, a failure here passes straight out of that binding's
   * bind. The message then names this header's column id rather than a process-screen id.
   */
  @NonNull
  public static WidgetResourcemonitorProcessTitleListitemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textview_column_cpu;
      TextView textviewColumnCpu = ViewBindings.findChildViewById(rootView, id);
      if (textviewColumnCpu == null) {
        break missingId;
      }

      id = R.id.textview_column_memory;
      TextView textviewColumnMemory = ViewBindings.findChildViewById(rootView, id);
      if (textviewColumnMemory == null) {
        break missingId;
      }

      id = R.id.textview_column_name;
      TextView textviewColumnName = ViewBindings.findChildViewById(rootView, id);
      if (textviewColumnName == null) {
        break missingId;
      }

      id = R.id.textview_column_pid;
      TextView textviewColumnPid = ViewBindings.findChildViewById(rootView, id);
      if (textviewColumnPid == null) {
        break missingId;
      }

      id = R.id.textview_column_user;
      TextView textviewColumnUser = ViewBindings.findChildViewById(rootView, id);
      if (textviewColumnUser == null) {
        break missingId;
      }

      // Lookups search under rootView, so when rootView is the processlist_title view, only that
      // header's columns are matched.
      return new WidgetResourcemonitorProcessTitleListitemBinding((LinearLayout) rootView,
          textviewColumnCpu, textviewColumnMemory, textviewColumnName, textviewColumnPid,
          textviewColumnUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
