/*
 * Checks how ContainerListViewHelper counts five containers, one in each state: running, exited,
 * paused, created and dead. Container a belongs to the app web. The same helper is fed twice under
 * different Container Station versions. Version 2.6.4 gives a total of 3 and version 3.0.1 gives
 * 6, which shows the second addContainerList replaces the first rather than adding to it.
 * setupList then puts a ViewDataContainerTotal at position 0, and calling it twice must leave the
 * row count unchanged.
 */
package com.zendavel.qmanagerhd.qts.qpkg.containerstation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qmanagerhd.viewdata.ViewDataContainerTotal;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** The Container Station list: which states count by version, rows rebuilt rather than added twice. */
@RunWith(RobolectricTestRunner.class)
public class ContainerListViewHelperTest {

    /**
     * Builds a container whose id is made from its name, so each of the five ids differs.
     */
    private static qm_container_list_response.Container container(String name, String state, String project) {
        qm_container_list_response.Container c = new qm_container_list_response.Container();
        c.id = "id-" + name;
        c.name = name;
        c.state = state;
        c.project = project;
        return c;
    }

    private static List<qm_container_list_response.Container> containers() {
        return new ArrayList<>(Arrays.asList(container("a", "running", "web"), container("b", "exited", ""),
                container("c", "paused", ""), container("d", "created", ""), container("e", "dead", "")));
    }

    /**
     * Maps the app web to a container list holding "a", which ties container a to the project it
     * carries.
     */
    private static HashMap<String, Object> apps() {
        LinkedHashMap<String, Object> web = new LinkedHashMap<>();
        web.put("container", new ArrayList<>(Arrays.asList("a")));
        HashMap<String, Object> map = new HashMap<>();
        map.put("web", web);
        return map;
    }

    @Test
    public void version3CountsEveryState_setupListRebuildsTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QBU_HeaderGridListViewV2 list = new QBU_HeaderGridListViewV2(activity);
        ContainerListViewHelper helper = new ContainerListViewHelper(activity, list);

        // Before 3.0.0 only running and stopped containers count, plus the app.
        helper.setQpkgVersion("2.6.4");
        helper.addContainerList(apps(), containers());
        // For 2.6.4 the count is a (running), b (exited) and the app web, giving 3; c, d and e are
        // left out.
        assertEquals(3, helper.getTotalCount());

        helper.setQpkgVersion("3.0.1");
        helper.addContainerList(apps(), containers());
        // For 3.0.1 the count is all five containers plus the app, giving 6 and not 3 + 6 = 9, so
        // the earlier call's rows were not kept.
        assertEquals(6, helper.getTotalCount());
        helper.setupList();
        // Row count after the first build, kept to compare with the second.
        int rows = list.getItemCount();
        ViewDataContainerTotal total = (ViewDataContainerTotal) list.getItemAtPosition(0);
        assertEquals(1, total.pausedCount);
        assertEquals(1, total.otherCount);

        // A round whose list request failed draws the same rows again, not a second copy.
        helper.setupList();
        assertEquals(rows, list.getItemCount());
    }
}
