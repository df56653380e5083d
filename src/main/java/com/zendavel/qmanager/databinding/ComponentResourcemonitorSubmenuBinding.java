/*
 * Binds the resource-monitor submenu layout, whose root is a ResourceMonitorSubmenu holding a
 * QBU_SplitHorizontalLinearLayout and seven CheckedTextView items. Both inflate overloads end in
 * bind, which looks up the eight child views in a fixed order. It builds the binding only when all
 * eight are present and otherwise throws, naming the first absent ID. Every reference is final, so
 * the binding keeps the views found at bind time and is not updated if the tree later changes.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorSubmenu;
import com.lanmetro.base.ui.widget.view.QBU_SplitHorizontalLinearLayout;

public final class ComponentResourcemonitorSubmenuBinding implements ViewBinding {
    /**
     * Typed as the custom submenu class, so getRoot returns that type and callers need no cast.
     */
    @NonNull
    private final ResourceMonitorSubmenu rootView;

    @NonNull
    public final QBU_SplitHorizontalLinearLayout resourceSubmenuLinearLayout;

    /**
     * Each CheckedTextView field maps to one item ID. All seven are required, so removing one from
     * the layout makes bind throw instead of leaving a null field.
     */
    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemBandwidth;

    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemCpu;

    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemDisk;

    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemMemory;

    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemOnlineusers;

    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemProcess;

    @NonNull
    public final CheckedTextView resourcemonitorsubmenuitemSysteminfo;

    /**
     * Private, so instances come only from bind, which has already found every argument in the
     * tree.
     */
    private ComponentResourcemonitorSubmenuBinding(@NonNull ResourceMonitorSubmenu rootView,
                                                   @NonNull QBU_SplitHorizontalLinearLayout resourceSubmenuLinearLayout,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemBandwidth,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemCpu,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemDisk,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemMemory,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemOnlineusers,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemProcess,
                                                   @NonNull CheckedTextView resourcemonitorsubmenuitemSysteminfo) {
        this.rootView = rootView;
        this.resourceSubmenuLinearLayout = resourceSubmenuLinearLayout;
        this.resourcemonitorsubmenuitemBandwidth = resourcemonitorsubmenuitemBandwidth;
        this.resourcemonitorsubmenuitemCpu = resourcemonitorsubmenuitemCpu;
        this.resourcemonitorsubmenuitemDisk = resourcemonitorsubmenuitemDisk;
        this.resourcemonitorsubmenuitemMemory = resourcemonitorsubmenuitemMemory;
        this.resourcemonitorsubmenuitemOnlineusers = resourcemonitorsubmenuitemOnlineusers;
        this.resourcemonitorsubmenuitemProcess = resourcemonitorsubmenuitemProcess;
        this.resourcemonitorsubmenuitemSysteminfo = resourcemonitorsubmenuitemSysteminfo;
    }

    @Override
    @NonNull
    public ResourceMonitorSubmenu getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentResourcemonitorSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container until it
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentResourcemonitorSubmenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here because with true the inflater would return the parent
        // instead of the layout root. Passing the parent still lets the inflater build layout
        // parameters matching the parent's type.
        View root = inflater.inflate(R.layout.component_resourcemonitor_submenu, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException after
        // inflation and before any binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentResourcemonitorSubmenuBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // The container is checked first, and this order decides which ID is reported when
            // several are missing. For example, if both the cpu and memory items are absent, the
            // block exits at the cpu check with id holding the cpu ID, so the message names cpu.
            id = R.id.resource_submenu_linearLayout;
            // The target type is inferred from the variable through the generic return. A view
            // with this ID but another class therefore throws ClassCastException here, not the
            // missing-view NullPointerException.
            QBU_SplitHorizontalLinearLayout resourceSubmenuLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (resourceSubmenuLinearLayout == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_bandwidth;
            CheckedTextView resourcemonitorsubmenuitemBandwidth = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemBandwidth == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_cpu;
            CheckedTextView resourcemonitorsubmenuitemCpu = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemCpu == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_disk;
            CheckedTextView resourcemonitorsubmenuitemDisk = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemDisk == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_memory;
            CheckedTextView resourcemonitorsubmenuitemMemory = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemMemory == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_onlineusers;
            CheckedTextView resourcemonitorsubmenuitemOnlineusers = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemOnlineusers == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_process;
            CheckedTextView resourcemonitorsubmenuitemProcess = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemProcess == null) {
                break missingId;
            }
            id = R.id.resourcemonitorsubmenuitem_systeminfo;
            CheckedTextView resourcemonitorsubmenuitemSysteminfo = ViewBindings.findChildViewById(rootView, id);
            if (resourcemonitorsubmenuitemSysteminfo == null) {
                break missingId;
            }
            // Reached only after all eight lookups succeed. The root cast throws
            // ClassCastException if the tree's root is not a ResourceMonitorSubmenu.
            return new ComponentResourcemonitorSubmenuBinding((ResourceMonitorSubmenu) rootView, resourceSubmenuLinearLayout, resourcemonitorsubmenuitemBandwidth, resourcemonitorsubmenuitemCpu, resourcemonitorsubmenuitemDisk, resourcemonitorsubmenuitemMemory, resourcemonitorsubmenuitemOnlineusers, resourcemonitorsubmenuitemProcess, resourcemonitorsubmenuitemSysteminfo);
        }
        // id still holds the last value assigned before the break, which is the ID whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
