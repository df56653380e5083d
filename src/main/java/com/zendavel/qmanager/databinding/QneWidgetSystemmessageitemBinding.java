/*
 * Binds the system message row layout, rooted in a SystemMessageItem, to a show-detail button, two
 * LinearLayout sections and six text views for access resource, content, server IP, server name,
 * time and user. inflate creates the view tree and optionally attaches it, then passes the root to
 * bind. bind looks up all nine children in a fixed order and builds the binding only when none is
 * missing. Otherwise it throws, naming the first id that failed.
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
import com.zendavel.qmanagerhd.qne.systemlogs.SystemMessageItem;

public final class QneWidgetSystemmessageitemBinding implements ViewBinding {
  /**
   * Returned by getRoot as a SystemMessageItem, so callers need no cast to reach that class.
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
   * Only bind calls this, with nine lookups already checked, so none of these fields can be null
   * afterward.
   */
  private QneWidgetSystemmessageitemBinding(@NonNull SystemMessageItem rootView,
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

  /**
   * Builds a row that is not attached to any parent, with no layout parameters taken from one.
   */
  @NonNull
  public static QneWidgetSystemmessageitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetSystemmessageitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Letting inflate attach would make it return the parent. bind would then search the parent
    // and fail on the cast, so attaching is done separately below.
    View root = inflater.inflate(R.layout.qne_widget_systemmessageitem, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetSystemmessageitemBinding bind(@NonNull View rootView) {
    // Holds the id under search, so the throw below can report exactly which view failed.
    int id;
    // This is the longest lookup chain here, with nine steps. A miss at any step skips the rest.
    // For example, if textview_servername is absent, the six views before it have already been
    // found and the message names textview_servername.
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

      // Every local here is non-null at this point. The cast throws ClassCastException if the root
      // is not a SystemMessageItem.
      return new QneWidgetSystemmessageitemBinding((SystemMessageItem) rootView, imgbtnShowdetail,
          linearLayoutContentView, linearLayoutSystemMessageInfo, textViewAccessResource,
          textviewContent, textviewServerip, textviewServername, textviewTime, textviewUser);
    }
    // The resource name in "package:type/entry" form is used so that the exception text names the
    // view rather than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
