/*
 * Binds the dialog_new_folder layout, a LinearLayout root holding an EditText and a TextView, so
 * callers can reach those two views directly. bind looks up the edit field, then the text view,
 * and throws naming the first ID it cannot find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogNewFolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Must be an EditText in the layout. A view of another class with this ID makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final EditText foldername;

    @NonNull
    public final TextView foldernametext;

    private DialogNewFolderBinding(@NonNull LinearLayout rootView, @NonNull EditText foldername,
            @NonNull TextView foldernametext) {
        this.rootView = rootView;
        this.foldername = foldername;
        this.foldernametext = foldernametext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root instead of the parent, and the parent
        // only contributes layout parameters.
        View root = inflater.inflate(R.layout.dialog_new_folder, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewFolderBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // Checked first, so if neither child exists the exception reports the foldername ID.
            id = R.id.foldername;
            EditText foldername = ViewBindings.findChildViewById(rootView, id);
            if (foldername == null) {
                break missingId;
            }

            id = R.id.foldernametext;
            TextView foldernametext = ViewBindings.findChildViewById(rootView, id);
            if (foldernametext == null) {
                break missingId;
            }

            // The root cast happens last, after both lookups, so a missing child is reported
            // before a wrong root type.
            return new DialogNewFolderBinding((LinearLayout) rootView, foldername,
                    foldernametext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
