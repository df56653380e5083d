/*
 * Binds R.layout.background_task_list_item, whose root is a BackgroundTaskListItem. Its fields
 * hold three control images, two type images, a progress bar with its text, and four text views.
 * bind looks up each child by id and builds the object only if every one exists. The root appears
 * twice, as getRoot and as relativeLayoutServerListItem, and both are the same object. Both
 * inflate overloads funnel into bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackgroundTask.BackgroundTaskListItem;

public final class BackgroundTaskListItemBinding implements ViewBinding {
  @NonNull
  private final BackgroundTaskListItem rootView;

  @NonNull
  public final ImageView buttonBgTaskPause;

  @NonNull
  public final ImageView buttonBgTaskStart;

  @NonNull
  public final ImageView buttonBgTaskStop;

  @NonNull
  public final ImageView imgTaskType;

  @NonNull
  public final ImageView imgTaskTypeUrl;

  @NonNull
  public final ProgressBar progressbarBgTask;

  @NonNull
  public final TextView progressbarBgTaskTextValue;

  /**
   * Same instance as rootView: bind assigns it from the root itself, not from an id lookup.
   */
  @NonNull
  public final BackgroundTaskListItem relativeLayoutServerListItem;

  @NonNull
  public final TextView textviewTaskContent;

  @NonNull
  public final TextView textviewTaskContent2;

  @NonNull
  public final TextView textviewTaskContent3;

  @NonNull
  public final TextView textviewTaskName;

  /**
   * Private and reached only from bind, after every looked-up view has been found.
   */
  private BackgroundTaskListItemBinding(@NonNull BackgroundTaskListItem rootView,
      @NonNull ImageView buttonBgTaskPause, @NonNull ImageView buttonBgTaskStart,
      @NonNull ImageView buttonBgTaskStop, @NonNull ImageView imgTaskType,
      @NonNull ImageView imgTaskTypeUrl, @NonNull ProgressBar progressbarBgTask,
      @NonNull TextView progressbarBgTaskTextValue,
      @NonNull BackgroundTaskListItem relativeLayoutServerListItem,
      @NonNull TextView textviewTaskContent, @NonNull TextView textviewTaskContent2,
      @NonNull TextView textviewTaskContent3, @NonNull TextView textviewTaskName) {
    this.rootView = rootView;
    this.buttonBgTaskPause = buttonBgTaskPause;
    this.buttonBgTaskStart = buttonBgTaskStart;
    this.buttonBgTaskStop = buttonBgTaskStop;
    this.imgTaskType = imgTaskType;
    this.imgTaskTypeUrl = imgTaskTypeUrl;
    this.progressbarBgTask = progressbarBgTask;
    this.progressbarBgTaskTextValue = progressbarBgTaskTextValue;
    this.relativeLayoutServerListItem = relativeLayoutServerListItem;
    this.textviewTaskContent = textviewTaskContent;
    this.textviewTaskContent2 = textviewTaskContent2;
    this.textviewTaskContent3 = textviewTaskContent3;
    this.textviewTaskName = textviewTaskName;
  }

  @Override
  @NonNull
  public BackgroundTaskListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the root gets the parent's layout params, then adds it here. A null
   * parent with attachToParent true makes addView throw.
   */
  @NonNull
  public static BackgroundTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.background_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven ids are looked up in field order, button_bg_task_pause first and textview_task_name
   * last. If both img_task_type and textview_task_name are absent, the exception names
   * img_task_type.
   */
  @NonNull
  public static BackgroundTaskListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.button_bg_task_pause;
      ImageView buttonBgTaskPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonBgTaskPause == null) {
        break missingId;
      }

      id = R.id.button_bg_task_start;
      ImageView buttonBgTaskStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonBgTaskStart == null) {
        break missingId;
      }

      id = R.id.button_bg_task_stop;
      ImageView buttonBgTaskStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonBgTaskStop == null) {
        break missingId;
      }

      id = R.id.img_task_type;
      ImageView imgTaskType = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskType == null) {
        break missingId;
      }

      id = R.id.img_task_type_url;
      ImageView imgTaskTypeUrl = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskTypeUrl == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view under this id that is not a ProgressBar throws
      // ClassCastException here instead of reaching the missing-id path.
      id = R.id.progressbar_bg_task;
      ProgressBar progressbarBgTask = ViewBindings.findChildViewById(rootView, id);
      if (progressbarBgTask == null) {
        break missingId;
      }

      id = R.id.progressbar_bg_task_text_value;
      TextView progressbarBgTaskTextValue = ViewBindings.findChildViewById(rootView, id);
      if (progressbarBgTaskTextValue == null) {
        break missingId;
      }

      // The root itself fills this field with no lookup and no break. id therefore still names
      // progressbar_bg_task_text_value at this point, which does no harm because id is reassigned
      // before the next break.
      BackgroundTaskListItem relativeLayoutServerListItem =
          (BackgroundTaskListItem) rootView;

      id = R.id.textview_task_content;
      TextView textviewTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskContent == null) {
        break missingId;
      }

      id = R.id.textview_task_content2;
      TextView textviewTaskContent2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskContent2 == null) {
        break missingId;
      }

      id = R.id.textview_task_content3;
      TextView textviewTaskContent3 = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskContent3 == null) {
        break missingId;
      }

      id = R.id.textview_task_name;
      TextView textviewTaskName = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskName == null) {
        break missingId;
      }

      // Repeats the root cast done above, so a root of another type has already thrown before this
      // point.
      return new BackgroundTaskListItemBinding((BackgroundTaskListItem) rootView,
          buttonBgTaskPause, buttonBgTaskStart, buttonBgTaskStop, imgTaskType, imgTaskTypeUrl,
          progressbarBgTask, progressbarBgTaskTextValue, relativeLayoutServerListItem,
          textviewTaskContent, textviewTaskContent2, textviewTaskContent3, textviewTaskName);
    }
    // id holds the last id assigned before the break, which is always the id of the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
