/*
 * Binds the views of the wakeup schedule layout to typed fields so callers can reach them without
 * doing their own lookups. Either inflate variant inflates the layout and passes its root to bind.
 * bind finds each required child by id, wraps the four time spinner includes in their own
 * WidgetTimeSpinnerBinding, and hands everything to the private constructor. A missing view makes
 * bind throw a NullPointerException naming the first absent id, so an instance exists only when
 * every field was found. The fields are final and set once, and the instance holds no other state.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Holds final references to the layout's views; instances come only from bind, because the
 * constructor is private.
 */
public final class LayoutQuwakeupWakeupScheduleBinding implements ViewBinding {
  /**
   * The top view returned by getRoot; it is the rootView given to bind itself, not a child found
   * by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bWakeupScheduleMonthly;

  @NonNull
  public final Button bWakeupScheduleNegative;

  @NonNull
  public final Button bWakeupSchedulePositive;

  /**
   * Seven CheckBoxes follow, one per day-named id; each is looked up separately in bind, so any
   * single one being absent fails the whole binding.
   */
  @NonNull
  public final CheckBox cbWakeupScheduleFriday;

  @NonNull
  public final CheckBox cbWakeupScheduleMonday;

  @NonNull
  public final CheckBox cbWakeupScheduleSaturday;

  @NonNull
  public final CheckBox cbWakeupScheduleSunday;

  @NonNull
  public final CheckBox cbWakeupScheduleThursday;

  @NonNull
  public final CheckBox cbWakeupScheduleTuesday;

  @NonNull
  public final CheckBox cbWakeupScheduleWednesday;

  @NonNull
  public final DatePicker dpWakeupScheduleOnce;

  @NonNull
  public final GridView gvScheduleDate;

  /**
   * The eight LinearLayout fields are plain child views found by id; bind checks only that
   * findChildViewById returns a view somewhere below the root, not how they are nested.
   */
  @NonNull
  public final LinearLayout llWakeupScheduleDaily;

  @NonNull
  public final LinearLayout llWakeupScheduleFirst;

  @NonNull
  public final LinearLayout llWakeupScheduleFourth;

  @NonNull
  public final LinearLayout llWakeupScheduleMonthly;

  @NonNull
  public final LinearLayout llWakeupScheduleOnce;

  @NonNull
  public final LinearLayout llWakeupScheduleSecond;

  @NonNull
  public final LinearLayout llWakeupScheduleThird;

  @NonNull
  public final LinearLayout llWakeupScheduleWeekly;

  /**
   * Five RadioButtons; this binding only exposes them and sets no check state or grouping.
   */
  @NonNull
  public final RadioButton rbWakeupScheduleDaily;

  @NonNull
  public final RadioButton rbWakeupScheduleMonthly;

  @NonNull
  public final RadioButton rbWakeupScheduleNotApplicable;

  @NonNull
  public final RadioButton rbWakeupScheduleOnce;

  @NonNull
  public final RadioButton rbWakeupScheduleWeekly;

  /**
   * Each of the four time spinner fields is a nested binding, not a view: bind finds the included
   * view by id and passes it to WidgetTimeSpinnerBinding.bind, so the spinner's own children are
   * reached through these objects.
   */
  @NonNull
  public final WidgetTimeSpinnerBinding tsWakeupScheduleDaily;

  @NonNull
  public final WidgetTimeSpinnerBinding tsWakeupScheduleMonthly;

  @NonNull
  public final WidgetTimeSpinnerBinding tsWakeupScheduleOnce;

  @NonNull
  public final WidgetTimeSpinnerBinding tsWakeupScheduleWeekly;

