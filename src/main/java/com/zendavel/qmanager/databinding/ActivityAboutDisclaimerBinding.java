/*
 * Binds R.layout.activity_about_disclaimer by inflating it, looking up its three text views by id,
 * and keeping them with the ScrollView root in final fields. Both inflate overloads end in bind,
 * and only bind calls the private constructor, so every instance has all views present.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ActivityAboutDisclaimerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView resveredText;

  @NonNull
  public final TextView titleLayout;

  private ActivityAboutDisclaimerBinding(@NonNull ScrollView rootView,
      @NonNull TextView contentText, @NonNull TextView resveredText,
      @NonNull TextView titleLayout) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.resveredText = resveredText;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the root gets the parent's layout params, then adds it here.
   * parent must be non-null when attachToParent is true, or addView throws.
   */
  @NonNull
  public static ActivityAboutDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are looked up in the order contentText, resveredText, titleLayout. If contentText and
   * titleLayout are both absent, the exception names contentText.
   */
  @NonNull
  public static ActivityAboutDisclaimerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.resveredText;
      TextView resveredText = ViewBindings.findChildViewById(rootView, id);
      if (resveredText == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TextView titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView, and this
      // happens only after all lookups succeed.
      return new ActivityAboutDisclaimerBinding((ScrollView) rootView, contentText, resveredText,
          titleLayout);
    }
    // id still holds the lookup that failed, because each break comes right after its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
