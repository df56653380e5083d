/*
 * Holds typed references to the twelve child views of the first user-info layout of the
 * create-user flow: six text inputs, three switches, two containers and a text view. Both inflate
 * overloads end in bind, which looks up each view by id in a fixed order and builds the object
 * only when all twelve exist. The first missing view ends the search with a NullPointerException
 * naming its resource.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Only bind calls the private constructor, so no field of a returned object is null.
 */
public final class WidgetPrivilegesSettingCreateUserSetUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed SwitchCompat, like checkboxNoLimit, so the view with this id must be a
   * SwitchCompat or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat checkBoxSendANotification;

  @NonNull
  public final SwitchCompat checkboxNoLimit;

  @NonNull
  public final EditText editTextDescriptionInput;

  @NonNull
  public final EditText editTextEmailInput;

  @NonNull
  public final EditText editTextPasswordwordInput;

  @NonNull
  public final EditText editTextSpaceLimitationInput;

  @NonNull
  public final EditText editTextUserNameInput;

  @NonNull
  public final EditText editTextVerifyPasswordInput;

  @NonNull
  public final LinearLayout linearlayoutQuotaSettings;

  @NonNull
  public final LinearLayout linearlayoutSpaceLimitation;

  @NonNull
  public final TextView textviewMb;

  @NonNull
  public final SwitchCompat togglebtnSpaceLimitation;

  private WidgetPrivilegesSettingCreateUserSetUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat checkBoxSendANotification, @NonNull SwitchCompat checkboxNoLimit,
      @NonNull EditText editTextDescriptionInput, @NonNull EditText editTextEmailInput,
      @NonNull EditText editTextPasswordwordInput, @NonNull EditText editTextSpaceLimitationInput,
      @NonNull EditText editTextUserNameInput, @NonNull EditText editTextVerifyPasswordInput,
      @NonNull LinearLayout linearlayoutQuotaSettings,
      @NonNull LinearLayout linearlayoutSpaceLimitation, @NonNull TextView textviewMb,
      @NonNull SwitchCompat togglebtnSpaceLimitation) {
    this.rootView = rootView;
    this.checkBoxSendANotification = checkBoxSendANotification;
    this.checkboxNoLimit = checkboxNoLimit;
    this.editTextDescriptionInput = editTextDescriptionInput;
    this.editTextEmailInput = editTextEmailInput;
    this.editTextPasswordwordInput = editTextPasswordwordInput;
    this.editTextSpaceLimitationInput = editTextSpaceLimitationInput;
    this.editTextUserNameInput = editTextUserNameInput;
    this.editTextVerifyPasswordInput = editTextVerifyPasswordInput;
    this.linearlayoutQuotaSettings = linearlayoutQuotaSettings;
    this.linearlayoutSpaceLimitation = linearlayoutSpaceLimitation;
    this.textviewMb = textviewMb;
    this.togglebtnSpaceLimitation = togglebtnSpaceLimitation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserSetUserInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserSetUserInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root for bind. When parent is
    // given, it only supplies layout params derived from the root's XML attributes.
    View root = inflater.inflate(R.layout.widget_privileges_setting_create_user_set_user_info, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so if a view is missing, the root is already inside
    // parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserSetUserInfoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Any failed check breaks out here past the return, reaching the throw with id set to the
    // failing lookup.
    missingId: {
      // Order matters for reporting: if both password inputs are absent, the message names
      // editText_PasswordwordInput, the earlier lookup.
      id = R.id.checkBox_SendANotification;
      SwitchCompat checkBoxSendANotification = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSendANotification == null) {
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

      id = R.id.editText_PasswordwordInput;
      EditText editTextPasswordwordInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextPasswordwordInput == null) {
        break missingId;
      }

      id = R.id.editText_SpaceLimitationInput;
      EditText editTextSpaceLimitationInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextSpaceLimitationInput == null) {
        break missingId;
      }

      id = R.id.editText_UserNameInput;
      EditText editTextUserNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserNameInput == null) {
        break missingId;
      }

      id = R.id.editText_VerifyPasswordInput;
      EditText editTextVerifyPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextVerifyPasswordInput == null) {
        break missingId;
      }

      id = R.id.linearlayout_quota_settings;
      LinearLayout linearlayoutQuotaSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutQuotaSettings == null) {
        break missingId;
      }

      id = R.id.linearlayout_space_limitation;
      LinearLayout linearlayoutSpaceLimitation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSpaceLimitation == null) {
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

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type, even when all children were found.
      return new WidgetPrivilegesSettingCreateUserSetUserInfoBinding((LinearLayout) rootView,
          checkBoxSendANotification, checkboxNoLimit, editTextDescriptionInput, editTextEmailInput,
          editTextPasswordwordInput, editTextSpaceLimitationInput, editTextUserNameInput,
          editTextVerifyPasswordInput, linearlayoutQuotaSettings, linearlayoutSpaceLimitation,
          textviewMb, togglebtnSpaceLimitation);
    }
    // The numeric id becomes its package:id/entry name. If only textview_mb is missing, the ten
    // earlier lookups pass and the message ends in id/textview_mb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