  /**
   * Only bind calls this; it stores each argument unchanged and does no null checks of its own,
   * relying on bind having already rejected missing views.
   */
  private LayoutQuwakeupWakeupScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull Button bWakeupScheduleMonthly, @NonNull Button bWakeupScheduleNegative,
      @NonNull Button bWakeupSchedulePositive, @NonNull CheckBox cbWakeupScheduleFriday,
      @NonNull CheckBox cbWakeupScheduleMonday, @NonNull CheckBox cbWakeupScheduleSaturday,
      @NonNull CheckBox cbWakeupScheduleSunday, @NonNull CheckBox cbWakeupScheduleThursday,
      @NonNull CheckBox cbWakeupScheduleTuesday, @NonNull CheckBox cbWakeupScheduleWednesday,
      @NonNull DatePicker dpWakeupScheduleOnce, @NonNull GridView gvScheduleDate,
      @NonNull LinearLayout llWakeupScheduleDaily, @NonNull LinearLayout llWakeupScheduleFirst,
      @NonNull LinearLayout llWakeupScheduleFourth, @NonNull LinearLayout llWakeupScheduleMonthly,
      @NonNull LinearLayout llWakeupScheduleOnce, @NonNull LinearLayout llWakeupScheduleSecond,
      @NonNull LinearLayout llWakeupScheduleThird, @NonNull LinearLayout llWakeupScheduleWeekly,
      @NonNull RadioButton rbWakeupScheduleDaily, @NonNull RadioButton rbWakeupScheduleMonthly,
      @NonNull RadioButton rbWakeupScheduleNotApplicable,
      @NonNull RadioButton rbWakeupScheduleOnce, @NonNull RadioButton rbWakeupScheduleWeekly,
      @NonNull WidgetTimeSpinnerBinding tsWakeupScheduleDaily,
      @NonNull WidgetTimeSpinnerBinding tsWakeupScheduleMonthly,
      @NonNull WidgetTimeSpinnerBinding tsWakeupScheduleOnce,
      @NonNull WidgetTimeSpinnerBinding tsWakeupScheduleWeekly) {
    this.rootView = rootView;
    this.bWakeupScheduleMonthly = bWakeupScheduleMonthly;
    this.bWakeupScheduleNegative = bWakeupScheduleNegative;
    this.bWakeupSchedulePositive = bWakeupSchedulePositive;
    this.cbWakeupScheduleFriday = cbWakeupScheduleFriday;
    this.cbWakeupScheduleMonday = cbWakeupScheduleMonday;
    this.cbWakeupScheduleSaturday = cbWakeupScheduleSaturday;
    this.cbWakeupScheduleSunday = cbWakeupScheduleSunday;
    this.cbWakeupScheduleThursday = cbWakeupScheduleThursday;
    this.cbWakeupScheduleTuesday = cbWakeupScheduleTuesday;
    this.cbWakeupScheduleWednesday = cbWakeupScheduleWednesday;
    this.dpWakeupScheduleOnce = dpWakeupScheduleOnce;
    this.gvScheduleDate = gvScheduleDate;
    this.llWakeupScheduleDaily = llWakeupScheduleDaily;
    this.llWakeupScheduleFirst = llWakeupScheduleFirst;
    this.llWakeupScheduleFourth = llWakeupScheduleFourth;
    this.llWakeupScheduleMonthly = llWakeupScheduleMonthly;
    this.llWakeupScheduleOnce = llWakeupScheduleOnce;
    this.llWakeupScheduleSecond = llWakeupScheduleSecond;
    this.llWakeupScheduleThird = llWakeupScheduleThird;
    this.llWakeupScheduleWeekly = llWakeupScheduleWeekly;
    this.rbWakeupScheduleDaily = rbWakeupScheduleDaily;
    this.rbWakeupScheduleMonthly = rbWakeupScheduleMonthly;
    this.rbWakeupScheduleNotApplicable = rbWakeupScheduleNotApplicable;
    this.rbWakeupScheduleOnce = rbWakeupScheduleOnce;
    this.rbWakeupScheduleWeekly = rbWakeupScheduleWeekly;
    this.tsWakeupScheduleDaily = tsWakeupScheduleDaily;
    this.tsWakeupScheduleMonthly = tsWakeupScheduleMonthly;
    this.tsWakeupScheduleOnce = tsWakeupScheduleOnce;
    this.tsWakeupScheduleWeekly = tsWakeupScheduleWeekly;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, which is the view a caller places in a
   * window or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container and the caller must add the returned root view itself.
   */
  @NonNull
  public static LayoutQuwakeupWakeupScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView would otherwise throw
   * NullPointerException.
   */
  @NonNull
  public static LayoutQuwakeupWakeupScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params for the
    // parent's type without adding the view, and makes inflate return the layout's own root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_quwakeup_wakeup_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so a bind failure here leaves the root already attached to
    // parent.
    return bind(root);
  }

  /**
   * Looks up the 29 required views under rootView and returns a binding, or throws
   * NullPointerException naming the first id that was not found.
   */
  @NonNull
  public static LayoutQuwakeupWakeupScheduleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Every successful path returns from inside this labeled block, so control only falls out of
    // it through a break, and id then holds the id of the missing view.
    missingId: {
      // Lookups run in field order, so if several views are absent only the first is reported; for
      // example, with both the monthly button and the date picker missing, the error names
      // b_wakeup_schedule_monthly.
      id = R.id.b_wakeup_schedule_monthly;
      Button bWakeupScheduleMonthly = ViewBindings.findChildViewById(rootView, id);
      if (bWakeupScheduleMonthly == null) {
        break missingId;
      }

      id = R.id.b_wakeup_schedule_negative;
      Button bWakeupScheduleNegative = ViewBindings.findChildViewById(rootView, id);
      if (bWakeupScheduleNegative == null) {
        break missingId;
      }

      id = R.id.b_wakeup_schedule_positive;
      Button bWakeupSchedulePositive = ViewBindings.findChildViewById(rootView, id);
      if (bWakeupSchedulePositive == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_friday;
      CheckBox cbWakeupScheduleFriday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleFriday == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_monday;
      CheckBox cbWakeupScheduleMonday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleMonday == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_saturday;
      CheckBox cbWakeupScheduleSaturday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleSaturday == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_sunday;
      CheckBox cbWakeupScheduleSunday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleSunday == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_thursday;
      CheckBox cbWakeupScheduleThursday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleThursday == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_tuesday;
      CheckBox cbWakeupScheduleTuesday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleTuesday == null) {
        break missingId;
      }

      id = R.id.cb_wakeup_schedule_wednesday;
      CheckBox cbWakeupScheduleWednesday = ViewBindings.findChildViewById(rootView, id);
      if (cbWakeupScheduleWednesday == null) {
        break missingId;
      }

      id = R.id.dp_wakeup_schedule_once;
      DatePicker dpWakeupScheduleOnce = ViewBindings.findChildViewById(rootView, id);
      if (dpWakeupScheduleOnce == null) {
        break missingId;
      }

      id = R.id.gv_schedule_date;
      GridView gvScheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (gvScheduleDate == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_daily;
      LinearLayout llWakeupScheduleDaily = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleDaily == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_first;
      LinearLayout llWakeupScheduleFirst = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleFirst == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_fourth;
      LinearLayout llWakeupScheduleFourth = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleFourth == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_monthly;
      LinearLayout llWakeupScheduleMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleMonthly == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_once;
      LinearLayout llWakeupScheduleOnce = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleOnce == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_second;
      LinearLayout llWakeupScheduleSecond = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleSecond == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_third;
      LinearLayout llWakeupScheduleThird = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleThird == null) {
        break missingId;
      }

      id = R.id.ll_wakeup_schedule_weekly;
      LinearLayout llWakeupScheduleWeekly = ViewBindings.findChildViewById(rootView, id);
      if (llWakeupScheduleWeekly == null) {
        break missingId;
      }

      id = R.id.rb_wakeup_schedule_daily;
      RadioButton rbWakeupScheduleDaily = ViewBindings.findChildViewById(rootView, id);
      if (rbWakeupScheduleDaily == null) {
        break missingId;
      }

      id = R.id.rb_wakeup_schedule_monthly;
      RadioButton rbWakeupScheduleMonthly = ViewBindings.findChildViewById(rootView, id);
      if (rbWakeupScheduleMonthly == null) {
        break missingId;
      }

      id = R.id.rb_wakeup_schedule_not_applicable;
      RadioButton rbWakeupScheduleNotApplicable = ViewBindings.findChildViewById(rootView, id);
      if (rbWakeupScheduleNotApplicable == null) {
        break missingId;
      }

      id = R.id.rb_wakeup_schedule_once;
      RadioButton rbWakeupScheduleOnce = ViewBindings.findChildViewById(rootView, id);
      if (rbWakeupScheduleOnce == null) {
        break missingId;
      }

      id = R.id.rb_wakeup_schedule_weekly;
      RadioButton rbWakeupScheduleWeekly = ViewBindings.findChildViewById(rootView, id);
      if (rbWakeupScheduleWeekly == null) {
        break missingId;
      }

      id = R.id.ts_wakeup_schedule_daily;
      // Included layouts are first located as plain Views, and the nested bind runs only after the
      // null check passes.
      View tsWakeupScheduleDaily = ViewBindings.findChildViewById(rootView, id);
      if (tsWakeupScheduleDaily == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged, before the
      // later ids are checked.
      WidgetTimeSpinnerBinding binding_tsWakeupScheduleDaily = WidgetTimeSpinnerBinding.bind(tsWakeupScheduleDaily);

      id = R.id.ts_wakeup_schedule_monthly;
      View tsWakeupScheduleMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tsWakeupScheduleMonthly == null) {
        break missingId;
      }
      WidgetTimeSpinnerBinding binding_tsWakeupScheduleMonthly = WidgetTimeSpinnerBinding.bind(tsWakeupScheduleMonthly);

      id = R.id.ts_wakeup_schedule_once;
      View tsWakeupScheduleOnce = ViewBindings.findChildViewById(rootView, id);
      if (tsWakeupScheduleOnce == null) {
        break missingId;
      }
      WidgetTimeSpinnerBinding binding_tsWakeupScheduleOnce = WidgetTimeSpinnerBinding.bind(tsWakeupScheduleOnce);

      id = R.id.ts_wakeup_schedule_weekly;
      View tsWakeupScheduleWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tsWakeupScheduleWeekly == null) {
        break missingId;
      }
      WidgetTimeSpinnerBinding binding_tsWakeupScheduleWeekly = WidgetTimeSpinnerBinding.bind(tsWakeupScheduleWeekly);

      // Reached only after all 29 lookups succeed; the cast throws ClassCastException when
      // rootView is not a LinearLayout.
      return new LayoutQuwakeupWakeupScheduleBinding((LinearLayout) rootView,
          bWakeupScheduleMonthly, bWakeupScheduleNegative, bWakeupSchedulePositive,
          cbWakeupScheduleFriday, cbWakeupScheduleMonday, cbWakeupScheduleSaturday,
          cbWakeupScheduleSunday, cbWakeupScheduleThursday, cbWakeupScheduleTuesday,
          cbWakeupScheduleWednesday, dpWakeupScheduleOnce, gvScheduleDate, llWakeupScheduleDaily,
          llWakeupScheduleFirst, llWakeupScheduleFourth, llWakeupScheduleMonthly,
          llWakeupScheduleOnce, llWakeupScheduleSecond, llWakeupScheduleThird, llWakeupScheduleWeekly,
          rbWakeupScheduleDaily, rbWakeupScheduleMonthly, rbWakeupScheduleNotApplicable,
          rbWakeupScheduleOnce, rbWakeupScheduleWeekly, binding_tsWakeupScheduleDaily,
          binding_tsWakeupScheduleMonthly, binding_tsWakeupScheduleOnce,
          binding_tsWakeupScheduleWeekly);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
