/*
 * Runs the runtime-permission flow by type number, with each type's permission names taken from
 * the uiv2 class. checkPermission stores the types and the denied-dialog texts in fields, then
 * collects the permissions of types not yet granted. It then reports a grant at once, shows a
 * reason dialog first, or requests directly with REQUEST_CODE. onRequestPermissionsResult reads
 * the answer against those stored fields and may show the denied dialog. report then maps refused
 * names back to types for the callback. The stored state belongs to the latest checkPermission
 * call, so overlapping requests on one instance share it.
 */
package com.lanmetro.base.ui.widget.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks an activity's user for the permissions of some types (the type numbers of
 * com.lanmetro.base.uiv2.permission.QBU_DynamicPermission). The reason is shown before the system
 * request; when the user refused before and asked not to be asked again, a dialog explains how to
 * turn the permission on (its positive button runs the given listener, e.g. to open settings).
 * The activity hands the system's answer to onRequestPermissionsResult.
 */
public class QBU_DynamicPermission {
    public static final int TYPE_STORAGE = com.lanmetro.base.uiv2.permission.QBU_DynamicPermission.TYPE_STORAGE;
    public static final int TYPE_CAMERA = com.lanmetro.base.uiv2.permission.QBU_DynamicPermission.TYPE_CAMERA;
    public static final int TYPE_LOCATION = com.lanmetro.base.uiv2.permission.QBU_DynamicPermission.TYPE_LOCATION;
    public static final int TYPE_POST_NOTIFICATIONS = com.lanmetro.base.uiv2.permission.QBU_DynamicPermission.TYPE_POST_NOTIFICATIONS;
    /**
     * Also the request code of both dialogs. onRequestPermissionsResult ignores answers with any
     * other code.
     */
    public static final int REQUEST_CODE = 0x5142;

    private final Activity mActivity;
    private final QBU_DynamicPermissionCallback mCallback;
    /**
     * Replaced on each checkPermission. Used later to turn refused permission names back into
     * types.
     */
    private ArrayList<Integer> mRequestedTypes = new ArrayList<>();
    private String mDeniedTitle;
    private String mDeniedMessage;
    private String mDeniedPositiveText;
    private DialogInterface.OnClickListener mDeniedPositiveListener;
    private String mDeniedNegativeText;
    private DialogInterface.OnClickListener mDeniedNegativeListener;

    public QBU_DynamicPermission(Activity activity, QBU_DynamicPermissionCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public static List<String> getPermissions(int type) {
        return com.lanmetro.base.uiv2.permission.QBU_DynamicPermission.getPermissions(type);
    }

    /** The types among the given ones that are not granted yet. */
    public ArrayList<Integer> getMissingTypes(List<Integer> types) {
        ArrayList<Integer> missing = new ArrayList<>();
        for (Integer type : types) {
            for (String p : getPermissions(type)) {
                // A type is missing if any one of its permissions is not granted. The contains
                // check lists it once, even when, for example, both of its two permissions are
                // denied.
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED && !missing.contains(type)) {
                    missing.add(type);
                }
            }
        }
        return missing;
    }

    /**
     * Asks for the types. Granted already: onPermissionsGranted at once. Otherwise, when the
     * system says a reason should be shown (title, message) it is shown first, then the request
     * is made; the denied* texts are used if the answer is a permanent refusal.
     */
    public void checkPermission(ArrayList<Integer> permissionTypes, String[] reserved, String title, String message,
                                String deniedTitle, String deniedMessage, String deniedPositiveText,
                                DialogInterface.OnClickListener deniedPositiveListener,
                                String deniedNegativeText, DialogInterface.OnClickListener deniedNegativeListener) {
        mRequestedTypes = new ArrayList<>(permissionTypes);
        mDeniedTitle = deniedTitle;
        mDeniedMessage = deniedMessage;
        mDeniedPositiveText = deniedPositiveText;
        mDeniedPositiveListener = deniedPositiveListener;
        mDeniedNegativeText = deniedNegativeText;
        mDeniedNegativeListener = deniedNegativeListener;
        final ArrayList<String> missing = new ArrayList<>();
        boolean rationale = false;
        // Every permission of a missing type is requested, including ones of that type already
        // granted. rationale becomes true if the system suggests a reason for any one of them.
        for (Integer type : getMissingTypes(permissionTypes)) {
            for (String p : getPermissions(type)) {
                missing.add(p);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p);
            }
        }
        // Empty when every type is granted already, or when no types were given.
        if (missing.isEmpty()) {
            if (mCallback != null) {
                mCallback.onPermissionsGranted();
            }
            return;
        }
        // The reason dialog needs a message. OK makes the request. Cancel reports all missing
        // permissions as denied without asking the system.
        if (rationale && message != null) {
            QBU_DialogManagerV2.showMessageDialog_2Btn(mActivity, REQUEST_CODE, title, message, null,
                    true, android.R.string.ok, (d, w) -> request(missing),
                    true, android.R.string.cancel, (d, w) -> report(missing),
                    false, false);
        } else {
            request(missing);
        }
    }

    private void request(List<String> permissions) {
        ActivityCompat.requestPermissions(mActivity, permissions.toArray(new String[0]), REQUEST_CODE);
    }

    /** The system's answer, handed on by the activity. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        // Bounded by both arrays, so arrays of different lengths cannot overrun.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Empty arrays come back when the request was interrupted. The still-missing permissions
        // are then worked out again from the stored types and counted as denied.
        if (permissions.length == 0) {
            denied.addAll(missingPermissions());
        }
        boolean permanent = false;
        for (String p : denied) {
            // A refused permission for which the system no longer suggests a reason is taken as
            // refused for good. One such permission is enough.
            permanent |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p);
        }
        // The dialog needs a denied message. report runs either way, so the callback is told
        // whether or not the dialog shows.
        if (!denied.isEmpty() && permanent && mDeniedMessage != null) {
            QBU_DialogManagerV2.MessageDialogFragment dlg = QBU_DialogManagerV2.MessageDialogFragment.create(REQUEST_CODE,
                    mDeniedTitle, mDeniedMessage, 0, null, false, false);
            dlg.positive = new QBU_DialogManagerV2.Button(true, android.R.string.ok, mDeniedPositiveText, mDeniedPositiveListener);
            dlg.negative = new QBU_DialogManagerV2.Button(true, android.R.string.cancel, mDeniedNegativeText, mDeniedNegativeListener);
            QBU_DialogManagerV2.show(mActivity, dlg);
        }
        report(denied);
    }

    private List<String> missingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (Integer type : getMissingTypes(mRequestedTypes)) {
            missing.addAll(getPermissions(type));
        }
        return missing;
    }

    private void report(List<String> deniedPermissions) {
        if (mCallback == null) {
            return;
        }
        if (deniedPermissions.isEmpty()) {
            mCallback.onPermissionsGranted();
            return;
        }
        ArrayList<Integer> deniedTypes = new ArrayList<>();
        // Walks the requested types in order, so refused types come back in request order, each
        // once, however many of their permissions were refused.
        for (Integer type : mRequestedTypes) {
            for (String p : getPermissions(type)) {
                if (deniedPermissions.contains(p) && !deniedTypes.contains(type)) {
                    deniedTypes.add(type);
                }
            }
        }
        mCallback.onPermissionsDenied(deniedTypes);
    }
}
