/*
 * Binds one shared-folder privilege row, whose root is the custom ShareFolderItem view. bind looks
 * up eight children in a fixed order: a LinearLayout, the three access radio buttons (deny,
 * read-only, read-write), the permission RelativeLayout, and four text views for colon, folder
 * name, item tag and permission. The root is cast once and passed as both rootView and
 * RelativeLayout1, so those two fields are the same object. LinearLayout1, in contrast, is a
 * separate child found by id. inflate builds the tree and delegates to bind; a missing child
 * throws a NullPointerException naming its id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderItem;

public final class WidgetPrivilegesSettingShareFolderPrivilegeItemBinding implements ViewBinding {
    /**
     * A child of the root found by R.id.LinearLayout1, not the root itself.
     */
    @NonNull
    public final LinearLayout LinearLayout1;
    /**
     * Despite its name this is the ShareFolderItem root, the same instance as rootView.
     */
    @NonNull
    public final ShareFolderItem RelativeLayout1;
    /**
     * The three radio fields are separate lookups, and all must exist for bind to succeed. This
     * class makes no link between them and leaves their checked state to the callers.
     */
    @NonNull
    public final RadioButton radioDenyAccess;
    @NonNull
    public final RadioButton radioReadOnly;
    @NonNull
    public final RadioButton radioReadWrite;
    @NonNull
    private final ShareFolderItem rootView;
    @NonNull
    public final RelativeLayout relativeLayoutPermission;
    @NonNull
    public final TextView textViewColon;
    @NonNull
    public final TextView textViewFolderName;
    @NonNull
    public final TextView textViewItemTag;
    @NonNull
    public final TextView textViewPermission;

    /**
     * The parameter order must match the argument order in bind, which passes the root first and
     * again third.
     */
    private WidgetPrivilegesSettingShareFolderPrivilegeItemBinding(@NonNull ShareFolderItem rootView, @NonNull LinearLayout linearLayout1, @NonNull ShareFolderItem relativeLayout1, @NonNull RadioButton radioDenyAccess, @NonNull RadioButton radioReadOnly, @NonNull RadioButton radioReadWrite, @NonNull RelativeLayout relativeLayoutPermission, @NonNull TextView textViewColon, @NonNull TextView textViewFolderName, @NonNull TextView textViewItemTag, @NonNull TextView textViewPermission) {
        this.rootView = rootView;
        this.LinearLayout1 = linearLayout1;
        this.RelativeLayout1 = relativeLayout1;
        this.radioDenyAccess = radioDenyAccess;
        this.radioReadOnly = radioReadOnly;
        this.radioReadWrite = radioReadWrite;
        this.relativeLayoutPermission = relativeLayoutPermission;
        this.textViewColon = textViewColon;
        this.textViewFolderName = textViewFolderName;
        this.textViewItemTag = textViewItemTag;
        this.textViewPermission = textViewPermission;
    }

    @Override
    @NonNull
    public ShareFolderItem getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WidgetPrivilegesSettingShareFolderPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPrivilegesSettingShareFolderPrivilegeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the ShareFolderItem root is returned for bind instead of the
        // parent.
        View root = inflater.inflate(R.layout.widget_privileges_setting_share_folder_privilege_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPrivilegesSettingShareFolderPrivilegeItemBinding bind(@NonNull View rootView) {
        // The first lookup is the only one before the root cast, so a missing LinearLayout1 is
        // reported even when the root has the wrong type.
        int id = R.id.LinearLayout1;

        LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        if (linearLayout1 != null) {
            // Cast only after LinearLayout1 is found; a root that is not a ShareFolderItem throws
            // ClassCastException here, before any radio lookup.
            ShareFolderItem relativeLayout1 = (ShareFolderItem) rootView;
            // Radio lookups run deny, then read-only, then read-write; the first one absent is the
            // one reported.
            id = R.id.radio_DenyAccess;

            RadioButton radioDenyAccess = (RadioButton) ViewBindings.findChildViewById(rootView, id);

            if (radioDenyAccess != null) {
                id = R.id.radio_ReadOnly;

                RadioButton radioReadOnly = (RadioButton) ViewBindings.findChildViewById(rootView, id);

                if (radioReadOnly != null) {
                    id = R.id.radio_ReadWrite;

                    RadioButton radioReadWrite = (RadioButton) ViewBindings.findChildViewById(rootView, id);

                    if (radioReadWrite != null) {
                        // Checked only after all three radios are found, so with a radio missing
                        // this container is never searched.
                        id = R.id.relativeLayout_Permission;

                        RelativeLayout relativeLayoutPermission = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

                        if (relativeLayoutPermission != null) {
                            // The four text lookups follow in order: colon, folder name, item tag,
                            // permission.
                            id = R.id.textView_Colon;

                            TextView textViewColon = (TextView) ViewBindings.findChildViewById(rootView, id);

                            if (textViewColon != null) {
                                id = R.id.textView_FolderName;

                                TextView textViewFolderName = (TextView) ViewBindings.findChildViewById(rootView, id);

                                if (textViewFolderName != null) {
                                    id = R.id.textView_ItemTag;

                                    TextView textViewItemTag = (TextView) ViewBindings.findChildViewById(rootView, id);

                                    if (textViewItemTag != null) {
                                        id = R.id.textView_Permission;

                                        TextView textViewPermission = (TextView) ViewBindings.findChildViewById(rootView, id);

                                        if (textViewPermission != null) {
                                            // Reached only when all eight lookups return non-null
                                            // views, so every field of the binding is set.
                                            return new WidgetPrivilegesSettingShareFolderPrivilegeItemBinding(relativeLayout1, linearLayout1, relativeLayout1, radioDenyAccess, radioReadOnly, radioReadWrite, relativeLayoutPermission, textViewColon, textViewFolderName, textViewItemTag, textViewPermission);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id holds the last id assigned before the failing lookup. Example: if the radios and
        // container are found but the colon text is not, the message ends with the resource name
        // of R.id.textView_Colon.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
