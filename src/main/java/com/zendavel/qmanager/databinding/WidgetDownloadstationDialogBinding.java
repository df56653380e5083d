/*
 * Binds the widget_downloadstation_dialog layout. Three buttons, a scroll view and two text views
 * are looked up by ID, and the root RelativeLayout is kept both as the private root and as
 * relativelayoutDownloadStationDialog. bind either returns a binding with all seven public fields
 * set or throws naming the first ID it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetDownloadstationDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCenter;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  /**
   * The same object as rootView; bind takes it by casting the root.
   */
  @NonNull
  public final RelativeLayout relativelayoutDownloadStationDialog;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textviewDisclaimer;

  @NonNull
  public final TextView textviewDisclaimerTitle;

  private WidgetDownloadstationDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCenter, @NonNull Button btnLeft, @NonNull Button btnRight,
      @NonNull RelativeLayout relativelayoutDownloadStationDialog, @NonNull ScrollView scrollView1,
      @NonNull TextView textviewDisclaimer, @NonNull TextView textviewDisclaimerTitle) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.relativelayoutDownloadStationDialog = relativelayoutDownloadStationDialog;
    this.scrollView1 = scrollView1;
    this.textviewDisclaimer = textviewDisclaimer;
    this.textviewDisclaimerTitle = textviewDisclaimerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. When attachToParent is true the root is added by
    // addView, so the view passed to bind is the dialog root itself.
    View root = inflater.inflate(R.layout.widget_downloadstation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btn_center, btn_left, btn_right, scrollView1, textview_disclaimer, then
    // textview_disclaimer_title. A null result breaks out with id holding that ID, so if only the
    // title is absent the message names textview_disclaimer_title.
    missingId: {
      id = R.id.btn_center;
      Button btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // No ID lookup is done for the root. id still holds R.id.btn_right here, which has no effect
      // because this step never breaks out.
      RelativeLayout relativelayoutDownloadStationDialog = (RelativeLayout) rootView;

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.textview_disclaimer;
      TextView textviewDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textviewDisclaimer == null) {
        break missingId;
      }

      id = R.id.textview_disclaimer_title;
      TextView textviewDisclaimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDisclaimerTitle == null) {
        break missingId;
      }

      return new WidgetDownloadstationDialogBinding((RelativeLayout) rootView, btnCenter, btnLeft,
          btnRight, relativelayoutDownloadStationDialog, scrollView1, textviewDisclaimer,
          textviewDisclaimerTitle);
    }
    // Only reachable by a break from the block above; the name is resolved through the root's
    // resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
