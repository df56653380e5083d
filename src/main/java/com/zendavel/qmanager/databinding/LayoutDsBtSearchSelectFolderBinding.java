/*
 * Holds typed references to the views of the layout_ds_bt_search_select_folder layout, which has a
 * ConstraintLayout root. Its children are three node entries named first, second and third, each
 * made of a LinearLayout, an ImageView and a TextView. There is also a folder tree container, an
 * empty-state group of item, image holder and text, and a SelectFolderGridListView list. inflate
 * inflates the resource and passes the result to bind, which looks up all fourteen children by ID
 * and builds the instance only when every one is present.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.basic.SelectFolderGridListView;

/**
 * Every public field is final and set once by the private constructor, so an instance can only be
 * obtained through inflate or bind.
 */
public final class LayoutDsBtSearchSelectFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelectFolderNodeFirst;

  @NonNull
  public final ImageView ivSelectFolderNodeSecond;

  @NonNull
  public final ImageView ivSelectFolderNodeThird;

  @NonNull
  public final LinearLayout llSelectFolderEmptyItem;

  @NonNull
  public final LinearLayout llSelectFolderNodeFirst;

  @NonNull
  public final LinearLayout llSelectFolderNodeSecond;

  @NonNull
  public final LinearLayout llSelectFolderNodeThird;

  @NonNull
  public final LinearLayout llSelectFolderTree;

  @NonNull
  public final RelativeLayout rlSelectFolderEmptyImg;

  /**
   * Declared with the custom SelectFolderGridListView type, so callers reach that class's own
   * methods without casting.
   */
  @NonNull
  public final SelectFolderGridListView sfglvSelectFolderList;

  @NonNull
  public final TextView tvSelectFolderEmptyText;

  @NonNull
  public final TextView tvSelectFolderNodeFirst;

  @NonNull
  public final TextView tvSelectFolderNodeSecond;

  @NonNull
  public final TextView tvSelectFolderNodeThird;

  private LayoutDsBtSearchSelectFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelectFolderNodeFirst, @NonNull ImageView ivSelectFolderNodeSecond,
      @NonNull ImageView ivSelectFolderNodeThird, @NonNull LinearLayout llSelectFolderEmptyItem,
      @NonNull LinearLayout llSelectFolderNodeFirst,
      @NonNull LinearLayout llSelectFolderNodeSecond,
      @NonNull LinearLayout llSelectFolderNodeThird, @NonNull LinearLayout llSelectFolderTree,
      @NonNull RelativeLayout rlSelectFolderEmptyImg,
      @NonNull SelectFolderGridListView sfglvSelectFolderList,
      @NonNull TextView tvSelectFolderEmptyText, @NonNull TextView tvSelectFolderNodeFirst,
      @NonNull TextView tvSelectFolderNodeSecond, @NonNull TextView tvSelectFolderNodeThird) {
    // The root is stored privately and exposed only through getRoot, while each child is a public
    // final field.
    this.rootView = rootView;
    this.ivSelectFolderNodeFirst = ivSelectFolderNodeFirst;
    this.ivSelectFolderNodeSecond = ivSelectFolderNodeSecond;
    this.ivSelectFolderNodeThird = ivSelectFolderNodeThird;
    this.llSelectFolderEmptyItem = llSelectFolderEmptyItem;
    this.llSelectFolderNodeFirst = llSelectFolderNodeFirst;
    this.llSelectFolderNodeSecond = llSelectFolderNodeSecond;
    this.llSelectFolderNodeThird = llSelectFolderNodeThird;
    this.llSelectFolderTree = llSelectFolderTree;
    this.rlSelectFolderEmptyImg = rlSelectFolderEmptyImg;
    this.sfglvSelectFolderList = sfglvSelectFolderList;
    this.tvSelectFolderEmptyText = tvSelectFolderEmptyText;
    this.tvSelectFolderNodeFirst = tvSelectFolderNodeFirst;
    this.tvSelectFolderNodeSecond = tvSelectFolderNodeSecond;
    this.tvSelectFolderNodeThird = tvSelectFolderNodeThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDsBtSearchSelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDsBtSearchSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView below, and only
    // when attachToParent is true, so a null parent is accepted when it is false.
    View root = inflater.inflate(R.layout.layout_ds_bt_search_select_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDsBtSearchSelectFolderBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its resource name is reported.
    int id;
    missingId: {
      // Lookups go by ID in the order the fields are declared: image views, then linear layouts,
      // the relative layout, the list and the text views. The first absent ID stops the search.
      id = R.id.iv_select_folder_node_first;
      ImageView ivSelectFolderNodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectFolderNodeFirst == null) {
        break missingId;
      }

      id = R.id.iv_select_folder_node_second;
      ImageView ivSelectFolderNodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectFolderNodeSecond == null) {
        break missingId;
      }

      id = R.id.iv_select_folder_node_third;
      ImageView ivSelectFolderNodeThird = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectFolderNodeThird == null) {
        break missingId;
      }

      id = R.id.ll_select_folder_empty_item;
      // llSelectFolderEmptyItem is checked between the node images and the node layouts, so its
      // absence is reported before any node LinearLayout is looked up.
      LinearLayout llSelectFolderEmptyItem = ViewBindings.findChildViewById(rootView, id);
      if (llSelectFolderEmptyItem == null) {
        break missingId;
      }

      id = R.id.ll_select_folder_node_first;
      LinearLayout llSelectFolderNodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (llSelectFolderNodeFirst == null) {
        break missingId;
      }

      id = R.id.ll_select_folder_node_second;
      LinearLayout llSelectFolderNodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (llSelectFolderNodeSecond == null) {
        break missingId;
      }

      id = R.id.ll_select_folder_node_third;
      LinearLayout llSelectFolderNodeThird = ViewBindings.findChildViewById(rootView, id);
      if (llSelectFolderNodeThird == null) {
        break missingId;
      }

      id = R.id.ll_select_folder_tree;
      LinearLayout llSelectFolderTree = ViewBindings.findChildViewById(rootView, id);
      if (llSelectFolderTree == null) {
        break missingId;
      }

      id = R.id.rl_select_folder_empty_img;
      RelativeLayout rlSelectFolderEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectFolderEmptyImg == null) {
        break missingId;
      }

      id = R.id.sfglv_select_folder_list;
      // findChildViewById takes its type from this assignment, so a view of another class under
      // this ID throws a ClassCastException instead of the missing-view error.
      SelectFolderGridListView sfglvSelectFolderList = ViewBindings.findChildViewById(rootView, id);
      if (sfglvSelectFolderList == null) {
        break missingId;
      }

      id = R.id.tv_select_folder_empty_text;
      TextView tvSelectFolderEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFolderEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_select_folder_node_first;
      TextView tvSelectFolderNodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFolderNodeFirst == null) {
        break missingId;
      }

      id = R.id.tv_select_folder_node_second;
      TextView tvSelectFolderNodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFolderNodeSecond == null) {
        break missingId;
      }

      id = R.id.tv_select_folder_node_third;
      TextView tvSelectFolderNodeThird = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFolderNodeThird == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all fourteen lookups succeed. A root
      // of another type throws a ClassCastException at this point.
      return new LayoutDsBtSearchSelectFolderBinding((ConstraintLayout) rootView,
          ivSelectFolderNodeFirst, ivSelectFolderNodeSecond, ivSelectFolderNodeThird,
          llSelectFolderEmptyItem, llSelectFolderNodeFirst, llSelectFolderNodeSecond,
          llSelectFolderNodeThird, llSelectFolderTree, rlSelectFolderEmptyImg, sfglvSelectFolderList,
          tvSelectFolderEmptyText, tvSelectFolderNodeFirst, tvSelectFolderNodeSecond,
          tvSelectFolderNodeThird);
    }
    // id keeps the last assigned ID, for example R.id.rl_select_folder_empty_img when the tree
    // container was found but the empty image holder was not. getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
