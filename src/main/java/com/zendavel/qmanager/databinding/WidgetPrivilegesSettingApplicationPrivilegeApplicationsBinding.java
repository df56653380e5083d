/*
 * Binds a LinearLayout-rooted form holding seven SwitchCompat views, eight LinearLayout containers
 * and six TextViews. Each of the six station names has one switch, one container and one text
 * view, plus one extra switch and two extra containers without a station name. inflate inflates
 * detached and optionally attaches, then bind looks up all twenty-one children in field
 * declaration order. Only when every lookup succeeds does bind call the private constructor;
 * otherwise it throws with the first missing ID.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as LinearLayout, and bind's cast requires the layout's
   * root element to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The seven checkBox fields are declared as SwitchCompat, so the views carrying these checkBox_
   * IDs must be SwitchCompat instances or subclasses, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat checkBoxApplications;

  @NonNull
  public final SwitchCompat checkBoxApplicationsDownloadStation;

  @NonNull
  public final SwitchCompat checkBoxApplicationsFileStation;

  @NonNull
  public final SwitchCompat checkBoxApplicationsMultimediaStation;

  @NonNull
  public final SwitchCompat checkBoxApplicationsMusicStation;

  @NonNull
  public final SwitchCompat checkBoxApplicationsPhotoStation;

  @NonNull
  public final SwitchCompat checkBoxApplicationsVideoStation;

  /**
   * linearLayoutApplicationsItem and linearlayoutApplications come from two separate IDs,
   * linearLayout_ApplicationsItem and linearlayout_applications, and bind requires both to be
   * present.
   */
  @NonNull
  public final LinearLayout linearLayoutApplicationsItem;

  @NonNull
  public final LinearLayout linearlayoutApplications;

  @NonNull
  public final LinearLayout linearlayoutApplicationsDownloadstation;

  @NonNull
  public final LinearLayout linearlayoutApplicationsFilestation;

  @NonNull
  public final LinearLayout linearlayoutApplicationsMultimediastation;

  @NonNull
  public final LinearLayout linearlayoutApplicationsMusicstation;

  @NonNull
  public final LinearLayout linearlayoutApplicationsPhotostation;

  @NonNull
  public final LinearLayout linearlayoutApplicationsVideostation;

  /**
   * These six TextViews match by station name the six station switches and six station containers
   * above; bind requires every one of them.
   */
  @NonNull
  public final TextView tvApplicationsDownloadstation;

  @NonNull
  public final TextView tvApplicationsFilestation;

  @NonNull
  public final TextView tvApplicationsMultimediastation;

  @NonNull
  public final TextView tvApplicationsMusicstation;

  @NonNull
  public final TextView tvApplicationsPhotostation;

  @NonNull
  public final TextView tvApplicationsVideostation;

  /**
   * Takes the root plus twenty-one views in the same order bind passes them; most parameters share
   * a type, so two swapped arguments of one type would still compile and wire the wrong view, and
   * this order must stay in step with bind's call.
   */
  private WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding(
      @NonNull LinearLayout rootView, @NonNull SwitchCompat checkBoxApplications,
      @NonNull SwitchCompat checkBoxApplicationsDownloadStation,
      @NonNull SwitchCompat checkBoxApplicationsFileStation,
      @NonNull SwitchCompat checkBoxApplicationsMultimediaStation,
      @NonNull SwitchCompat checkBoxApplicationsMusicStation,
      @NonNull SwitchCompat checkBoxApplicationsPhotoStation,
      @NonNull SwitchCompat checkBoxApplicationsVideoStation,
      @NonNull LinearLayout linearLayoutApplicationsItem,
      @NonNull LinearLayout linearlayoutApplications,
      @NonNull LinearLayout linearlayoutApplicationsDownloadstation,
      @NonNull LinearLayout linearlayoutApplicationsFilestation,
      @NonNull LinearLayout linearlayoutApplicationsMultimediastation,
      @NonNull LinearLayout linearlayoutApplicationsMusicstation,
      @NonNull LinearLayout linearlayoutApplicationsPhotostation,
      @NonNull LinearLayout linearlayoutApplicationsVideostation,
      @NonNull TextView tvApplicationsDownloadstation, @NonNull TextView tvApplicationsFilestation,
      @NonNull TextView tvApplicationsMultimediastation,
      @NonNull TextView tvApplicationsMusicstation, @NonNull TextView tvApplicationsPhotostation,
      @NonNull TextView tvApplicationsVideostation) {
    // Only references are stored; the fields are final, so the binding keeps pointing at the views
    // found during bind for its whole life.
    this.rootView = rootView;
    this.checkBoxApplications = checkBoxApplications;
    this.checkBoxApplicationsDownloadStation = checkBoxApplicationsDownloadStation;
    this.checkBoxApplicationsFileStation = checkBoxApplicationsFileStation;
    this.checkBoxApplicationsMultimediaStation = checkBoxApplicationsMultimediaStation;
    this.checkBoxApplicationsMusicStation = checkBoxApplicationsMusicStation;
    this.checkBoxApplicationsPhotoStation = checkBoxApplicationsPhotoStation;
    this.checkBoxApplicationsVideoStation = checkBoxApplicationsVideoStation;
    this.linearLayoutApplicationsItem = linearLayoutApplicationsItem;
    this.linearlayoutApplications = linearlayoutApplications;
    this.linearlayoutApplicationsDownloadstation = linearlayoutApplicationsDownloadstation;
    this.linearlayoutApplicationsFilestation = linearlayoutApplicationsFilestation;
    this.linearlayoutApplicationsMultimediastation = linearlayoutApplicationsMultimediastation;
    this.linearlayoutApplicationsMusicstation = linearlayoutApplicationsMusicstation;
    this.linearlayoutApplicationsPhotostation = linearlayoutApplicationsPhotostation;
    this.linearlayoutApplicationsVideostation = linearlayoutApplicationsVideostation;
    this.tvApplicationsDownloadstation = tvApplicationsDownloadstation;
    this.tvApplicationsFilestation = tvApplicationsFilestation;
    this.tvApplicationsMultimediastation = tvApplicationsMultimediastation;
    this.tvApplicationsMusicstation = tvApplicationsMusicstation;
    this.tvApplicationsPhotostation = tvApplicationsPhotostation;
    this.tvApplicationsVideostation = tvApplicationsVideostation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind was given, which for inflate is the freshly inflated root.
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent to derive LayoutParams from, and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own LinearLayout root
    // that bind expects; the parent only provides LayoutParams and attaching is done afterwards
    // with addView.
    View root = inflater.inflate(R.layout.widget_privileges_setting_application_privilege_applications, parent, false);
    // Requires a non-null parent; true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding bind(
      @NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor, so no
    // partially filled binding can be returned.
    missingId: {
      // id is reassigned before each of the twenty-one lookups, so after a break it holds the
      // first ID that was missing; e.g. if linearlayout_applications_musicstation (13th lookup)
      // and tv_applications_musicstation (19th) are both absent, the search stops at the 13th and
      // only that ID is reported.
      id = R.id.checkBox_Applications;
      // A null result means no child of rootView carries this ID, which the check below turns into
      // a break.
      SwitchCompat checkBoxApplications = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplications == null) {
        break missingId;
      }

      id = R.id.checkBox_Applications_DownloadStation;
      SwitchCompat checkBoxApplicationsDownloadStation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplicationsDownloadStation == null) {
        break missingId;
      }

      id = R.id.checkBox_Applications_FileStation;
      SwitchCompat checkBoxApplicationsFileStation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplicationsFileStation == null) {
        break missingId;
      }

      id = R.id.checkBox_Applications_MultimediaStation;
      SwitchCompat checkBoxApplicationsMultimediaStation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplicationsMultimediaStation == null) {
        break missingId;
      }

      id = R.id.checkBox_Applications_MusicStation;
      SwitchCompat checkBoxApplicationsMusicStation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplicationsMusicStation == null) {
        break missingId;
      }

      id = R.id.checkBox_Applications_PhotoStation;
      SwitchCompat checkBoxApplicationsPhotoStation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplicationsPhotoStation == null) {
        break missingId;
      }

      id = R.id.checkBox_Applications_VideoStation;
      SwitchCompat checkBoxApplicationsVideoStation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplicationsVideoStation == null) {
        break missingId;
      }

      // Lookups 8 through 15 resolve the containers; their order here, not their order in the
      // layout, decides which missing ID gets reported.
      id = R.id.linearLayout_ApplicationsItem;
      LinearLayout linearLayoutApplicationsItem = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationsItem == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications;
      LinearLayout linearlayoutApplications = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplications == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications_downloadstation;
      LinearLayout linearlayoutApplicationsDownloadstation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplicationsDownloadstation == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications_filestation;
      LinearLayout linearlayoutApplicationsFilestation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplicationsFilestation == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications_multimediastation;
      LinearLayout linearlayoutApplicationsMultimediastation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplicationsMultimediastation == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications_musicstation;
      LinearLayout linearlayoutApplicationsMusicstation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplicationsMusicstation == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications_photostation;
      LinearLayout linearlayoutApplicationsPhotostation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplicationsPhotostation == null) {
        break missingId;
      }

      id = R.id.linearlayout_applications_videostation;
      LinearLayout linearlayoutApplicationsVideostation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutApplicationsVideostation == null) {
        break missingId;
      }

      // Lookups 16 through 21 resolve the text views; reaching this point means all seven switches
      // and eight containers were found.
      id = R.id.tv_applications_downloadstation;
      TextView tvApplicationsDownloadstation = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationsDownloadstation == null) {
        break missingId;
      }

      id = R.id.tv_applications_filestation;
      TextView tvApplicationsFilestation = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationsFilestation == null) {
        break missingId;
      }

      id = R.id.tv_applications_multimediastation;
      TextView tvApplicationsMultimediastation = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationsMultimediastation == null) {
        break missingId;
      }

      id = R.id.tv_applications_musicstation;
      TextView tvApplicationsMusicstation = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationsMusicstation == null) {
        break missingId;
      }

      id = R.id.tv_applications_photostation;
      TextView tvApplicationsPhotostation = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationsPhotostation == null) {
        break missingId;
      }

      id = R.id.tv_applications_videostation;
      TextView tvApplicationsVideostation = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationsVideostation == null) {
        break missingId;
      }

      // Runs only after all twenty-one lookups returned non-null; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new WidgetPrivilegesSettingApplicationPrivilegeApplicationsBinding((LinearLayout) rootView,
          checkBoxApplications, checkBoxApplicationsDownloadStation, checkBoxApplicationsFileStation,
          checkBoxApplicationsMultimediaStation, checkBoxApplicationsMusicStation,
          checkBoxApplicationsPhotoStation, checkBoxApplicationsVideoStation,
          linearLayoutApplicationsItem, linearlayoutApplications,
          linearlayoutApplicationsDownloadstation, linearlayoutApplicationsFilestation,
          linearlayoutApplicationsMultimediastation, linearlayoutApplicationsMusicstation,
          linearlayoutApplicationsPhotostation, linearlayoutApplicationsVideostation,
          tvApplicationsDownloadstation, tvApplicationsFilestation,
          tvApplicationsMultimediastation, tvApplicationsMusicstation, tvApplicationsPhotostation,
          tvApplicationsVideostation);
    }
    // Resolves the failing ID to its full name, e.g.
    // com.zendavel.qmanager:id/tv_applications_videostation, for the NullPointerException message.
    // getResourceName itself throws Resources.NotFoundException for an ID the resources do not
    // know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps every @NonNull field of a returned binding
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
