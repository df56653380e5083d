/*
 * Holds typed references to the views of the layout_edit_server layout: a FrameLayout root, two
 * LinearLayout containers, a SwitchCompat with its label, and an included widget wrapped in
 * WidgetEditServerBinding. inflate inflates the resource and passes the result to bind. bind finds
 * each child by ID and throws, naming the first one that is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutEditServerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The capitalised field names LoginImmediately and ServerListMain come directly from their view
   * IDs, R.id.LoginImmediately and R.id.ServerListMain.
   */
  @NonNull
  public final LinearLayout LoginImmediately;

  @NonNull
  public final LinearLayout ServerListMain;

  @NonNull
  public final SwitchCompat checkBoxLoginImmediately;

  @NonNull
  public final WidgetEditServerBinding includeEditServer;

  @NonNull
  public final TextView textViewLoginImmediatelyAfterEdit;

  private LayoutEditServerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout LoginImmediately, @NonNull LinearLayout ServerListMain,
      @NonNull SwitchCompat checkBoxLoginImmediately,
      @NonNull WidgetEditServerBinding includeEditServer,
      @NonNull TextView textViewLoginImmediatelyAfterEdit) {
    this.rootView = rootView;
    this.LoginImmediately = LoginImmediately;
    this.ServerListMain = ServerListMain;
    this.checkBoxLoginImmediately = checkBoxLoginImmediately;
    this.includeEditServer = includeEditServer;
    this.textViewLoginImmediatelyAfterEdit = textViewLoginImmediatelyAfterEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. addView below attaches the root, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditServerBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its resource name is reported.
    int id;
    missingId: {
      id = R.id.LoginImmediately;
      LinearLayout LoginImmediately = ViewBindings.findChildViewById(rootView, id);
      if (LoginImmediately == null) {
        break missingId;
      }

      id = R.id.ServerListMain;
      LinearLayout ServerListMain = ViewBindings.findChildViewById(rootView, id);
      if (ServerListMain == null) {
        break missingId;
      }

      id = R.id.checkBox_LoginImmediately;
      // The view under checkBox_LoginImmediately is typed as SwitchCompat. findChildViewById takes
      // its type from this assignment, so a view of another class under that ID throws a
      // ClassCastException.
      SwitchCompat checkBoxLoginImmediately = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLoginImmediately == null) {
        break missingId;
      }

      id = R.id.include_edit_server;
      // The include is fetched as a plain View and handed to WidgetEditServerBinding.bind, which
      // resolves the included layout's own children.
      View includeEditServer = ViewBindings.findChildViewById(rootView, id);
      if (includeEditServer == null) {
        break missingId;
      }
      WidgetEditServerBinding binding_includeEditServer = WidgetEditServerBinding.bind(includeEditServer);

      id = R.id.textView_LoginImmediatelyAfterEdit;
      TextView textViewLoginImmediatelyAfterEdit = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoginImmediatelyAfterEdit == null) {
        break missingId;
      }

      return new LayoutEditServerBinding((FrameLayout) rootView, LoginImmediately, ServerListMain,
          checkBoxLoginImmediately, binding_includeEditServer, textViewLoginImmediatelyAfterEdit);
    }
    // id holds the ID tried at the break, for example R.id.textView_LoginImmediatelyAfterEdit when
    // every other child was found. It is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
