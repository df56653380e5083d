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
 * A view binding for the layout res/layout/component_loading.xml
 */
public final class ComponentLoadingBinding implements ViewBinding {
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
	private ComponentLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressbar, @NonNull RelativeLayout relativelayoutLoading) {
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
	public static ComponentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ComponentLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attaching keeps root as the loading layout itself. With attaching,
		// inflate would return the parent instead.
		View root = inflater.inflate(R.layout.component_loading, parent, false);
		// A null parent with attachToParent true throws here.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ComponentLoadingBinding bind(@NonNull View rootView) {
		int id;
		// Only the progress bar is looked up. If it is absent, the exception names
		// R.id.progressbar.
		missingId: {
			id = R.id.progressbar;
			ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
			if (progressbar == null) {
				break missingId;
			}

			// rootView is passed twice, so relativelayoutLoading and getRoot() return the same
			// view. A root of any other type fails the cast.
			return new ComponentLoadingBinding((RelativeLayout) rootView, progressbar, (RelativeLayout) rootView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
