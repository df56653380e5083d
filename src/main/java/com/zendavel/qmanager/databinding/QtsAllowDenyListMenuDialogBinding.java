/*
 * Binds the allow/deny list menu dialog layout, a ScrollView, to its RadioGroup and three radio
 * buttons for allow all, allow connections and deny connections. inflate creates the tree and
 * hands its root to bind. bind resolves the four views by id and returns the binding only when all
 * of them exist; otherwise it throws, naming the first missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QtsAllowDenyListMenuDialogBinding implements ViewBinding {
  /**
   * The dialog's scrolling root, returned by getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton rbAllowAll;

  @NonNull
  public final RadioButton rbAllowConnections;

  @NonNull
  public final RadioButton rbDenyConnections;

  /**
   * The group holding the choices. Its checked state is read and set through this field, while the
   * individual buttons are exposed separately.
   */
  @NonNull
  public final RadioGroup rgAllowDenyList;

  /**
   * Private, so a binding exists only after bind has found all four views.
   */
  private QtsAllowDenyListMenuDialogBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton rbAllowAll, @NonNull RadioButton rbAllowConnections,
      @NonNull RadioButton rbDenyConnections, @NonNull RadioGroup rgAllowDenyList) {
    this.rootView = rootView;
    this.rbAllowAll = rbAllowAll;
    this.rbAllowConnections = rbAllowConnections;
    this.rbDenyConnections = rbDenyConnections;
    this.rgAllowDenyList = rgAllowDenyList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsAllowDenyListMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsAllowDenyListMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView itself comes back and reaches bind. Attaching, when
    // asked for, happens just below.
    View root = inflater.inflate(R.layout.qts_allow_deny_list_menu_dialog, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsAllowDenyListMenuDialogBinding bind(@NonNull View rootView) {
    int id;
    // The buttons are checked before their group. If rb_deny_connections is missing, the group is
    // never searched and the message names the deny button.
    missingId: {
      id = R.id.rb_allow_all;
      RadioButton rbAllowAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAllowAll == null) {
        break missingId;
      }

      id = R.id.rb_allow_connections;
      RadioButton rbAllowConnections = ViewBindings.findChildViewById(rootView, id);
      if (rbAllowConnections == null) {
        break missingId;
      }

      id = R.id.rb_deny_connections;
      RadioButton rbDenyConnections = ViewBindings.findChildViewById(rootView, id);
      if (rbDenyConnections == null) {
        break missingId;
      }

      id = R.id.rg_allow_deny_list;
      RadioGroup rgAllowDenyList = ViewBindings.findChildViewById(rootView, id);
      if (rgAllowDenyList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView.
      return new QtsAllowDenyListMenuDialogBinding((ScrollView) rootView, rbAllowAll,
          rbAllowConnections, rbDenyConnections, rgAllowDenyList);
    }
    // Translates the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
