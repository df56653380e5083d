package com.zendavel.qmanagerhd.qne.app.containerstation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qmanagerhd.viewdata.ViewDataContainerApp;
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

/** The QNE container list: state counts, apps with their containers, standalone rows, collapse kept over a refresh. */
@RunWith(RobolectricTestRunner.class)
public class QneContainerListViewHelperTest {

    private static qm_container_list_response.Container container(String name, String state, String project) {
        qm_container_list_response.Container c = new qm_container_list_response.Container();
        c.id = "id-" + name;
        c.name = name;
        c.state = state;
        c.project = project;
        c.type = "docker";
        return c;
    }

    private static HashMap<String, Object> apps() {
        LinkedHashMap<String, Object> web = new LinkedHashMap<>();
        web.put("container", new ArrayList<>(Arrays.asList("web-db", "web-app")));
        web.put("stopped", true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("web", web);
        return map;
    }

    private static List<qm_container_list_response.Container> containers() {
        return new ArrayList<>(Arrays.asList(container("nginx", "running", ""), container("web-db", "running", "web"),
                container("web-app", "exited", "web"), container("web-cache", "paused", "WEB"), container("old", "created", null)));
    }

    /** The non-header rows other than dividers, as names (containers), app ids or the totals. */
    private static List<String> rows(QBU_HeaderGridListViewV2 list) {
        List<String> rows = new ArrayList<>();
        for (QBU_HeaderGridListViewV2.Entry e : list.getRows()) {
            if (e.isHeader || e.data instanceof Integer) continue;
            if (e.data instanceof qm_container_list_response.Container) rows.add(((qm_container_list_response.Container) e.data).name);
            else if (e.data instanceof ViewDataContainerTotal) rows.add("total");
            else rows.add(String.valueOf(e.data));
        }
        return rows;
    }

    @Test
    public void countsGroupsAndCollapse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QBU_HeaderGridListViewV2 list = new QBU_HeaderGridListViewV2(activity);
        QneContainerListViewHelper helper = new QneContainerListViewHelper(activity, list);
        helper.addContainerList(apps(), containers());
        helper.setupList();

        // Running 2, stopped (exited) 1; paused and created count for nothing; plus one app.
        assertEquals(3, helper.getContainerTotalCount());
        assertEquals(4, helper.getTotalCount());
        // The app's containers in its list's order (sorted), the one only named by project appended;
        // standalone containers after the apps, by name.
        assertEquals(Arrays.asList("total", "web-app", "web-db", "web-cache", "nginx", "old"), rows(list));
        ViewDataContainerApp app = null;
        for (QBU_HeaderGridListViewV2.Entry e : list.getRows()) {
            if (e.isHeader && e.data instanceof ViewDataContainerApp) app = (ViewDataContainerApp) e.data;
        }
        assertEquals(QneContainerListViewHelper.CONTAINER_STATE_EXITED, app.state);

        // A collapsed app stays collapsed after the next refresh.
        helper.onHeaderClick(app.groupId, app);
        helper.addContainerList(apps(), containers());
        helper.setupList();
        assertEquals(Arrays.asList("total", "nginx", "old"), rows(list));
    }
}
