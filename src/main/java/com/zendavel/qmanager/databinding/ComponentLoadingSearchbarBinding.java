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
 * A view binding for the layout res/layout/component_loading_searchbar.xml
 */
public final class ComponentLoadingSearchbarBinding implements ViewBinding {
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
	 * Constructor to initialize every final field of this binding
	 * @param rootView the root view of the loading layout
	 * @param progressbar the progress bar of the layout
	 * @param relativelayoutLoading the root view of the loading layout
	 */
	private ComponentLoadingSearchbarBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressbar, @NonNull RelativeLayout relativelayoutLoading) {
		this.rootView = rootView;
		this.progressbar = progressbar;
		this.relativelayoutLoading = relativelayoutLoading;
	}

	@NonNull
	@Override
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ComponentLoadingSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ComponentLoadingSearchbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated unattached so that bind() receives the layout root, not the
		// parent. Attaching to the parent comes afterwards.
		View root = inflater.inflate(R.layout.component_loading_searchbar, parent, false);
		// parent must be non-null whenever attachToParent is true.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ComponentLoadingSearchbarBinding bind(@NonNull View rootView) {
		int id;
		// The progress bar is the only required child. When it is missing, the exception message
		// names R.id.progressbar.
		missingId: {
			id = R.id.progressbar;
			ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
			if (progressbar == null) {
				break missingId;
			}

			// The root serves both as rootView and as relativelayoutLoading. It must be a
			// RelativeLayout, or the cast throws.
			return new ComponentLoadingSearchbarBinding((RelativeLayout) rootView, progressbar, (RelativeLayout) rootView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
