/*
 * Wraps the alert preview layout, rooted in a ScrollView, around one included section whose views
 * are reached through its own WidgetNcPreviewNotificationCriteriaBinding. inflate builds the tree
 * from R.layout.layout_nc_alert_preview and hands it to bind. bind finds the included section by
 * id, binds it, and throws a NullPointerException naming the id if the section is missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutNcAlertPreviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final WidgetNcPreviewNotificationCriteriaBinding lPreviewNotificationCriteria;

  private LayoutNcAlertPreviewBinding(@NonNull ScrollView rootView,
      @NonNull WidgetNcPreviewNotificationCriteriaBinding lPreviewNotificationCriteria) {
    this.rootView = rootView;
    this.lPreviewNotificationCriteria = lPreviewNotificationCriteria;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNcAlertPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNcAlertPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind works on the layout's own root; addView below then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_nc_alert_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNcAlertPreviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.l_preview_notification_criteria;
      View lPreviewNotificationCriteria = ViewBindings.findChildViewById(rootView, id);
      if (lPreviewNotificationCriteria == null) {
        break missingId;
      }
      // Built after the null check, so the nested bind always receives a found view.
      WidgetNcPreviewNotificationCriteriaBinding binding_lPreviewNotificationCriteria = WidgetNcPreviewNotificationCriteriaBinding.bind(lPreviewNotificationCriteria);

      return new LayoutNcAlertPreviewBinding((ScrollView) rootView,
          binding_lPreviewNotificationCriteria);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
