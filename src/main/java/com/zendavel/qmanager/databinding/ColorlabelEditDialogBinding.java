/*
 * Gives typed access to the colorlabel_edit_dialog layout: a ScrollView root with OK and cancel
 * buttons, a LinearLayout, and seven indexed groups numbered 0 to 6. Each group is made of a
 * RelativeLayout, a TextView and a RadioButton whose field names end in the same digit, so index n
 * maps to colorlabelListn, colorlabeln and radioBtnn. bind resolves all of them by id in a fixed
 * order and either returns a fully populated binding or throws at the first missing view. Both
 * inflate overloads build the layout and delegate to bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ColorlabelEditDialogBinding implements ViewBinding {
  /**
   * The layout's root. bind casts whatever view it receives to ScrollView, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  /**
   * colorlabel0 to colorlabel6 come from ids of the same names and are all looked up before any of
   * the list rows.
   */
  @NonNull
  public final TextView colorlabel0;

  @NonNull
  public final TextView colorlabel1;

  @NonNull
  public final TextView colorlabel2;

  @NonNull
  public final TextView colorlabel3;

  @NonNull
  public final TextView colorlabel4;

  @NonNull
  public final TextView colorlabel5;

  @NonNull
  public final TextView colorlabel6;

  /**
   * These field names drop the underscore of their ids: colorlabelList0 is bound from
   * R.id.colorlabel_list0, and so on up to index 6.
   */
  @NonNull
  public final RelativeLayout colorlabelList0;

  @NonNull
  public final RelativeLayout colorlabelList1;

  @NonNull
  public final RelativeLayout colorlabelList2;

  @NonNull
  public final RelativeLayout colorlabelList3;

  @NonNull
  public final RelativeLayout colorlabelList4;

  @NonNull
  public final RelativeLayout colorlabelList5;

  @NonNull
  public final RelativeLayout colorlabelList6;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Bound from radio_btn0 to radio_btn6, with exactly one button per index, matching the label and
   * row groups.
   */
  @NonNull
  public final RadioButton radioBtn0;

  @NonNull
  public final RadioButton radioBtn1;

  @NonNull
  public final RadioButton radioBtn2;

  @NonNull
  public final RadioButton radioBtn3;

  @NonNull
  public final RadioButton radioBtn4;

  @NonNull
  public final RadioButton radioBtn5;

  @NonNull
  public final RadioButton radioBtn6;

  /**
   * Not a child view: bind fills it with the root itself, so it is the same object as rootView and
   * as the value of getRoot().
   */
  @NonNull
  public final ScrollView scrollView1;

  /**
   * Receives views that have already been resolved. It is private, so instances only come from
   * bind, which checks that none of these arguments is null.
   */
  private ColorlabelEditDialogBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnOK, @NonNull TextView colorlabel0, @NonNull TextView colorlabel1,
      @NonNull TextView colorlabel2, @NonNull TextView colorlabel3, @NonNull TextView colorlabel4,
      @NonNull TextView colorlabel5, @NonNull TextView colorlabel6,
      @NonNull RelativeLayout colorlabelList0, @NonNull RelativeLayout colorlabelList1,
      @NonNull RelativeLayout colorlabelList2, @NonNull RelativeLayout colorlabelList3,
      @NonNull RelativeLayout colorlabelList4, @NonNull RelativeLayout colorlabelList5,
      @NonNull RelativeLayout colorlabelList6, @NonNull LinearLayout linearLayout,
      @NonNull RadioButton radioBtn0, @NonNull RadioButton radioBtn1, @NonNull RadioButton radioBtn2,
      @NonNull RadioButton radioBtn3, @NonNull RadioButton radioBtn4, @NonNull RadioButton radioBtn5,
      @NonNull RadioButton radioBtn6, @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.colorlabel0 = colorlabel0;
    this.colorlabel1 = colorlabel1;
    this.colorlabel2 = colorlabel2;
    this.colorlabel3 = colorlabel3;
    this.colorlabel4 = colorlabel4;
    this.colorlabel5 = colorlabel5;
    this.colorlabel6 = colorlabel6;
    this.colorlabelList0 = colorlabelList0;
    this.colorlabelList1 = colorlabelList1;
    this.colorlabelList2 = colorlabelList2;
    this.colorlabelList3 = colorlabelList3;
    this.colorlabelList4 = colorlabelList4;
    this.colorlabelList5 = colorlabelList5;
    this.colorlabelList6 = colorlabelList6;
    this.linearLayout = linearLayout;
    this.radioBtn0 = radioBtn0;
    this.radioBtn1 = radioBtn1;
    this.radioBtn2 = radioBtn2;
    this.radioBtn3 = radioBtn3;
    this.radioBtn4 = radioBtn4;
    this.radioBtn5 = radioBtn5;
    this.radioBtn6 = radioBtn6;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorlabelEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorlabelEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build matching layout
    // parameters without attaching. addView then attaches by hand, which requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.colorlabel_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorlabelEditDialogBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so on failure it holds exactly the id that was not found.
    int id;
    missingId: {
      // Lookups run in declaration order, starting with btn_cancel. If several views are missing,
      // only the first one in this order is reported.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_OK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.colorlabel0;
      TextView colorlabel0 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel0 == null) {
        break missingId;
      }

      id = R.id.colorlabel1;
      TextView colorlabel1 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel1 == null) {
        break missingId;
      }

      id = R.id.colorlabel2;
      TextView colorlabel2 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel2 == null) {
        break missingId;
      }

      id = R.id.colorlabel3;
      TextView colorlabel3 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel3 == null) {
        break missingId;
      }

      id = R.id.colorlabel4;
      TextView colorlabel4 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel4 == null) {
        break missingId;
      }

      id = R.id.colorlabel5;
      TextView colorlabel5 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel5 == null) {
        break missingId;
      }

      id = R.id.colorlabel6;
      TextView colorlabel6 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabel6 == null) {
        break missingId;
      }

      // The row containers are searched only after all seven TextViews have been found.
      id = R.id.colorlabel_list0;
      RelativeLayout colorlabelList0 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList0 == null) {
        break missingId;
      }

      id = R.id.colorlabel_list1;
      RelativeLayout colorlabelList1 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList1 == null) {
        break missingId;
      }

      id = R.id.colorlabel_list2;
      RelativeLayout colorlabelList2 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList2 == null) {
        break missingId;
      }

      id = R.id.colorlabel_list3;
      RelativeLayout colorlabelList3 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList3 == null) {
        break missingId;
      }

      id = R.id.colorlabel_list4;
      RelativeLayout colorlabelList4 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList4 == null) {
        break missingId;
      }

      id = R.id.colorlabel_list5;
      RelativeLayout colorlabelList5 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList5 == null) {
        break missingId;
      }

      id = R.id.colorlabel_list6;
      RelativeLayout colorlabelList6 = ViewBindings.findChildViewById(rootView, id);
      if (colorlabelList6 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The radio buttons are checked last among the children; a missing one here means every
      // label and row was already present.
      id = R.id.radio_btn0;
      RadioButton radioBtn0 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn0 == null) {
        break missingId;
      }

      id = R.id.radio_btn1;
      RadioButton radioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn1 == null) {
        break missingId;
      }

      id = R.id.radio_btn2;
      RadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn2 == null) {
        break missingId;
      }

      id = R.id.radio_btn3;
      RadioButton radioBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn3 == null) {
        break missingId;
      }

      id = R.id.radio_btn4;
      RadioButton radioBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn4 == null) {
        break missingId;
      }

      id = R.id.radio_btn5;
      RadioButton radioBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn5 == null) {
        break missingId;
      }

      id = R.id.radio_btn6;
      RadioButton radioBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn6 == null) {
        break missingId;
      }

      // Taken from the root by casting rather than by id lookup, because the ScrollView is the
      // root itself.
      ScrollView scrollView1 = (ScrollView) rootView;

      // The root is passed twice, once as rootView and once as scrollView1.
      return new ColorlabelEditDialogBinding((ScrollView) rootView, btnCancel, btnOK, colorlabel0,
          colorlabel1, colorlabel2, colorlabel3, colorlabel4, colorlabel5, colorlabel6,
          colorlabelList0, colorlabelList1, colorlabelList2, colorlabelList3, colorlabelList4,
          colorlabelList5, colorlabelList6, linearLayout, radioBtn0, radioBtn1, radioBtn2,
          radioBtn3, radioBtn4, radioBtn5, radioBtn6, scrollView1);
    }
    // Reached only through a break. Converts the numeric id to its resource name so the text is
    // readable; for example, if radio_btn3 is absent, the message ends in ":id/radio_btn3".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, so any caller that handles a broken layout
    // has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
