/*
 * Wraps the dialog layout for news messages: a LinearLayout root with a title, a message text and
 * a cancel button. Both inflate overloads lead to bind. bind finds the three children by id and
 * either returns the holder or throws with the resource name of the first view not found.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogWhatIsNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newsBtnCancel;

  @NonNull
  public final TextView newsMessage;

  @NonNull
  public final TextView newsTitle;

  /**
   * Private; instances come only from bind with views already checked for null.
   */
  private DialogWhatIsNewsBinding(@NonNull LinearLayout rootView, @NonNull Button newsBtnCancel,
      @NonNull TextView newsMessage, @NonNull TextView newsTitle) {
    this.rootView = rootView;
    this.newsBtnCancel = newsBtnCancel;
    this.newsMessage = newsMessage;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhatIsNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhatIsNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached to keep parent's layout params, then added by hand only when
    // attachToParent is true. A null parent with that flag set throws.
    View root = inflater.inflate(R.layout.dialog_what_is_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhatIsNewsBinding bind(@NonNull View rootView) {
    // The id last looked up names the missing view in the exception.
    int id;
    // The break statements leave this block with id set to the failed lookup, so the code after it
    // runs only on a missing view.
    missingId: {
      id = R.id.news_btn_cancel;
      Button newsBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (newsBtnCancel == null) {
        break missingId;
      }

      id = R.id.news_message;
      TextView newsMessage = ViewBindings.findChildViewById(rootView, id);
      if (newsMessage == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogWhatIsNewsBinding((LinearLayout) rootView, newsBtnCancel, newsMessage,
          newsTitle);
    }
    // The message uses the full resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
