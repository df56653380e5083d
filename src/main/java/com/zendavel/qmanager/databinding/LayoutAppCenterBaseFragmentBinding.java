/*
 * Binds a LinearLayout screen that holds a repository view, an included loading section, a tab
 * strip and a ViewPager. inflate creates the tree and hands it to bind, which looks up the four
 * required children by id and stores them in final fields of a holder that only bind can
 * construct. The included loading section is wrapped in its own ComponentLoadingBinding rather
 * than kept as a raw view. The first child that cannot be found ends construction with a
 * NullPointerException naming that id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterAppRepository;

public final class LayoutAppCenterBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCenterAppRepository appCenterBaseRepository;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TabLayout tlAppCenterBaseFragment;

  @NonNull
  public final ViewPager viewpager;

  private LayoutAppCenterBaseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCenterAppRepository appCenterBaseRepository,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull TabLayout tlAppCenterBaseFragment, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appCenterBaseRepository = appCenterBaseRepository;
    this.loadingContent = loadingContent;
    this.tlAppCenterBaseFragment = tlAppCenterBaseFragment;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppCenterBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppCenterBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent shape the root's layout params
    // while leaving attachment to the addView call. A null parent together with attachToParent
    // true throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_app_center_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppCenterBaseFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after the block. id
    // is reassigned before every lookup, so after a break it names exactly the view that was
    // absent.
    missingId: {
      id = R.id.app_center_base_repository;
      AppCenterAppRepository appCenterBaseRepository = ViewBindings.findChildViewById(rootView, id);
      if (appCenterBaseRepository == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding before the remaining lookups run, so
      // callers reach its children through loadingContent.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.tl_app_center_base_fragment;
      TabLayout tlAppCenterBaseFragment = ViewBindings.findChildViewById(rootView, id);
      if (tlAppCenterBaseFragment == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new LayoutAppCenterBaseFragmentBinding((LinearLayout) rootView, appCenterBaseRepository,
          binding_loadingContent, tlAppCenterBaseFragment, viewpager);
    }
    // Example trace: if the tab layout is absent, id still holds R.id.tl_app_center_base_fragment
    // at the break, so the message names that id. The ViewPager lookup after it is never
    // attempted, which means only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
