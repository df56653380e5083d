/*
 * Binds the main menu layout, whose root is a RelativeLayout, to typed fields for a page control,
 * a view flipper, a scroll view and four included sections, each with its own binding. bind
 * resolves the children by id in a fixed order. Three of the included sections and the three plain
 * views are required, and a missing one ends the search with a NullPointerException; the vertical
 * button group is optional and yields null. The root also fills mainmenuRoot as well as getRoot(),
 * so both refer to the same RelativeLayout.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.PageControl;

public final class LayoutMainmenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentMainmenuButtonGroupHorizontal1Binding includeMainmenuButtonGroup1;

  @NonNull
  public final ComponentMainmenuButtonGroupHorizontal2Binding includeMainmenuButtonGroup2;

  @Nullable
  public final ComponentMainmenuButtonGroupVerticalBinding includeMainmenuButtonGroupVertical;

  @NonNull
  public final ComponentSystemstatusBinding includeSystemstatus;

  @NonNull
  public final PageControl mainmenuPagecontrol;

  @NonNull
  public final RelativeLayout mainmenuRoot;

  @NonNull
  public final ViewFlipper mainmenuViewflipper;

  @NonNull
  public final ScrollView scrollViewMainmenu;

  private LayoutMainmenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentMainmenuButtonGroupHorizontal1Binding includeMainmenuButtonGroup1,
      @NonNull ComponentMainmenuButtonGroupHorizontal2Binding includeMainmenuButtonGroup2,
      @Nullable ComponentMainmenuButtonGroupVerticalBinding includeMainmenuButtonGroupVertical,
      @NonNull ComponentSystemstatusBinding includeSystemstatus,
      @NonNull PageControl mainmenuPagecontrol, @NonNull RelativeLayout mainmenuRoot,
      @NonNull ViewFlipper mainmenuViewflipper, @NonNull ScrollView scrollViewMainmenu) {
    this.rootView = rootView;
    this.includeMainmenuButtonGroup1 = includeMainmenuButtonGroup1;
    this.includeMainmenuButtonGroup2 = includeMainmenuButtonGroup2;
    this.includeMainmenuButtonGroupVertical = includeMainmenuButtonGroupVertical;
    this.includeSystemstatus = includeSystemstatus;
    this.mainmenuPagecontrol = mainmenuPagecontrol;
    this.mainmenuRoot = mainmenuRoot;
    this.mainmenuViewflipper = mainmenuViewflipper;
    this.scrollViewMainmenu = scrollViewMainmenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching through addView afterwards keeps
    // root pointing at the layout's own top view, which bind needs, and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_mainmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainmenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.include_mainmenu_button_group1;
      View includeMainmenuButtonGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (includeMainmenuButtonGroup1 == null) {
        break missingId;
      }
      // The found view is passed to the included layout's own binding, so callers reach its
      // children through this nested binding instead of the raw view.
      ComponentMainmenuButtonGroupHorizontal1Binding binding_includeMainmenuButtonGroup1 = ComponentMainmenuButtonGroupHorizontal1Binding.bind(includeMainmenuButtonGroup1);

      id = R.id.include_mainmenu_button_group2;
      View includeMainmenuButtonGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (includeMainmenuButtonGroup2 == null) {
        break missingId;
      }
      ComponentMainmenuButtonGroupHorizontal2Binding binding_includeMainmenuButtonGroup2 = ComponentMainmenuButtonGroupHorizontal2Binding.bind(includeMainmenuButtonGroup2);

      // Unlike the other lookups, a null result does not break out: the vertical group is optional
      // and its binding is left null.
      id = R.id.include_mainmenu_button_group_vertical;
      View includeMainmenuButtonGroupVertical = ViewBindings.findChildViewById(rootView, id);
      ComponentMainmenuButtonGroupVerticalBinding binding_includeMainmenuButtonGroupVertical;
      if (includeMainmenuButtonGroupVertical == null) {
        binding_includeMainmenuButtonGroupVertical = null;
      } else {
        binding_includeMainmenuButtonGroupVertical = ComponentMainmenuButtonGroupVerticalBinding.bind(includeMainmenuButtonGroupVertical);
      }

      // id is reassigned before the next possible break, so the optional lookup above never
      // appears in the error message.
      id = R.id.include_systemstatus;
      View includeSystemstatus = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemstatus == null) {
        break missingId;
      }
      ComponentSystemstatusBinding binding_includeSystemstatus = ComponentSystemstatusBinding.bind(includeSystemstatus);

      id = R.id.mainmenu_pagecontrol;
      PageControl mainmenuPagecontrol = ViewBindings.findChildViewById(rootView, id);
      if (mainmenuPagecontrol == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only descendants of rootView; throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout mainmenuRoot = (RelativeLayout) rootView;

      id = R.id.mainmenu_viewflipper;
      ViewFlipper mainmenuViewflipper = ViewBindings.findChildViewById(rootView, id);
      if (mainmenuViewflipper == null) {
        break missingId;
      }

      id = R.id.scrollView_Mainmenu;
      ScrollView scrollViewMainmenu = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewMainmenu == null) {
        break missingId;
      }

      return new LayoutMainmenuBinding((RelativeLayout) rootView,
          binding_includeMainmenuButtonGroup1, binding_includeMainmenuButtonGroup2,
          binding_includeMainmenuButtonGroupVertical, binding_includeSystemstatus,
          mainmenuPagecontrol, mainmenuRoot, mainmenuViewflipper, scrollViewMainmenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the vertical group is absent and include_systemstatus is also missing, bind
    // passes over the first silently and throws for include_systemstatus, with a message ending in
    // a name of the form package:id/include_systemstatus.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
