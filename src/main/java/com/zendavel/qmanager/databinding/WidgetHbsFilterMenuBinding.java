/*
 * Holds typed references to the filter-menu layout's seven buttons, seven LinearLayout containers
 * and seven text views, so callers can reach them without repeated id lookups. Control runs from
 * inflate to bind to the private constructor: the one-argument inflate calls the three-argument
 * one, which builds the view tree and passes its root to bind. bind resolves every id in a fixed
 * order. It either returns a fully populated binding or throws, naming the first id it could not
 * find. All fields are final and set once, so the binding keeps the views that were present at
 * bind time.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * View binding for {@link R.layout#widget_hbs_filter_menu}.
 */
public final class WidgetHbsFilterMenuBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot; bind casts it to
   * LinearLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once constructed, because bind creates a binding only after
   * every lookup has succeeded.
   */
  @NonNull
  public final Button bHbsFilterAll;

  @NonNull
  public final Button bHbsFilterBackup;

  @NonNull
  public final Button bHbsFilterRestore;

  @NonNull
  public final Button bHbsFilterSync;

  @NonNull
  public final Button bHbsStatusAll;

  @NonNull
  public final Button bHbsStatusCompleted;

  @NonNull
  public final Button bSortByModel;

  @NonNull
  public final LinearLayout llHbsFilterAll;

  @NonNull
  public final LinearLayout llHbsFilterBackup;

  @NonNull
  public final LinearLayout llHbsFilterSync;

  @NonNull
  public final LinearLayout llHbsStatusAll;

  @NonNull
  public final LinearLayout llHbsStatusCompleted;

  /**
   * Typed as LinearLayout despite its prefix; the assignment in bind casts the found view to this
   * type, so a layout that gives this id another view class fails there.
   */
  @NonNull
  public final LinearLayout rlHbsFilterRestore;

  @NonNull
  public final LinearLayout rlSortByModel;

  @NonNull
  public final TextView tvHbsFilterAll;

  @NonNull
  public final TextView tvHbsFilterBackup;

  @NonNull
  public final TextView tvHbsFilterRestore;

  @NonNull
  public final TextView tvHbsFilterSync;

  @NonNull
  public final TextView tvHbsStatusAll;

  @NonNull
  public final TextView tvHbsStatusCompleted;

  @NonNull
  public final TextView tvSortByModel;

  /**
   * Private, so bind is the only way to get an instance; it only stores the references it is
   * handed and does no checking of its own.
   */
  private WidgetHbsFilterMenuBinding(@NonNull LinearLayout rootView, @NonNull Button bHbsFilterAll,
      @NonNull Button bHbsFilterBackup, @NonNull Button bHbsFilterRestore,
      @NonNull Button bHbsFilterSync, @NonNull Button bHbsStatusAll,
      @NonNull Button bHbsStatusCompleted, @NonNull Button bSortByModel,
      @NonNull LinearLayout llHbsFilterAll, @NonNull LinearLayout llHbsFilterBackup,
      @NonNull LinearLayout llHbsFilterSync, @NonNull LinearLayout llHbsStatusAll,
      @NonNull LinearLayout llHbsStatusCompleted, @NonNull LinearLayout rlHbsFilterRestore,
      @NonNull LinearLayout rlSortByModel, @NonNull TextView tvHbsFilterAll,
      @NonNull TextView tvHbsFilterBackup, @NonNull TextView tvHbsFilterRestore,
      @NonNull TextView tvHbsFilterSync, @NonNull TextView tvHbsStatusAll,
      @NonNull TextView tvHbsStatusCompleted, @NonNull TextView tvSortByModel) {
    this.rootView = rootView;
    this.bHbsFilterAll = bHbsFilterAll;
    this.bHbsFilterBackup = bHbsFilterBackup;
    this.bHbsFilterRestore = bHbsFilterRestore;
    this.bHbsFilterSync = bHbsFilterSync;
    this.bHbsStatusAll = bHbsStatusAll;
    this.bHbsStatusCompleted = bHbsStatusCompleted;
    this.bSortByModel = bSortByModel;
    this.llHbsFilterAll = llHbsFilterAll;
    this.llHbsFilterBackup = llHbsFilterBackup;
    this.llHbsFilterSync = llHbsFilterSync;
    this.llHbsStatusAll = llHbsStatusAll;
    this.llHbsStatusCompleted = llHbsStatusCompleted;
    this.rlHbsFilterRestore = rlHbsFilterRestore;
    this.rlSortByModel = rlSortByModel;
    this.tvHbsFilterAll = tvHbsFilterAll;
    this.tvHbsFilterBackup = tvHbsFilterBackup;
    this.tvHbsFilterRestore = tvHbsFilterRestore;
    this.tvHbsFilterSync = tvHbsFilterSync;
    this.tvHbsStatusAll = tvHbsStatusAll;
    this.tvHbsStatusCompleted = tvHbsStatusCompleted;
    this.tvSortByModel = tvSortByModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, which is either the one inflate produced or the
    // one the caller supplied.
    return rootView;
  }

  @NonNull
  public static WidgetHbsFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container; the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHbsFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true, so inflate returns the layout's
    // own root rather than the parent; passing the parent still lets the inflater derive layout
    // parameters from it. When attaching, parent must be non-null, or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_hbs_filter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static WidgetHbsFilterMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step stores the id before looking it up, so when a lookup returns null and breaks out,
    // id still names that view. For example, if b_hbs_filter_all is found but b_hbs_filter_backup
    // is not, the block is left at the second check with id set to R.id.b_hbs_filter_backup, and
    // no later id is looked up.
    missingId: {
      id = R.id.b_hbs_filter_all;
      // findChildViewById yields null when no view with this id is found under rootView; the
      // assignment also casts a found view to Button.
      Button bHbsFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (bHbsFilterAll == null) {
        break missingId;
      }

      id = R.id.b_hbs_filter_backup;
      Button bHbsFilterBackup = ViewBindings.findChildViewById(rootView, id);
      if (bHbsFilterBackup == null) {
        break missingId;
      }

      id = R.id.b_hbs_filter_restore;
      Button bHbsFilterRestore = ViewBindings.findChildViewById(rootView, id);
      if (bHbsFilterRestore == null) {
        break missingId;
      }

      id = R.id.b_hbs_filter_sync;
      Button bHbsFilterSync = ViewBindings.findChildViewById(rootView, id);
      if (bHbsFilterSync == null) {
        break missingId;
      }

      id = R.id.b_hbs_status_all;
      Button bHbsStatusAll = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusAll == null) {
        break missingId;
      }

      id = R.id.b_hbs_status_completed;
      Button bHbsStatusCompleted = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusCompleted == null) {
        break missingId;
      }

      id = R.id.b_sort_by_model;
      Button bSortByModel = ViewBindings.findChildViewById(rootView, id);
      if (bSortByModel == null) {
        break missingId;
      }

      id = R.id.ll_hbs_filter_all;
      LinearLayout llHbsFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (llHbsFilterAll == null) {
        break missingId;
      }

      id = R.id.ll_hbs_filter_backup;
      LinearLayout llHbsFilterBackup = ViewBindings.findChildViewById(rootView, id);
      if (llHbsFilterBackup == null) {
        break missingId;
      }

      id = R.id.ll_hbs_filter_sync;
      LinearLayout llHbsFilterSync = ViewBindings.findChildViewById(rootView, id);
      if (llHbsFilterSync == null) {
        break missingId;
      }

      id = R.id.ll_hbs_status_all;
      LinearLayout llHbsStatusAll = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusAll == null) {
        break missingId;
      }

      id = R.id.ll_hbs_status_completed;
      LinearLayout llHbsStatusCompleted = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusCompleted == null) {
        break missingId;
      }

      id = R.id.rl_hbs_filter_restore;
      LinearLayout rlHbsFilterRestore = ViewBindings.findChildViewById(rootView, id);
      if (rlHbsFilterRestore == null) {
        break missingId;
      }

      id = R.id.rl_sort_by_model;
      LinearLayout rlSortByModel = ViewBindings.findChildViewById(rootView, id);
      if (rlSortByModel == null) {
        break missingId;
      }

      id = R.id.tv_hbs_filter_all;
      TextView tvHbsFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsFilterAll == null) {
        break missingId;
      }

      id = R.id.tv_hbs_filter_backup;
      TextView tvHbsFilterBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsFilterBackup == null) {
        break missingId;
      }

      id = R.id.tv_hbs_filter_restore;
      TextView tvHbsFilterRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsFilterRestore == null) {
        break missingId;
      }

      id = R.id.tv_hbs_filter_sync;
      TextView tvHbsFilterSync = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsFilterSync == null) {
        break missingId;
      }

      id = R.id.tv_hbs_status_all;
      TextView tvHbsStatusAll = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusAll == null) {
        break missingId;
      }

      id = R.id.tv_hbs_status_completed;
      TextView tvHbsStatusCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusCompleted == null) {
        break missingId;
      }

      id = R.id.tv_sort_by_model;
      TextView tvSortByModel = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByModel == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned non-null views, which the constructor's non-null
      // fields rely on.
      return new WidgetHbsFilterMenuBinding((LinearLayout) rootView, bHbsFilterAll, bHbsFilterBackup,
          bHbsFilterRestore, bHbsFilterSync, bHbsStatusAll, bHbsStatusCompleted, bSortByModel,
          llHbsFilterAll, llHbsFilterBackup, llHbsFilterSync, llHbsStatusAll, llHbsStatusCompleted,
          rlHbsFilterRestore, rlSortByModel, tvHbsFilterAll, tvHbsFilterBackup, tvHbsFilterRestore,
          tvHbsFilterSync, tvHbsStatusAll, tvHbsStatusCompleted, tvSortByModel);
    }
    // Converts the numeric id left by the failed step into its resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception instead of a partly filled binding, so no caller ever
    // sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
