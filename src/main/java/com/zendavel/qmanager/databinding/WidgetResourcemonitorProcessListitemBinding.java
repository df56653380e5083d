/*
 * Binds a RelativeLayout-rooted row to five TextView fields for the cpu, memory, name, pid and
 * user column ids. Either inflate overload ends in bind, which looks up each id in that order. It
 * returns a binding only when all five exist, and otherwise throws a NullPointerException naming
 * the first absent id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetResourcemonitorProcessListitemBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout. The title-row binding uses the same five ids on a
   * LinearLayout root, so the two bindings differ in root type, not in their lookups.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * The constructor is private and reached only through bind, which ensures all five views are
   * non-null.
   */
  private WidgetResourcemonitorProcessListitemBinding(@NonNull RelativeLayout rootView,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorProcessListitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorProcessListitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row's own RelativeLayout
    // even when parent is given. The parent only shapes the row's LayoutParams.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_process_listitem, parent, false);
    // Attaching happens here instead. Passing true with a null parent throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id. With textview_column_name absent, the cpu and memory lookups
   * succeed, id becomes R.id.textview_column_name, and pid and user are never looked up.
   */
  @NonNull
  public static WidgetResourcemonitorProcessListitemBinding bind(@NonNull View rootView) {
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

      return new WidgetResourcemonitorProcessListitemBinding((RelativeLayout) rootView,
          textviewColumnCpu, textviewColumnMemory, textviewColumnName, textviewColumnPid,
          textviewColumnUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
