/*
 * Holds the views of the file system check dialog: a title with a line under it, a note text and a
 * switch inside a row, under a RelativeLayout root. inflate builds the layout and passes it to
 * bind. bind looks up five children by id and reuses the root for the rl_file_system_check field.
 * It returns the holder only when every lookup succeeds and otherwise throws naming the missing
 * id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FileSystemCheckDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutNotRemindNextTime;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout rlFileSystemCheck;

  @NonNull
  public final SwitchCompat switchcompatNotShowMessageAgain;

  @NonNull
  public final TextView textviewReleseNote;

  /**
   * Declared as a plain View, so it places no type demand on the layout element behind titleLine.
   */
  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvFileSystemCheckTitle;

  /**
   * Seven views are passed, two of them the same root object.
   */
  private FileSystemCheckDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayoutNotRemindNextTime,
      @NonNull RelativeLayout rlFileSystemCheck,
      @NonNull SwitchCompat switchcompatNotShowMessageAgain, @NonNull TextView textviewReleseNote,
      @NonNull View titleLine, @NonNull TextView tvFileSystemCheckTitle) {
    this.rootView = rootView;
    this.linearLayoutNotRemindNextTime = linearLayoutNotRemindNextTime;
    this.rlFileSystemCheck = rlFileSystemCheck;
    this.switchcompatNotShowMessageAgain = switchcompatNotShowMessageAgain;
    this.textviewReleseNote = textviewReleseNote;
    this.titleLine = titleLine;
    this.tvFileSystemCheckTitle = tvFileSystemCheckTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSystemCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileSystemCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_system_check_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileSystemCheckDialogBinding bind(@NonNull View rootView) {
    // The id last looked up names the missing view in the exception.
    int id;
    missingId: {
      // Checked first, so if this row is absent its id is reported even when later views are also
      // missing.
      id = R.id.linearLayout_NotRemindNextTime;
      LinearLayout linearLayoutNotRemindNextTime = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNotRemindNextTime == null) {
        break missingId;
      }

      // The root layout itself carries the rl_file_system_check id.
      RelativeLayout rlFileSystemCheck = (RelativeLayout) rootView;

      // A SwitchCompat lookup; if the element with this id is a different type, the generic return
      // fails with ClassCastException at this assignment.
      id = R.id.switchcompat_not_show_message_again;
      SwitchCompat switchcompatNotShowMessageAgain = ViewBindings.findChildViewById(rootView, id);
      if (switchcompatNotShowMessageAgain == null) {
        break missingId;
      }

      id = R.id.textviewReleseNote;
      TextView textviewReleseNote = ViewBindings.findChildViewById(rootView, id);
      if (textviewReleseNote == null) {
        break missingId;
      }

      // Typed as View, so any element with this id satisfies the lookup; only its absence fails.
      id = R.id.titleLine;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tv_file_system_check_title;
      TextView tvFileSystemCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSystemCheckTitle == null) {
        break missingId;
      }

      // rootView fills both the root slot and the rlFileSystemCheck slot, so the two fields refer
      // to one layout.
      return new FileSystemCheckDialogBinding((RelativeLayout) rootView,
          linearLayoutNotRemindNextTime, rlFileSystemCheck, switchcompatNotShowMessageAgain,
          textviewReleseNote, titleLine, tvFileSystemCheckTitle);
    }
    // No lookup is made for rl_file_system_check, so this message can only name one of the five
    // looked-up ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
