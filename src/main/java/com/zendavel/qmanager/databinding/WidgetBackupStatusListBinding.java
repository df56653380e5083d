/*
 * Binds the widget_backup_status_list layout, whose root is a plain FrameLayout, to seven child
 * views. Among them are a ListView and an empty-state group made of a ScrollView, a LinearLayout,
 * an image and a text view. Each of the two areas has its own SwipeRefreshLayout with its own id.
 * The inflate overloads create the tree and pass it to bind, which requires all seven ids to be
 * present before the private constructor runs.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetBackupStatusListBinding implements ViewBinding {
  /**
   * Unlike the row bindings in this package, the root here is a standard FrameLayout, so getRoot
   * returns that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageviewBackupEmpty;

  @NonNull
  public final LinearLayout linearlayoutEmptyStatus;

  @NonNull
  public final ListView lisviewBackupStatus;

  @NonNull
  public final ScrollView scrollviewBackupStatusEmpty;

  @NonNull
  public final SwipeRefreshLayout swiperefreshBackupStatus;

  @NonNull
  public final SwipeRefreshLayout swiperefreshBackupStatusEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  private WidgetBackupStatusListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageviewBackupEmpty, @NonNull LinearLayout linearlayoutEmptyStatus,
      @NonNull ListView lisviewBackupStatus, @NonNull ScrollView scrollviewBackupStatusEmpty,
      @NonNull SwipeRefreshLayout swiperefreshBackupStatus,
      @NonNull SwipeRefreshLayout swiperefreshBackupStatusEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.imageviewBackupEmpty = imageviewBackupEmpty;
    this.linearlayoutEmptyStatus = linearlayoutEmptyStatus;
    this.lisviewBackupStatus = lisviewBackupStatus;
    this.scrollviewBackupStatusEmpty = scrollviewBackupStatusEmpty;
    this.swiperefreshBackupStatus = swiperefreshBackupStatus;
    this.swiperefreshBackupStatusEmpty = swiperefreshBackupStatusEmpty;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupStatusListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent layout params that is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupStatusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so bind always receives the layout's root
    // rather than a parent. A requested attachment then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_backup_status_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupStatusListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id variable tracks the current lookup. If only textview_empty_string is missing, the
      // first six lookups succeed, the seventh breaks with id still set to it, and the exception
      // names textview_empty_string.
      id = R.id.imageview_backup_empty;
      ImageView imageviewBackupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageviewBackupEmpty == null) {
        break missingId;
      }

      id = R.id.linearlayout_empty_status;
      LinearLayout linearlayoutEmptyStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyStatus == null) {
        break missingId;
      }

      id = R.id.lisview_backup_status;
      ListView lisviewBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (lisviewBackupStatus == null) {
        break missingId;
      }

      id = R.id.scrollview_backup_status_empty;
      ScrollView scrollviewBackupStatusEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewBackupStatusEmpty == null) {
        break missingId;
      }

      // Both SwipeRefreshLayouts are checked separately. Each of swiperefresh_backup_status and
      // swiperefresh_backup_status_empty must exist, or bind throws.
      id = R.id.swiperefresh_backup_status;
      SwipeRefreshLayout swiperefreshBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshBackupStatus == null) {
        break missingId;
      }

      id = R.id.swiperefresh_backup_status_empty;
      SwipeRefreshLayout swiperefreshBackupStatusEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshBackupStatusEmpty == null) {
        break missingId;
      }

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast requires the layout's root element
      // to be a FrameLayout or a subclass of it.
      return new WidgetBackupStatusListBinding((FrameLayout) rootView, imageviewBackupEmpty,
          linearlayoutEmptyStatus, lisviewBackupStatus, scrollviewBackupStatusEmpty,
          swiperefreshBackupStatus, swiperefreshBackupStatusEmpty, textviewEmptyString);
    }
    // Runs only after a break and turns the failed numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
