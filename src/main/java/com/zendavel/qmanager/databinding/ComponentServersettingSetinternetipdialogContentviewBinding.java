/*
 * Binds the component_serversetting_setinternetipdialog_contentview layout, rooted at a
 * LinearLayout, exposing one EditText, five RadioButtons and their RadioGroup. Both inflate
 * overloads end in bind, which checks seven ids in a fixed order, the group last, and throws a
 * NullPointerException naming the first absent one, so a returned binding has every field set. The
 * fields are plain references: which button is checked and what is typed stay in the views
 * themselves.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentServersettingSetinternetipdialogContentviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Text entry field, looked up first in bind, so it is the id reported when every view is
   * missing.
   */
  @NonNull
  public final EditText edittextCustom;

  /**
   * Each RadioButton field is assigned from a lookup cast to RadioButton, so a view of another
   * class under its id throws ClassCastException inside bind.
   */
  @NonNull
  public final RadioButton radiobtnCustom;

  @NonNull
  public final RadioButton radiobtnDdnsHn;

  @NonNull
  public final RadioButton radiobtnExternalIp;

  @NonNull
  public final RadioButton radiobtnMycloudnasHn;

  @NonNull
  public final RadioButton radiobtnNone;

  /**
   * Looked up last, after all five buttons, so a layout missing both a button and the group
   * reports the button's id.
   */
  @NonNull
  public final RadioGroup radiogroupInternetip;

  /**
   * Private so that bind, after seven successful lookups, is the only way to construct an
   * instance.
   */
  private ComponentServersettingSetinternetipdialogContentviewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextCustom, @NonNull RadioButton radiobtnCustom,
      @NonNull RadioButton radiobtnDdnsHn, @NonNull RadioButton radiobtnExternalIp,
      @NonNull RadioButton radiobtnMycloudnasHn, @NonNull RadioButton radiobtnNone,
      @NonNull RadioGroup radiogroupInternetip) {
    this.rootView = rootView;
    this.edittextCustom = edittextCustom;
    this.radiobtnCustom = radiobtnCustom;
    this.radiobtnDdnsHn = radiobtnDdnsHn;
    this.radiobtnExternalIp = radiobtnExternalIp;
    this.radiobtnMycloudnasHn = radiobtnMycloudnasHn;
    this.radiobtnNone = radiobtnNone;
    this.radiogroupInternetip = radiogroupInternetip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentServersettingSetinternetipdialogContentviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentServersettingSetinternetipdialogContentviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; any attaching happens by hand
    // on the next lines.
    View root = inflater.inflate(R.layout.component_serversetting_setinternetipdialog_contentview, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentServersettingSetinternetipdialogContentviewBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the code after the block knows which one broke out.
      id = R.id.edittext_custom;
      EditText edittextCustom = ViewBindings.findChildViewById(rootView, id);
      if (edittextCustom == null) {
        break missingId;
      }

      id = R.id.radiobtn_custom;
      RadioButton radiobtnCustom = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnCustom == null) {
        break missingId;
      }

      id = R.id.radiobtn_ddns_hn;
      RadioButton radiobtnDdnsHn = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnDdnsHn == null) {
        break missingId;
      }

      id = R.id.radiobtn_external_ip;
      RadioButton radiobtnExternalIp = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnExternalIp == null) {
        break missingId;
      }

      id = R.id.radiobtn_mycloudnas_hn;
      RadioButton radiobtnMycloudnasHn = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnMycloudnasHn == null) {
        break missingId;
      }

      id = R.id.radiobtn_none;
      RadioButton radiobtnNone = ViewBindings.findChildViewById(rootView, id);
      if (radiobtnNone == null) {
        break missingId;
      }

      id = R.id.radiogroup_internetip;
      RadioGroup radiogroupInternetip = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupInternetip == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; otherwise this cast throws ClassCastException
      // after all lookups succeed.
      return new ComponentServersettingSetinternetipdialogContentviewBinding((LinearLayout) rootView,
          edittextCustom, radiobtnCustom, radiobtnDdnsHn, radiobtnExternalIp, radiobtnMycloudnasHn,
          radiobtnNone, radiogroupInternetip);
    }
    // Example: edittext_custom and radiobtn_custom found but radiobtn_ddns_hn absent leaves id at
    // R.id.radiobtn_ddns_hn, and the message ends with a name of the form
    // package:id/radiobtn_ddns_hn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
