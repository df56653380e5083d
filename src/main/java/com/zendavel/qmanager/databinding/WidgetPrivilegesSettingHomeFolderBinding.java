/*
 * Wraps the home-folder privilege row so callers reach its views through fields instead of
 * repeated lookups. inflate builds the tree from R.layout.widget_privileges_setting_home_folder,
 * may add it to a parent, and passes the root to bind. bind finds the four required children by id
 * and hands them, with the root cast to LinearLayout, to the private constructor. bind throws
 * before construction if any child is missing, so a returned binding never holds a null view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingHomeFolderBinding implements ViewBinding {
    @NonNull
    public final ImageView imageviewHomeFolderDiskVolumeMore;
    @NonNull
    public final LinearLayout linearlayoutHomeFolderDiskVolume;
    /**
     * Private, so the root is reached only through getRoot, which returns it typed as
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SwitchCompat switchCompatHomeFolder;
    @NonNull
    public final TextView textviewHomeFolderDiskVolume;

    private WidgetPrivilegesSettingHomeFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageviewHomeFolderDiskVolumeMore, @NonNull LinearLayout linearlayoutHomeFolderDiskVolume, @NonNull SwitchCompat switchCompatHomeFolder, @NonNull TextView textviewHomeFolderDiskVolume) {
        this.rootView = rootView;
        this.imageviewHomeFolderDiskVolumeMore = imageviewHomeFolderDiskVolumeMore;
        this.linearlayoutHomeFolderDiskVolume = linearlayoutHomeFolderDiskVolume;
        this.switchCompatHomeFolder = switchCompatHomeFolder;
        this.textviewHomeFolderDiskVolume = textviewHomeFolderDiskVolume;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetPrivilegesSettingHomeFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent, the root gets no container layout params and is
        // added nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPrivilegesSettingHomeFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is false here so that inflate returns the layout's own root, which bind needs.
        // A given parent only supplies layout params; attachToParent decides below whether the
        // root is added to it.
        View root = inflater.inflate(R.layout.widget_privileges_setting_home_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPrivilegesSettingHomeFolderBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the id
        // of the missing view, which the throw at the end reports.
        int id = R.id.imageview_home_folder_disk_volume_more;

        ImageView imageviewHomeFolderDiskVolumeMore = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (imageviewHomeFolderDiskVolumeMore != null) {
            id = R.id.linearlayout_home_folder_disk_volume;

            LinearLayout linearlayoutHomeFolderDiskVolume = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

            if (linearlayoutHomeFolderDiskVolume != null) {
                id = R.id.switchCompat_home_folder;

                SwitchCompat switchCompatHomeFolder = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);

                if (switchCompatHomeFolder != null) {
                    id = R.id.textview_home_folder_disk_volume;

                    TextView textviewHomeFolderDiskVolume = (TextView) ViewBindings.findChildViewById(rootView, id);

                    if (textviewHomeFolderDiskVolume != null) {
                        // Reached only when all four lookups succeed; the root must be a
                        // LinearLayout for this cast to pass.
                        return new WidgetPrivilegesSettingHomeFolderBinding((LinearLayout) rootView, imageviewHomeFolderDiskVolumeMore, linearlayoutHomeFolderDiskVolume, switchCompatHomeFolder, textviewHomeFolderDiskVolume);
                    }
                }
            }
        }

        // Example: if the image and row are found but the switch is not, id holds
        // R.id.switchCompat_home_folder and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
