/*
 * Builds or wraps the fragment_ap_connect_guide view tree and gives typed access to a settings
 * button, a detecting panel with its progress bar and two texts, an intro text, a scroll view and
 * four steps. inflate always creates the tree and passes it to bind. bind finds each id in a fixed
 * order, wraps each of the four step views in its own ItemApGuideStepBinding, and constructs this
 * object only when every lookup succeeds. Callers reach the views inside a step through step1 to
 * step4, not by searching the whole tree.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentApConnectGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApOpenWifiSettings;

  @NonNull
  public final LinearLayout llApDetecting;

  @NonNull
  public final ProgressBar pbApDetecting;

  /**
   * The four step fields share one binding type, but each is built from a different root view,
   * found by step_1 through step_4 respectively.
   */
  @NonNull
  public final ItemApGuideStepBinding step1;

  @NonNull
  public final ItemApGuideStepBinding step2;

  @NonNull
  public final ItemApGuideStepBinding step3;

  @NonNull
  public final ItemApGuideStepBinding step4;

  @NonNull
  public final ScrollView svApGuideContent;

  @NonNull
  public final TextView tvApDetectingMsg;

  @NonNull
  public final TextView tvApDetectingTitle;

  @NonNull
  public final TextView tvApGuideIntro;

  /**
   * Private, so every field is set only by bind, after all eleven views have been found.
   */
  private FragmentApConnectGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApOpenWifiSettings, @NonNull LinearLayout llApDetecting,
      @NonNull ProgressBar pbApDetecting, @NonNull ItemApGuideStepBinding step1,
      @NonNull ItemApGuideStepBinding step2, @NonNull ItemApGuideStepBinding step3,
      @NonNull ItemApGuideStepBinding step4, @NonNull ScrollView svApGuideContent,
      @NonNull TextView tvApDetectingMsg, @NonNull TextView tvApDetectingTitle,
      @NonNull TextView tvApGuideIntro) {
    this.rootView = rootView;
    this.btnApOpenWifiSettings = btnApOpenWifiSettings;
    this.llApDetecting = llApDetecting;
    this.pbApDetecting = pbApDetecting;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.svApGuideContent = svApGuideContent;
    this.tvApDetectingMsg = tvApDetectingMsg;
    this.tvApDetectingTitle = tvApDetectingTitle;
    this.tvApGuideIntro = tvApGuideIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApConnectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApConnectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, is what gets bound. The
    // parent only supplies layout params here; attaching happens through addView.
    View root = inflater.inflate(R.layout.fragment_ap_connect_guide, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApConnectGuideBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_ap_open_wifi_settings;
      Button btnApOpenWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnApOpenWifiSettings == null) {
        break missingId;
      }

      id = R.id.ll_ap_detecting;
      LinearLayout llApDetecting = ViewBindings.findChildViewById(rootView, id);
      if (llApDetecting == null) {
        break missingId;
      }

      id = R.id.pb_ap_detecting;
      ProgressBar pbApDetecting = ViewBindings.findChildViewById(rootView, id);
      if (pbApDetecting == null) {
        break missingId;
      }

      id = R.id.step_1;
      // A step is found as a plain View because only its id is needed here. The typed access comes
      // from the nested binding built next, and anything that nested bind throws is not caught by
      // this block.
      View step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so a failure inside step 1 stops the
      // work before step_2 or any later id is checked.
      ItemApGuideStepBinding binding_step1 = ItemApGuideStepBinding.bind(step1);

      id = R.id.step_2;
      View step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }
      ItemApGuideStepBinding binding_step2 = ItemApGuideStepBinding.bind(step2);

      id = R.id.step_3;
      View step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }
      ItemApGuideStepBinding binding_step3 = ItemApGuideStepBinding.bind(step3);

      id = R.id.step_4;
      View step4 = ViewBindings.findChildViewById(rootView, id);
      if (step4 == null) {
        break missingId;
      }
      ItemApGuideStepBinding binding_step4 = ItemApGuideStepBinding.bind(step4);

      id = R.id.sv_ap_guide_content;
      ScrollView svApGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (svApGuideContent == null) {
        break missingId;
      }

      id = R.id.tv_ap_detecting_msg;
      TextView tvApDetectingMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvApDetectingMsg == null) {
        break missingId;
      }

      id = R.id.tv_ap_detecting_title;
      TextView tvApDetectingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApDetectingTitle == null) {
        break missingId;
      }

      id = R.id.tv_ap_guide_intro;
      TextView tvApGuideIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvApGuideIntro == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown after all the lookups have already passed.
      return new FragmentApConnectGuideBinding((ConstraintLayout) rootView, btnApOpenWifiSettings,
          llApDetecting, pbApDetecting, binding_step1, binding_step2, binding_step3, binding_step4,
          svApGuideContent, tvApDetectingMsg, tvApDetectingTitle, tvApGuideIntro);
    }
    // The message names only the first absent id. For example, if pb_ap_detecting is missing, the
    // button and detecting panel already found are dropped, the message names pb_ap_detecting, and
    // the steps and texts after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
