/*
 * Gives typed access to the activity_search_local_server_list layout: a list of found servers, a
 * searching progress area, a result area with text, and a not-found panel with an icon, message
 * and a manual-add control. inflate builds the tree and always ends in bind, which resolves nine
 * children by id in a fixed order and takes the tenth field, RelativeLayout1, from the root
 * itself. Any absent child stops bind with an exception naming that id, so a returned instance has
 * every field filled.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_search_local_server_list layout.
 */
@SuppressWarnings("rawtypes")
public final class ActivitySearchLocalServerListBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView AutoSearchedServerListView;

    /**
     * Refers to the same object as rootView, because that id sits on the layout's root.
     */
    @NonNull
    public final RelativeLayout RelativeLayout1;

    @NonNull
    public final ImageView imageViewWrong;

    @NonNull
    public final LinearLayout linearLayoutServerNotFound;

    /**
     * Declared as a TextView, so the manual-add control is a text view rather than a Button
     * widget.
     */
    @NonNull
    public final TextView manualAddServerButton;

    @NonNull
    public final ProgressBar progressBarSearching;

    @NonNull
    public final RelativeLayout progressLayout;

    @NonNull
    public final RelativeLayout relativeLayoutSearchResult;

    @NonNull
    public final TextView textViewSearchResult;

    @NonNull
    public final TextView textviewServerNotFound;

    /**
     * rootView and RelativeLayout1 receive the same object, so changes through either field act on
     * one view.
     */
    private ActivitySearchLocalServerListBinding(@NonNull RelativeLayout rootView, @NonNull ListView AutoSearchedServerListView, @SuppressWarnings("rawtypes") @NonNull RelativeLayout RelativeLayout1, @NonNull ImageView imageViewWrong, @NonNull LinearLayout linearLayoutServerNotFound, @NonNull TextView manualAddServerButton, @NonNull ProgressBar progressBarSearching, @NonNull RelativeLayout progressLayout, @NonNull RelativeLayout relativeLayoutSearchResult, @NonNull TextView textViewSearchResult, @NonNull TextView textviewServerNotFound) {
        this.rootView = rootView;
        this.AutoSearchedServerListView = AutoSearchedServerListView;
        this.RelativeLayout1 = RelativeLayout1;
        this.imageViewWrong = imageViewWrong;
        this.linearLayoutServerNotFound = linearLayoutServerNotFound;
        this.manualAddServerButton = manualAddServerButton;
        this.progressBarSearching = progressBarSearching;
        this.progressLayout = progressLayout;
        this.relativeLayoutSearchResult = relativeLayoutSearchResult;
        this.textViewSearchResult = textViewSearchResult;
        this.textviewServerNotFound = textviewServerNotFound;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivitySearchLocalServerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivitySearchLocalServerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the inflater layout params without attaching; attaching is a separate
        // step that needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_search_local_server_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivitySearchLocalServerListBinding bind(@NonNull View rootView) {
        int id;
        // Each search first records its id, so when the block is left by break, id names the first
        // missing view; for example, if the list and image are present but
        // linearLayout_ServerNotFound is not, that id is reported and the five later lookups never
        // run.
        missingId: {
            id = R.id.AutoSearchedServerListView;
            ListView AutoSearchedServerListView = ViewBindings.findChildViewById(rootView, id);
            if (AutoSearchedServerListView == null) {
                break missingId;
            }

            // The child lookup searches only below the root, so it could never find an id carried
            // by the root; the root is therefore cast and reused directly. This step does not
            // update id, and the cast throws ClassCastException if the root is not a
            // RelativeLayout.
            RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

            id = R.id.imageView_Wrong;
            ImageView imageViewWrong = ViewBindings.findChildViewById(rootView, id);
            if (imageViewWrong == null) {
                break missingId;
            }

            id = R.id.linearLayout_ServerNotFound;
            LinearLayout linearLayoutServerNotFound = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutServerNotFound == null) {
                break missingId;
            }

            id = R.id.manualAddServerButton;
            TextView manualAddServerButton = ViewBindings.findChildViewById(rootView, id);
            if (manualAddServerButton == null) {
                break missingId;
            }

            id = R.id.progressBar_Searching;
            ProgressBar progressBarSearching = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSearching == null) {
                break missingId;
            }

            id = R.id.progressLayout;
            RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.relativeLayout_SearchResult;
            RelativeLayout relativeLayoutSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutSearchResult == null) {
                break missingId;
            }

            id = R.id.textView_SearchResult;
            TextView textViewSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (textViewSearchResult == null) {
                break missingId;
            }

            id = R.id.textview_ServerNotFound;
            TextView textviewServerNotFound = ViewBindings.findChildViewById(rootView, id);
            if (textviewServerNotFound == null) {
                break missingId;
            }

            // The same root is passed twice, once as the private root and once as the public
            // RelativeLayout1 field.
            return new ActivitySearchLocalServerListBinding((RelativeLayout) rootView, AutoSearchedServerListView, RelativeLayout1, imageViewWrong, linearLayoutServerNotFound, manualAddServerButton, progressBarSearching, progressLayout, relativeLayoutSearchResult, textViewSearchResult, textviewServerNotFound);
        }
        // Converts the failing id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
