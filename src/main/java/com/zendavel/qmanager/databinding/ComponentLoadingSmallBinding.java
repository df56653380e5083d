package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * A view binding for the layout res/layout/component_loading_small.xml
 */
public final class ComponentLoadingSmallBinding implements ViewBinding {
	/** The root view of the loading layout */
	@NonNull
	private final RelativeLayout rootView;

	/** The internal progress bar */
	@NonNull
	public final ProgressBar progressbar;

	/** The same object as {@link #rootView} */
	@NonNull
	public final RelativeLayout relativelayoutLoading;

	/**
	 * Constructor to initialize all final fields
	 * @param rootView the root view of the loading layout
	 * @param progressbar the progress bar of the layout
	 * @param relativelayoutLoading the root view of the loading layout
	 */
	private ComponentLoadingSmallBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressbar, @NonNull RelativeLayout relativelayoutLoading) {
		this.rootView = rootView;
		this.progressbar = progressbar;
		this.relativelayoutLoading = relativelayoutLoading;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ComponentLoadingSmallBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ComponentLoadingSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated unattached so that bind() always gets the layout root. Attaching,
		// if asked for, follows.
		View root = inflater.inflate(R.layout.component_loading_small, parent, false);
		// A null parent combined with attachToParent true throws at addView.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ComponentLoadingSmallBinding bind(@NonNull View rootView) {
		int id;
		// Only the progress bar is required. If it is absent, the exception reports
		// R.id.progressbar.
		missingId: {
			id = R.id.progressbar;
			ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
			if (progressbar == null) {
				break missingId;
			}

			// The same RelativeLayout fills both rootView and relativelayoutLoading. A root of
			// another type fails the cast.
			return new ComponentLoadingSmallBinding((RelativeLayout) rootView, progressbar, (RelativeLayout) rootView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
