/*
 * Binds the widget_systemmessageitem layout, whose root is a SystemMessageItem view, to nine typed
 * child references exposed as public final fields. inflate creates the view tree and hands its
 * root to bind. bind finds each child by id in a fixed order and either returns a complete binding
 * or throws NullPointerException naming the first id that is missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemMessage.SystemMessageItem;

public final class WidgetSystemmessageitemBinding implements ViewBinding {
  /**
   * Typed as SystemMessageItem, so getRoot returns that class and the caller needs no cast.
   */
  @NonNull
  private final SystemMessageItem rootView;

  @NonNull
  public final ImageButton imgbtnShowdetail;

  @NonNull
  public final LinearLayout linearLayoutContentView;

  @NonNull
  public final LinearLayout linearLayoutSystemMessageInfo;

  @NonNull
  public final TextView textViewAccessResource;

  @NonNull
  public final TextView textviewContent;

  @NonNull
  public final TextView textviewServerip;

  @NonNull
  public final TextView textviewServername;

  @NonNull
  public final TextView textviewTime;

  @NonNull
  public final TextView textviewUser;

  /**
   * Private, so the only source of instances is bind, which has already found every argument.
   */
  private WidgetSystemmessageitemBinding(@NonNull SystemMessageItem rootView,
      @NonNull ImageButton imgbtnShowdetail, @NonNull LinearLayout linearLayoutContentView,
      @NonNull LinearLayout linearLayoutSystemMessageInfo,
      @NonNull TextView textViewAccessResource, @NonNull TextView textviewContent,
      @NonNull TextView textviewServerip, @NonNull TextView textviewServername,
      @NonNull TextView textviewTime, @NonNull TextView textviewUser) {
    this.rootView = rootView;
    this.imgbtnShowdetail = imgbtnShowdetail;
    this.linearLayoutContentView = linearLayoutContentView;
    this.linearLayoutSystemMessageInfo = linearLayoutSystemMessageInfo;
    this.textViewAccessResource = textViewAccessResource;
    this.textviewContent = textviewContent;
    this.textviewServerip = textviewServerip;
    this.textviewServername = textviewServername;
    this.textviewTime = textviewTime;
    this.textviewUser = textviewUser;
  }

  @Override
  @NonNull
  public SystemMessageItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemmessageitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemmessageitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach stays false so the returned view is the
    // layout root that bind must receive.
    View root = inflater.inflate(R.layout.widget_systemmessageitem, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemmessageitemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks here, skipping the return with id still set to the failing id.
    // Example: if textview_time is absent, id is R.id.textview_time at the break, and
    // textview_user is never searched.
    missingId: {
      id = R.id.imgbtn_showdetail;
      ImageButton imgbtnShowdetail = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnShowdetail == null) {
        break missingId;
      }

      id = R.id.linearLayout_contentView;
      LinearLayout linearLayoutContentView = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContentView == null) {
        break missingId;
      }

      id = R.id.linearLayout_system_message_info;
      LinearLayout linearLayoutSystemMessageInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSystemMessageInfo == null) {
        break missingId;
      }

      id = R.id.textView_accessResource;
      TextView textViewAccessResource = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccessResource == null) {
        break missingId;
      }

      id = R.id.textview_content;
      TextView textviewContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewContent == null) {
        break missingId;
      }

      id = R.id.textview_serverip;
      TextView textviewServerip = ViewBindings.findChildViewById(rootView, id);
      if (textviewServerip == null) {
        break missingId;
      }

      id = R.id.textview_servername;
      TextView textviewServername = ViewBindings.findChildViewById(rootView, id);
      if (textviewServername == null) {
        break missingId;
      }

      id = R.id.textview_time;
      TextView textviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTime == null) {
        break missingId;
      }

      id = R.id.textview_user;
      TextView textviewUser = ViewBindings.findChildViewById(rootView, id);
      if (textviewUser == null) {
        break missingId;
      }

      // Runs only after all nine children were found; a root that is not a SystemMessageItem
      // throws ClassCastException at this cast.
      return new WidgetSystemmessageitemBinding((SystemMessageItem) rootView, imgbtnShowdetail,
          linearLayoutContentView, linearLayoutSystemMessageInfo, textViewAccessResource,
          textviewContent, textviewServerip, textviewServername, textviewTime, textviewUser);
    }
    // The numeric id is turned into its package:id/entry resource name only for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
