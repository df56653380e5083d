/*
 * Gives typed access to a toggle widget whose root view is itself the toggle, plus its image and
 * title children. Inflation ends in bind, which reuses the root for the toggle field, looks up the
 * two children by id and throws naming the first one that is missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public final class WidgetCompoundtogglebuttonBinding implements ViewBinding {
  @NonNull
  private final CompoundToggleButton rootView;

  /**
   * Same object as the private root; getRoot and this field return the same reference.
   */
  @NonNull
  public final CompoundToggleButton compoundtogglebtn;

  @NonNull
  public final ImageView imgTogglebtn;

  @NonNull
  public final TextView titleTogglebtn;

  private WidgetCompoundtogglebuttonBinding(@NonNull CompoundToggleButton rootView,
      @NonNull CompoundToggleButton compoundtogglebtn, @NonNull ImageView imgTogglebtn,
      @NonNull TextView titleTogglebtn) {
    this.rootView = rootView;
    this.compoundtogglebtn = compoundtogglebtn;
    this.imgTogglebtn = imgTogglebtn;
    this.titleTogglebtn = titleTogglebtn;
  }

  @Override
  @NonNull
  public CompoundToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCompoundtogglebuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCompoundtogglebuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done explicitly below, so bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.widget_compoundtogglebutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCompoundtogglebuttonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Taken by cast rather than lookup, so it can never be the reported missing id; a root of
      // another type fails here with ClassCastException instead.
      CompoundToggleButton compoundtogglebtn = (CompoundToggleButton) rootView;

      id = R.id.img_togglebtn;
      ImageView imgTogglebtn = ViewBindings.findChildViewById(rootView, id);
      if (imgTogglebtn == null) {
        break missingId;
      }

      id = R.id.title_togglebtn;
      TextView titleTogglebtn = ViewBindings.findChildViewById(rootView, id);
      if (titleTogglebtn == null) {
        break missingId;
      }

      return new WidgetCompoundtogglebuttonBinding((CompoundToggleButton) rootView,
          compoundtogglebtn, imgTogglebtn, titleTogglebtn);
    }
    // id holds the last one tried, which here can only be img_togglebtn or title_togglebtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
