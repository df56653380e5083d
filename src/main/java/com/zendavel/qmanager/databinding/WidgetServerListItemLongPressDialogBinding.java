/*
 * Holds typed references to the ScrollView root and the six Buttons of the
 * widget_server_list_item_long_press_dialog layout, so callers can reach them without their own
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * button by ID in a fixed order and calls the private constructor only when all six are found.
 * bind can also wrap a tree that was inflated elsewhere.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetServerListItemLongPressDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The six button fields are public and final, so callers read them directly, and bind has
   * checked each one for null before construction.
   */
  @NonNull
  public final Button buttonItemLongPressDelete;

  @NonNull
  public final Button buttonItemLongPressEdit;

  @NonNull
  public final Button buttonItemLongPressLocateNas;

  @NonNull
  public final Button buttonItemLongPressSelectConnection;

  @NonNull
  public final Button buttonItemLongPressSleep;

  @NonNull
  public final Button buttonItemLongPressWakeOnLan;

  private WidgetServerListItemLongPressDialogBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonItemLongPressDelete, @NonNull Button buttonItemLongPressEdit,
      @NonNull Button buttonItemLongPressLocateNas,
      @NonNull Button buttonItemLongPressSelectConnection, @NonNull Button buttonItemLongPressSleep,
      @NonNull Button buttonItemLongPressWakeOnLan) {
    this.rootView = rootView;
    this.buttonItemLongPressDelete = buttonItemLongPressDelete;
    this.buttonItemLongPressEdit = buttonItemLongPressEdit;
    this.buttonItemLongPressLocateNas = buttonItemLongPressLocateNas;
    this.buttonItemLongPressSelectConnection = buttonItemLongPressSelectConnection;
    this.buttonItemLongPressSleep = buttonItemLongPressSleep;
    this.buttonItemLongPressWakeOnLan = buttonItemLongPressWakeOnLan;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static WidgetServerListItemLongPressDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetServerListItemLongPressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand makes inflate return the new ScrollView rather
    // than the parent, which the cast in bind needs. A non-null parent still supplies the layout
    // parameters.
    View root = inflater.inflate(R.layout.widget_server_list_item_long_press_dialog, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetServerListItemLongPressDialogBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID that was being looked up, so the error names the
    // missing button.
    int id;
    missingId: {
      id = R.id.button_item_long_press_delete;
      // findChildViewById searches only below rootView, so an ID set on the root itself would not
      // be found here.
      Button buttonItemLongPressDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemLongPressDelete == null) {
        break missingId;
      }

      id = R.id.button_item_long_press_edit;
      Button buttonItemLongPressEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemLongPressEdit == null) {
        break missingId;
      }

      id = R.id.button_item_long_press_locate_nas;
      Button buttonItemLongPressLocateNas = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemLongPressLocateNas == null) {
        break missingId;
      }

      id = R.id.button_item_long_press_select_connection;
      Button buttonItemLongPressSelectConnection = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemLongPressSelectConnection == null) {
        break missingId;
      }

      id = R.id.button_item_long_press_sleep;
      Button buttonItemLongPressSleep = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemLongPressSleep == null) {
        break missingId;
      }

      id = R.id.button_item_long_press_wake_on_lan;
      Button buttonItemLongPressWakeOnLan = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemLongPressWakeOnLan == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root of the given tree is not a ScrollView.
      return new WidgetServerListItemLongPressDialogBinding((ScrollView) rootView,
          buttonItemLongPressDelete, buttonItemLongPressEdit, buttonItemLongPressLocateNas,
          buttonItemLongPressSelectConnection, buttonItemLongPressSleep,
          buttonItemLongPressWakeOnLan);
    }
    // Example: a tree with the delete and edit buttons but without
    // button_item_long_press_locate_nas breaks at the third check, so the message names that ID,
    // and the three later buttons are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
