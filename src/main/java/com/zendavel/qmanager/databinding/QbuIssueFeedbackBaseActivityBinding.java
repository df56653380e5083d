/*
 * Holds typed references to a feedback screen's root LinearLayout, its description text, its edit
 * field and its send button from the qbu_issue_feedback_base_activity layout. Both inflate
 * overloads build the view tree and hand it to bind, which looks up each child by id and builds
 * the holder only when all three are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QbuIssueFeedbackBaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button qbuSend;

  private QbuIssueFeedbackBaseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull EditText editText, @NonNull Button qbuSend) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.editText = editText;
    this.qbuSend = qbuSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QbuIssueFeedbackBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QbuIssueFeedbackBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.qbu_issue_feedback_base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QbuIssueFeedbackBaseActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view that is missing. For example, if descriptionText and editText are found but
    // qbu_send is not, the exception names qbu_send.
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.qbu_send;
      Button qbuSend = ViewBindings.findChildViewById(rootView, id);
      if (qbuSend == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws.
      return new QbuIssueFeedbackBaseActivityBinding((LinearLayout) rootView, descriptionText,
          editText, qbuSend);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
