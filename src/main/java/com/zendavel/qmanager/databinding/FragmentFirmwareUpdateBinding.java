/*
 * Gives callers typed references to eleven views of the fragment_firmware_update layout, so they
 * never search the tree by id. A concrete subclass hands the views to the protected constructor.
 * The static inflate overloads create the layout, and the bind overloads wrap a view tree that is
 * already inflated. Both go through the data-binding framework, which creates the binding class
 * registered for the layout. Overloads that take no component pass DataBindingUtil's default
 * component on to the deprecated overloads that take one.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

/**
 * Data-binding base for the firmware update page: current version, last check, the next major
 * version block and the auto-update settings.
 */
public abstract class FragmentFirmwareUpdateBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout autoUpdateSettings;

    @NonNull
    public final Button checkForUpdate;

    @NonNull
    public final TextView currentFirmwareVersion;

    @NonNull
    public final TextView firmUpdateFrequency;

    @NonNull
    public final TextView firmUpdateType;

    @NonNull
    public final LinearLayout firmwareUpdateSettings;

    @NonNull
    public final TextView lastCheckedTime;

    @NonNull
    public final TextView nextMajorFwVersion;

    @NonNull
    public final TextView nextMajorFwVersionReleaseNotes;

    @NonNull
    public final LinearLayout nextMajorUpdateGroup;

    @NonNull
    public final Button updateNextMajorVersionButton;

    /**
     * _localFieldCount is the number of observable local fields the superclass tracks. Each view
     * argument is stored unchanged in the field of the same name, so a subclass must pass the
     * views in exactly this parameter order.
     */
    protected FragmentFirmwareUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout autoUpdateSettings, Button checkForUpdate, TextView currentFirmwareVersion, TextView firmUpdateFrequency, TextView firmUpdateType, LinearLayout firmwareUpdateSettings, TextView lastCheckedTime, TextView nextMajorFwVersion, TextView nextMajorFwVersionReleaseNotes, LinearLayout nextMajorUpdateGroup, Button updateNextMajorVersionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoUpdateSettings = autoUpdateSettings;
        this.checkForUpdate = checkForUpdate;
        this.currentFirmwareVersion = currentFirmwareVersion;
        this.firmUpdateFrequency = firmUpdateFrequency;
        this.firmUpdateType = firmUpdateType;
        this.firmwareUpdateSettings = firmwareUpdateSettings;
        this.lastCheckedTime = lastCheckedTime;
        this.nextMajorFwVersion = nextMajorFwVersion;
        this.nextMajorFwVersionReleaseNotes = nextMajorFwVersionReleaseNotes;
        this.nextMajorUpdateGroup = nextMajorUpdateGroup;
        this.updateNextMajorVersionButton = updateNextMajorVersionButton;
    }

    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters for the inflated root. With attachToRoot true the
        // inflated tree is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout id and returns the binding the framework
        // created for it, passing component on to that binding.
        return ViewDataBinding.<FragmentFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_firmware_update, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from a parent until a caller
        // adds it to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false, the inflated tree stays detached.
        return ViewDataBinding.<FragmentFirmwareUpdateBinding>inflateInternal(inflater, R.layout.fragment_firmware_update, null, false, component);
    }

    public static FragmentFirmwareUpdateBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_firmware_update tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFirmwareUpdateBinding bind(@NonNull View view, @Nullable Object component) {
        // The framework looks up the binding for this layout id and root view. The cast narrows
        // its ViewDataBinding result to this type.
        return (FragmentFirmwareUpdateBinding) bind(component, view, R.layout.fragment_firmware_update);
    }
}
