/*
 * Built once in initMainFrameControl: a vertical list gets two sections through addSection, is
 * wrapped in a ScrollView and is added to the activity's main container. addSection looks each id
 * up in the static LICENSES table and turns each hit into a tappable row. The table is filled once
 * at class load and shared by all instances. Subclasses only supply the two id arrays; a null or
 * empty array, or one with no known ids, adds nothing, not even a heading.
 */
package com.lanmetro.base.ui.activity.license;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.uiv2.R;

/**
 * The open-source licences page: the shared modules the app is built on (getCommonModuleList)
 * and the app's own third-party libraries (getAPPLicenseList), each id resolved to the library's
 * name, holder and licence and listed in the order given. Ids the table does not know are left
 * out. Tapping a library shows or hides its licence notice.
 */
public abstract class QBU_LicenseMain extends QBU_Toolbar {

    /** One library: its name, who holds its copyright and the licence it is published under. */
    static final class LicenseInfo {
        final String name;
        final String holder;
        final String license;

        LicenseInfo(String name, String holder, String license) {
            this.name = name;
            this.holder = holder;
            this.license = license;
        }
    }

    /**
     * Used alone by most entries and inside one combined licence string.
     */
    private static final String APACHE_2 = "Apache License, Version 2.0";
    /**
     * SparseArray.get returns null for an id not put here, and addSection skips that id; putting
     * the same id twice keeps the later entry.
     */
    private static final SparseArray<LicenseInfo> LICENSES = new SparseArray<>();

    static {
        // Only place the table is written; it holds these twenty entries.
        LICENSES.put(1002, new LicenseInfo("AndroidX", "The Android Open Source Project", APACHE_2));
        LICENSES.put(1003, new LicenseInfo("Material Components for Android", "Google LLC", APACHE_2));
        LICENSES.put(1005, new LicenseInfo("Jackson", "FasterXML, LLC", APACHE_2));
        LICENSES.put(1006, new LicenseInfo("Gson", "Google LLC", APACHE_2));
        LICENSES.put(1007, new LicenseInfo("OkHttp", "Square, Inc.", APACHE_2));
        LICENSES.put(1008, new LicenseInfo("Apache HttpComponents", "The Apache Software Foundation", APACHE_2));
        LICENSES.put(1009, new LicenseInfo("Apache Commons Codec", "The Apache Software Foundation", APACHE_2));
        LICENSES.put(1012, new LicenseInfo("Apache Commons IO", "The Apache Software Foundation", APACHE_2));
        LICENSES.put(1013, new LicenseInfo("Bouncy Castle", "The Legion of the Bouncy Castle Inc.", "MIT License"));
        LICENSES.put(1014, new LicenseInfo("Conscrypt", "The Android Open Source Project", APACHE_2));
        LICENSES.put(1016, new LicenseInfo("Guava", "The Guava Authors", APACHE_2));
        LICENSES.put(1018, new LicenseInfo("Kotlin", "JetBrains s.r.o.", APACHE_2));
        LICENSES.put(1019, new LicenseInfo("kotlinx.coroutines", "JetBrains s.r.o.", APACHE_2));
        // With APACHE_2 appended, this licence reads "BSD License; parts MIT License and Apache
        // License, Version 2.0".
        LICENSES.put(3002, new LicenseInfo("Glide", "Google, Inc.", "BSD License; parts MIT License and " + APACHE_2));
        LICENSES.put(3007, new LicenseInfo("Universal Image Loader", "Sergey Tarasevich", APACHE_2));
        LICENSES.put(3011, new LicenseInfo("AndroidSVG", "Paul LeBeau, Cave Rock Software Ltd.", APACHE_2));
        LICENSES.put(3025, new LicenseInfo("PermissionX", "guolindev", APACHE_2));
        LICENSES.put(3026, new LicenseInfo("CyberLink for Java (UPnP)", "Satoshi Konno", "BSD License"));
        LICENSES.put(3032, new LicenseInfo("Parceler", "John Ericksen", APACHE_2));
        LICENSES.put(3059, new LicenseInfo("LiveEvent", "Hadi Lashkari Ghouchani", APACHE_2));
    }

    /** The shared modules' ids, in the order shown. */
    protected abstract int[] getCommonModuleList();

    /** The app's own third-party libraries' ids, in the order shown. */
    protected abstract int[] getAPPLicenseList();

    /**
     * Always returns true; common modules always come above app libraries, whatever the ids.
     */
    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        setActionBarDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getString(R.string.qbu_license_title));
        ViewGroup main = findViewById(getMainContainerId());
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setId(R.id.qbu_license_list);
        addSection(list, R.string.qbu_license_common_modules, getCommonModuleList());
        addSection(list, R.string.qbu_license_app_libraries, getAPPLicenseList());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        main.addView(scroll);
        return true;
    }

    private void addSection(LinearLayout list, int headingRes, int[] ids) {
        // 16 dp in pixels, truncated by the cast: at density 2.0 pad is 32, so a heading gets 32
        // px on the sides and top and 16 px below, and a row gets 32 px on the sides and 16 px
        // above and below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        boolean any = false;
        // A null array is read as empty; duplicate ids give duplicate rows.
        for (int id : ids == null ? new int[0] : ids) {
            final LicenseInfo info = LICENSES.get(id);
            if (info == null) {
                continue;
            }
            // The heading is added just before the first known id's row, so {1002, 9999} gives a
            // heading and one row, while {9999} alone gives nothing.
            if (!any) {
                TextView heading = new TextView(this);
                heading.setText(headingRes);
                heading.setTypeface(Typeface.DEFAULT_BOLD);
                heading.setPadding(pad, pad, pad, pad / 2);
                list.addView(heading);
                any = true;
            }
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView name = new TextView(this);
            name.setText(info.name);
            row.addView(name);
            final TextView notice = new TextView(this);
            notice.setText(getString(R.string.qbu_license_notice, info.holder, info.license));
            notice.setVisibility(View.GONE);
            row.addView(notice);
            // The whole row takes the tap; GONE rather than INVISIBLE means a hidden notice takes
            // no space in the list.
            row.setOnClickListener(v -> notice.setVisibility(notice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            list.addView(row);
        }
    }
}
