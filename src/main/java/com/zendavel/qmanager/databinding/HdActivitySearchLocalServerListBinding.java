/*
 * Binds the hd_activity_search_local_server_list layout, whose RelativeLayout root holds a header
 * with back and refresh controls, a list of servers found by search, a not-found panel, a progress
 * area and a manual-add control. inflate inflates the layout and passes its root to bind. bind
 * resolves sixteen children by id in a fixed order and exposes the root under a second name. If
 * any child is absent, bind throws an exception naming the first missing id, so the constructor
 * runs only when every reference is non-null. Once built, the holder's fields never change, and
 * getRoot returns the RelativeLayout root.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class HdActivitySearchLocalServerListBinding implements ViewBinding {
  /**
   * The layout root, which is a RelativeLayout, unlike the LinearLayout roots of the other
   * bindings in this package.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView AutoSearchedServerListView;

  @NonNull
  public final LinearLayout BodyLayout;

  @NonNull
  public final FrameLayout CenterView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final ImageView ServerNotFoundImage;

  @NonNull
  public final LinearLayout ServerNotFoundLayout;

  @NonNull
  public final TextView ServerNotFoundView;

  /**
   * TextView1 and textView1 are distinct views, bound from R.id.TextView1 and R.id.textView1, two
   * ids that differ only in letter case.
   */
  @NonNull
  public final TextView TextView1;

  @NonNull
  public final Button backButtonSharelink;

  @NonNull
  public final Button btnRefleshAutoscan;

  @NonNull
  public final FrameLayout frameLayoutHeader;

  @NonNull
  public final ImageView headerNameAutoscan;

  @NonNull
  public final LinearLayout linearLayout1;

  /**
   * Declared as a TextView. If the layout's view with this id is not a TextView, the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView manualAddServerButton;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView textView1;

  private HdActivitySearchLocalServerListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView AutoSearchedServerListView, @NonNull LinearLayout BodyLayout,
      @NonNull FrameLayout CenterView, @NonNull RelativeLayout RelativeLayout1,
      @NonNull ImageView ServerNotFoundImage, @NonNull LinearLayout ServerNotFoundLayout,
      @NonNull TextView ServerNotFoundView, @NonNull TextView TextView1,
      @NonNull Button backButtonSharelink, @NonNull Button btnRefleshAutoscan,
      @NonNull FrameLayout frameLayoutHeader, @NonNull ImageView headerNameAutoscan,
      @NonNull LinearLayout linearLayout1, @NonNull TextView manualAddServerButton,
      @NonNull ProgressBar progressBar1, @NonNull RelativeLayout progressLayout,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.AutoSearchedServerListView = AutoSearchedServerListView;
    this.BodyLayout = BodyLayout;
    this.CenterView = CenterView;
    this.RelativeLayout1 = RelativeLayout1;
    this.ServerNotFoundImage = ServerNotFoundImage;
    this.ServerNotFoundLayout = ServerNotFoundLayout;
    this.ServerNotFoundView = ServerNotFoundView;
    this.TextView1 = TextView1;
    this.backButtonSharelink = backButtonSharelink;
    this.btnRefleshAutoscan = btnRefleshAutoscan;
    this.frameLayoutHeader = frameLayoutHeader;
    this.headerNameAutoscan = headerNameAutoscan;
    this.linearLayout1 = linearLayout1;
    this.manualAddServerButton = manualAddServerButton;
    this.progressBar1 = progressBar1;
    this.progressLayout = progressLayout;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdActivitySearchLocalServerListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdActivitySearchLocalServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view itself. Attachment happens only in the
    // branch below, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.hd_activity_search_local_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdActivitySearchLocalServerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every lookup first stores its id. This keeps id in step with the view being checked, so
      // the catch-all message after the block names the right one.
      id = R.id.AutoSearchedServerListView;
      ListView AutoSearchedServerListView = ViewBindings.findChildViewById(rootView, id);
      if (AutoSearchedServerListView == null) {
        break missingId;
      }

      id = R.id.BodyLayout;
      LinearLayout BodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (BodyLayout == null) {
        break missingId;
      }

      id = R.id.CenterView;
      FrameLayout CenterView = ViewBindings.findChildViewById(rootView, id);
      if (CenterView == null) {
        break missingId;
      }

      // The root needs no lookup and is cast in the middle of the sequence. A wrong root type is
      // therefore only hit after the first three lookups pass, and before the rest.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.ServerNotFoundImage;
      ImageView ServerNotFoundImage = ViewBindings.findChildViewById(rootView, id);
      if (ServerNotFoundImage == null) {
        break missingId;
      }

      id = R.id.ServerNotFoundLayout;
      LinearLayout ServerNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (ServerNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.ServerNotFoundView;
      TextView ServerNotFoundView = ViewBindings.findChildViewById(rootView, id);
      if (ServerNotFoundView == null) {
        break missingId;
      }

      // Case matters in these ids: this lookup uses R.id.TextView1, while the last one uses
      // R.id.textView1, and each must be present on its own.
      id = R.id.TextView1;
      TextView TextView1 = ViewBindings.findChildViewById(rootView, id);
      if (TextView1 == null) {
        break missingId;
      }

      // Ids containing underscores become camel-case fields. For example, backButton_sharelink
      // binds to backButtonSharelink, and frameLayout_Header binds to frameLayoutHeader.
      id = R.id.backButton_sharelink;
      Button backButtonSharelink = ViewBindings.findChildViewById(rootView, id);
      if (backButtonSharelink == null) {
        break missingId;
      }

      id = R.id.btnReflesh_autoscan;
      Button btnRefleshAutoscan = ViewBindings.findChildViewById(rootView, id);
      if (btnRefleshAutoscan == null) {
        break missingId;
      }

      id = R.id.frameLayout_Header;
      FrameLayout frameLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutHeader == null) {
        break missingId;
      }

      id = R.id.header_name_autoscan;
      ImageView headerNameAutoscan = ViewBindings.findChildViewById(rootView, id);
      if (headerNameAutoscan == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.manualAddServerButton;
      TextView manualAddServerButton = ViewBindings.findChildViewById(rootView, id);
      if (manualAddServerButton == null) {
        break missingId;
      }

      // The progress bar and its containing layout are separate lookups. A layout holding only one
      // of them still fails binding.
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's order. Swapping two views of
      // the same type, such as the two TextView1 fields, would compile but bind the wrong view.
      return new HdActivitySearchLocalServerListBinding((RelativeLayout) rootView,
          AutoSearchedServerListView, BodyLayout, CenterView, RelativeLayout1, ServerNotFoundImage,
          ServerNotFoundLayout, ServerNotFoundView, TextView1, backButtonSharelink,
          btnRefleshAutoscan, frameLayoutHeader, headerNameAutoscan, linearLayout1,
          manualAddServerButton, progressBar1, progressLayout, textView1);
    }
    // Reached only through a break. For example, with all views present except ServerNotFoundView,
    // the message ends in its package:id/ServerNotFoundView resource name, and the lookups after
    // it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
