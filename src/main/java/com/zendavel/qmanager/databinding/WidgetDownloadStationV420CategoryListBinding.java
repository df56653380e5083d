/*
 * Binds the views of one inflated layout resource to typed public fields, so callers reach each
 * view without repeated lookups. Both inflate overloads inflate the layout and hand the root to
 * bind, which looks up each child id in a fixed order and passes the results to the private
 * constructor. Most views are required, and the first one that is absent stops the lookup and
 * raises a NullPointerException naming that id. Only relativeLayout4, textviewTitleStopped and
 * textviewTitleTaskStopped may be null, so callers must check those before use. The root must be a
 * LinearLayout, because bind casts it to that type.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Holds only references to views owned by the inflated hierarchy. The binding sets no text,
 * listeners or visibility, so callers do that through the public fields after binding.
 */
public final class WidgetDownloadStationV420CategoryListBinding implements ViewBinding {
    /**
     * The view passed to bind, stored after a cast to LinearLayout. It is the root itself and not
     * the result of a child lookup, and getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public fields are final and set once in the constructor, so a binding keeps pointing at the
     * same view objects for its whole life, even if the hierarchy is inflated again elsewhere.
     */
    @NonNull
    public final Button btnBitTorrentSearch;

    @NonNull
    public final ImageButton downloadstationFresh;

    @NonNull
    public final ImageButton downloadstationPlay;

    @NonNull
    public final ImageView imgBtArrow;

    @NonNull
    public final ImageView imgTaskActive;

    @NonNull
    public final ImageView imgTaskAll;

    @NonNull
    public final ImageView imgTaskCompleted;

    @NonNull
    public final ImageView imgTaskDownloading;

    @NonNull
    public final ImageView imgTaskInactive;

    @NonNull
    public final ImageView imgTaskPause;

    @NonNull
    public final ImageView imgTaskSeeding;

    @NonNull
    public final ImageView imgTaskStopped;

    /**
     * Typed as ConstraintLayout, so the view under this id in the layout must be that class or a
     * subclass, or bind fails with a ClassCastException at the lookup.
     */
    @NonNull
    public final ConstraintLayout layoutBitTorrentSearch;

    @NonNull
    public final LinearLayout linearLayoutDlUlRate;

    @NonNull
    public final LinearLayout linearlayoutAll;

    @NonNull
    public final LinearLayout linearlayoutTaskSeeding;

    @NonNull
    public final RelativeLayout relativeLayout1;

    /**
     * Nullable because bind looks it up without a null check. It is null whenever the inflated
     * layout has no view with this id.
     */
    @Nullable
    public final RelativeLayout relativeLayout4;

    /**
     * Declared only as View, unlike most sibling containers, which are LinearLayout. Callers get
     * plain View methods, and any narrower cast depends on what the layout actually holds under
     * this id.
     */
    @NonNull
    public final View relativelayoutTaskActive;

    @NonNull
    public final LinearLayout relativelayoutTaskAll;

    @NonNull
    public final LinearLayout relativelayoutTaskCompleted;

    @NonNull
    public final LinearLayout relativelayoutTaskDownloading;

    /**
     * Also typed as View, for the same reason as relativelayoutTaskActive. Only View methods are
     * guaranteed here.
     */
    @NonNull
    public final View relativelayoutTaskInactive;

    @NonNull
    public final LinearLayout relativelayoutTaskPause;

    @NonNull
    public final LinearLayout relativelayoutTaskStopped;

    @NonNull
    public final ScrollView scrollviewDownloadStationContent;

    @NonNull
    public final TextView textviewBtDownloadValue;

    @NonNull
    public final TextView textviewBtUploadValue;

    @NonNull
    public final TextView textviewCountsActive;

    @NonNull
    public final TextView textviewCountsCompleted;

    @NonNull
    public final TextView textviewCountsDownloading;

    @NonNull
    public final TextView textviewCountsInactive;

    @NonNull
    public final TextView textviewCountsPause;

    @NonNull
    public final TextView textviewCountsSeeding;

    /**
     * Required, so bind throws if it is absent, while the matching title textviewTitleStopped
     * below is optional and may be null.
     */
    @NonNull
    public final TextView textviewCountsStopped;

