/*
 * Holds typed references to the title bar views: two buttons, an image and a text view under a
 * TitleBar root. The inflate overloads create the component_title_bar layout and both end in bind,
 * which looks up each child under the given root and wraps them. If any child is absent, bind
 * throws instead of returning, so a returned binding always has every field set. bind casts the
 * root to TitleBar, so only a view of that type can be bound.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;

public final class ComponentTitleBarBinding implements ViewBinding {
  @NonNull
  private final TitleBar rootView;

  @NonNull
  public final Button LeftImgBtn;

  @NonNull
  public final Button RightImgBtn;

  @NonNull
  public final ImageView imageviewTitle;

  @NonNull
  public final TextView textviewTitle;

  private ComponentTitleBarBinding(@NonNull TitleBar rootView, @NonNull Button LeftImgBtn,
      @NonNull Button RightImgBtn, @NonNull ImageView imageviewTitle,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.LeftImgBtn = LeftImgBtn;
    this.RightImgBtn = RightImgBtn;
    this.imageviewTitle = imageviewTitle;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the view gets no parent layout parameters and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; attaching is left to the check below
    // so the flag is honoured once. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.component_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTitleBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out of this labelled block and skips the later lookups. So if
    // both LeftImgBtn and textview_title are missing, the message names LeftImgBtn.
    missingId: {
      id = R.id.LeftImgBtn;
      Button LeftImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (LeftImgBtn == null) {
        break missingId;
      }

      id = R.id.RightImgBtn;
      Button RightImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (RightImgBtn == null) {
        break missingId;
      }

      id = R.id.imageview_title;
      ImageView imageviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageviewTitle == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a TitleBar fails here with
      // ClassCastException.
      return new ComponentTitleBarBinding((TitleBar) rootView, LeftImgBtn, RightImgBtn,
          imageviewTitle, textviewTitle);
    }
    // Reached only through a break, so id still holds the lookup that returned null;
    // getResourceName turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
