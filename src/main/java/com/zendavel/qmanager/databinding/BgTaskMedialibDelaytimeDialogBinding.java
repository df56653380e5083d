/*
 * Wraps the bg_task_medialib_delaytime_dialog layout, whose root is a LinearLayout, in an object
 * with one final field per required child view. Those views are two buttons, a content text, two
 * radio buttons, their radio group and a spinner. inflate creates the view tree and hands it to
 * bind, which looks up each child by id in a fixed order. The first missing child stops the walk
 * and becomes a NullPointerException naming its id resource. So a binding is either created with
 * every view present or not created at all.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class BgTaskMedialibDelaytimeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView medialibDelaytimeDialogContent;

  @NonNull
  public final RadioButton radiobtnPause;

  @NonNull
  public final RadioButton radiobtnPstpone;

  @NonNull
  public final RadioGroup radiogroupMedialibDelaytime;

  @NonNull
  public final Spinner spinnerMedialibDelaytime;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; none of the
   * fields can be null.
   */
  private BgTaskMedialibDelaytimeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApply, @NonNull Button btnCancel,
      @NonNull TextView medialibDelaytimeDialogContent, @NonNull RadioButton radiobtnPause,
      @NonNull RadioButton radiobtnPstpone, @NonNull RadioGroup radiogroupMedialibDelaytime,
      @NonNull Spinner spinnerMedialibDelaytime) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.medialibDelaytimeDialogContent = medialibDelaytimeDialogContent;
    this.radiobtnPause = radiobtnPause;
    this.radiobtnPstpone = radiobtnPstpone;
    this.radiogroupMedialibDelaytime = radiogroupMedialibDelaytime;
    this.spinnerMedialibDelaytime = spinnerMedialibDelaytime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type so callers can use LinearLayout methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static BgTaskMedialibDelaytimeDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false means the view is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgTaskMedialibDelaytimeDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.bg_task_medialib_delaytime_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a child is missing the exception is thrown with
    // the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static BgTaskMedialibDelaytimeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the block with id still holding the lookup that failed; falling through
    // the block never happens, because it ends in a return.
    missingId: {
      // Lookup order decides which id is reported when several are absent: with both btn_apply and
      // spinner_medialib_delaytime missing, btn_apply is named.
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.medialib_delaytime_dialog_content;
      TextView medialibDelaytimeDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (medialibDelaytimeDialogContent == null) {
        break missingId;
      }

      id = R.id.radiobtn_pause;
      RadioButton radiobtnPause = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnPause == null) {
        break missingId;
      }

      id = R.id.radiobtn_pstpone;
      RadioButton radiobtnPstpone = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnPstpone == null) {
        break missingId;
      }

      id = R.id.radiogroup_medialib_delaytime;
      RadioGroup radiogroupMedialibDelaytime = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupMedialibDelaytime == null) {
        break missingId;
      }

      id = R.id.spinner_medialib_delaytime;
      Spinner spinnerMedialibDelaytime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMedialibDelaytime == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout; any other view type throws
      // ClassCastException, and only after every child has been found.
      return new BgTaskMedialibDelaytimeDialogBinding((LinearLayout) rootView, btnApply, btnCancel,
          medialibDelaytimeDialogContent, radiobtnPause, radiobtnPstpone, radiogroupMedialibDelaytime,
          spinnerMedialibDelaytime);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
