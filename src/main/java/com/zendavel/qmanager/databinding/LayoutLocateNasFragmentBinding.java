/*
 * Exposes the controls of the locate-NAS fragment layout, rooted in a ScrollView, as typed final
 * fields: a button, two switches, two LinearLayout sections and three text views. The inflate
 * overloads create the view tree from R.layout.layout_locate_nas_fragment and pass it to bind.
 * bind resolves all eight views by id in field order and constructs the binding only after every
 * lookup succeeds. If any view is absent, bind stops at the first missing one and throws a
 * NullPointerException naming its resource, so no partly filled binding is returned.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutLocateNasFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLocateControl;

  @NonNull
  public final LinearLayout layoutBlinkingDiskLed;

  @NonNull
  public final LinearLayout linearLayoutTimeoutLocate;

  @NonNull
  public final SwitchCompat switchCompatBeepAlarm;

  @NonNull
  public final SwitchCompat switchCompatBlinkingDiskLed;

  @NonNull
  public final TextView textViewTimeoutLocate;

  @NonNull
  public final TextView textviewSignal;

  @NonNull
  public final TextView tvLocateNasDuration;

  private LayoutLocateNasFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Button btnLocateControl, @NonNull LinearLayout layoutBlinkingDiskLed,
      @NonNull LinearLayout linearLayoutTimeoutLocate,
      @NonNull SwitchCompat switchCompatBeepAlarm,
      @NonNull SwitchCompat switchCompatBlinkingDiskLed,
      @NonNull TextView textViewTimeoutLocate, @NonNull TextView textviewSignal,
      @NonNull TextView tvLocateNasDuration) {
    this.rootView = rootView;
    this.btnLocateControl = btnLocateControl;
    this.layoutBlinkingDiskLed = layoutBlinkingDiskLed;
    this.linearLayoutTimeoutLocate = linearLayoutTimeoutLocate;
    this.switchCompatBeepAlarm = switchCompatBeepAlarm;
    this.switchCompatBlinkingDiskLed = switchCompatBlinkingDiskLed;
    this.textViewTimeoutLocate = textViewTimeoutLocate;
    this.textviewSignal = textviewSignal;
    this.tvLocateNasDuration = tvLocateNasDuration;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocateNasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocateNasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching and returning the parent; attaching
    // afterwards with addView gives the same tree while letting bind run on the layout's own root.
    View root = inflater.inflate(R.layout.layout_locate_nas_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocateNasFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_locate_control;
      Button btnLocateControl = ViewBindings.findChildViewById(rootView, id);
      if (btnLocateControl == null) {
        break missingId;
      }

      id = R.id.layout_blinking_disk_led;
      LinearLayout layoutBlinkingDiskLed = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlinkingDiskLed == null) {
        break missingId;
      }

      id = R.id.linearLayout_timeout_locate;
      LinearLayout linearLayoutTimeoutLocate = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTimeoutLocate == null) {
        break missingId;
      }

      id = R.id.switchCompat_beep_alarm;
      SwitchCompat switchCompatBeepAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatBeepAlarm == null) {
        break missingId;
      }

      id = R.id.switchCompat_blinking_disk_led;
      SwitchCompat switchCompatBlinkingDiskLed = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatBlinkingDiskLed == null) {
        break missingId;
      }

      id = R.id.textView_timeout_locate;
      TextView textViewTimeoutLocate = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeoutLocate == null) {
        break missingId;
      }

      id = R.id.textview_signal;
      TextView textviewSignal = ViewBindings.findChildViewById(rootView, id);
      if (textviewSignal == null) {
        break missingId;
      }

      id = R.id.tv_locate_nas_duration;
      TextView tvLocateNasDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLocateNasDuration == null) {
        break missingId;
      }

      // All eight views were found; the root cast is the last step that can fail, if the layout's
      // top view is not a ScrollView.
      return new LayoutLocateNasFragmentBinding((ScrollView) rootView, btnLocateControl,
          layoutBlinkingDiskLed, linearLayoutTimeoutLocate, switchCompatBeepAlarm,
          switchCompatBlinkingDiskLed, textViewTimeoutLocate, textviewSignal, tvLocateNasDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when switchCompat_beep_alarm is missing, the first three lookups pass, id still
    // holds R.id.switchCompat_beep_alarm at the break, and the message names that resource; the
    // views after it are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
