/*
 * Binds one BitTorrent search result row, giving callers direct fields for its status button, five
 * linear layouts and nine text views. Both inflate overloads inflate the row layout and pass it to
 * bind. bind can also be called on a view that is already inflated. It looks up fifteen children
 * in a fixed order and either builds the binding or throws a NullPointerException naming the first
 * absent ID. The root view must be a DownloadStationBitTorrentSearchItem, since bind casts it to
 * that type and getRoot returns it typed that way.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBitTorrentSearchItem;

public final class WidgetDownloadstationSearchResultListItemBinding implements ViewBinding {
  @NonNull
  private final DownloadStationBitTorrentSearchItem rootView;

  @NonNull
  public final ImageButton imgTorrentStatus;

  @NonNull
  public final LinearLayout linearlayoutItem;

  @NonNull
  public final LinearLayout linearlayoutTorrentCategory;

  @NonNull
  public final LinearLayout linearlayoutTorrentPeers;

  @NonNull
  public final LinearLayout linearlayoutTorrentSeeds;

  @NonNull
  public final LinearLayout linearlayoutTorrentSize;

  @NonNull
  public final TextView textviewTorrentCategory;

  @NonNull
  public final TextView textviewTorrentCategoryContent;

  @NonNull
  public final TextView textviewTorrentName;

  @NonNull
  public final TextView textviewTorrentPeers;

  @NonNull
  public final TextView textviewTorrentPeersContent;

  @NonNull
  public final TextView textviewTorrentSeeds;

  @NonNull
  public final TextView textviewTorrentSeedsContent;

  @NonNull
  public final TextView textviewTorrentSize;

  @NonNull
  public final TextView textviewTorrentSizeContent;

  /**
   * Reachable only through bind, so callers can rely on every public field being non-null as the
   * annotations declare.
   */
  private WidgetDownloadstationSearchResultListItemBinding(
      @NonNull DownloadStationBitTorrentSearchItem rootView,
      @NonNull ImageButton imgTorrentStatus, @NonNull LinearLayout linearlayoutItem,
      @NonNull LinearLayout linearlayoutTorrentCategory,
      @NonNull LinearLayout linearlayoutTorrentPeers,
      @NonNull LinearLayout linearlayoutTorrentSeeds,
      @NonNull LinearLayout linearlayoutTorrentSize, @NonNull TextView textviewTorrentCategory,
      @NonNull TextView textviewTorrentCategoryContent, @NonNull TextView textviewTorrentName,
      @NonNull TextView textviewTorrentPeers, @NonNull TextView textviewTorrentPeersContent,
      @NonNull TextView textviewTorrentSeeds, @NonNull TextView textviewTorrentSeedsContent,
      @NonNull TextView textviewTorrentSize, @NonNull TextView textviewTorrentSizeContent) {
    this.rootView = rootView;
    this.imgTorrentStatus = imgTorrentStatus;
    this.linearlayoutItem = linearlayoutItem;
    this.linearlayoutTorrentCategory = linearlayoutTorrentCategory;
    this.linearlayoutTorrentPeers = linearlayoutTorrentPeers;
    this.linearlayoutTorrentSeeds = linearlayoutTorrentSeeds;
    this.linearlayoutTorrentSize = linearlayoutTorrentSize;
    this.textviewTorrentCategory = textviewTorrentCategory;
    this.textviewTorrentCategoryContent = textviewTorrentCategoryContent;
    this.textviewTorrentName = textviewTorrentName;
    this.textviewTorrentPeers = textviewTorrentPeers;
    this.textviewTorrentPeersContent = textviewTorrentPeersContent;
    this.textviewTorrentSeeds = textviewTorrentSeeds;
    this.textviewTorrentSeedsContent = textviewTorrentSeedsContent;
    this.textviewTorrentSize = textviewTorrentSize;
    this.textviewTorrentSizeContent = textviewTorrentSizeContent;
  }

  @Override
  @NonNull
  public DownloadStationBitTorrentSearchItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationSearchResultListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row's root layout_* attributes are not applied until the
    // caller adds it to a container with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationSearchResultListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is left to the next line and happens only
    // when requested. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_downloadstation_search_result_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child throws only after the row has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationSearchResultListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    // Every lookup writes its ID into id before searching, so the error path after the block
    // always reports the ID whose lookup just failed, and the lookups that follow it are skipped.
    missingId: {
      id = R.id.img_torrent_status;
      ImageButton imgTorrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgTorrentStatus == null) {
        break missingId;
      }

      id = R.id.linearlayout_item;
      LinearLayout linearlayoutItem = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutItem == null) {
        break missingId;
      }

      id = R.id.linearlayout_torrent_category;
      LinearLayout linearlayoutTorrentCategory = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutTorrentCategory == null) {
        break missingId;
      }

      id = R.id.linearlayout_torrent_peers;
      LinearLayout linearlayoutTorrentPeers = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutTorrentPeers == null) {
        break missingId;
      }

      id = R.id.linearlayout_torrent_seeds;
      LinearLayout linearlayoutTorrentSeeds = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutTorrentSeeds == null) {
        break missingId;
      }

      id = R.id.linearlayout_torrent_size;
      LinearLayout linearlayoutTorrentSize = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutTorrentSize == null) {
        break missingId;
      }

      id = R.id.textview_torrent_category;
      TextView textviewTorrentCategory = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentCategory == null) {
        break missingId;
      }

      id = R.id.textview_torrent_category_content;
      TextView textviewTorrentCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentCategoryContent == null) {
        break missingId;
      }

      // The fixed order decides which ID is reported when several are missing. If both
      // textview_torrent_name and textview_torrent_size_content are absent, the exception names
      // textview_torrent_name, because it is checked first and the break happens there.
      id = R.id.textview_torrent_name;
      TextView textviewTorrentName = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentName == null) {
        break missingId;
      }

      id = R.id.textview_torrent_peers;
      TextView textviewTorrentPeers = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentPeers == null) {
        break missingId;
      }

      id = R.id.textview_torrent_peers_content;
      TextView textviewTorrentPeersContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentPeersContent == null) {
        break missingId;
      }

      id = R.id.textview_torrent_seeds;
      TextView textviewTorrentSeeds = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentSeeds == null) {
        break missingId;
      }

      id = R.id.textview_torrent_seeds_content;
      TextView textviewTorrentSeedsContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentSeedsContent == null) {
        break missingId;
      }

      id = R.id.textview_torrent_size;
      TextView textviewTorrentSize = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentSize == null) {
        break missingId;
      }

      id = R.id.textview_torrent_size_content;
      TextView textviewTorrentSizeContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewTorrentSizeContent == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The cast here is the point where a
      // root of the wrong class fails.
      return new WidgetDownloadstationSearchResultListItemBinding((DownloadStationBitTorrentSearchItem) rootView,
          imgTorrentStatus, linearlayoutItem, linearlayoutTorrentCategory, linearlayoutTorrentPeers,
          linearlayoutTorrentSeeds, linearlayoutTorrentSize, textviewTorrentCategory,
          textviewTorrentCategoryContent, textviewTorrentName, textviewTorrentPeers,
          textviewTorrentPeersContent, textviewTorrentSeeds, textviewTorrentSeedsContent,
          textviewTorrentSize, textviewTorrentSizeContent);
    }
    // getResourceName converts the failing numeric ID into its resource name for the message. If
    // that ID has no resource entry, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
