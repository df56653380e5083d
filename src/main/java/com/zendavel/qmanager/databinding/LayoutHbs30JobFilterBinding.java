/*
 * Binds the views of the layout_hbs_30_job_filter layout to typed final fields on one object whose
 * root is a LinearLayout. Either inflate overload inflates that layout and passes the result to
 * bind, and bind can also be called on a view already inflated from it. bind looks up 37 ids under
 * the root, all of them required, and throws a NullPointerException naming the first one it cannot
 * find. Only when all are found does it call the private constructor, which copies each view into
 * its field. Apart from two filter buttons, the views come as seven status suffixes and four type
 * suffixes, each with a Button, a LinearLayout and a TextView, plus one title TextView per group.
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

public final class LayoutHbs30JobFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two filter buttons come first. Like every field in this class, they are non-null after a
   * successful bind, because bind checks each one.
   */
  @NonNull
  public final Button bHbsFilterNegative;

  @NonNull
  public final Button bHbsFilterPositive;

  /**
   * Seven status buttons follow, one for each of the suffixes All, Completed, Error, NotStarted,
   * Running, Stopped and Warning. The same seven suffixes recur in the llHbsStatus and tvHbsStatus
   * fields below.
   */
  @NonNull
  public final Button bHbsStatusAll;

  @NonNull
  public final Button bHbsStatusCompleted;

  @NonNull
  public final Button bHbsStatusError;

  @NonNull
  public final Button bHbsStatusNotStarted;

  @NonNull
  public final Button bHbsStatusRunning;

  @NonNull
  public final Button bHbsStatusStopped;

  @NonNull
  public final Button bHbsStatusWarning;

  /**
   * Four type buttons, with suffixes All, Backup, Restore and Sync, are matched by four llHbsType
   * and four tvHbsType fields.
   */
  @NonNull
  public final Button bHbsTypeAll;

  @NonNull
  public final Button bHbsTypeBackup;

  @NonNull
  public final Button bHbsTypeRestore;

  @NonNull
  public final Button bHbsTypeSync;

  /**
   * These are containers for the seven status suffixes. bind looks up each one by its own id
   * rather than reaching it through the matching button, so every container needs an id in the
   * layout.
   */
  @NonNull
  public final LinearLayout llHbsStatusAll;

  @NonNull
  public final LinearLayout llHbsStatusCompleted;

  @NonNull
  public final LinearLayout llHbsStatusError;

  @NonNull
  public final LinearLayout llHbsStatusNotStarted;

  @NonNull
  public final LinearLayout llHbsStatusRunning;

  @NonNull
  public final LinearLayout llHbsStatusStopped;

  @NonNull
  public final LinearLayout llHbsStatusWarning;

  /**
   * The type containers repeat the status pattern for the four type suffixes, and each one is also
   * required.
   */
  @NonNull
  public final LinearLayout llHbsTypeAll;

  @NonNull
  public final LinearLayout llHbsTypeBackup;

  @NonNull
  public final LinearLayout llHbsTypeRestore;

  @NonNull
  public final LinearLayout llHbsTypeSync;

  /**
   * TextViews for the status suffixes. tvHbsStatusTitle sits among them in alphabetical order but
   * has no button or container with the same suffix.
   */
  @NonNull
  public final TextView tvHbsStatusAll;

  @NonNull
  public final TextView tvHbsStatusCompleted;

  @NonNull
  public final TextView tvHbsStatusError;

  @NonNull
  public final TextView tvHbsStatusNotStarted;

  @NonNull
  public final TextView tvHbsStatusRunning;

  @NonNull
  public final TextView tvHbsStatusStopped;

  @NonNull
  public final TextView tvHbsStatusTitle;

  @NonNull
  public final TextView tvHbsStatusWarning;

  /**
   * The type TextViews end with tvHbsTypeTitle, which, like the status title, has no Button or
   * LinearLayout with the same suffix.
   */
  @NonNull
  public final TextView tvHbsTypeAll;

  @NonNull
  public final TextView tvHbsTypeBackup;

  @NonNull
  public final TextView tvHbsTypeRestore;

  @NonNull
  public final TextView tvHbsTypeSync;

  @NonNull
  public final TextView tvHbsTypeTitle;

  /**
   * Takes all 37 views in the same order as the fields. Only bind calls it, after every lookup has
   * passed, so no argument arrives null.
   */
  private LayoutHbs30JobFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button bHbsFilterNegative, @NonNull Button bHbsFilterPositive,
      @NonNull Button bHbsStatusAll, @NonNull Button bHbsStatusCompleted,
      @NonNull Button bHbsStatusError, @NonNull Button bHbsStatusNotStarted,
      @NonNull Button bHbsStatusRunning, @NonNull Button bHbsStatusStopped,
      @NonNull Button bHbsStatusWarning, @NonNull Button bHbsTypeAll,
      @NonNull Button bHbsTypeBackup, @NonNull Button bHbsTypeRestore, @NonNull Button bHbsTypeSync,
      @NonNull LinearLayout llHbsStatusAll, @NonNull LinearLayout llHbsStatusCompleted,
      @NonNull LinearLayout llHbsStatusError, @NonNull LinearLayout llHbsStatusNotStarted,
      @NonNull LinearLayout llHbsStatusRunning, @NonNull LinearLayout llHbsStatusStopped,
      @NonNull LinearLayout llHbsStatusWarning, @NonNull LinearLayout llHbsTypeAll,
      @NonNull LinearLayout llHbsTypeBackup, @NonNull LinearLayout llHbsTypeRestore,
      @NonNull LinearLayout llHbsTypeSync, @NonNull TextView tvHbsStatusAll,
      @NonNull TextView tvHbsStatusCompleted, @NonNull TextView tvHbsStatusError,
      @NonNull TextView tvHbsStatusNotStarted, @NonNull TextView tvHbsStatusRunning,
      @NonNull TextView tvHbsStatusStopped, @NonNull TextView tvHbsStatusTitle,
      @NonNull TextView tvHbsStatusWarning, @NonNull TextView tvHbsTypeAll,
      @NonNull TextView tvHbsTypeBackup, @NonNull TextView tvHbsTypeRestore,
      @NonNull TextView tvHbsTypeSync, @NonNull TextView tvHbsTypeTitle) {
    this.rootView = rootView;
    this.bHbsFilterNegative = bHbsFilterNegative;
    this.bHbsFilterPositive = bHbsFilterPositive;
    this.bHbsStatusAll = bHbsStatusAll;
    this.bHbsStatusCompleted = bHbsStatusCompleted;
    this.bHbsStatusError = bHbsStatusError;
    this.bHbsStatusNotStarted = bHbsStatusNotStarted;
    this.bHbsStatusRunning = bHbsStatusRunning;
    this.bHbsStatusStopped = bHbsStatusStopped;
    this.bHbsStatusWarning = bHbsStatusWarning;
    this.bHbsTypeAll = bHbsTypeAll;
    this.bHbsTypeBackup = bHbsTypeBackup;
    this.bHbsTypeRestore = bHbsTypeRestore;
    this.bHbsTypeSync = bHbsTypeSync;
    this.llHbsStatusAll = llHbsStatusAll;
    this.llHbsStatusCompleted = llHbsStatusCompleted;
    this.llHbsStatusError = llHbsStatusError;
    this.llHbsStatusNotStarted = llHbsStatusNotStarted;
    this.llHbsStatusRunning = llHbsStatusRunning;
    this.llHbsStatusStopped = llHbsStatusStopped;
    this.llHbsStatusWarning = llHbsStatusWarning;
    this.llHbsTypeAll = llHbsTypeAll;
    this.llHbsTypeBackup = llHbsTypeBackup;
    this.llHbsTypeRestore = llHbsTypeRestore;
    this.llHbsTypeSync = llHbsTypeSync;
    this.tvHbsStatusAll = tvHbsStatusAll;
    this.tvHbsStatusCompleted = tvHbsStatusCompleted;
    this.tvHbsStatusError = tvHbsStatusError;
    this.tvHbsStatusNotStarted = tvHbsStatusNotStarted;
    this.tvHbsStatusRunning = tvHbsStatusRunning;
    this.tvHbsStatusStopped = tvHbsStatusStopped;
    this.tvHbsStatusTitle = tvHbsStatusTitle;
    this.tvHbsStatusWarning = tvHbsStatusWarning;
    this.tvHbsTypeAll = tvHbsTypeAll;
    this.tvHbsTypeBackup = tvHbsTypeBackup;
    this.tvHbsTypeRestore = tvHbsTypeRestore;
    this.tvHbsTypeSync = tvHbsTypeSync;
    this.tvHbsTypeTitle = tvHbsTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static LayoutHbs30JobFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is attached nowhere and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHbs30JobFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and attachment happens below.
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_hbs_30_job_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout missing an id still throws even though root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutHbs30JobFilterBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Each step writes id before its lookup, so at any break, id names the view that was just
      // tried.
      id = R.id.b_hbs_filter_negative;
      Button bHbsFilterNegative = ViewBindings.findChildViewById(rootView, id);
      if (bHbsFilterNegative == null) {
        break missingId;
      }

      // Lookups run in alphabetical id order, which decides the id reported when several are
      // absent. If both b_hbs_filter_positive and tv_hbs_type_title are missing, bind stops here
      // and never reaches the title.
      id = R.id.b_hbs_filter_positive;
      Button bHbsFilterPositive = ViewBindings.findChildViewById(rootView, id);
      if (bHbsFilterPositive == null) {
        break missingId;
      }

      // The seven status buttons are checked next; a missing b_hbs_status_error is reported even
      // if later views are present.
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

      id = R.id.b_hbs_status_error;
      Button bHbsStatusError = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusError == null) {
        break missingId;
      }

      id = R.id.b_hbs_status_not_started;
      Button bHbsStatusNotStarted = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusNotStarted == null) {
        break missingId;
      }

      id = R.id.b_hbs_status_running;
      Button bHbsStatusRunning = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusRunning == null) {
        break missingId;
      }

      id = R.id.b_hbs_status_stopped;
      Button bHbsStatusStopped = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusStopped == null) {
        break missingId;
      }

      id = R.id.b_hbs_status_warning;
      Button bHbsStatusWarning = ViewBindings.findChildViewById(rootView, id);
      if (bHbsStatusWarning == null) {
        break missingId;
      }

      // The four type buttons close the Button lookups; thirteen buttons must all be found before
      // any container is tried.
      id = R.id.b_hbs_type_all;
      Button bHbsTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (bHbsTypeAll == null) {
        break missingId;
      }

      id = R.id.b_hbs_type_backup;
      Button bHbsTypeBackup = ViewBindings.findChildViewById(rootView, id);
      if (bHbsTypeBackup == null) {
        break missingId;
      }

      id = R.id.b_hbs_type_restore;
      Button bHbsTypeRestore = ViewBindings.findChildViewById(rootView, id);
      if (bHbsTypeRestore == null) {
        break missingId;
      }

      id = R.id.b_hbs_type_sync;
      Button bHbsTypeSync = ViewBindings.findChildViewById(rootView, id);
      if (bHbsTypeSync == null) {
        break missingId;
      }

      // Status containers are checked one by one after all buttons, so a layout with every button
      // but no containers fails on ll_hbs_status_all.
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

      id = R.id.ll_hbs_status_error;
      LinearLayout llHbsStatusError = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusError == null) {
        break missingId;
      }

      id = R.id.ll_hbs_status_not_started;
      LinearLayout llHbsStatusNotStarted = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusNotStarted == null) {
        break missingId;
      }

      id = R.id.ll_hbs_status_running;
      LinearLayout llHbsStatusRunning = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusRunning == null) {
        break missingId;
      }

      id = R.id.ll_hbs_status_stopped;
      LinearLayout llHbsStatusStopped = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusStopped == null) {
        break missingId;
      }

      id = R.id.ll_hbs_status_warning;
      LinearLayout llHbsStatusWarning = ViewBindings.findChildViewById(rootView, id);
      if (llHbsStatusWarning == null) {
        break missingId;
      }

      // The type containers end the LinearLayout lookups, eleven in all.
      id = R.id.ll_hbs_type_all;
      LinearLayout llHbsTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (llHbsTypeAll == null) {
        break missingId;
      }

      id = R.id.ll_hbs_type_backup;
      LinearLayout llHbsTypeBackup = ViewBindings.findChildViewById(rootView, id);
      if (llHbsTypeBackup == null) {
        break missingId;
      }

      id = R.id.ll_hbs_type_restore;
      LinearLayout llHbsTypeRestore = ViewBindings.findChildViewById(rootView, id);
      if (llHbsTypeRestore == null) {
        break missingId;
      }

      id = R.id.ll_hbs_type_sync;
      LinearLayout llHbsTypeSync = ViewBindings.findChildViewById(rootView, id);
      if (llHbsTypeSync == null) {
        break missingId;
      }

      // The TextView lookups begin here: eight for the status group, including its title, and five
      // for the type group.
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

      id = R.id.tv_hbs_status_error;
      TextView tvHbsStatusError = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusError == null) {
        break missingId;
      }

      id = R.id.tv_hbs_status_not_started;
      TextView tvHbsStatusNotStarted = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusNotStarted == null) {
        break missingId;
      }

      id = R.id.tv_hbs_status_running;
      TextView tvHbsStatusRunning = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusRunning == null) {
        break missingId;
      }

      id = R.id.tv_hbs_status_stopped;
      TextView tvHbsStatusStopped = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusStopped == null) {
        break missingId;
      }

      // The status title is checked between stopped and warning, following the alphabetical order
      // of the ids.
      id = R.id.tv_hbs_status_title;
      TextView tvHbsStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_hbs_status_warning;
      TextView tvHbsStatusWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsStatusWarning == null) {
        break missingId;
      }

      // Type TextViews follow the status ones in the same suffix order as the type buttons and
      // containers.
      id = R.id.tv_hbs_type_all;
      TextView tvHbsTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsTypeAll == null) {
        break missingId;
      }

      id = R.id.tv_hbs_type_backup;
      TextView tvHbsTypeBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsTypeBackup == null) {
        break missingId;
      }

      id = R.id.tv_hbs_type_restore;
      TextView tvHbsTypeRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsTypeRestore == null) {
        break missingId;
      }

      id = R.id.tv_hbs_type_sync;
      TextView tvHbsTypeSync = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsTypeSync == null) {
        break missingId;
      }

      // This is the last lookup; if only this view is missing, bind has already found the other 36
      // before it throws.
      id = R.id.tv_hbs_type_title;
      TextView tvHbsTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsTypeTitle == null) {
        break missingId;
      }

      // Every local here has passed its null check. The cast requires rootView to be a
      // LinearLayout; a view of any other type throws ClassCastException.
      return new LayoutHbs30JobFilterBinding((LinearLayout) rootView, bHbsFilterNegative,
          bHbsFilterPositive, bHbsStatusAll, bHbsStatusCompleted, bHbsStatusError,
          bHbsStatusNotStarted, bHbsStatusRunning, bHbsStatusStopped, bHbsStatusWarning,
          bHbsTypeAll, bHbsTypeBackup, bHbsTypeRestore, bHbsTypeSync, llHbsStatusAll,
          llHbsStatusCompleted, llHbsStatusError, llHbsStatusNotStarted, llHbsStatusRunning,
          llHbsStatusStopped, llHbsStatusWarning, llHbsTypeAll, llHbsTypeBackup, llHbsTypeRestore,
          llHbsTypeSync, tvHbsStatusAll, tvHbsStatusCompleted, tvHbsStatusError,
          tvHbsStatusNotStarted, tvHbsStatusRunning, tvHbsStatusStopped, tvHbsStatusTitle,
          tvHbsStatusWarning, tvHbsTypeAll, tvHbsTypeBackup, tvHbsTypeRestore, tvHbsTypeSync,
          tvHbsTypeTitle);
    }
    // Only a break reaches this line. getResourceName turns the stored id into a full resource
    // name, for example one ending in id/tv_hbs_type_title when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
