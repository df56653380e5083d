/*
 * Binds the component_serversetting_dialog_contentview layout, a RelativeLayout root holding one
 * required EditText, edittext_datainput. inflate builds the tree and delegates to bind, which
 * looks up the EditText and either returns a binding or throws a NullPointerException naming the
 * absent id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentServersettingDialogContentviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The single input field; bind checks it before the private constructor runs, so it is never
   * null on a returned binding.
   */
  @NonNull
  public final EditText edittextDatainput;

  private ComponentServersettingDialogContentviewBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edittextDatainput) {
    this.rootView = rootView;
    this.edittextDatainput = edittextDatainput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentServersettingDialogContentviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentServersettingDialogContentviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back; attaching with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.component_serversetting_dialog_contentview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentServersettingDialogContentviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    missingId: {
      // With a single lookup, edittext_datainput is the only id that can reach the throw below.
      id = R.id.edittext_datainput;
      EditText edittextDatainput = ViewBindings.findChildViewById(rootView, id);
      if (edittextDatainput == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException even when the
      // EditText was found.
      return new ComponentServersettingDialogContentviewBinding((RelativeLayout) rootView,
          edittextDatainput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
