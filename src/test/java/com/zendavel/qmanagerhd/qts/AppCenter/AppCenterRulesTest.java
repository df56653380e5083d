/*
 * Checks the sort comparators of the QTS app and container lists, the power-state word and colour
 * lookups, and the bit flags of an app's status. The app helper always gives an AppBaseInfo a
 * store (RSS) entry, and adds an installed entry only when an installed name is given. An app with
 * an empty store name therefore stands for one known only from the device, and names reads the
 * same fallback back. The status part chains setQpkgStatus calls on one long value.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qmanagerhd.activity.AppCenter.AppBaseInfo;
import com.zendavel.qmanagerhd.activity.AppCenter.ComparatorAppsInfoByRssName;
import com.zendavel.qmanagerhd.activity.AppCenter.ComparatorByRssInfoReleaseDateWithAscending;
import com.zendavel.qmanagerhd.activity.AppCenter.ComparatorByRssInfoReleaseDateWithDecending;
import com.zendavel.qmanagerhd.qts.qpkg.QtsQpkgHelper;
import com.zendavel.qmanagerhd.qts.qpkg.containerstation.ComparatorContainerName;
import com.zendavel.qmanagerhd.qts.qpkg.virtualizationstation.BaseGridListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the app and machine lists rest on: their sort orders and the state words and flags. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterRulesTest {

    private static AppBaseInfo app(String storeName, String installedName, String date) {
        AppBaseInfo a = new AppBaseInfo();
        RssQpkgItemInfo rss = new RssQpkgItemInfo();
        rss.name = storeName;
        rss.publishedDate = date;
        a.setRssQpkgItemInfo(rss);
        if (installedName != null) {
            QitemInstalledInfo q = new QitemInstalledInfo();
            // The installed display name is written straight into the field by reflection; no
            // setter is used here.
            org.robolectric.util.ReflectionHelpers.setField(q, "displayName", installedName);   // as a device reply fills it
            a.setQitemInstalledInfo(q);
        }
        return a;
    }

    private static List<String> names(List<AppBaseInfo> apps) {
        List<String> out = new ArrayList<>();
        for (AppBaseInfo a : apps) out.add(a.getRssQpkgItemInfo().getName().isEmpty() ? a.getQitemInstalledInfo().getDisplayName() : a.getRssQpkgItemInfo().getName());
        return out;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void appsSortByNameIgnoringCase_installedOnlyByTheirOwnName_andByDateWithNameOnTies() {
        List<AppBaseInfo> apps = new ArrayList<>(Arrays.asList(app("video Pro", null, "2025-02-11"), app("", "Multimedia Console", "2024-01-01"),
                app("Download Station", null, "2025-02-11"), app("Backup", null, "2023-05-05")));
        apps.sort(new ComparatorAppsInfoByRssName());
        // Order ignores case, so video Pro sorts last despite its lower-case v, and the
        // installed-only app sorts by its display name, Multimedia Console.
        assertEquals(List.of("Backup", "Download Station", "Multimedia Console", "video Pro"), names(apps));
        apps.sort(new ComparatorByRssInfoReleaseDateWithAscending());
        // Ascending by date gives Backup (2023), then Multimedia Console (2024). Download Station
        // and video Pro tie on 2025-02-11 and fall back to name order.
        assertEquals(List.of("Backup", "Multimedia Console", "Download Station", "video Pro"), names(apps));
        apps.sort(new ComparatorByRssInfoReleaseDateWithDecending());
        // Only the first two are checked: the tied pair keeps ascending name order even in the
        // descending sort.
        assertEquals("newest first", List.of("Download Station", "video Pro"), names(apps).subList(0, 2));

        List<qm_container_list_response.Container> containers = new ArrayList<>();
        for (String n : new String[] {"web", "DB", "cache"}) {
            qm_container_list_response.Container c = new qm_container_list_response.Container();
            c.name = n;
            containers.add(c);
        }
        containers.sort(new ComparatorContainerName());
        // cache, DB, web ignores case; plain String order would put DB first, since upper-case
        // letters sort before lower-case ones.
        assertEquals("cache", containers.get(0).name);
        assertEquals("DB", containers.get(1).name);
    }

    @Test
    public void machineStatesMapToWordsAndColours_unknownStaysAsTold_andAppStateFlags() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Suspended", BaseGridListView.getPowerStateTranslation(c, "SUSPENDED"));
        // An unknown state word comes back exactly as given, and its colour is 0.
        assertEquals("paused", BaseGridListView.getPowerStateTranslation(c, "paused"));
        assertEquals(0, BaseGridListView.getPowerStateColor("paused"));
        assertTrue(BaseGridListView.getPowerStateColor("stop") != BaseGridListView.getPowerStateColor("running"));

        // setQpkgStatus sets the mask's bits when the flag is true and clears them when it is
        // false, leaving the other bits as they were.
        long status = QtsQpkgHelper.setQpkgStatus(0, true, 2 | 4);       // installed and enabled
        status = QtsQpkgHelper.setQpkgStatus(status, false, 4);          // stopped: enabled cleared, installed kept
        assertTrue(QtsQpkgHelper.isQpkgStatus(status, 2));
        // isQpkgStatus needs every bit of the mask: with 4 cleared, 2 alone passes but 2 | 4
        // fails.
        assertFalse(QtsQpkgHelper.isQpkgStatus(status, 2 | 4));
    }
}
