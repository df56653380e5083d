/*
 * Wraps the widget_system_tools_system_v2 layout, rooted at a ScrollView, with typed fields for
 * nine child views. Most of them are LinearLayout action rows, along with a TextView, a plain View
 * divider and a LinearLayout container. Callers get an instance from bind, either directly or
 * through the inflate overloads. bind resolves the nine IDs in a fixed order and throws a
 * NullPointerException naming the first one absent, so a returned binding always holds all nine
 * views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Provides direct references to the views of the system tools layout.
 */
public final class WidgetSystemToolsSystemV2Binding
    implements ViewBinding {
    /**
     * The ScrollView passed to bind; getRoot returns it with that type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout btnCheckFwUpdate;

    @NonNull
    public final LinearLayout btnFindmynas;

    /**
     * Looked up by its own ID, separately from btnFindmynas, so text can be changed without
     * searching inside that row.
     */
    @NonNull
    public final TextView btnFindmynasText;

    @NonNull
    public final LinearLayout btnPowerSchedule;

    @NonNull
    public final LinearLayout btnRestart;

    @NonNull
    public final LinearLayout btnShutdown;

    @NonNull
    public final LinearLayout btnSleep;

    /**
     * Typed only as View, so any view class with this ID passes the lookup and the cast; only its
     * absence makes bind fail.
     */
    @NonNull
    public final View btnSleepDivider;

    @NonNull
    public final LinearLayout deviceActionsLayout;

    /**
     * Private; bind calls it only after all nine lookups succeed, so no field can be null.
     */
    private WidgetSystemToolsSystemV2Binding(@NonNull final ScrollView rootView,
            @NonNull final LinearLayout btnCheckFwUpdate,
            @NonNull final LinearLayout btnFindmynas, @NonNull final TextView btnFindmynasText,
            @NonNull final LinearLayout btnPowerSchedule, @NonNull final LinearLayout btnRestart,
            @NonNull final LinearLayout btnShutdown, @NonNull final LinearLayout btnSleep,
            @NonNull final View btnSleepDivider,
            @NonNull final LinearLayout deviceActionsLayout) {
        this.rootView = rootView;
        this.btnCheckFwUpdate = btnCheckFwUpdate;
        this.btnFindmynas = btnFindmynas;
        this.btnFindmynasText = btnFindmynasText;
        this.btnPowerSchedule = btnPowerSchedule;
        this.btnRestart = btnRestart;
        this.btnShutdown = btnShutdown;
        this.btnSleep = btnSleep;
        this.btnSleepDivider = btnSleepDivider;
        this.deviceActionsLayout = deviceActionsLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSystemToolsSystemV2Binding inflate(@NonNull final LayoutInflater inflater
    ) {
        // Delegates with a null parent and false. The ScrollView is created without container
        // layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSystemToolsSystemV2Binding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent
    ) {
        // With attachToRoot false, LayoutInflater returns the ScrollView itself rather than the
        // parent. When attachToParent is true, the parent must be non-null because it is used on
        // the next lines.
        final View root = inflater.inflate(R.layout.widget_system_tools_system_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return WidgetSystemToolsSystemV2Binding.bind(root);
    }

    @NonNull
    public static WidgetSystemToolsSystemV2Binding bind(@NonNull final View rootView
    ) {
        // Holds the ID of the lookup in progress, so the code after the block can report the one
        // that failed.
        int id;
        // Each failed lookup breaks out here and skips both the remaining lookups and the return.
        // Only the first missing ID in this order ever appears in the error.
        missingId: {
            id = R.id.btn_check_fw_update;
            // A view that has this ID but is not a LinearLayout throws ClassCastException at this
            // assignment rather than counting as missing.
            final LinearLayout btnCheckFwUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnCheckFwUpdate == null) {
                break missingId;
            }

            id = R.id.btn_findmynas;
            final LinearLayout btnFindmynas = ViewBindings.findChildViewById(rootView, id);
            if (btnFindmynas == null) {
                break missingId;
            }

            id = R.id.btn_findmynas_text;
            final TextView btnFindmynasText = ViewBindings.findChildViewById(rootView, id);
            if (btnFindmynasText == null) {
                break missingId;
            }

            id = R.id.btn_power_schedule;
            final LinearLayout btnPowerSchedule = ViewBindings.findChildViewById(rootView, id);
            if (btnPowerSchedule == null) {
                break missingId;
            }

            id = R.id.btn_restart;
            final LinearLayout btnRestart = ViewBindings.findChildViewById(rootView, id);
            if (btnRestart == null) {
                break missingId;
            }

            id = R.id.btn_shutdown;
            final LinearLayout btnShutdown = ViewBindings.findChildViewById(rootView, id);
            if (btnShutdown == null) {
                break missingId;
            }

            id = R.id.btn_sleep;
            final LinearLayout btnSleep = ViewBindings.findChildViewById(rootView, id);
            if (btnSleep == null) {
                break missingId;
            }

            id = R.id.btn_sleep_divider;
            final View btnSleepDivider = ViewBindings.findChildViewById(rootView, id);
            if (btnSleepDivider == null) {
                break missingId;
            }

            id = R.id.device_actions_layout;
            final LinearLayout deviceActionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceActionsLayout == null) {
                break missingId;
            }

            // The root must be a ScrollView; another root class fails this cast with
            // ClassCastException.
            return new WidgetSystemToolsSystemV2Binding((ScrollView) rootView, btnCheckFwUpdate,
                    btnFindmynas, btnFindmynasText, btnPowerSchedule, btnRestart, btnShutdown,
                    btnSleep, btnSleepDivider, deviceActionsLayout);
        }
        // For example, if only device_actions_layout is absent, the first eight lookups succeed,
        // id is left as R.id.device_actions_layout, and its resource name goes into the exception
        // message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
