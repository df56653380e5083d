/*
 * Checks the App Center's list rules. It builds AppInfo entries into one LinkedHashMap, wraps that
 * map in an AppCenterDataResult and runs SortSupplier over that same result several times, each
 * run replacing the shown list with a new sort and filter. shown reads the display names back in
 * list order, so each assertion pins both which apps appear and their order. The second test
 * changes a single AppInfo step by step, re-parsing its options and setting its status fields,
 * then checks which actions it allows.
 */
package com.zendavel.qmanagerhd.qne.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qmanagerhd.qne.appcenter.helper.AppDataLoadingHelper;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppDataLoadingHelper.AppCenterDataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The App Center's rules: how the app list is sorted, filtered and grouped, and what an app's options allow. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterRulesTest {

    /**
     * Every app is put in group category 1 and keyed by its package name, so a repeated name would
     * replace the earlier entry.
     */
    private static AppInfo app(LinkedHashMap<String, AppInfo> into, String name, String display, String date, String appClass,
            int subCategory, String keyword) {
        AppInfo info = new AppInfo();
        info.name = name;
        info.displayName = display;
        info.releaseDate = date;
        info.qne_app_class = appClass;
        info.appSubCategory = subCategory;
        info.keyword = keyword;
        info.groupCategory = 1;
        into.put(name, info);
        return info;
    }

    private static List<String> shown(AppCenterDataResult data) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : data.getAppList()) names.add(info.displayName);
        return names;
    }

    private static AppCenterDataResult sort(AppCenterDataResult data, int by, int direction, int category, String filter) {
        // SortSupplier is an inner class, so it needs the helper instance from get(). The
        // assertions read the result that was passed in, not the returned one, so the sort is
        // expected to act on that result in place.
        return AppDataLoadingHelper.get().new SortSupplier(data, by, direction, category, filter, true).get();
    }

    @Test
    public void listIsSortedFilteredAndGroupedWithoutComponents() {
        LinkedHashMap<String, AppInfo> apps = new LinkedHashMap<>();
        app(apps, "vpn", "QVPN 10", "2025/01/02", "Native", 2, "tunnel");
        app(apps, "vpn2", "QVPN 9", "2024/06/01", "Native", 1, "");
        app(apps, "core", "Core", "2023/01/01", AppInfo.QNE_APP_CLASS_KEY_VALUE_COMPONENT, 1, "");
        app(apps, "alpha", "alpha", "2025/01/02", "", 1, "");
        AppCenterDataResult data = new AppCenterDataResult(apps);

        // Category 999 is passed wherever no sub-category filter is wanted; the expected list
        // holds apps of sub-categories 1 and 2, so it keeps both.
        sort(data, AppDataLoadingHelper.SortByName, AppDataLoadingHelper.SortAsc, 999, null);
        // QVPN 9 before QVPN 10 means runs of digits compare as numbers; plain text order would
        // put "10" first.
        assertEquals(List.of("alpha", "QVPN 9", "QVPN 10"), shown(data));   // natural order, case aside; parts never listed
        assertNotNull(data.getAppInfo("core"));                                // but still found by name
        // Three, not four: the component is left out of the grouped map as well as the list.
        assertEquals(3, data.getClassifiedMap().get(1).size());

        sort(data, AppDataLoadingHelper.SortByReleaseDate, AppDataLoadingHelper.SortDesc, 999, null);
        // QVPN 10 and alpha share 2025/01/02, and descending name order puts QVPN 10 first; QVPN
        // 9, from 2024, comes last.
        assertEquals(List.of("QVPN 10", "alpha", "QVPN 9"), shown(data));   // same date: by name, in the same direction

        sort(data, AppDataLoadingHelper.SortByName, AppDataLoadingHelper.SortAsc, 999, "TUNNEL");
        assertEquals(List.of("QVPN 10"), shown(data));                       // keyword, any case
        sort(data, AppDataLoadingHelper.SortByName, AppDataLoadingHelper.SortAsc, 999, "vpn");
        assertEquals(List.of("QVPN 9", "QVPN 10"), shown(data));             // display or package name
        // Only vpn is in sub-category 2.
        sort(data, AppDataLoadingHelper.SortByName, AppDataLoadingHelper.SortAsc, 2, null);
        assertEquals(List.of("QVPN 10"), shown(data));                       // one sub-category
    }

    @Test
    public void optionsAndStatusDecideWhatTheUserMayDo() {
        AppInfo info = new AppInfo();
        info.options = new String[] {"NO_DISABLE", ""};
        AppInfo.setUpControlStateByOptions(info);
        assertFalse(info.canDisable());
        assertTrue(info.canRemoved());
        info.options = new String[] {"NO_REMOVE,NO_DISABLE"};                 // one entry names no option
        AppInfo.setUpControlStateByOptions(info);
        assertTrue(info.canDisable() && info.canRemoved());

        assertEquals(1, AppInfo.getStatusCodeByString("not-installed"));
        assertEquals(3, AppInfo.getStatusCodeByString("half-installed"));
        assertEquals(0, AppInfo.getStatusCodeByString("installed"));
        info.status = AppInfo.getStatusCodeByString("not-installed");
        assertFalse(info.isInstalled());
        info.status = 0;
        // Status 0 together with the word upgradable counts both as installed and as updatable.
        info.statusString = "upgradable";
        assertTrue(info.isInstalled() && info.canUpdate());
    }
}
