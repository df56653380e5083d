/*
 * Resolves this library's data-binding layouts to their binding classes. A layout id is first
 * mapped to a small local constant, then the root view's tag is checked against the one tag each
 * layout accepts. It also maps tags back to layout ids and BR ids to field names. It chains no
 * further mappers.
 */
package com.lanmetro.base.uiv2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanmetro.base.uiv2.databinding.QbuBottomSheetOverflowBindingImpl;
import com.lanmetro.base.uiv2.databinding.QbuListItemMenuBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this library's data-binding layouts (qbu_bottom_sheet_overflow, qbu_list_item_menu) to their
 * binding classes, checking the root tag, and names the library's BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_QBUBOTTOMSHEETOVERFLOW = 1;

  private static final int LAYOUT_QBULISTITEMMENU = 2;

  /**
   * SparseIntArray returns 0 for a missing key, so the local constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qbu_bottom_sheet_overflow, LAYOUT_QBUBOTTOMSHEETOVERFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qbu_list_item_menu, LAYOUT_QBULISTITEMMENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts from outside this library map to 0 and get null from the method's last line.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_QBUBOTTOMSHEETOVERFLOW: {
          // A root whose tag does not match the expected one throws instead of being bound to the
          // wrong class.
          if ("layout/qbu_bottom_sheet_overflow_0".equals(tag)) {
            return new QbuBottomSheetOverflowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qbu_bottom_sheet_overflow is invalid. Received: " + tag);
        }
        case LAYOUT_QBULISTITEMMENU: {
          if ("layout/qbu_list_item_menu_0".equals(tag)) {
            return new QbuListItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qbu_list_item_menu is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    // Only the first root view is bound; an empty or null array gives null.
    return getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returns 0 for a tag this library does not know.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray returns null for an id not found in BR.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  /**
   * The map sits in a holder class, so it is built when first read, not when the mapper class
   * loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/qbu_bottom_sheet_overflow_0", R.layout.qbu_bottom_sheet_overflow);
      sKeys.put("layout/qbu_list_item_menu_0", R.layout.qbu_list_item_menu);
    }
  }

  /** Names of the BR ids, read from BR so the two cannot drift apart. */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>();

    static {
      for (java.lang.reflect.Field field : BR.class.getFields()) {
        try {
          // getInt(null) reads a static field; each BR field's int value becomes the key for its
          // name.
          sKeys.put(field.getInt(null), field.getName());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
