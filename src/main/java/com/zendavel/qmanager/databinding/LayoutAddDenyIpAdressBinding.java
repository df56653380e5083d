/*
 * Gives typed access to a deny-IP screen built from two included parts, a content section and a
 * title bar, under a RelativeLayout root. bind finds each included view and immediately wraps it
 * in that part's own binding. The root is exposed both through getRoot and through a second field.
 * A missing included view is reported by its resource name.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutAddDenyIpAdressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a nested binding for the included content, not a view. Its children are reached
   * through its own fields.
   */
  @NonNull
  public final WidgetAddDenySingleIpAdressBinding includeDenyIpAdressContent;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  /**
   * This is the same object as rootView. It is set from the root cast in bind, not looked up.
   */
  @NonNull
  public final RelativeLayout relatibeLayoutAddDenyIp;

  private LayoutAddDenyIpAdressBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetAddDenySingleIpAdressBinding includeDenyIpAdressContent,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull RelativeLayout relatibeLayoutAddDenyIp) {
    this.rootView = rootView;
    this.includeDenyIpAdressContent = includeDenyIpAdressContent;
    this.includeTitleBar = includeTitleBar;
    this.relatibeLayoutAddDenyIp = relatibeLayoutAddDenyIp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddDenyIpAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddDenyIpAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent needs a non-null parent,
    // and the screen is added before bind checks its parts.
    View root = inflater.inflate(R.layout.layout_add_deny_ip_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddDenyIpAdressBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = R.id.include_deny_ip_adress_content;
      View includeDenyIpAdressContent = ViewBindings.findChildViewById(rootView, id);
      if (includeDenyIpAdressContent == null) {
        break missingId;
      }
      // The content part is bound before the title bar is searched for. Anything thrown inside
      // that nested bind leaves this method at once.
      WidgetAddDenySingleIpAdressBinding binding_includeDenyIpAdressContent = WidgetAddDenySingleIpAdressBinding.bind(includeDenyIpAdressContent);

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      // This runs only after the content part has been found and bound, so a missing title bar is
      // reported only when the content is present.
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      // No lookup is done for this field, so it adds no way for bind to fail other than the cast.
      RelativeLayout relatibeLayoutAddDenyIp = (RelativeLayout) rootView;

      // The root must be a RelativeLayout. A different root type throws ClassCastException here.
      return new LayoutAddDenyIpAdressBinding((RelativeLayout) rootView,
          binding_includeDenyIpAdressContent, binding_includeTitleBar, relatibeLayoutAddDenyIp);
    }
    // id is either include_deny_ip_adress_content or include_title_bar, whichever was tried last
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
