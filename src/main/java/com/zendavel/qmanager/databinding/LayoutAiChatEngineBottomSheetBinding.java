/*
 * Gives typed access to a bottom sheet with a title text and two option containers, each a
 * LinearLayout. The inflate methods create the sheet, optionally add it to a parent, then call
 * bind. bind looks up the three children in a fixed order and stops at the first one missing,
 * naming it in the exception.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutAiChatEngineBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The option containers are exposed as LinearLayouts. A view under their ids of any other type
   * throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout optionGeminiNano;

  @NonNull
  public final LinearLayout optionMinilm;

  @NonNull
  public final TextView tvTitle;

  private LayoutAiChatEngineBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionGeminiNano, @NonNull LinearLayout optionMinilm,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.optionGeminiNano = optionGeminiNano;
    this.optionMinilm = optionMinilm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiChatEngineBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiChatEngineBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true it must be non-null, and
    // addView runs before bind.
    View root = inflater.inflate(R.layout.layout_ai_chat_engine_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiChatEngineBottomSheetBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = R.id.option_gemini_nano;
      // This option is checked first. If several children are missing, the message names
      // option_gemini_nano.
      LinearLayout optionGeminiNano = ViewBindings.findChildViewById(rootView, id);
      if (optionGeminiNano == null) {
        break missingId;
      }

      id = R.id.option_minilm;
      LinearLayout optionMinilm = ViewBindings.findChildViewById(rootView, id);
      if (optionMinilm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The title is looked up last, so its id appears in the error only when both options were
      // found.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root of the sheet must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutAiChatEngineBottomSheetBinding((LinearLayout) rootView, optionGeminiNano,
          optionMinilm, tvTitle);
    }
    // Reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
