/*
 * Gives typed access to the widget_system_message_list layout: a FrameLayout root and seven child
 * views, namely a ListView, two SwipeRefreshLayouts, a ScrollView, a LinearLayout, an ImageView
 * and a TextView. Both inflate overloads create the tree and hand it to bind. bind resolves each
 * child by ID in the order the fields are declared and stops at the first one that is absent. The
 * private constructor runs only after all seven are found, so no binding holds a null reference.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetSystemMessageListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutEmptyLogs;

  @NonNull
  public final ListView lisviewSystemMessage;

  /**
   * Despite its name this field is an ImageView, and bind types its lookup as one.
   */
  @NonNull
  public final ImageView relativelayoutEmptyImg;

  @NonNull
  public final ScrollView scrollviewSystemMessageEmpty;

  @NonNull
  public final SwipeRefreshLayout swiperefreshSystemMessage;

  @NonNull
  public final SwipeRefreshLayout swiperefreshSystemMessageEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  private WidgetSystemMessageListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearlayoutEmptyLogs, @NonNull ListView lisviewSystemMessage,
      @NonNull ImageView relativelayoutEmptyImg, @NonNull ScrollView scrollviewSystemMessageEmpty,
      @NonNull SwipeRefreshLayout swiperefreshSystemMessage,
      @NonNull SwipeRefreshLayout swiperefreshSystemMessageEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.linearlayoutEmptyLogs = linearlayoutEmptyLogs;
    this.lisviewSystemMessage = lisviewSystemMessage;
    this.relativelayoutEmptyImg = relativelayoutEmptyImg;
    this.scrollviewSystemMessageEmpty = scrollviewSystemMessageEmpty;
    this.swiperefreshSystemMessage = swiperefreshSystemMessage;
    this.swiperefreshSystemMessageEmpty = swiperefreshSystemMessageEmpty;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the FrameLayout gets no container layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the FrameLayout itself rather than parent, and
    // the cast in bind requires this. Attaching happens separately below.
    View root = inflater.inflate(R.layout.widget_system_message_list, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemMessageListBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.linearlayout_empty_logs;
      // findChildViewById casts to the variable's type without checking it, so a view of another
      // class under this ID throws ClassCastException at this assignment.
      LinearLayout linearlayoutEmptyLogs = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyLogs == null) {
        break missingId;
      }

      id = R.id.lisview_system_message;
      ListView lisviewSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (lisviewSystemMessage == null) {
        break missingId;
      }

      id = R.id.relativelayout_empty_img;
      ImageView relativelayoutEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutEmptyImg == null) {
        break missingId;
      }

      id = R.id.scrollview_system_message_empty;
      ScrollView scrollviewSystemMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewSystemMessageEmpty == null) {
        break missingId;
      }

      id = R.id.swiperefresh_system_message;
      SwipeRefreshLayout swiperefreshSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshSystemMessage == null) {
        break missingId;
      }

      id = R.id.swiperefresh_system_message_empty;
      SwipeRefreshLayout swiperefreshSystemMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshSystemMessageEmpty == null) {
        break missingId;
      }

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though all
      // seven children were found.
      return new WidgetSystemMessageListBinding((FrameLayout) rootView, linearlayoutEmptyLogs,
          lisviewSystemMessage, relativelayoutEmptyImg, scrollviewSystemMessageEmpty,
          swiperefreshSystemMessage, swiperefreshSystemMessageEmpty, textviewEmptyString);
    }
    // Example: a tree that has every view except textview_empty_string passes six checks and
    // breaks at the seventh. getResourceName then turns that ID into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
