/*
 * Binds a list-item layout whose root is a FrameLayout to two ImageView fields and five TextView
 * fields. Both inflate overloads lead to bind, which resolves all seven children by id in a fixed
 * order and builds the object only when none is missing. Otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetResourcemonitorOnlineuserListitemBinding implements ViewBinding {
  /**
   * This root is private. bind casts the view it is passed to FrameLayout, so the layout's root
   * element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView textviewIp;

  @NonNull
  public final TextView textviewSurvival;

  @NonNull
  public final TextView textviewTime;

  @NonNull
  public final TextView textviewType;

  @NonNull
  public final TextView textviewUser;

  /**
   * Only bind calls this constructor, after all seven lookups succeed, so every public field is
   * non-null.
   */
  private WidgetResourcemonitorOnlineuserListitemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView1, @NonNull ImageView imgUser, @NonNull TextView textviewIp,
      @NonNull TextView textviewSurvival, @NonNull TextView textviewTime,
      @NonNull TextView textviewType, @NonNull TextView textviewUser) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imgUser = imgUser;
    this.textviewIp = textviewIp;
    this.textviewSurvival = textviewSurvival;
    this.textviewTime = textviewTime;
    this.textviewType = textviewType;
    this.textviewUser = textviewUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorOnlineuserListitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorOnlineuserListitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent only supplies LayoutParams for the root, and attaching is handled below with
    // addView. So the binding always wraps the item's own root, never the parent, and passing
    // attachToRoot true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_onlineuser_listitem, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order matters only for the error. If imageView1 and textview_type are both absent, id
   * is R.id.imageView1 at the first break, and only that name reaches the message.
   */
  @NonNull
  public static WidgetResourcemonitorOnlineuserListitemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.textview_ip;
      TextView textviewIp = ViewBindings.findChildViewById(rootView, id);
      if (textviewIp == null) {
        break missingId;
      }

      id = R.id.textview_survival;
      TextView textviewSurvival = ViewBindings.findChildViewById(rootView, id);
      if (textviewSurvival == null) {
        break missingId;
      }

      id = R.id.textview_time;
      TextView textviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTime == null) {
        break missingId;
      }

      id = R.id.textview_type;
      TextView textviewType = ViewBindings.findChildViewById(rootView, id);
      if (textviewType == null) {
        break missingId;
      }

      id = R.id.textview_user;
      TextView textviewUser = ViewBindings.findChildViewById(rootView, id);
      if (textviewUser == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after all lookups. A root of the wrong type therefore shows
      // up as a ClassCastException only when every child exists.
      return new WidgetResourcemonitorOnlineuserListitemBinding((FrameLayout) rootView, imageView1,
          imgUser, textviewIp, textviewSurvival, textviewTime, textviewType, textviewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
