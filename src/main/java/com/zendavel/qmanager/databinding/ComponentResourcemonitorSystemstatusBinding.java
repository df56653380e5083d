/*
 * Binds the component_resourcemonitor_systemstatus layout, rooted at a LinearLayout, to typed
 * fields: one nested meter-view binding, an ethernet LinearLayout and six TextViews. The inflate
 * overloads create the view tree and pass its root to bind, which also works on its own for a view
 * that is already inflated. bind looks up each id in a fixed order, stops at the first one that is
 * absent and throws a NullPointerException carrying its resource name, so the private constructor
 * only ever receives non-null views.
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

/**
 * Holds view references only; showing values is done by callers through the public TextView
 * fields.
 */
public final class ComponentResourcemonitorSystemstatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only nested binding here, built by WidgetResourcemonitorMeterviewBinding.bind from the
   * view with id include_meterview.
   */
  @NonNull
  public final WidgetResourcemonitorMeterviewBinding includeMeterview;

  /**
   * Typed as LinearLayout because bind assigns the found view to a LinearLayout variable, so a
   * view of another class under linearlayout_ethernet fails with ClassCastException during bind.
   */
  @NonNull
  public final LinearLayout linearlayoutEthernet;

  @NonNull
  public final TextView textviewServername;

  @NonNull
  public final TextView textviewSystemstatus;

  @NonNull
  public final TextView textviewValueFirmwareversion;

  @NonNull
  public final TextView textviewValueModelname;

  @NonNull
  public final TextView textviewValueSerialnumber;

  @NonNull
  public final TextView textviewValueSystemuptime;

  /**
   * Private; bind is its only caller, after every lookup has returned non-null.
   */
  private ComponentResourcemonitorSystemstatusBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetResourcemonitorMeterviewBinding includeMeterview,
      @NonNull LinearLayout linearlayoutEthernet, @NonNull TextView textviewServername,
      @NonNull TextView textviewSystemstatus, @NonNull TextView textviewValueFirmwareversion,
      @NonNull TextView textviewValueModelname, @NonNull TextView textviewValueSerialnumber,
      @NonNull TextView textviewValueSystemuptime) {
    this.rootView = rootView;
    this.includeMeterview = includeMeterview;
    this.linearlayoutEthernet = linearlayoutEthernet;
    this.textviewServername = textviewServername;
    this.textviewSystemstatus = textviewSystemstatus;
    this.textviewValueFirmwareversion = textviewValueFirmwareversion;
    this.textviewValueModelname = textviewValueModelname;
    this.textviewValueSerialnumber = textviewValueSerialnumber;
    this.textviewValueSystemuptime = textviewValueSystemuptime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentResourcemonitorSystemstatusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller is responsible for placing getRoot()
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentResourcemonitorSystemstatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; a non-null parent only
    // supplies LayoutParams, and attaching, which needs a non-null parent, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.component_resourcemonitor_systemstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentResourcemonitorSystemstatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that the code after the block can name whichever
      // lookup broke out.
      id = R.id.include_meterview;
      View includeMeterview = ViewBindings.findChildViewById(rootView, id);
      if (includeMeterview == null) {
        break missingId;
      }
      // Binding the include before looking up the next id means any exception from the nested bind
      // comes before the later checks.
      WidgetResourcemonitorMeterviewBinding binding_includeMeterview = WidgetResourcemonitorMeterviewBinding.bind(includeMeterview);

      id = R.id.linearlayout_ethernet;
      // The generic lookup result is cast on assignment, so a view of the wrong class under this
      // id throws ClassCastException rather than breaking out.
      LinearLayout linearlayoutEthernet = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEthernet == null) {
        break missingId;
      }

      // The six TextView lookups follow the same pattern; their order matters only for which id
      // gets reported when more than one is missing.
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

      id = R.id.textview_value_firmwareversion;
      TextView textviewValueFirmwareversion = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueFirmwareversion == null) {
        break missingId;
      }

      id = R.id.textview_value_modelname;
      TextView textviewValueModelname = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueModelname == null) {
        break missingId;
      }

      id = R.id.textview_value_serialnumber;
      TextView textviewValueSerialnumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueSerialnumber == null) {
        break missingId;
      }

      id = R.id.textview_value_systemuptime;
      TextView textviewValueSystemuptime = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueSystemuptime == null) {
        break missingId;
      }

      // Succeeds only if the root itself is a LinearLayout; otherwise ClassCastException is thrown
      // after all lookups have passed.
      return new ComponentResourcemonitorSystemstatusBinding((LinearLayout) rootView,
          binding_includeMeterview, linearlayoutEthernet, textviewServername, textviewSystemstatus,
          textviewValueFirmwareversion, textviewValueModelname, textviewValueSerialnumber,
          textviewValueSystemuptime);
    }
    // Example: with include_meterview and linearlayout_ethernet found but textview_servername
    // absent, id is R.id.textview_servername and the message ends with a name of the form
    // package:id/textview_servername.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
