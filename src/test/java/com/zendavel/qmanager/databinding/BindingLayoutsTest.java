/*
 * Inflates layouts through their generated view binding and data binding classes in a Robolectric
 * activity and compares the fields with the views found by id, covering included layouts, views
 * that only a landscape variant holds, and views bound through tags.
 */
package com.zendavel.qmanager.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;


import com.zendavel.qmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Inflates one layout of each kind through its binding class: bind() throws when a view it names is
 * missing and a cast fails when a view has another type, so each case checks the layout's views.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The theme is set before the inflater is taken from the activity, so the layouts inflate
        // with the app's styles.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        inflater = LayoutInflater.from(activity);
    }

    @Test
    public void plainBindingFindsItsViews() {
        ItemApRegionOptionBinding b = ItemApRegionOptionBinding.inflate(inflater);
        // assertSame proves the field is the very view in the inflated tree, not just one of the
        // same type.
        assertSame(b.tvApRegionName, b.getRoot().findViewById(R.id.tv_ap_region_name));
        assertNotNull(b.ivApRegionCheck);
        assertNotNull(b.tvApRegionCode);
    }

    @Test
    public void includedLayoutsAreBoundThroughTheirOwnBindings() {
        FragmentApConnectingBinding b = FragmentApConnectingBinding.inflate(inflater);
        // An included layout is exposed as its own binding, whose root is the view carrying the
        // include's id.
        assertSame(b.incApConnectingDetecting.getRoot(), b.getRoot().findViewById(R.id.inc_ap_connecting_detecting));
        assertNotNull(b.incApConnectingDetecting.tvApDetecting);
        assertSame(b.flApConnectingSpinner.getRoot(), b.getRoot().findViewById(R.id.fl_ap_connecting_spinner));
    }

    @Test
    public void optionalViewsAreAbsentInPortrait() {
        WidgetDownloadStationV420CategoryListBinding b = WidgetDownloadStationV420CategoryListBinding.inflate(inflater);
        assertNotNull(b.btnBitTorrentSearch);
        // Fields for views that only some variants of the layout declare are null when the
        // inflated variant lacks them.
        assertNull(b.relativeLayout4);
        assertNull(b.textviewTitleStopped);
    }

    @Test
    @Config(qualifiers = "land")
    public void landVariantHoldsTheOptionalViews() {
        WidgetDownloadStationV420CategoryListBinding b = WidgetDownloadStationV420CategoryListBinding.inflate(inflater);
        assertNotNull(b.relativeLayout4);
        assertNotNull(b.textviewTitleStopped);
        assertNotNull(b.textviewTitleTaskStopped);
    }

    @Test
    public void dataBindingLayoutCarriesTheMapperTagAndBindsById() {
        View root = inflater.inflate(R.layout.dialog_input_password, null, false);
        // The root carries the tag data binding writes for the layout, so the Impl class can be
        // built from the inflated view with no DataBindingComponent.
        assertEquals("layout/dialog_input_password_0", root.getTag());
        DialogInputPasswordBinding b = new DialogInputPasswordBindingImpl(null, root);
        // tietPassword is the edit text inside tilPassword.
        assertSame(b.tilPassword.getEditText(), b.tietPassword);
        assertSame(b.btnPositive, root.findViewById(R.id.btn_positive));
        assertNotNull(b.tvDialogMessage2);
    }

    @Test
    public void dataBindingViewsWithBindingExpressionsAreFoundByTheirTags() {
        View root = inflater.inflate(R.layout.dialog_login_qid_select_region, null, false);
        DialogLoginQidSelectRegionBinding b = new DialogLoginQidSelectRegionBindingImpl(null, root);
        assertSame(b.rgRegion, b.rbGlobal.getParent());
        assertSame(b.rgRegion, b.rbChina.getParent());
        assertSame(b.tvDialogTitle, root.findViewById(R.id.tv_dialogTitle));
    }
}
