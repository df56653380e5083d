/*
 * Binds the layout_serverremove resource to a holder with the server list, a remove label and a
 * nested binding for the included title bar. inflate builds the tree and passes it to bind, which
 * resolves the views in a fixed order and throws on the first one that is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutServerremoveBinding implements ViewBinding {
    /**
     * Binding of an included layout: its views are reached through this object, not through a
     * single View.
     */
    @NonNull
    public final ComponentTitleBarBinding includeTitleBar;

    @NonNull
    public final ListView listviewServerlist;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * The root again, exposed publicly under its layout name.
     */
    @NonNull
    public final RelativeLayout serverremoveRoot;

    @NonNull
    public final TextView textviewRemoveserver;

    private LayoutServerremoveBinding(@NonNull RelativeLayout rootView, @NonNull ComponentTitleBarBinding includeTitleBar,
            @NonNull ListView listviewServerlist, @NonNull RelativeLayout serverremoveRoot,
            @NonNull TextView textviewRemoveserver) {
        this.rootView = rootView;
        this.includeTitleBar = includeTitleBar;
        this.listviewServerlist = listviewServerlist;
        this.serverremoveRoot = serverremoveRoot;
        this.textviewRemoveserver = textviewRemoveserver;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutServerremoveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutServerremoveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is attached by hand below because inflating with attach set to true would
        // return parent instead of the layout root that bind expects.
        View root = inflater.inflate(R.layout.layout_serverremove, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutServerremoveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.include_title_bar;
            // The include is found as a plain View and wrapped by ComponentTitleBarBinding.bind
            // before the list view is looked up.
            View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBar == null) {
                break missingId;
            }
            ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);
            id = R.id.listview_serverlist;
            ListView listviewServerlist = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listviewServerlist == null) {
                break missingId;
            }
            // The root doubles as serverremoveRoot; the same RelativeLayout cast is applied again
            // for the constructor's first argument.
            RelativeLayout serverremoveRoot = (RelativeLayout) rootView;
            id = R.id.textview_removeserver;
            TextView textviewRemoveserver = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textviewRemoveserver == null) {
                break missingId;
            }

            return new LayoutServerremoveBinding((RelativeLayout) rootView, binding_includeTitleBar, listviewServerlist,
                    serverremoveRoot, textviewRemoveserver);
        }
        // id still holds the last id tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
