/*
 * Binds a FrameLayout screen made of a list, a loading section and an empty-state group with an
 * image and text. inflate builds the tree and hands it to bind, which resolves five required
 * children by id in a fixed order and stores them in final fields. The loading section is an
 * included layout and is wrapped in its own ComponentLoadingBinding. The first child that is
 * missing makes bind throw a NullPointerException whose message names that id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutBackgroundTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView BackgroundTaskEmptyView;

  @NonNull
  public final LinearLayout linearLayoutBackgroundTaskEmptyView;

  @NonNull
  public final ListView listViewBackgroundTaskList;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TextView textviewEmptyString;

  /**
   * The constructor is private, so every instance comes from bind and has all five children
   * resolved.
   */
  private LayoutBackgroundTaskBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView BackgroundTaskEmptyView,
      @NonNull LinearLayout linearLayoutBackgroundTaskEmptyView,
      @NonNull ListView listViewBackgroundTaskList,
      @NonNull ComponentLoadingBinding loadingContent, @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.BackgroundTaskEmptyView = BackgroundTaskEmptyView;
    this.linearLayoutBackgroundTaskEmptyView = linearLayoutBackgroundTaskEmptyView;
    this.listViewBackgroundTaskList = listViewBackgroundTaskList;
    this.loadingContent = loadingContent;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackgroundTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackgroundTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false. Otherwise addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_background_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackgroundTaskBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and stop at the first failure. For example, if both the
    // list and the text view are missing, id is R.id.listView_BackgroundTaskList at the break, and
    // textview_empty_string is never checked.
    missingId: {
      id = R.id.BackgroundTask_EmptyView;
      ImageView BackgroundTaskEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (BackgroundTaskEmptyView == null) {
        break missingId;
      }

      id = R.id.linearLayoutBackgroundTask_EmptyView;
      LinearLayout linearLayoutBackgroundTaskEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBackgroundTaskEmptyView == null) {
        break missingId;
      }

      id = R.id.listView_BackgroundTaskList;
      ListView listViewBackgroundTaskList = ViewBindings.findChildViewById(rootView, id);
      if (listViewBackgroundTaskList == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The included loading root is bound separately before the final lookup, so a missing text
      // view is detected only after this nested bind has already run.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException even when every
      // child lookup succeeded.
      return new LayoutBackgroundTaskBinding((FrameLayout) rootView, BackgroundTaskEmptyView,
          linearLayoutBackgroundTaskEmptyView, listViewBackgroundTaskList, binding_loadingContent,
          textviewEmptyString);
    }
    // The message carries the full resource name, for example
    // "com.zendavel.qmanager:id/textview_empty_string".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
