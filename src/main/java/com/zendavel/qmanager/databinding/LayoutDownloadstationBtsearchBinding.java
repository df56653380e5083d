/*
 * Holds typed references to the views of the layout_downloadstation_btsearch layout: a search bar,
 * a keyword field, a cancel button and its container, a filter frame, an included title bar and a
 * torrent list. inflate inflates the resource and defers to bind, which resolves every child by ID
 * in a fixed order and builds the instance only when all are present. The RelativeLayout root is
 * kept both as the private root returned by getRoot and as the public btsearchRoot field.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutDownloadstationBtsearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bitTorrentSearchBar;

  @NonNull
  public final RelativeLayout btsearchRoot;

  @NonNull
  public final Button buttonSearchCancel;

  @NonNull
  public final EditText edittextKeyword;

  @NonNull
  public final FrameLayout frameLayoutFilterEdit;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final ListView listviewTorrentList;

  @NonNull
  public final RelativeLayout relativelayoutSearchCancel;

  private LayoutDownloadstationBtsearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bitTorrentSearchBar, @NonNull RelativeLayout btsearchRoot,
      @NonNull Button buttonSearchCancel, @NonNull EditText edittextKeyword,
      @NonNull FrameLayout frameLayoutFilterEdit,
      @NonNull ComponentTitleBarBinding includeTitleBar, @NonNull ListView listviewTorrentList,
      @NonNull RelativeLayout relativelayoutSearchCancel) {
    this.rootView = rootView;
    this.bitTorrentSearchBar = bitTorrentSearchBar;
    this.btsearchRoot = btsearchRoot;
    this.buttonSearchCancel = buttonSearchCancel;
    this.edittextKeyword = edittextKeyword;
    this.frameLayoutFilterEdit = frameLayoutFilterEdit;
    this.includeTitleBar = includeTitleBar;
    this.listviewTorrentList = listviewTorrentList;
    this.relativelayoutSearchCancel = relativelayoutSearchCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadstationBtsearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadstationBtsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root gets layout parameters, but addView runs separately and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_downloadstation_btsearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadstationBtsearchBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its resource name is reported.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are absent the message names the first
      // of them, starting with the search bar.
      id = R.id.bit_torrent_search_bar;
      RelativeLayout bitTorrentSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (bitTorrentSearchBar == null) {
        break missingId;
      }

      // btsearchRoot is the root view itself rather than a found child. The cast throws a
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout btsearchRoot = (RelativeLayout) rootView;

      id = R.id.button_SearchCancel;
      Button buttonSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchCancel == null) {
        break missingId;
      }

      id = R.id.edittext_keyword;
      EditText edittextKeyword = ViewBindings.findChildViewById(rootView, id);
      if (edittextKeyword == null) {
        break missingId;
      }

      id = R.id.frameLayout_filter_edit;
      FrameLayout frameLayoutFilterEdit = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutFilterEdit == null) {
        break missingId;
      }

      id = R.id.include_title_bar;
      // The included title bar is fetched as a plain View and wrapped by
      // ComponentTitleBarBinding.bind, which resolves that layout's own children.
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.listview_torrent_list;
      // findChildViewById takes its type from this assignment, so a view of a different class
      // under this ID causes a ClassCastException rather than the missing-view error.
      ListView listviewTorrentList = ViewBindings.findChildViewById(rootView, id);
      if (listviewTorrentList == null) {
        break missingId;
      }

      id = R.id.relativelayout_SearchCancel;
      RelativeLayout relativelayoutSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutSearchCancel == null) {
        break missingId;
      }

      return new LayoutDownloadstationBtsearchBinding((RelativeLayout) rootView,
          bitTorrentSearchBar, btsearchRoot, buttonSearchCancel, edittextKeyword,
          frameLayoutFilterEdit, binding_includeTitleBar, listviewTorrentList,
          relativelayoutSearchCancel);
    }
    // id is left at the ID tried last, so getResourceName reports the absent view as a full
    // package:type/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
