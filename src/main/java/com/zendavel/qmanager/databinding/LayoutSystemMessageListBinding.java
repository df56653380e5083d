/*
 * Connects the layout_system_message_list resource to a holder for the message filter options, a
 * tab strip, a nested message-list binding and a nested loading binding. bind looks up each view
 * in a fixed order and wraps the two includes in their own bindings. It throws with the resource
 * name of the first id it cannot find. The custom SystemMessageFilter and the Material TabLayout
 * are resolved like framework widgets, by a cast after lookup.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemMessage.SystemMessageFilter;

public final class LayoutSystemMessageListBinding implements ViewBinding {
    /**
     * One of four CheckedTextView filter options (all, error, info, warning); each is resolved
     * separately, and bind fails if any is absent.
     */
    @NonNull
    public final CheckedTextView filterAll;

    @NonNull
    public final CheckedTextView filterError;

    @NonNull
    public final CheckedTextView filterInfo;

    @NonNull
    public final CheckedTextView filterWarning;

    /**
     * Nested binding over the included message list; its own views are reached through this
     * object.
     */
    @NonNull
    public final WidgetSystemMessageListBinding includeSystemMessageList;

    /**
     * Nested binding for the included loading content.
     */
    @NonNull
    public final ComponentLoadingBinding loadingContent;

    /**
     * Custom view type from another package, obtained by a cast, so the view at log_type_filter
     * must be this class or a subclass.
     */
    @NonNull
    public final SystemMessageFilter logTypeFilter;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Material Components tab strip found by system_message_sliding_tabs.
     */
    @NonNull
    public final TabLayout systemMessageSlidingTabs;

    /**
     * Private: instances come only from bind, which supplies every argument only after its null
     * check.
     */
    private LayoutSystemMessageListBinding(@NonNull LinearLayout rootView, @NonNull CheckedTextView filterAll,
            @NonNull CheckedTextView filterError, @NonNull CheckedTextView filterInfo,
            @NonNull CheckedTextView filterWarning,
            @NonNull WidgetSystemMessageListBinding includeSystemMessageList,
            @NonNull ComponentLoadingBinding loadingContent, @NonNull SystemMessageFilter logTypeFilter,
            @NonNull TabLayout systemMessageSlidingTabs) {
        this.rootView = rootView;
        this.filterAll = filterAll;
        this.filterError = filterError;
        this.filterInfo = filterInfo;
        this.filterWarning = filterWarning;
        this.includeSystemMessageList = includeSystemMessageList;
        this.loadingContent = loadingContent;
        this.logTypeFilter = logTypeFilter;
        this.systemMessageSlidingTabs = systemMessageSlidingTabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSystemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true and parent is null, the addView call fails, so pass a parent
     * whenever attaching.
     */
    @NonNull
    public static LayoutSystemMessageListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_system_message_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSystemMessageListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.filter_all;
            // The filter options are checked in the order all, error, info, warning; the first
            // missing one ends the block with id set to it.
            CheckedTextView filterAll = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
            if (filterAll == null) {
                break missingId;
            }
            id = R.id.filter_error;
            CheckedTextView filterError = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
            if (filterError == null) {
                break missingId;
            }
            id = R.id.filter_info;
            CheckedTextView filterInfo = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
            if (filterInfo == null) {
                break missingId;
            }
            id = R.id.filter_warning;
            CheckedTextView filterWarning = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
            if (filterWarning == null) {
                break missingId;
            }
            id = R.id.include_system_message_list;
            // The include is resolved as a View and then wrapped;
            // WidgetSystemMessageListBinding.bind runs before the loading include is searched.
            View includeSystemMessageList = ViewBindings.findChildViewById(rootView, id);
            if (includeSystemMessageList == null) {
                break missingId;
            }
            WidgetSystemMessageListBinding binding_includeSystemMessageList = WidgetSystemMessageListBinding.bind(includeSystemMessageList);
            id = R.id.loading_content;
            View loadingContent = ViewBindings.findChildViewById(rootView, id);
            if (loadingContent == null) {
                break missingId;
            }
            ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);
            id = R.id.log_type_filter;
            SystemMessageFilter logTypeFilter = (SystemMessageFilter) ViewBindings.findChildViewById(rootView, id);
            if (logTypeFilter == null) {
                break missingId;
            }
            id = R.id.system_message_sliding_tabs;
            TabLayout systemMessageSlidingTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (systemMessageSlidingTabs == null) {
                break missingId;
            }

            // No public field aliases the LinearLayout root here; it is reachable only through
            // getRoot.
            return new LayoutSystemMessageListBinding((LinearLayout) rootView, filterAll, filterError, filterInfo,
                    filterWarning, binding_includeSystemMessageList, binding_loadingContent, logTypeFilter,
                    systemMessageSlidingTabs);
        }
        // For example, a layout without system_message_sliding_tabs passes every earlier check,
        // then breaks with id equal to that tab id, so the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
