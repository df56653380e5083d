/*
 * Binds the views of the widget_downloadstation_v30_category_list layout to typed final fields, so
 * callers can reach its buttons, icons, counters and speed labels without repeated id lookups.
 * Control enters through either inflate overload, which inflates the layout and hands the new root
 * to bind, or directly through bind when a view tree from this layout already exists. bind looks
 * up each required child by id in a fixed order and calls the private constructor only when every
 * lookup found a view. Otherwise it throws with the resource name of the first id that was
 * missing. The finished object keeps final references into that one view tree, whose root getRoot
 * returns.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Because the
 * constructor is private, an instance can only come from bind, either directly or through inflate.
 */
public final class WidgetDownloadstationV30CategoryListBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to RelativeLayout only after all child
   * lookups succeed, so a root of another class throws ClassCastException at that point instead.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is non-null by construction, because bind returns an instance only after
   * every one of its lookups returned a view. The class named by each field's type must match the
   * view in the layout; otherwise the assignment in bind fails with ClassCastException.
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
  public final ImageView imgTaskDownloadSpeed;

  @NonNull
  public final ImageView imgTaskDownloading;

  @NonNull
  public final ImageView imgTaskInactive;

  @NonNull
  public final ImageView imgTaskPause;

  @NonNull
  public final ImageView imgTaskUploadSpeed;

  /**
   * Despite its name, this field is declared as RelativeLayout, and so is linearlayoutUpload. The
   * views with ids linearlayout_download and linearlayout_upload must therefore be RelativeLayout
   * instances for bind to succeed.
   */
  @NonNull
  public final RelativeLayout linearlayoutDownload;

  @NonNull
  public final RelativeLayout linearlayoutUpload;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout relativeLayout4;

  /**
   * The id behind this field is relativeLayout_DownloadUploadSpeedInfo. The field name drops the
   * underscore and capitalizes the letter after it, as it does for every other id here.
   */
  @NonNull
  public final RelativeLayout relativeLayoutDownloadUploadSpeedInfo;

  @NonNull
  public final RelativeLayout relativelayoutAll;

  @NonNull
  public final RelativeLayout relativelayoutTaskActive;

  @NonNull
  public final RelativeLayout relativelayoutTaskAll;

  @NonNull
  public final RelativeLayout relativelayoutTaskCompleted;

  @NonNull
  public final RelativeLayout relativelayoutTaskDownloading;

  @NonNull
  public final RelativeLayout relativelayoutTaskInactive;

  @NonNull
  public final RelativeLayout relativelayoutTaskPause;

  @NonNull
  public final ScrollView scrollView1;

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
  public final TextView textviewCountsTaskAll;

  @NonNull
  public final TextView textviewDivider;

  @NonNull
  public final TextView textviewDivider2;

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
  public final TextView textviewTitleTaskAll;

  /**
   * Only stores the references, with no checks of its own, since bind has already rejected every
   * null. The parameter order must stay in step with the argument list in bind's return statement,
   * because many arguments share a type and a swap would still compile.
   */
  private WidgetDownloadstationV30CategoryListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBitTorrentSearch, @NonNull ImageButton downloadstationFresh,
      @NonNull ImageButton downloadstationPlay, @NonNull ImageView imgBtArrow,
      @NonNull ImageView imgTaskActive, @NonNull ImageView imgTaskAll,
      @NonNull ImageView imgTaskCompleted, @NonNull ImageView imgTaskDownloadSpeed,
      @NonNull ImageView imgTaskDownloading, @NonNull ImageView imgTaskInactive,
      @NonNull ImageView imgTaskPause, @NonNull ImageView imgTaskUploadSpeed,
      @NonNull RelativeLayout linearlayoutDownload, @NonNull RelativeLayout linearlayoutUpload,
      @NonNull RelativeLayout relativeLayout1, @NonNull RelativeLayout relativeLayout2,
      @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4,
      @NonNull RelativeLayout relativeLayoutDownloadUploadSpeedInfo,
      @NonNull RelativeLayout relativelayoutAll, @NonNull RelativeLayout relativelayoutTaskActive,
      @NonNull RelativeLayout relativelayoutTaskAll,
      @NonNull RelativeLayout relativelayoutTaskCompleted,
      @NonNull RelativeLayout relativelayoutTaskDownloading,
      @NonNull RelativeLayout relativelayoutTaskInactive,
      @NonNull RelativeLayout relativelayoutTaskPause, @NonNull ScrollView scrollView1,
      @NonNull TextView textviewBtDownloadValue, @NonNull TextView textviewBtUploadValue,
      @NonNull TextView textviewCountsActive, @NonNull TextView textviewCountsCompleted,
      @NonNull TextView textviewCountsDownloading, @NonNull TextView textviewCountsInactive,
      @NonNull TextView textviewCountsPause, @NonNull TextView textviewCountsTaskAll,
      @NonNull TextView textviewDivider, @NonNull TextView textviewDivider2,
      @NonNull TextView textviewTitleActive, @NonNull TextView textviewTitleCompleted,
      @NonNull TextView textviewTitleDownloading, @NonNull TextView textviewTitleInactive,
      @NonNull TextView textviewTitlePause, @NonNull TextView textviewTitleTaskAll) {
    this.rootView = rootView;
    this.btnBitTorrentSearch = btnBitTorrentSearch;
    this.downloadstationFresh = downloadstationFresh;
    this.downloadstationPlay = downloadstationPlay;
    this.imgBtArrow = imgBtArrow;
    this.imgTaskActive = imgTaskActive;
    this.imgTaskAll = imgTaskAll;
    this.imgTaskCompleted = imgTaskCompleted;
    this.imgTaskDownloadSpeed = imgTaskDownloadSpeed;
    this.imgTaskDownloading = imgTaskDownloading;
    this.imgTaskInactive = imgTaskInactive;
    this.imgTaskPause = imgTaskPause;
    this.imgTaskUploadSpeed = imgTaskUploadSpeed;
    this.linearlayoutDownload = linearlayoutDownload;
    this.linearlayoutUpload = linearlayoutUpload;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayoutDownloadUploadSpeedInfo = relativeLayoutDownloadUploadSpeedInfo;
    this.relativelayoutAll = relativelayoutAll;
    this.relativelayoutTaskActive = relativelayoutTaskActive;
    this.relativelayoutTaskAll = relativelayoutTaskAll;
    this.relativelayoutTaskCompleted = relativelayoutTaskCompleted;
    this.relativelayoutTaskDownloading = relativelayoutTaskDownloading;
    this.relativelayoutTaskInactive = relativelayoutTaskInactive;
    this.relativelayoutTaskPause = relativelayoutTaskPause;
    this.scrollView1 = scrollView1;
    this.textviewBtDownloadValue = textviewBtDownloadValue;
    this.textviewBtUploadValue = textviewBtUploadValue;
    this.textviewCountsActive = textviewCountsActive;
    this.textviewCountsCompleted = textviewCountsCompleted;
    this.textviewCountsDownloading = textviewCountsDownloading;
    this.textviewCountsInactive = textviewCountsInactive;
    this.textviewCountsPause = textviewCountsPause;
    this.textviewCountsTaskAll = textviewCountsTaskAll;
    this.textviewDivider = textviewDivider;
    this.textviewDivider2 = textviewDivider2;
    this.textviewTitleActive = textviewTitleActive;
    this.textviewTitleCompleted = textviewTitleCompleted;
    this.textviewTitleDownloading = textviewTitleDownloading;
    this.textviewTitleInactive = textviewTitleInactive;
    this.textviewTitlePause = textviewTitlePause;
    this.textviewTitleTaskAll = textviewTitleTaskAll;
  }

  /**
   * Returns the exact view that was passed to bind, already typed as RelativeLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout_ attributes are then not turned
   * into layout params, so a caller that adds getRoot() to a container later supplies the params
   * itself.
   */
  @NonNull
  public static WidgetDownloadstationV30CategoryListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws NullPointerException.
   */
  @NonNull
  public static WidgetDownloadstationV30CategoryListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout params for the root that suit the parent's
    // class. Attachment is always false here, so inflate returns the layout's own root rather than
    // parent, which bind needs as its starting point. Attaching is then done separately by
    // addView.
    View root = inflater.inflate(R.layout.widget_downloadstation_v30_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a required view is missing the exception is thrown
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, including one inflated elsewhere. It throws
   * NullPointerException naming the first missing id, and ClassCastException if the root or a
   * found child has a different class than its field.
   */
  @NonNull
  public static WidgetDownloadstationV30CategoryListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // A labeled block lets each failed lookup jump to the error path with break, while the success
    // path returns from inside the block. The two lines after it therefore run only on failure,
    // with id still holding the id that was being looked up.
    missingId: {
      // Lookups run in the order the fields are declared. If several views are missing, only the
      // first in this order is reported. For example, a layout lacking both img_task_pause and
      // textview_divider2 leaves the block with id set to img_task_pause, and textview_divider2 is
      // never checked.
      id = R.id.btn_bit_torrent_search;
      // findChildViewById searches the subtree under each direct child of rootView, not rootView
      // itself. If rootView is not a ViewGroup, every lookup returns null, and the first id,
      // btn_bit_torrent_search, is the one reported.
      Button btnBitTorrentSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnBitTorrentSearch == null) {
        break missingId;
      }

      id = R.id.downloadstation_fresh;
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

      id = R.id.img_task_download_speed;
      ImageView imgTaskDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskDownloadSpeed == null) {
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

      id = R.id.img_task_upload_speed;
      ImageView imgTaskUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskUploadSpeed == null) {
        break missingId;
      }

      id = R.id.linearlayout_download;
      RelativeLayout linearlayoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutDownload == null) {
        break missingId;
      }

      id = R.id.linearlayout_upload;
      RelativeLayout linearlayoutUpload = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUpload == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.relativeLayout_DownloadUploadSpeedInfo;
      RelativeLayout relativeLayoutDownloadUploadSpeedInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutDownloadUploadSpeedInfo == null) {
        break missingId;
      }

      id = R.id.relativelayout_all;
      RelativeLayout relativelayoutAll = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutAll == null) {
        break missingId;
      }

      id = R.id.relativelayout_task_active;
      RelativeLayout relativelayoutTaskActive = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTaskActive == null) {
        break missingId;
      }

      id = R.id.relativelayout_task_all;
      RelativeLayout relativelayoutTaskAll = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTaskAll == null) {
        break missingId;
      }

      id = R.id.relativelayout_task_completed;
      RelativeLayout relativelayoutTaskCompleted = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTaskCompleted == null) {
        break missingId;
      }

      id = R.id.relativelayout_task_downloading;
      RelativeLayout relativelayoutTaskDownloading = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTaskDownloading == null) {
        break missingId;
      }

      id = R.id.relativelayout_task_inactive;
      RelativeLayout relativelayoutTaskInactive = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTaskInactive == null) {
        break missingId;
      }

      id = R.id.relativelayout_task_pause;
      RelativeLayout relativelayoutTaskPause = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutTaskPause == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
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

      id = R.id.textview_counts_task_all;
      TextView textviewCountsTaskAll = ViewBindings.findChildViewById(rootView, id);
      if (textviewCountsTaskAll == null) {
        break missingId;
      }

      id = R.id.textview_divider;
      TextView textviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (textviewDivider == null) {
        break missingId;
      }

      id = R.id.textview_divider2;
      TextView textviewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewDivider2 == null) {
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

      id = R.id.textview_title_task_all;
      TextView textviewTitleTaskAll = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitleTaskAll == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast of rootView is the single place
      // where the root's class is checked.
      return new WidgetDownloadstationV30CategoryListBinding((RelativeLayout) rootView,
          btnBitTorrentSearch, downloadstationFresh, downloadstationPlay, imgBtArrow,
          imgTaskActive, imgTaskAll, imgTaskCompleted, imgTaskDownloadSpeed, imgTaskDownloading,
          imgTaskInactive, imgTaskPause, imgTaskUploadSpeed, linearlayoutDownload,
          linearlayoutUpload, relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4,
          relativeLayoutDownloadUploadSpeedInfo, relativelayoutAll, relativelayoutTaskActive,
          relativelayoutTaskAll, relativelayoutTaskCompleted, relativelayoutTaskDownloading,
          relativelayoutTaskInactive, relativelayoutTaskPause, scrollView1, textviewBtDownloadValue,
          textviewBtUploadValue, textviewCountsActive, textviewCountsCompleted,
          textviewCountsDownloading, textviewCountsInactive, textviewCountsPause,
          textviewCountsTaskAll, textviewDivider, textviewDivider2, textviewTitleActive,
          textviewTitleCompleted, textviewTitleDownloading, textviewTitleInactive,
          textviewTitlePause, textviewTitleTaskAll);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view instead of giving a raw number. The lookup uses the resources of the tree being bound.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because one of the @NonNull fields could not be filled. The
    // missing view's resource name travels only in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
