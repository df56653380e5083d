/*
 * Binds the widget_quwakeup_device_list layout: a FrameLayout root holding a device list, two
 * SwipeRefreshLayouts and the views of an empty state. inflate creates the tree and bind finds
 * each of the seven views by id in a fixed order. The first missing view raises an exception that
 * carries its resource name. Each field is cast to its declared type, so the layout's element
 * classes must match the field types.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

public final class WidgetQuwakeupDeviceListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutEmptyLogs;

  /**
   * Field names follow their layout ids as written, so lisview_device_list becomes
   * lisviewDeviceList; if an id changes in the layout, the lookup in bind must change with it.
   */
  @NonNull
  public final QBU_HeaderGridListViewV2 lisviewDeviceList;

  /**
   * Declared as an ImageView even though its id starts with relativelayout; the element with this
   * id must be an ImageView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView relativelayoutEmptyImg;

  @NonNull
  public final ScrollView scrollviewSystemMessageEmpty;

  /**
   * Two distinct refresh layouts are bound under separate ids, and bind checks this one before
   * swiperefreshSystemMessageEmpty.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshDeviceList;

  @NonNull
  public final SwipeRefreshLayout swiperefreshSystemMessageEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  private WidgetQuwakeupDeviceListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearlayoutEmptyLogs,
      @NonNull QBU_HeaderGridListViewV2 lisviewDeviceList,
      @NonNull ImageView relativelayoutEmptyImg,
      @NonNull ScrollView scrollviewSystemMessageEmpty,
      @NonNull SwipeRefreshLayout swiperefreshDeviceList,
      @NonNull SwipeRefreshLayout swiperefreshSystemMessageEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.linearlayoutEmptyLogs = linearlayoutEmptyLogs;
    this.lisviewDeviceList = lisviewDeviceList;
    this.relativelayoutEmptyImg = relativelayoutEmptyImg;
    this.scrollviewSystemMessageEmpty = scrollviewSystemMessageEmpty;
    this.swiperefreshDeviceList = swiperefreshDeviceList;
    this.swiperefreshSystemMessageEmpty = swiperefreshSystemMessageEmpty;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuwakeupDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuwakeupDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the FrameLayout root itself;
    // attaching is done here, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_quwakeup_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuwakeupDeviceListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Seven lookups run in field order. findChildViewById's result is cast to the declared local
    // type, so an id found on a view of another class throws ClassCastException here instead of
    // breaking to the message.
    missingId: {
      id = R.id.linearlayout_empty_logs;
      LinearLayout linearlayoutEmptyLogs = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyLogs == null) {
        break missingId;
      }

      id = R.id.lisview_device_list;
      QBU_HeaderGridListViewV2 lisviewDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (lisviewDeviceList == null) {
        break missingId;
      }

      id = R.id.relativelayout_empty_img;
      ImageView relativelayoutEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutEmptyImg == null) {
        break missingId;
      }

      id = R.id.scrollview_system_message_empty;
      ScrollView scrollviewSystemMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewSystemMessageEmpty == null) {
        break missingId;
      }

      id = R.id.swiperefresh_device_list;
      SwipeRefreshLayout swiperefreshDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshDeviceList == null) {
        break missingId;
      }

      id = R.id.swiperefresh_system_message_empty;
      SwipeRefreshLayout swiperefreshSystemMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshSystemMessageEmpty == null) {
        break missingId;
      }

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // Constructed only after all seven lookups succeed; the root cast requires a FrameLayout.
      return new WidgetQuwakeupDeviceListBinding((FrameLayout) rootView, linearlayoutEmptyLogs,
          lisviewDeviceList, relativelayoutEmptyImg, scrollviewSystemMessageEmpty,
          swiperefreshDeviceList, swiperefreshSystemMessageEmpty, textviewEmptyString);
    }
    // For example, if every view is present except textview_empty_string, the first six checks
    // pass and this line reports textview_empty_string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
