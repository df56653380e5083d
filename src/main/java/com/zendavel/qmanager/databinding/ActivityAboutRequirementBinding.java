/*
 * Binds R.layout.activity_about_requirement, a ScrollView root with two text views. bind finds
 * both views by id and builds the object only when both exist.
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

public final class ActivityAboutRequirementBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up under the id textview_content_article, which differs in spelling from this field's
   * name.
   */
  @NonNull
  public final TextView textviewContentArticle;

  @NonNull
  public final TextView titleLayout;

  private ActivityAboutRequirementBinding(@NonNull ScrollView rootView,
      @NonNull TextView textviewContentArticle, @NonNull TextView titleLayout) {
    this.rootView = rootView;
    this.textviewContentArticle = textviewContentArticle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the root gets the parent's layout params, then adds it here. A null
   * parent with attachToParent true makes addView throw.
   */
  @NonNull
  public static ActivityAboutRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_requirement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * textview_content_article is checked before titleLayout, so when both are missing the first one
   * is reported.
   */
  @NonNull
  public static ActivityAboutRequirementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.textview_content_article;
      TextView textviewContentArticle = ViewBindings.findChildViewById(rootView, id);
      if (textviewContentArticle == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TextView titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new ActivityAboutRequirementBinding((ScrollView) rootView, textviewContentArticle,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
