/*
 * Holds direct references to the views of the widget_privileges_setting_edit_account_profile
 * layout, so callers can reach its inputs, switches and text views without repeated lookups.
 * Either inflate overload creates the view tree and passes it to bind. Callers can also call bind
 * directly on a tree they inflated themselves. bind resolves each required child by id and only
 * then calls the private constructor. If any required view is absent, bind throws before a binding
 * exists, so a binding that bind returns has every field non-null.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Immutable holder: every field is assigned once in the constructor, and instances come only from
 * bind, because the constructor is private.
 */
public final class WidgetPrivilegesSettingEditAccountProfileBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot. The layout's root must be a LinearLayout,
   * or bind fails on its cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDisableTwoStepVerification;

  @NonNull
  public final SwitchCompat checkboxNoLimit;

  @NonNull
  public final EditText editTextDescriptionInput;

  @NonNull
  public final EditText editTextEmailInput;

  @NonNull
  public final EditText editTextPhoneNumberInput;

  @NonNull
  public final EditText editTextSpaceLimitationInput;

  @NonNull
  public final LinearLayout linearLayoutDisableNow;

  @NonNull
  public final LinearLayout linearLayoutDisableThisAccount;

  @NonNull
  public final LinearLayout linearLayoutDisableTwoStepVerification;

  @NonNull
  public final LinearLayout linearLayoutDisallowTheUserToChangePassword;

  @NonNull
  public final LinearLayout linearLayoutExpiryDate;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot always
   * refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayoutUserSettingInfo;

  @NonNull
  public final LinearLayout linearlayoutQuota;

  @NonNull
  public final LinearLayout linearlayoutSpaceLimitation;

  @NonNull
  public final LinearLayout llEditAccountDescription;

  @NonNull
  public final LinearLayout llEditAccountEmail;

  @NonNull
  public final LinearLayout llEditAccountPasswordExpiryDate;

  @NonNull
  public final LinearLayout llEditAccountPhone;

  @NonNull
  public final SwitchCompat switchCompatDisableNow;

  @NonNull
  public final SwitchCompat switchCompatDisableThisAccount;

  @NonNull
  public final SwitchCompat switchCompatDisallowTheUserToChangePassword;

  @NonNull
  public final TextView textViewExpiryDate;

  @NonNull
  public final TextView textViewPasswordValidValue;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textviewMb;

  @NonNull
  public final SwitchCompat togglebtnSpaceLimitation;

  @NonNull
  public final TextView tvQuotaSettingsContent;

  /**
   * Takes the views in the same order as the field declarations. bind passes rootView twice, once
   * as the root and once as linearLayoutUserSettingInfo.
   */
  private WidgetPrivilegesSettingEditAccountProfileBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDisableTwoStepVerification, @NonNull SwitchCompat checkboxNoLimit,
      @NonNull EditText editTextDescriptionInput, @NonNull EditText editTextEmailInput,
      @NonNull EditText editTextPhoneNumberInput, @NonNull EditText editTextSpaceLimitationInput,
      @NonNull LinearLayout linearLayoutDisableNow,
      @NonNull LinearLayout linearLayoutDisableThisAccount,
      @NonNull LinearLayout linearLayoutDisableTwoStepVerification,
      @NonNull LinearLayout linearLayoutDisallowTheUserToChangePassword,
      @NonNull LinearLayout linearLayoutExpiryDate,
      @NonNull LinearLayout linearLayoutUserSettingInfo, @NonNull LinearLayout linearlayoutQuota,
      @NonNull LinearLayout linearlayoutSpaceLimitation,
      @NonNull LinearLayout llEditAccountDescription, @NonNull LinearLayout llEditAccountEmail,
      @NonNull LinearLayout llEditAccountPasswordExpiryDate,
      @NonNull LinearLayout llEditAccountPhone, @NonNull SwitchCompat switchCompatDisableNow,
      @NonNull SwitchCompat switchCompatDisableThisAccount,
      @NonNull SwitchCompat switchCompatDisallowTheUserToChangePassword,
      @NonNull TextView textViewExpiryDate, @NonNull TextView textViewPasswordValidValue,
      @NonNull TextView textViewUserName, @NonNull TextView textviewMb,
      @NonNull SwitchCompat togglebtnSpaceLimitation, @NonNull TextView tvQuotaSettingsContent) {
    this.rootView = rootView;
    this.btnDisableTwoStepVerification = btnDisableTwoStepVerification;
    this.checkboxNoLimit = checkboxNoLimit;
    this.editTextDescriptionInput = editTextDescriptionInput;
    this.editTextEmailInput = editTextEmailInput;
    this.editTextPhoneNumberInput = editTextPhoneNumberInput;
    this.editTextSpaceLimitationInput = editTextSpaceLimitationInput;
    this.linearLayoutDisableNow = linearLayoutDisableNow;
    this.linearLayoutDisableThisAccount = linearLayoutDisableThisAccount;
    this.linearLayoutDisableTwoStepVerification = linearLayoutDisableTwoStepVerification;
    this.linearLayoutDisallowTheUserToChangePassword = linearLayoutDisallowTheUserToChangePassword;
    this.linearLayoutExpiryDate = linearLayoutExpiryDate;
    this.linearLayoutUserSettingInfo = linearLayoutUserSettingInfo;
    this.linearlayoutQuota = linearlayoutQuota;
    this.linearlayoutSpaceLimitation = linearlayoutSpaceLimitation;
    this.llEditAccountDescription = llEditAccountDescription;
    this.llEditAccountEmail = llEditAccountEmail;
    this.llEditAccountPasswordExpiryDate = llEditAccountPasswordExpiryDate;
    this.llEditAccountPhone = llEditAccountPhone;
    this.switchCompatDisableNow = switchCompatDisableNow;
    this.switchCompatDisableThisAccount = switchCompatDisableThisAccount;
    this.switchCompatDisallowTheUserToChangePassword = switchCompatDisallowTheUserToChangePassword;
    this.textViewExpiryDate = textViewExpiryDate;
    this.textViewPasswordValidValue = textViewPasswordValidValue;
    this.textViewUserName = textViewUserName;
    this.textviewMb = textviewMb;
    this.togglebtnSpaceLimitation = togglebtnSpaceLimitation;
    this.tvQuotaSettingsContent = tvQuotaSettingsContent;
  }

  /**
   * Returns the same object on every call, the root that bind received, so adding it to a
   * container shows the tree these fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent. The root's layout parameters are not resolved
   * against any container and nothing is attached, so the caller must add getRoot to a view
   * hierarchy itself.
   */
  @NonNull
  public static WidgetPrivilegesSettingEditAccountProfileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because the root is then added as the
   * last child with parent.addView.
   */
  @NonNull
  public static WidgetPrivilegesSettingEditAccountProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root rather than
    // parent, while parent is still used to build the root's layout parameters. Attaching is done
    // separately below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.widget_privileges_setting_edit_account_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups happen in bind, so a layout missing an id fails here. In that case the root
    // has already been added to parent above and stays attached when the exception propagates.
    return bind(root);
  }

  /**
   * Resolves each required child of rootView by id in a fixed order, storing the id being tried in
   * id before each lookup. The first lookup that returns null breaks out of the labeled block with
   * that id still set, which skips the return. For example, if editText_EmailInput is absent, the
   * first three lookups succeed, id holds R.id.editText_EmailInput at the break, and the exception
   * names that resource; later views are never searched.
   */
  @NonNull
  public static WidgetPrivilegesSettingEditAccountProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_disable_two_step_verification;
      Button btnDisableTwoStepVerification = ViewBindings.findChildViewById(rootView, id);
      if (btnDisableTwoStepVerification == null) {
        break missingId;
      }

      id = R.id.checkbox_no_limit;
      SwitchCompat checkboxNoLimit = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNoLimit == null) {
        break missingId;
      }

      id = R.id.editText_DescriptionInput;
      EditText editTextDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextDescriptionInput == null) {
        break missingId;
      }

      id = R.id.editText_EmailInput;
      EditText editTextEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmailInput == null) {
        break missingId;
      }

      id = R.id.editText_PhoneNumberInput;
      EditText editTextPhoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumberInput == null) {
        break missingId;
      }

      id = R.id.editText_SpaceLimitationInput;
      EditText editTextSpaceLimitationInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextSpaceLimitationInput == null) {
        break missingId;
      }

      id = R.id.linearLayout_disable_now;
      LinearLayout linearLayoutDisableNow = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDisableNow == null) {
        break missingId;
      }

      id = R.id.linearLayout_disable_this_account;
      LinearLayout linearLayoutDisableThisAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDisableThisAccount == null) {
        break missingId;
      }

      id = R.id.linearLayout_disable_two_step_verification;
      LinearLayout linearLayoutDisableTwoStepVerification = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDisableTwoStepVerification == null) {
        break missingId;
      }

      id = R.id.linearLayout_disallow_the_user_to_change_password;
      LinearLayout linearLayoutDisallowTheUserToChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDisallowTheUserToChangePassword == null) {
        break missingId;
      }

      id = R.id.linearLayout_expiry_date;
      LinearLayout linearLayoutExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutExpiryDate == null) {
        break missingId;
      }

      // The root itself fills this field, with no id lookup. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout, and it runs only after the eleven lookups above
      // succeed.
      LinearLayout linearLayoutUserSettingInfo = (LinearLayout) rootView;

      id = R.id.linearlayout_quota;
      LinearLayout linearlayoutQuota = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutQuota == null) {
        break missingId;
      }

      id = R.id.linearlayout_space_limitation;
      LinearLayout linearlayoutSpaceLimitation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSpaceLimitation == null) {
        break missingId;
      }

      id = R.id.ll_edit_account_description;
      LinearLayout llEditAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (llEditAccountDescription == null) {
        break missingId;
      }

      id = R.id.ll_edit_account_email;
      LinearLayout llEditAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEditAccountEmail == null) {
        break missingId;
      }

      id = R.id.ll_edit_account_password_expiry_date;
      LinearLayout llEditAccountPasswordExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (llEditAccountPasswordExpiryDate == null) {
        break missingId;
      }

      id = R.id.ll_edit_account_phone;
      LinearLayout llEditAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (llEditAccountPhone == null) {
        break missingId;
      }

      id = R.id.switchCompat_disable_now;
      SwitchCompat switchCompatDisableNow = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatDisableNow == null) {
        break missingId;
      }

      id = R.id.switchCompat_disable_this_account;
      SwitchCompat switchCompatDisableThisAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatDisableThisAccount == null) {
        break missingId;
      }

      id = R.id.switchCompat_disallow_the_user_to_change_password;
      SwitchCompat switchCompatDisallowTheUserToChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatDisallowTheUserToChangePassword == null) {
        break missingId;
      }

      id = R.id.textView_expiry_date;
      TextView textViewExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiryDate == null) {
        break missingId;
      }

      id = R.id.textView_password_valid_value;
      TextView textViewPasswordValidValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewPasswordValidValue == null) {
        break missingId;
      }

      id = R.id.textView_UserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.textview_mb;
      TextView textviewMb = ViewBindings.findChildViewById(rootView, id);
      if (textviewMb == null) {
        break missingId;
      }

      id = R.id.togglebtn_space_limitation;
      SwitchCompat togglebtnSpaceLimitation = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnSpaceLimitation == null) {
        break missingId;
      }

      id = R.id.tv_quota_settings_content;
      TextView tvQuotaSettingsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaSettingsContent == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found views. Every constructor argument is therefore
      // non-null, and the root is cast again here for the rootView field.
      return new WidgetPrivilegesSettingEditAccountProfileBinding((LinearLayout) rootView,
          btnDisableTwoStepVerification, checkboxNoLimit, editTextDescriptionInput,
          editTextEmailInput, editTextPhoneNumberInput, editTextSpaceLimitationInput,
          linearLayoutDisableNow, linearLayoutDisableThisAccount,
          linearLayoutDisableTwoStepVerification, linearLayoutDisallowTheUserToChangePassword,
          linearLayoutExpiryDate, linearLayoutUserSettingInfo, linearlayoutQuota,
          linearlayoutSpaceLimitation, llEditAccountDescription, llEditAccountEmail,
          llEditAccountPasswordExpiryDate, llEditAccountPhone, switchCompatDisableNow,
          switchCompatDisableThisAccount, switchCompatDisallowTheUserToChangePassword,
          textViewExpiryDate, textViewPasswordValidValue, textViewUserName, textviewMb,
          togglebtnSpaceLimitation, tvQuotaSettingsContent);
    }
    // Reached only through a break, so id names the first missing view. getResourceName turns that
    // integer into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads end in bind, so their callers receive this exception too when the
    // layout lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
