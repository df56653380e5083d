/*
 * Binds R.layout.activity_about_qmanager, whose LinearLayout root holds six text views and a
 * nested LinearLayout. Each is looked up by id and kept in a public final field. inflate always
 * goes through bind, which builds the object only when every id is found, so callers can use each
 * field without null checks.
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

public final class ActivityAboutQmanagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutqnapText;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final TextView introductionText;

  @NonNull
  public final LinearLayout qnapcomLayout;

  @NonNull
  public final TextView qnapcomText;

  @NonNull
  public final TextView requirementText;

  @NonNull
  public final TextView versionText;

  /**
   * Private and called only from bind, after every view has been found.
   */
  private ActivityAboutQmanagerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutqnapText, @NonNull TextView disclaimerText,
      @NonNull TextView introductionText, @NonNull LinearLayout qnapcomLayout,
      @NonNull TextView qnapcomText, @NonNull TextView requirementText,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutqnapText = aboutqnapText;
    this.disclaimerText = disclaimerText;
    this.introductionText = introductionText;
    this.qnapcomLayout = qnapcomLayout;
    this.qnapcomText = qnapcomText;
    this.requirementText = requirementText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutQmanagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the root gets the parent's layout params, then adds it here. A
   * null parent with attachToParent true makes addView throw.
   */
  @NonNull
  public static ActivityAboutQmanagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_qmanager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in field order, aboutqnapText through versionText. A layout missing both
   * qnapcomText and versionText fails naming qnapcomText, the earlier of the two.
   */
  @NonNull
  public static ActivityAboutQmanagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.aboutqnapText;
      TextView aboutqnapText = ViewBindings.findChildViewById(rootView, id);
      if (aboutqnapText == null) {
        break missingId;
      }

      id = R.id.disclaimerText;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.introductionText;
      TextView introductionText = ViewBindings.findChildViewById(rootView, id);
      if (introductionText == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view under this id that is not a LinearLayout throws
      // ClassCastException at this assignment instead of taking the missing-id path.
      id = R.id.qnapcomLayout;
      LinearLayout qnapcomLayout = ViewBindings.findChildViewById(rootView, id);
      if (qnapcomLayout == null) {
        break missingId;
      }

      id = R.id.qnapcomText;
      TextView qnapcomText = ViewBindings.findChildViewById(rootView, id);
      if (qnapcomText == null) {
        break missingId;
      }

      id = R.id.requirementText;
      TextView requirementText = ViewBindings.findChildViewById(rootView, id);
      if (requirementText == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws if the layout's root element is of another type.
      return new ActivityAboutQmanagerBinding((LinearLayout) rootView, aboutqnapText,
          disclaimerText, introductionText, qnapcomLayout, qnapcomText, requirementText,
          versionText);
    }
    // Gives the full resource name, e.g. "com.zendavel.qmanager:id/versionText", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
