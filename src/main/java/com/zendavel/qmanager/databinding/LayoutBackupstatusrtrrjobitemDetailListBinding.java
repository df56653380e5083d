/*
 * Binds a RelativeLayout screen with a button, an included title bar, a ListView and a header
 * group holding two title TextViews. inflate creates the tree and calls bind, which resolves six
 * children by id in a fixed order and reuses the root as sourceDestinationRoot. The title bar
 * include is wrapped in ComponentTitleBarBinding. Any child that is missing makes bind throw a
 * NullPointerException naming the first absent id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutBackupstatusrtrrjobitemDetailListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCentral;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final ListView listSourceDestination;

  @NonNull
  public final RelativeLayout sourceDestinationRoot;

  @NonNull
  public final TextView titleDestination;

  @NonNull
  public final TextView titleSource;

  @NonNull
  public final RelativeLayout tittleSourceDestination;

  /**
   * Only bind calls this constructor, so every field is filled with a view that bind found or
   * cast.
   */
  private LayoutBackupstatusrtrrjobitemDetailListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCentral, @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull ListView listSourceDestination, @NonNull RelativeLayout sourceDestinationRoot,
      @NonNull TextView titleDestination, @NonNull TextView titleSource,
      @NonNull RelativeLayout tittleSourceDestination) {
    this.rootView = rootView;
    this.btnCentral = btnCentral;
    this.includeTitleBar = includeTitleBar;
    this.listSourceDestination = listSourceDestination;
    this.sourceDestinationRoot = sourceDestinationRoot;
    this.titleDestination = titleDestination;
    this.titleSource = titleSource;
    this.tittleSourceDestination = tittleSourceDestination;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackupstatusrtrrjobitemDetailListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackupstatusrtrrjobitemDetailListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attachment happens through addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_backupstatusrtrrjobitem_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackupstatusrtrrjobitemDetailListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first failure, and id keeps that lookup's resource id for the error
    // message.
    missingId: {
      id = R.id.btn_central;
      Button btnCentral = ViewBindings.findChildViewById(rootView, id);
      if (btnCentral == null) {
        break missingId;
      }

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The title bar's included root gets its own binding before the list lookup, so callers use
      // includeTitleBar to reach its children.
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.list_source_destination;
      ListView listSourceDestination = ViewBindings.findChildViewById(rootView, id);
      if (listSourceDestination == null) {
        break missingId;
      }

      // sourceDestinationRoot is the root cast again, not a child, so it shares the object held in
      // rootView and needs no id.
      RelativeLayout sourceDestinationRoot = (RelativeLayout) rootView;

      id = R.id.title_destination;
      TextView titleDestination = ViewBindings.findChildViewById(rootView, id);
      if (titleDestination == null) {
        break missingId;
      }

      id = R.id.title_source;
      TextView titleSource = ViewBindings.findChildViewById(rootView, id);
      if (titleSource == null) {
        break missingId;
      }

      // This header RelativeLayout is the last lookup. If it alone is missing, id holds
      // R.id.tittle_source_destination and every earlier view, including the nested title bar
      // binding, was already resolved.
      id = R.id.tittle_source_destination;
      RelativeLayout tittleSourceDestination = ViewBindings.findChildViewById(rootView, id);
      if (tittleSourceDestination == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails the cast above with ClassCastException before
      // this constructor is reached.
      return new LayoutBackupstatusrtrrjobitemDetailListBinding((RelativeLayout) rootView, btnCentral,
          binding_includeTitleBar, listSourceDestination, sourceDestinationRoot, titleDestination,
          titleSource, tittleSourceDestination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
