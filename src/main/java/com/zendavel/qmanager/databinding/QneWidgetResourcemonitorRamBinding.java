/*
 * Binds the RAM resource-monitor layout, whose root is a RAM view, to its one required child, a
 * LinearLayout found by id. inflate builds the tree and bind wraps the root. If the child is
 * absent, bind throws with the child's resource name.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.resourcemonitor.RAM;

public final class QneWidgetResourcemonitorRamBinding implements ViewBinding {
  @NonNull
  private final RAM rootView;

  @NonNull
  public final LinearLayout linearlayoutRaminfolist;

  private QneWidgetResourcemonitorRamBinding(@NonNull RAM rootView,
      @NonNull LinearLayout linearlayoutRaminfolist) {
    this.rootView = rootView;
    this.linearlayoutRaminfolist = linearlayoutRaminfolist;
  }

  @Override
  @NonNull
  public RAM getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetResourcemonitorRamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetResourcemonitorRamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the RAM root. A non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.qne_widget_resourcemonitor_ram, parent, false);
    // When true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetResourcemonitorRamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup can fail, so a thrown exception always names linearlayout_raminfolist.
      LinearLayout linearlayoutRaminfolist = ViewBindings.findChildViewById(rootView, R.id.linearlayout_raminfolist);
      if (linearlayoutRaminfolist == null) {
        id = R.id.linearlayout_raminfolist;
        break missingId;
      }

      // The cast fails with ClassCastException if the root element is not a RAM view.
      return new QneWidgetResourcemonitorRamBinding((RAM) rootView, linearlayoutRaminfolist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
