/*
 * Binds the log sort menu layout, exposing eight included items that share the
 * WidgetQuLogsSortItemBinding type: an ascending and a descending entry and six numbered sort
 * items. The inflate overloads build the tree and pass it to bind, and bind can also adopt an
 * existing tree. bind resolves each include in a fixed sequence, binding it right after it is
 * found. The first id not found stops the process and is named in a NullPointerException. Each
 * item gets its own nested binding over a separate view, so the sort entries do not share child
 * views.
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

public final class LayoutQuLogsSortMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding over the include found under ll_sort_by_ascendings; the first lookup in bind.
   */
  @NonNull
  public final WidgetQuLogsSortItemBinding llSortByAscendings;

  /**
   * Binding over the include found under ll_sort_by_descending.
   */
  @NonNull
  public final WidgetQuLogsSortItemBinding llSortByDescending;

  /**
   * Each rlSortItem field wraps a different included view of the same sort-item type; their order
   * in bind differs from their numbering.
   */
  @NonNull
  public final WidgetQuLogsSortItemBinding rlSortItemFifth;

  @NonNull
  public final WidgetQuLogsSortItemBinding rlSortItemFirst;

  @NonNull
  public final WidgetQuLogsSortItemBinding rlSortItemFourth;

  @NonNull
  public final WidgetQuLogsSortItemBinding rlSortItemSecond;

  @NonNull
  public final WidgetQuLogsSortItemBinding rlSortItemSixth;

  @NonNull
  public final WidgetQuLogsSortItemBinding rlSortItemThird;

  /**
   * Parameters follow the same order as the lookups in bind; because all eight share one type,
   * swapped arguments would compile and mix up the items.
   */
  private LayoutQuLogsSortMenuBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetQuLogsSortItemBinding llSortByAscendings,
      @NonNull WidgetQuLogsSortItemBinding llSortByDescending,
      @NonNull WidgetQuLogsSortItemBinding rlSortItemFifth,
      @NonNull WidgetQuLogsSortItemBinding rlSortItemFirst,
      @NonNull WidgetQuLogsSortItemBinding rlSortItemFourth,
      @NonNull WidgetQuLogsSortItemBinding rlSortItemSecond,
      @NonNull WidgetQuLogsSortItemBinding rlSortItemSixth,
      @NonNull WidgetQuLogsSortItemBinding rlSortItemThird) {
    this.rootView = rootView;
    this.llSortByAscendings = llSortByAscendings;
    this.llSortByDescending = llSortByDescending;
    this.rlSortItemFifth = rlSortItemFifth;
    this.rlSortItemFirst = rlSortItemFirst;
    this.rlSortItemFourth = rlSortItemFourth;
    this.rlSortItemSecond = rlSortItemSecond;
    this.rlSortItemSixth = rlSortItemSixth;
    this.rlSortItemThird = rlSortItemThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuLogsSortMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached menu tree; the caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuLogsSortMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_qu_logs_sort_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuLogsSortMenuBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id still in "id".
    int id;
    // Lookups run in this order: ascending, descending, fifth, first, fourth, second, sixth,
    // third. For example, if both rl_sort_item_fifth and rl_sort_item_first are missing, the break
    // happens at fifth and only that id is reported.
    missingId: {
      id = R.id.ll_sort_by_ascendings;
      View llSortByAscendings = ViewBindings.findChildViewById(rootView, id);
      if (llSortByAscendings == null) {
        break missingId;
      }
      // Binding each include as soon as it is found means a failure inside one item's own bind is
      // thrown before later items are looked up.
      WidgetQuLogsSortItemBinding binding_llSortByAscendings = WidgetQuLogsSortItemBinding.bind(llSortByAscendings);

      id = R.id.ll_sort_by_descending;
      View llSortByDescending = ViewBindings.findChildViewById(rootView, id);
      if (llSortByDescending == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_llSortByDescending = WidgetQuLogsSortItemBinding.bind(llSortByDescending);

      // id is reassigned before every lookup so the break always leaves the id of the view that
      // was just not found.
      id = R.id.rl_sort_item_fifth;
      View rlSortItemFifth = ViewBindings.findChildViewById(rootView, id);
      if (rlSortItemFifth == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_rlSortItemFifth = WidgetQuLogsSortItemBinding.bind(rlSortItemFifth);

      id = R.id.rl_sort_item_first;
      View rlSortItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (rlSortItemFirst == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_rlSortItemFirst = WidgetQuLogsSortItemBinding.bind(rlSortItemFirst);

      id = R.id.rl_sort_item_fourth;
      View rlSortItemFourth = ViewBindings.findChildViewById(rootView, id);
      if (rlSortItemFourth == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_rlSortItemFourth = WidgetQuLogsSortItemBinding.bind(rlSortItemFourth);

      id = R.id.rl_sort_item_second;
      View rlSortItemSecond = ViewBindings.findChildViewById(rootView, id);
      if (rlSortItemSecond == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_rlSortItemSecond = WidgetQuLogsSortItemBinding.bind(rlSortItemSecond);

      id = R.id.rl_sort_item_sixth;
      View rlSortItemSixth = ViewBindings.findChildViewById(rootView, id);
      if (rlSortItemSixth == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_rlSortItemSixth = WidgetQuLogsSortItemBinding.bind(rlSortItemSixth);

      id = R.id.rl_sort_item_third;
      View rlSortItemThird = ViewBindings.findChildViewById(rootView, id);
      if (rlSortItemThird == null) {
        break missingId;
      }
      WidgetQuLogsSortItemBinding binding_rlSortItemThird = WidgetQuLogsSortItemBinding.bind(rlSortItemThird);

      // The cast throws ClassCastException if the menu's root is not a LinearLayout.
      return new LayoutQuLogsSortMenuBinding((LinearLayout) rootView, binding_llSortByAscendings,
          binding_llSortByDescending, binding_rlSortItemFifth, binding_rlSortItemFirst,
          binding_rlSortItemFourth, binding_rlSortItemSecond, binding_rlSortItemSixth,
          binding_rlSortItemThird);
    }
    // Builds the message from the resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
