/*
 * Binds the meter layout, whose root is a MeterView, to eleven child views: two PointerViews,
 * three RelativeLayouts and six TextViews. inflate creates the tree and hands it to bind. bind
 * finds each child by id in a fixed order, and the first lookup that returns null ends
 * construction with an exception naming that id. So a returned binding has all eleven fields set
 * and its root typed as MeterView.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.MeterView;
import com.melrator.widget.PointerView;

public final class WidgetMeterviewBinding implements ViewBinding {
  /**
   * Typed as MeterView, so getRoot returns the custom view without a cast at the call site.
   */
  @NonNull
  private final MeterView rootView;

  @NonNull
  public final PointerView cpuPointerview;

  @NonNull
  public final RelativeLayout linearlayoutCpupointerview;

  @NonNull
  public final RelativeLayout linearlayoutRampointerview;

  @NonNull
  public final RelativeLayout meterviewBackground;

  @NonNull
  public final PointerView ramPointerview;

  @NonNull
  public final TextView textview1;

  @NonNull
  public final TextView textview2;

  @NonNull
  public final TextView textview3;

  @NonNull
  public final TextView textview4;

  @NonNull
  public final TextView textviewCpuusage;

  @NonNull
  public final TextView textviewMemusage;

  private WidgetMeterviewBinding(@NonNull MeterView rootView, @NonNull PointerView cpuPointerview,
      @NonNull RelativeLayout linearlayoutCpupointerview,
      @NonNull RelativeLayout linearlayoutRampointerview,
      @NonNull RelativeLayout meterviewBackground, @NonNull PointerView ramPointerview,
      @NonNull TextView textview1, @NonNull TextView textview2, @NonNull TextView textview3,
      @NonNull TextView textview4, @NonNull TextView textviewCpuusage,
      @NonNull TextView textviewMemusage) {
    this.rootView = rootView;
    this.cpuPointerview = cpuPointerview;
    this.linearlayoutCpupointerview = linearlayoutCpupointerview;
    this.linearlayoutRampointerview = linearlayoutRampointerview;
    this.meterviewBackground = meterviewBackground;
    this.ramPointerview = ramPointerview;
    this.textview1 = textview1;
    this.textview2 = textview2;
    this.textview3 = textview3;
    this.textview4 = textview4;
    this.textviewCpuusage = textviewCpuusage;
    this.textviewMemusage = textviewMemusage;
  }

  @Override
  @NonNull
  public MeterView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMeterviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left unattached and its layout params are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMeterviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below runs only for attachToParent and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_meterview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMeterviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. E.g. a layout lacking textview3 passes the first seven
    // lookups, breaks at the eighth with id at that entry, and textview4 and the two usage labels
    // are never searched.
    missingId: {
      id = R.id.cpu_pointerview;
      // findChildViewById looks only below the root, not at the root itself. The result is cast to
      // PointerView on assignment, so a view of another class under this id throws
      // ClassCastException.
      PointerView cpuPointerview = ViewBindings.findChildViewById(rootView, id);
      if (cpuPointerview == null) {
        break missingId;
      }

      id = R.id.linearlayout_cpupointerview;
      RelativeLayout linearlayoutCpupointerview = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutCpupointerview == null) {
        break missingId;
      }

      id = R.id.linearlayout_rampointerview;
      RelativeLayout linearlayoutRampointerview = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutRampointerview == null) {
        break missingId;
      }

      id = R.id.meterview_background;
      RelativeLayout meterviewBackground = ViewBindings.findChildViewById(rootView, id);
      if (meterviewBackground == null) {
        break missingId;
      }

      id = R.id.ram_pointerview;
      PointerView ramPointerview = ViewBindings.findChildViewById(rootView, id);
      if (ramPointerview == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = ViewBindings.findChildViewById(rootView, id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = ViewBindings.findChildViewById(rootView, id);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.textview3;
      TextView textview3 = ViewBindings.findChildViewById(rootView, id);
      if (textview3 == null) {
        break missingId;
      }

      id = R.id.textview4;
      TextView textview4 = ViewBindings.findChildViewById(rootView, id);
      if (textview4 == null) {
        break missingId;
      }

      id = R.id.textview_cpuusage;
      TextView textviewCpuusage = ViewBindings.findChildViewById(rootView, id);
      if (textviewCpuusage == null) {
        break missingId;
      }

      id = R.id.textview_memusage;
      TextView textviewMemusage = ViewBindings.findChildViewById(rootView, id);
      if (textviewMemusage == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast requires the root to be a
      // MeterView.
      return new WidgetMeterviewBinding((MeterView) rootView, cpuPointerview,
          linearlayoutCpupointerview, linearlayoutRampointerview, meterviewBackground,
          ramPointerview, textview1, textview2, textview3, textview4, textviewCpuusage,
          textviewMemusage);
    }
    // The int id is turned into its full package:type/entry resource name for the message; this
    // runs only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