    @NonNull
    public final TextView textviewCountsTaskAll;

    @NonNull
    public final TextView textviewTitleActive;

    @NonNull
    public final TextView textviewTitleCompleted;

    @NonNull
    public final TextView textviewTitleDownloading;

    @NonNull
    public final TextView textviewTitleInactive;

    @NonNull
    public final TextView textviewTitlePause;

    @NonNull
    public final TextView textviewTitleSeeding;

    /**
     * May be null, because bind reads it without a check. Code that sets its text must test for
     * null first.
     */
    @Nullable
    public final TextView textviewTitleStopped;

    @NonNull
    public final TextView textviewTitleTaskAll;

    /**
     * The second optional title view. Like textviewTitleStopped it is null when the layout lacks
     * its id.
     */
    @Nullable
    public final TextView textviewTitleTaskStopped;

    /**
     * Private, so only bind builds instances, and every field marked NonNull has passed a null
     * check by then. The arguments are positional and share many types, for example over a dozen
     * TextViews in a row. Swapping two of them in the call from bind would still compile but would
     * wire a field to the wrong view.
     */
    private WidgetDownloadStationV420CategoryListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBitTorrentSearch, @NonNull ImageButton downloadstationFresh, @NonNull ImageButton downloadstationPlay, @NonNull ImageView imgBtArrow, @NonNull ImageView imgTaskActive, @NonNull ImageView imgTaskAll, @NonNull ImageView imgTaskCompleted, @NonNull ImageView imgTaskDownloading, @NonNull ImageView imgTaskInactive, @NonNull ImageView imgTaskPause, @NonNull ImageView imgTaskSeeding, @NonNull ImageView imgTaskStopped, @NonNull ConstraintLayout layoutBitTorrentSearch, @NonNull LinearLayout linearLayoutDlUlRate, @NonNull LinearLayout linearlayoutAll, @NonNull LinearLayout linearlayoutTaskSeeding, @NonNull RelativeLayout relativeLayout1, @Nullable RelativeLayout relativeLayout4, @NonNull View relativelayoutTaskActive, @NonNull LinearLayout relativelayoutTaskAll, @NonNull LinearLayout relativelayoutTaskCompleted, @NonNull LinearLayout relativelayoutTaskDownloading, @NonNull View relativelayoutTaskInactive, @NonNull LinearLayout relativelayoutTaskPause, @NonNull LinearLayout relativelayoutTaskStopped, @NonNull ScrollView scrollviewDownloadStationContent, @NonNull TextView textviewBtDownloadValue, @NonNull TextView textviewBtUploadValue, @NonNull TextView textviewCountsActive, @NonNull TextView textviewCountsCompleted, @NonNull TextView textviewCountsDownloading, @NonNull TextView textviewCountsInactive, @NonNull TextView textviewCountsPause, @NonNull TextView textviewCountsSeeding, @NonNull TextView textviewCountsStopped, @NonNull TextView textviewCountsTaskAll, @NonNull TextView textviewTitleActive, @NonNull TextView textviewTitleCompleted, @NonNull TextView textviewTitleDownloading, @NonNull TextView textviewTitleInactive, @NonNull TextView textviewTitlePause, @NonNull TextView textviewTitleSeeding, @Nullable TextView textviewTitleStopped, @NonNull TextView textviewTitleTaskAll, @Nullable TextView textviewTitleTaskStopped) {
        this.rootView = rootView;
        this.btnBitTorrentSearch = btnBitTorrentSearch;
        this.downloadstationFresh = downloadstationFresh;
        this.downloadstationPlay = downloadstationPlay;
        this.imgBtArrow = imgBtArrow;
        this.imgTaskActive = imgTaskActive;
        this.imgTaskAll = imgTaskAll;
        this.imgTaskCompleted = imgTaskCompleted;
        this.imgTaskDownloading = imgTaskDownloading;
        this.imgTaskInactive = imgTaskInactive;
        this.imgTaskPause = imgTaskPause;
        this.imgTaskSeeding = imgTaskSeeding;
        this.imgTaskStopped = imgTaskStopped;
        this.layoutBitTorrentSearch = layoutBitTorrentSearch;
        this.linearLayoutDlUlRate = linearLayoutDlUlRate;
        this.linearlayoutAll = linearlayoutAll;
        this.linearlayoutTaskSeeding = linearlayoutTaskSeeding;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout4 = relativeLayout4;
        this.relativelayoutTaskActive = relativelayoutTaskActive;
        this.relativelayoutTaskAll = relativelayoutTaskAll;
        this.relativelayoutTaskCompleted = relativelayoutTaskCompleted;
        this.relativelayoutTaskDownloading = relativelayoutTaskDownloading;
        this.relativelayoutTaskInactive = relativelayoutTaskInactive;
        this.relativelayoutTaskPause = relativelayoutTaskPause;
        this.relativelayoutTaskStopped = relativelayoutTaskStopped;
        this.scrollviewDownloadStationContent = scrollviewDownloadStationContent;
        this.textviewBtDownloadValue = textviewBtDownloadValue;
        this.textviewBtUploadValue = textviewBtUploadValue;
        this.textviewCountsActive = textviewCountsActive;
        this.textviewCountsCompleted = textviewCountsCompleted;
        this.textviewCountsDownloading = textviewCountsDownloading;
        this.textviewCountsInactive = textviewCountsInactive;
        this.textviewCountsPause = textviewCountsPause;
        this.textviewCountsSeeding = textviewCountsSeeding;
        this.textviewCountsStopped = textviewCountsStopped;
        this.textviewCountsTaskAll = textviewCountsTaskAll;
        this.textviewTitleActive = textviewTitleActive;
        this.textviewTitleCompleted = textviewTitleCompleted;
        this.textviewTitleDownloading = textviewTitleDownloading;
        this.textviewTitleInactive = textviewTitleInactive;
        this.textviewTitlePause = textviewTitlePause;
        this.textviewTitleSeeding = textviewTitleSeeding;
        this.textviewTitleStopped = textviewTitleStopped;
        this.textviewTitleTaskAll = textviewTitleTaskAll;
        this.textviewTitleTaskStopped = textviewTitleTaskStopped;
    }

    /**
     * Returns the LinearLayout given to bind. Callers use it as the view to add to a hierarchy or
     * to set as content.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching. LayoutInflater then ignores the layout parameters set
     * on the root element, and the returned root is not in any hierarchy.
     */
    @NonNull
    public static WidgetDownloadStationV420CategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout parameters during inflation. Attaching happens
     * in a separate step after inflation.
     */
    @NonNull
    public static WidgetDownloadStationV420CategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned View is the layout root itself
        // rather than the parent. bind needs that root to cast it and search its children.
        View root = inflater.inflate(R.layout.widget_download_station_v420_category_list, parent, false);
        // When attachToParent is true, parent must be non-null, or the addView call below throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach. A bind failure therefore leaves the root already
        // added to parent.
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches the views below rootView and
     * not rootView itself. The result is cast to the declared local type at assignment, so a view
     * of another class under an id throws ClassCastException there rather than the
     * NullPointerException below.
     */
    @NonNull
    public static WidgetDownloadStationV420CategoryListBinding bind(@NonNull View rootView) {
        // Views that exist only in some layout variants are looked up without a null check.
        int id;
        // The labeled block is exited by break as soon as a required view is missing. The local id
        // still holds the id that was just tried, and the code after the block reports it.
        missingId: {
            // The order of these lookups decides which id is reported when several are missing.
            // Only the first one in this order appears in the exception.
            id = R.id.btn_bit_torrent_search;
            Button btnBitTorrentSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnBitTorrentSearch == null) {
                break missingId;
            }

            id = R.id.downloadstation_fresh;
            // Example: if btn_bit_torrent_search is found but downloadstation_fresh is not, id
            // equals R.id.downloadstation_fresh at the break, and the message names that id.
            ImageButton downloadstationFresh = ViewBindings.findChildViewById(rootView, id);
            if (downloadstationFresh == null) {
                break missingId;
            }

            id = R.id.downloadstation_play;
            ImageButton downloadstationPlay = ViewBindings.findChildViewById(rootView, id);
            if (downloadstationPlay == null) {
                break missingId;
            }

            id = R.id.img_bt_arrow;
            ImageView imgBtArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgBtArrow == null) {
                break missingId;
            }

            id = R.id.img_task_active;
            ImageView imgTaskActive = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskActive == null) {
                break missingId;
            }

            id = R.id.img_task_all;
            ImageView imgTaskAll = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskAll == null) {
                break missingId;
            }

            id = R.id.img_task_completed;
            ImageView imgTaskCompleted = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskCompleted == null) {
                break missingId;
            }

            id = R.id.img_task_downloading;
            ImageView imgTaskDownloading = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskDownloading == null) {
                break missingId;
            }

            id = R.id.img_task_inactive;
            ImageView imgTaskInactive = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskInactive == null) {
                break missingId;
            }

            id = R.id.img_task_pause;
            ImageView imgTaskPause = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskPause == null) {
                break missingId;
            }

            id = R.id.img_task_seeding;
            ImageView imgTaskSeeding = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskSeeding == null) {
                break missingId;
            }

            id = R.id.img_task_stopped;
            ImageView imgTaskStopped = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskStopped == null) {
                break missingId;
            }

            id = R.id.layout_bit_torrent_search;
            ConstraintLayout layoutBitTorrentSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutBitTorrentSearch == null) {
                break missingId;
            }

            id = R.id.linearLayout_dl_ul_rate;
            LinearLayout linearLayoutDlUlRate = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutDlUlRate == null) {
                break missingId;
            }

            id = R.id.linearlayout_all;
            LinearLayout linearlayoutAll = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutAll == null) {
                break missingId;
            }

            id = R.id.linearlayout_task_seeding;
            LinearLayout linearlayoutTaskSeeding = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutTaskSeeding == null) {
                break missingId;
            }

            id = R.id.relativeLayout1;
            RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout1 == null) {
                break missingId;
            }

            // This optional lookup passes R.id.relativeLayout4 directly and leaves id unchanged,
            // still R.id.relativeLayout1. That is harmless because no break follows it. Turning it
            // into a required check also needs the id assignment, or the error would name the
            // wrong view.
            RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, R.id.relativeLayout4);
            id = R.id.relativelayout_task_active;
            // Assigned to View, so the generic lookup accepts any view class under this id without
            // a ClassCastException.
            View relativelayoutTaskActive = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskActive == null) {
                break missingId;
            }

            id = R.id.relativelayout_task_all;
            LinearLayout relativelayoutTaskAll = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskAll == null) {
                break missingId;
            }

            id = R.id.relativelayout_task_completed;
            LinearLayout relativelayoutTaskCompleted = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskCompleted == null) {
                break missingId;
            }

            id = R.id.relativelayout_task_downloading;
            LinearLayout relativelayoutTaskDownloading = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskDownloading == null) {
                break missingId;
            }

            id = R.id.relativelayout_task_inactive;
            // Same View typing as relativelayout_task_active, so any view class under this id is
            // accepted.
            View relativelayoutTaskInactive = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskInactive == null) {
                break missingId;
            }

            id = R.id.relativelayout_task_pause;
            LinearLayout relativelayoutTaskPause = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskPause == null) {
                break missingId;
            }

            id = R.id.relativelayout_task_stopped;
            LinearLayout relativelayoutTaskStopped = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutTaskStopped == null) {
                break missingId;
            }

            // The ScrollView is required like the rest. A layout that drops it fails the whole
            // bind, not just this field.
            id = R.id.scrollview_download_station_content;
            ScrollView scrollviewDownloadStationContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollviewDownloadStationContent == null) {
                break missingId;
            }

            id = R.id.textview_bt_download_value;
            TextView textviewBtDownloadValue = ViewBindings.findChildViewById(rootView, id);
            if (textviewBtDownloadValue == null) {
                break missingId;
            }

            id = R.id.textview_bt_upload_value;
            TextView textviewBtUploadValue = ViewBindings.findChildViewById(rootView, id);
            if (textviewBtUploadValue == null) {
                break missingId;
            }

            id = R.id.textview_counts_active;
            TextView textviewCountsActive = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsActive == null) {
                break missingId;
            }

            id = R.id.textview_counts_completed;
            TextView textviewCountsCompleted = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsCompleted == null) {
                break missingId;
            }

            id = R.id.textview_counts_downloading;
            TextView textviewCountsDownloading = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsDownloading == null) {
                break missingId;
            }

            id = R.id.textview_counts_inactive;
            TextView textviewCountsInactive = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsInactive == null) {
                break missingId;
            }

            id = R.id.textview_counts_pause;
            TextView textviewCountsPause = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsPause == null) {
                break missingId;
            }

            id = R.id.textview_counts_seeding;
            TextView textviewCountsSeeding = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsSeeding == null) {
                break missingId;
            }

            id = R.id.textview_counts_stopped;
            TextView textviewCountsStopped = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsStopped == null) {
                break missingId;
            }

            id = R.id.textview_counts_task_all;
            TextView textviewCountsTaskAll = ViewBindings.findChildViewById(rootView, id);
            if (textviewCountsTaskAll == null) {
                break missingId;
            }

            id = R.id.textview_title_active;
            TextView textviewTitleActive = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitleActive == null) {
                break missingId;
            }

            id = R.id.textview_title_completed;
            TextView textviewTitleCompleted = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitleCompleted == null) {
                break missingId;
            }

            id = R.id.textview_title_downloading;
            TextView textviewTitleDownloading = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitleDownloading == null) {
                break missingId;
            }

            id = R.id.textview_title_inactive;
            TextView textviewTitleInactive = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitleInactive == null) {
                break missingId;
            }

            id = R.id.textview_title_pause;
            TextView textviewTitlePause = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitlePause == null) {
                break missingId;
            }

            id = R.id.textview_title_seeding;
            TextView textviewTitleSeeding = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitleSeeding == null) {
                break missingId;
            }

            // Optional lookup with the id passed inline, so id keeps R.id.textview_title_seeding
            // until the next required lookup overwrites it.
            TextView textviewTitleStopped = ViewBindings.findChildViewById(rootView, R.id.textview_title_stopped);
            id = R.id.textview_title_task_all;
            TextView textviewTitleTaskAll = ViewBindings.findChildViewById(rootView, id);
            if (textviewTitleTaskAll == null) {
                break missingId;
            }

            // The last lookup, and an optional one, so no break can happen after the required
            // textview_title_task_all check above.
            TextView textviewTitleTaskStopped = ViewBindings.findChildViewById(rootView, R.id.textview_title_task_stopped);

            // Reached only when every required view was found. The cast to LinearLayout throws
            // ClassCastException if the layout root is another class, even though every child
            // lookup succeeded.
            return new WidgetDownloadStationV420CategoryListBinding((LinearLayout) rootView,
                    btnBitTorrentSearch, downloadstationFresh, downloadstationPlay, imgBtArrow,
                    imgTaskActive, imgTaskAll, imgTaskCompleted, imgTaskDownloading, imgTaskInactive,
                    imgTaskPause, imgTaskSeeding, imgTaskStopped, layoutBitTorrentSearch,
                    linearLayoutDlUlRate, linearlayoutAll, linearlayoutTaskSeeding, relativeLayout1,
                    relativeLayout4, relativelayoutTaskActive, relativelayoutTaskAll,
                    relativelayoutTaskCompleted, relativelayoutTaskDownloading, relativelayoutTaskInactive,
                    relativelayoutTaskPause, relativelayoutTaskStopped, scrollviewDownloadStationContent,
                    textviewBtDownloadValue, textviewBtUploadValue, textviewCountsActive,
                    textviewCountsCompleted, textviewCountsDownloading, textviewCountsInactive,
                    textviewCountsPause, textviewCountsSeeding, textviewCountsStopped, textviewCountsTaskAll,
                    textviewTitleActive, textviewTitleCompleted, textviewTitleDownloading,
                    textviewTitleInactive, textviewTitlePause, textviewTitleSeeding, textviewTitleStopped,
                    textviewTitleTaskAll, textviewTitleTaskStopped);
        }
        // Reached only through a break. getResourceName turns the numeric id into a full resource
        // name of the form package:type/entry, for example an entry of downloadstation_play, which
        // makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning a partly filled binding, so no instance ever has a null in a
        // field marked NonNull.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
