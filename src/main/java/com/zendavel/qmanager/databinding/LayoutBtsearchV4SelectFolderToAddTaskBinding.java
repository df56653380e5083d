/*
 * Holds typed references to the views of the folder-choice layout so callers can reach them
 * without repeated id lookups. An instance can only be made by bind, either called directly or
 * reached through one of the two inflate overloads, which inflate the layout and pass its root to
 * bind. bind resolves eleven child ids in a fixed order and throws at the first one that is
 * absent, so a returned object has every field set. The constructor is private and every field is
 * final, so the views an instance refers to never change after bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutBtsearchV4SelectFolderToAddTaskBinding implements ViewBinding {
    /**
     * Only reachable through getRoot; it is typed as LinearLayout because bind casts the root to
     * that type before storing it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clBsV4SelectFolderDownloadedFolder;

    @NonNull
    public final ConstraintLayout clBsV4SelectFolderTempFolder;

    @NonNull
    public final ImageView ivBsV4SelectFolderDownloadedFolderSelect;

    @NonNull
    public final ImageView ivBsV4SelectFolderTempFolderSelect;

    @NonNull
    public final LinearLayout llBsV4SelectFolderName;

    /**
     * Not found by id: bind fills this with the root view itself, so this field and getRoot()
     * refer to the same LinearLayout object.
     */
    @NonNull
    public final LinearLayout llBsV4SelectFolderToAddTask;

    @NonNull
    public final TextView tvBsV4SelectFolderDownloadedFolderContent;

    @NonNull
    public final TextView tvBsV4SelectFolderDownloadedFolderTitle;

    @NonNull
    public final TextView tvBsV4SelectFolderName;

    @NonNull
    public final TextView tvBsV4SelectFolderTempFolderContent;

    @NonNull
    public final TextView tvBsV4SelectFolderTempFolderTitle;

    @NonNull
    public final View vTempFolderLine;

    /**
     * Private, so bind is its only caller; it stores the arguments without checking them and
     * relies on bind having rejected missing views first.
     */
    private LayoutBtsearchV4SelectFolderToAddTaskBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clBsV4SelectFolderDownloadedFolder,
            @NonNull ConstraintLayout clBsV4SelectFolderTempFolder,
            @NonNull ImageView ivBsV4SelectFolderDownloadedFolderSelect,
            @NonNull ImageView ivBsV4SelectFolderTempFolderSelect,
            @NonNull LinearLayout llBsV4SelectFolderName,
            @NonNull LinearLayout llBsV4SelectFolderToAddTask,
            @NonNull TextView tvBsV4SelectFolderDownloadedFolderContent,
            @NonNull TextView tvBsV4SelectFolderDownloadedFolderTitle,
            @NonNull TextView tvBsV4SelectFolderName,
            @NonNull TextView tvBsV4SelectFolderTempFolderContent,
            @NonNull TextView tvBsV4SelectFolderTempFolderTitle, @NonNull View vTempFolderLine) {
        this.rootView = rootView;
        this.clBsV4SelectFolderDownloadedFolder = clBsV4SelectFolderDownloadedFolder;
        this.clBsV4SelectFolderTempFolder = clBsV4SelectFolderTempFolder;
        this.ivBsV4SelectFolderDownloadedFolderSelect = ivBsV4SelectFolderDownloadedFolderSelect;
        this.ivBsV4SelectFolderTempFolderSelect = ivBsV4SelectFolderTempFolderSelect;
        this.llBsV4SelectFolderName = llBsV4SelectFolderName;
        this.llBsV4SelectFolderToAddTask = llBsV4SelectFolderToAddTask;
        this.tvBsV4SelectFolderDownloadedFolderContent = tvBsV4SelectFolderDownloadedFolderContent;
        this.tvBsV4SelectFolderDownloadedFolderTitle = tvBsV4SelectFolderDownloadedFolderTitle;
        this.tvBsV4SelectFolderName = tvBsV4SelectFolderName;
        this.tvBsV4SelectFolderTempFolderContent = tvBsV4SelectFolderTempFolderContent;
        this.tvBsV4SelectFolderTempFolderTitle = tvBsV4SelectFolderTempFolderTitle;
        this.vTempFolderLine = vTempFolderLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the root's layout_ attributes have
     * no parent to build LayoutParams from; whoever later adds the root to a hierarchy supplies
     * those.
     */
    @NonNull
    public static LayoutBtsearchV4SelectFolderToAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBtsearchV4SelectFolderToAddTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot to false lets the inflater build LayoutParams
        // for the root from parent without adding it yet; the add happens explicitly below.
        View root = inflater.inflate(R.layout.layout_btsearch_v4_select_folder_to_add_task, parent, false);
        // A true flag requires a non-null parent, otherwise addView is called on null and throws a
        // NullPointerException; with false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, but it only searches beneath root, so the binding it
        // returns is the same whether or not the root was attached.
        return bind(root);
    }

    /**
     * rootView must be the root of this layout: each of the eleven required ids must be found
     * beneath it, and it must be a LinearLayout or the casts throw ClassCastException.
     */
    @NonNull
    public static LayoutBtsearchV4SelectFolderToAddTaskBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Every successful path returns inside this block, so control leaves it only through a
        // break, with id still holding the id whose lookup just failed.
        missingId: {
            id = R.id.cl_bs_v4_select_folder_downloaded_folder;
            // findChildViewById searches the children of rootView and their subtrees, not rootView
            // itself, and yields null when no view has the id, which sends control to the break.
            ConstraintLayout clBsV4SelectFolderDownloadedFolder = ViewBindings.findChildViewById(rootView, id);
            if (clBsV4SelectFolderDownloadedFolder == null) {
                break missingId;
            }

            id = R.id.cl_bs_v4_select_folder_temp_folder;
            ConstraintLayout clBsV4SelectFolderTempFolder = ViewBindings.findChildViewById(rootView, id);
            if (clBsV4SelectFolderTempFolder == null) {
                break missingId;
            }

            id = R.id.iv_bs_v4_select_folder_downloaded_folder_select;
            ImageView ivBsV4SelectFolderDownloadedFolderSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivBsV4SelectFolderDownloadedFolderSelect == null) {
                break missingId;
            }

            id = R.id.iv_bs_v4_select_folder_temp_folder_select;
            ImageView ivBsV4SelectFolderTempFolderSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivBsV4SelectFolderTempFolderSelect == null) {
                break missingId;
            }

            id = R.id.ll_bs_v4_select_folder_name;
            LinearLayout llBsV4SelectFolderName = ViewBindings.findChildViewById(rootView, id);
            if (llBsV4SelectFolderName == null) {
                break missingId;
            }

            // The root's own id is not looked up, because the child search would not match it; the
            // root is cast instead. This cast runs after five lookups, so a non-LinearLayout root
            // with those five children present fails here with ClassCastException, not with the
            // missing-view message.
            LinearLayout llBsV4SelectFolderToAddTask = (LinearLayout) rootView;

            id = R.id.tv_bs_v4_select_folder_downloaded_folder_content;
            TextView tvBsV4SelectFolderDownloadedFolderContent = ViewBindings.findChildViewById(rootView, id);
            if (tvBsV4SelectFolderDownloadedFolderContent == null) {
                break missingId;
            }

            id = R.id.tv_bs_v4_select_folder_downloaded_folder_title;
            TextView tvBsV4SelectFolderDownloadedFolderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBsV4SelectFolderDownloadedFolderTitle == null) {
                break missingId;
            }

            id = R.id.tv_bs_v4_select_folder_name;
            TextView tvBsV4SelectFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvBsV4SelectFolderName == null) {
                break missingId;
            }

            id = R.id.tv_bs_v4_select_folder_temp_folder_content;
            TextView tvBsV4SelectFolderTempFolderContent = ViewBindings.findChildViewById(rootView, id);
            if (tvBsV4SelectFolderTempFolderContent == null) {
                break missingId;
            }

            id = R.id.tv_bs_v4_select_folder_temp_folder_title;
            TextView tvBsV4SelectFolderTempFolderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBsV4SelectFolderTempFolderTitle == null) {
                break missingId;
            }

            id = R.id.v_temp_folder_line;
            View vTempFolderLine = ViewBindings.findChildViewById(rootView, id);
            if (vTempFolderLine == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; rootView is passed twice, once as
            // the root and once as llBsV4SelectFolderToAddTask.
            return new LayoutBtsearchV4SelectFolderToAddTaskBinding((LinearLayout) rootView,
                    clBsV4SelectFolderDownloadedFolder, clBsV4SelectFolderTempFolder,
                    ivBsV4SelectFolderDownloadedFolderSelect, ivBsV4SelectFolderTempFolderSelect,
                    llBsV4SelectFolderName, llBsV4SelectFolderToAddTask,
                    tvBsV4SelectFolderDownloadedFolderContent, tvBsV4SelectFolderDownloadedFolderTitle,
                    tvBsV4SelectFolderName, tvBsV4SelectFolderTempFolderContent,
                    tvBsV4SelectFolderTempFolderTitle, vTempFolderLine);
        }
        // Converts the numeric id to its package:type/name form so the message names the view,
        // e.g. "Missing required view with ID: com.zendavel.qmanager:id/v_temp_folder_line".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and of both inflate overloads
        // get either a complete binding or an exception, never a partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
