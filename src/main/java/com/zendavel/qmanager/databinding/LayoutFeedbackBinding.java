/*
 * Binds the views of the layout_feedback layout to typed final fields, so callers reach them
 * without repeated id lookups. Callers get an instance from either inflate overload, which
 * inflates the layout and forwards the root to bind, or by calling bind on a view already inflated
 * from that layout. bind looks up each id under the root, throws a NullPointerException naming the
 * first required view it cannot find, and otherwise passes every view to the private constructor.
 * Three views are optional and may be stored as null, and the included title bar is kept as its
 * own nested binding rather than as a raw view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind never null-checks this view, so the field is null when the inflated layout has no view
   * with this id; listViewFeedbackitem and nasInformation behave the same way, so check all three
   * before use.
   */
  @Nullable
  public final CheckBox checkboxFeedbackItemSelectAll;

  @NonNull
  public final EditText editTextFeedbackFirmwareVersion;

  @NonNull
  public final EditText editTextFeedbackIssue;

  @NonNull
  public final EditText editTextFeedbackModelName;

  @NonNull
  public final Button feedbackCancel;

  @NonNull
  public final Button feedbackSend;

  /**
   * Holds the nested binding built from the included title bar view, so that view's children are
   * reached through this object.
   */
  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout linearLayoutFeedbackBottom;

  @Nullable
  public final ListView listViewFeedbackitem;

  @Nullable
  public final LinearLayout nasInformation;

  @NonNull
  public final ScrollView scrollViewFeedback;

  private LayoutFeedbackBinding(@NonNull RelativeLayout rootView,
      @Nullable CheckBox checkboxFeedbackItemSelectAll,
      @NonNull EditText editTextFeedbackFirmwareVersion,
      @NonNull EditText editTextFeedbackIssue, @NonNull EditText editTextFeedbackModelName,
      @NonNull Button feedbackCancel, @NonNull Button feedbackSend,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull LinearLayout linearLayoutFeedbackBottom, @Nullable ListView listViewFeedbackitem,
      @Nullable LinearLayout nasInformation, @NonNull ScrollView scrollViewFeedback) {
    this.rootView = rootView;
    this.checkboxFeedbackItemSelectAll = checkboxFeedbackItemSelectAll;
    this.editTextFeedbackFirmwareVersion = editTextFeedbackFirmwareVersion;
    this.editTextFeedbackIssue = editTextFeedbackIssue;
    this.editTextFeedbackModelName = editTextFeedbackModelName;
    this.feedbackCancel = feedbackCancel;
    this.feedbackSend = feedbackSend;
    this.includeTitleBar = includeTitleBar;
    this.linearLayoutFeedbackBottom = linearLayoutFeedbackBottom;
    this.listViewFeedbackitem = listViewFeedbackitem;
    this.nasInformation = nasInformation;
    this.scrollViewFeedback = scrollViewFeedback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while leaving
    // attachment to the next step. parent must be non-null whenever attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.checkbox_FeedbackItemSelectAll;
      // No null check follows, so a missing checkbox leaves its field null without stopping the
      // bind.
      CheckBox checkboxFeedbackItemSelectAll = ViewBindings.findChildViewById(rootView, id);

      id = R.id.editText_feedback_firmware_version;
      EditText editTextFeedbackFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.editText_feedback_issue;
      EditText editTextFeedbackIssue = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackIssue == null) {
        break missingId;
      }

      id = R.id.editText_feedback_model_name;
      EditText editTextFeedbackModelName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackModelName == null) {
        break missingId;
      }

      id = R.id.feedback_cancel;
      Button feedbackCancel = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCancel == null) {
        break missingId;
      }

      id = R.id.feedback_send;
      Button feedbackSend = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSend == null) {
        break missingId;
      }

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The include has passed its null check, so bind receives a real view, and the nested
      // binding is what gets stored.
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.linearLayout_feedback_bottom;
      LinearLayout linearLayoutFeedbackBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFeedbackBottom == null) {
        break missingId;
      }

      id = R.id.listView_feedbackitem;
      // Like the checkbox, the list view and nasInformation below are optional and never break out
      // of the block.
      ListView listViewFeedbackitem = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nas_information;
      LinearLayout nasInformation = ViewBindings.findChildViewById(rootView, id);

      id = R.id.scrollView_feedback;
      ScrollView scrollViewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewFeedback == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast requires rootView to be a
      // RelativeLayout; any other view type throws ClassCastException.
      return new LayoutFeedbackBinding((RelativeLayout) rootView, checkboxFeedbackItemSelectAll,
          editTextFeedbackFirmwareVersion, editTextFeedbackIssue, editTextFeedbackModelName,
          feedbackCancel, feedbackSend, binding_includeTitleBar, linearLayoutFeedbackBottom,
          listViewFeedbackitem, nasInformation, scrollViewFeedback);
    }
    // id still holds the lookup that failed: if feedback_send is missing, the message ends in
    // id/feedback_send. Optional views never break, so they are never named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
