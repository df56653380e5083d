/*
 * Binds the widget_texttogglebutton layout, rooted at a TextToggleButton. It exposes that root a
 * second time as texttogglebtn, together with a title TextView found among the root's children.
 * inflate builds the tree and passes its root to bind, which throws NullPointerException naming
 * title_togglebtn when that child is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.TextToggleButton;

public final class WidgetTexttogglebuttonBinding implements ViewBinding {
  @NonNull
  private final TextToggleButton rootView;

  @NonNull
  public final TextToggleButton texttogglebtn;

  @NonNull
  public final TextView titleTogglebtn;

  private WidgetTexttogglebuttonBinding(@NonNull TextToggleButton rootView,
      @NonNull TextToggleButton texttogglebtn, @NonNull TextView titleTogglebtn) {
    this.rootView = rootView;
    this.texttogglebtn = texttogglebtn;
    this.titleTogglebtn = titleTogglebtn;
  }

  @Override
  @NonNull
  public TextToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTexttogglebuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTexttogglebuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach stays false so bind gets the layout root, and
    // a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_texttogglebutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTexttogglebuttonBinding bind(@NonNull View rootView) {
    // The root doubles as the texttogglebtn field, so one object is stored twice. A root of any
    // other type throws ClassCastException here, before the title lookup.
    TextToggleButton texttogglebtn = (TextToggleButton) rootView;

    // There is only one child lookup, so no labeled block is needed; the id is turned into its
    // resource name only for the failure message.
    int id = R.id.title_togglebtn;
    TextView titleTogglebtn = ViewBindings.findChildViewById(rootView, id);
    if (titleTogglebtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new WidgetTexttogglebuttonBinding((TextToggleButton) rootView, texttogglebtn,
        titleTogglebtn);
  }
}
