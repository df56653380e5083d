/*
 * Binds the QuWakeup device detail layout: a ScrollView root holding six title views and six
 * matching content views. Device name and model are EditTexts; the other content fields and every
 * title are TextViews. The inflate overloads inflate the resource and delegate to bind, and bind
 * can also wrap a tree inflated elsewhere. bind looks up all twelve views directly, with no nested
 * bindings, and fails on the first id it cannot find. A returned binding always has all twelve
 * references set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutQuwakeupDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * An EditText, unlike the other content fields, so its text can be edited in place.
   */
  @NonNull
  public final EditText tvContentDeviceName;

  @NonNull
  public final TextView tvContentGroup;

  @NonNull
  public final TextView tvContentIpAddress;

  @NonNull
  public final TextView tvContentMacAddress;

  /**
   * Also an EditText, the second editable content field beside the device name.
   */
  @NonNull
  public final EditText tvContentModel;

  /**
   * A plain TextView like the other remaining content fields.
   */
  @NonNull
  public final TextView tvContentScheduledBoot;

  /**
   * The tvTitle fields are the six labels that pair with the tvContent fields of the same suffix.
   */
  @NonNull
  public final TextView tvTitleDeviceName;

  @NonNull
  public final TextView tvTitleGroup;

  @NonNull
  public final TextView tvTitleIpAddress;

  @NonNull
  public final TextView tvTitleMacAddress;

  @NonNull
  public final TextView tvTitleModel;

  @NonNull
  public final TextView tvTitleScheduledBoot;

  /**
   * Twelve same-shaped TextView arguments in the same order as the lookups; a swapped pair would
   * compile and show labels in content slots.
   */
  private LayoutQuwakeupDeviceDetailBinding(@NonNull ScrollView rootView,
      @NonNull EditText tvContentDeviceName, @NonNull TextView tvContentGroup,
      @NonNull TextView tvContentIpAddress, @NonNull TextView tvContentMacAddress,
      @NonNull EditText tvContentModel, @NonNull TextView tvContentScheduledBoot,
      @NonNull TextView tvTitleDeviceName, @NonNull TextView tvTitleGroup,
      @NonNull TextView tvTitleIpAddress, @NonNull TextView tvTitleMacAddress,
      @NonNull TextView tvTitleModel, @NonNull TextView tvTitleScheduledBoot) {
    this.rootView = rootView;
    this.tvContentDeviceName = tvContentDeviceName;
    this.tvContentGroup = tvContentGroup;
    this.tvContentIpAddress = tvContentIpAddress;
    this.tvContentMacAddress = tvContentMacAddress;
    this.tvContentModel = tvContentModel;
    this.tvContentScheduledBoot = tvContentScheduledBoot;
    this.tvTitleDeviceName = tvTitleDeviceName;
    this.tvTitleGroup = tvTitleGroup;
    this.tvTitleIpAddress = tvTitleIpAddress;
    this.tvTitleMacAddress = tvTitleMacAddress;
    this.tvTitleModel = tvTitleModel;
    this.tvTitleScheduledBoot = tvTitleScheduledBoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_quwakeup_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupDeviceDetailBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id still in "id".
    int id;
    // The twelve lookups run content fields first, then titles, each in the order the fields are
    // declared. For example, if tv_content_model and tv_title_group are both missing, the message
    // names tv_content_model.
    missingId: {
      id = R.id.tv_content_device_name;
      // The lookup's result type follows the variable, so a view with this id that is not an
      // EditText fails the assignment with ClassCastException instead of returning null.
      EditText tvContentDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_content_group;
      TextView tvContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvContentGroup == null) {
        break missingId;
      }

      id = R.id.tv_content_ip_address;
      TextView tvContentIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvContentIpAddress == null) {
        break missingId;
      }

      id = R.id.tv_content_mac_address;
      TextView tvContentMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvContentMacAddress == null) {
        break missingId;
      }

      id = R.id.tv_content_model;
      // Same type rule as the device name: the view under this id must be an EditText.
      EditText tvContentModel = ViewBindings.findChildViewById(rootView, id);
      if (tvContentModel == null) {
        break missingId;
      }

      id = R.id.tv_content_scheduled_boot;
      TextView tvContentScheduledBoot = ViewBindings.findChildViewById(rootView, id);
      if (tvContentScheduledBoot == null) {
        break missingId;
      }

      // Title lookups start here, after every content field has been found.
      id = R.id.tv_title_device_name;
      TextView tvTitleDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_title_group;
      TextView tvTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGroup == null) {
        break missingId;
      }

      id = R.id.tv_title_ip_address;
      TextView tvTitleIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIpAddress == null) {
        break missingId;
      }

      id = R.id.tv_title_mac_address;
      TextView tvTitleMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMacAddress == null) {
        break missingId;
      }

      id = R.id.tv_title_model;
      TextView tvTitleModel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleModel == null) {
        break missingId;
      }

      // Last lookup; passing it guarantees all twelve views exist.
      id = R.id.tv_title_scheduled_boot;
      TextView tvTitleScheduledBoot = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScheduledBoot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new LayoutQuwakeupDeviceDetailBinding((ScrollView) rootView, tvContentDeviceName,
          tvContentGroup, tvContentIpAddress, tvContentMacAddress, tvContentModel,
          tvContentScheduledBoot, tvTitleDeviceName, tvTitleGroup, tvTitleIpAddress,
          tvTitleMacAddress, tvTitleModel, tvTitleScheduledBoot);
    }
    // Uses the id left by the break to name the first missing view in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
