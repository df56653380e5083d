/*
 * Binds the component_systemstatus layout, rooted at a LinearLayout, to a nested meter-view
 * binding, a RelativeLayout and two TextViews. inflate creates the tree and passes its root to
 * bind; bind looks up four ids in a fixed order, binds the include as soon as it is found, and
 * throws a NullPointerException naming the first absent id, so the private constructor receives
 * only non-null views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentSystemstatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by WidgetMeterviewBinding.bind from the view with id include_meterview.
   */
  @NonNull
  public final WidgetMeterviewBinding includeMeterview;

  /**
   * Assigned from a lookup cast to RelativeLayout, so a view of another class under id relative
   * throws ClassCastException inside bind.
   */
  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView textviewServername;

  @NonNull
  public final TextView textviewSystemstatus;

  /**
   * Private so that only bind, after all four lookups succeed, builds an instance.
   */
  private ComponentSystemstatusBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetMeterviewBinding includeMeterview, @NonNull RelativeLayout relative,
      @NonNull TextView textviewServername, @NonNull TextView textviewSystemstatus) {
    this.rootView = rootView;
    this.includeMeterview = includeMeterview;
    this.relative = relative;
    this.textviewServername = textviewServername;
    this.textviewSystemstatus = textviewSystemstatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSystemstatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSystemstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; attaching with attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.component_systemstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSystemstatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the code after the block can report the one that failed.
      id = R.id.include_meterview;
      View includeMeterview = ViewBindings.findChildViewById(rootView, id);
      if (includeMeterview == null) {
        break missingId;
      }
      // Binding the include first means any exception from WidgetMeterviewBinding.bind surfaces
      // before the other three ids are checked.
      WidgetMeterviewBinding binding_includeMeterview = WidgetMeterviewBinding.bind(includeMeterview);

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.textview_servername;
      TextView textviewServername = ViewBindings.findChildViewById(rootView, id);
      if (textviewServername == null) {
        break missingId;
      }

      id = R.id.textview_systemstatus;
      TextView textviewSystemstatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewSystemstatus == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; another type throws ClassCastException here.
      return new ComponentSystemstatusBinding((LinearLayout) rootView, binding_includeMeterview,
          relative, textviewServername, textviewSystemstatus);
    }
    // Example: with textview_systemstatus the only absent view, id is R.id.textview_systemstatus
    // and the message ends with package:id/textview_systemstatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
