/*
 * Builds a grouped list in a plain activity by registering a row layout with its view holder,
 * mapping it to a view mode and adding header groups with items. It then lays the list out by hand
 * so the rows exist as children. The first test checks that a header with a title takes a row and
 * one with an empty title does not. It also checks that header and item clicks reach separate
 * listeners, that action mode turns a click into a selection cleared on leaving it, and that
 * collapsing a group hides its items. The second test checks that select-all counts items in a
 * collapsed group.
 */
package com.lanmetro.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The grouped list: headers, collapse, click versus selection in action mode. */
@RunWith(RobolectricTestRunner.class)
public class HeaderGridListTest {

    /**
     * Minimal holder so registerLayoutPair has a QBU_BaseViewHolder class to pair with the row
     * layout.
     */
    public static class RowHolder extends QBU_BaseViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fixed 480 by 1600 pixel measure and layout so the list creates views for its rows; repeated
     * after changes that rebind them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    @Test
    public void groupsCollapseClickAndSelect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QBU_HeaderGridListViewV2 list = new QBU_HeaderGridListViewV2(activity);
        // Called before any register or add call on the list.
        list.prepare();
        int layout = list.registerLayoutPair(RowHolder.class, com.lanmetro.base.uiv2.R.layout.qbu_list_item_menu);
        int mode = list.registerViewModeLayoutMapping(layout, layout);
        QBU_DisplayConfig selectable = new QBU_DisplayConfig(false, true);
        // Returns the group id that addItem takes; the last argument is the object header clicks
        // report, here apps-header.
        int apps = list.addHeaderGroup("Apps", mode, selectable, "apps-header");
        // Empty title and no header object: this group gets no header row, yet its item C still
        // shows.
        int hidden = list.addHeaderGroup("", mode, selectable, null);
        list.addItem("A", "a", selectable, apps);
        list.addItem("B", "b", selectable, apps);
        list.addItem("C", "c", selectable, hidden);
        list.setDisPlayMode(QBU_HeaderGridListViewV2.DISPLAY_MODE_LIST);
        list.notifyDataSetChanged();
        LinearLayout root = new LinearLayout(activity);
        root.addView(list, new LinearLayout.LayoutParams(480, 1600));
        activity.setContentView(root);
        layout(list);

        // The titled header shows, the untitled one does not.
        assertEquals(4, list.getItemCount());
        // Four rows: the Apps header, A, B and then C from the untitled group; child 0 is the
        // header.
        assertEquals("Apps", ((TextView) list.getChildAt(0)).getText().toString());

        List<Object> clicked = new ArrayList<>();
        List<Object> headers = new ArrayList<>();
        List<Object> selected = new ArrayList<>();
        list.setOnItemClickListener((position, item) -> clicked.add(item));
        list.setOnHeaderClickListener((position, item) -> headers.add(item));
        list.setOnItemSelectListener((position, isSelected, item) -> selected.add(item + ":" + isSelected));

        // Child 0 is the header and child 2 is B; each click goes to its own listener.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        assertEquals("apps-header", headers.get(0));
        assertEquals("b", clicked.get(0));

        // In action mode a click selects instead of opening; leaving it clears the selection.
        list.setActionMode(true);
        // Laid out again because entering action mode rebinds the rows.
        layout(list);
        // Child 1 is A; the click reports a:true to the select listener and nothing to the click
        // listener, which still holds only b.
        list.getChildAt(1).performClick();
        layout(list);
        assertEquals("a:true", selected.get(0));
        assertEquals(1, clicked.size());
        assertEquals(1, list.getSelectedItems().size());
        // The selected row is drawn activated.
        assertTrue(list.getChildAt(1).isActivated());
        list.setActionMode(false);
        assertTrue(list.getSelectedItems().isEmpty());

        // Collapsing the group hides its rows, not its header.
        list.collapseGroup(apps, true);
        // Two rows are left: the Apps header and then C at position 1.
        assertEquals(2, list.getItemCount());
        assertEquals("c", list.getItemAtPosition(1));
        list.clearAllChild();
        assertEquals(1, list.getItemCount());
        assertFalse(list.isActionMode());
    }

    @Test
    public void selectedItemsIncludeCollapsedGroups() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QBU_HeaderGridListViewV2 list = new QBU_HeaderGridListViewV2(activity);
        list.prepare();
        int layout = list.registerLayoutPair(RowHolder.class, com.lanmetro.base.uiv2.R.layout.qbu_list_item_menu);
        int mode = list.registerViewModeLayoutMapping(layout, layout);
        QBU_DisplayConfig selectable = new QBU_DisplayConfig(false, true);
        int apps = list.addHeaderGroup("Apps", mode, selectable, null);
        int tools = list.addHeaderGroup("Tools", mode, selectable, null);
        list.addItem("A", "a", selectable, apps);
        list.addItem("B", "b", selectable, apps);
        list.addItem("C", "c", selectable, tools);
        // Collapsed before action mode starts, so A and B have no rows when selectAll runs.
        list.collapseGroup(apps, true);
        list.setActionMode(true);
        list.selectAll(true);

        // Three items: A and B from the collapsed group plus C.
        assertEquals(3, list.getSelectedItems().size());
    }
}
