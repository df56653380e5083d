/*
 * Maps feature-level permission types to the Android permission strings each needs on the running
 * Android version, and maps system answers back to types. request() works out which strings are
 * still missing for a batch of types and, per request code, records both the types asked for and
 * the strings actually asked. The activity's result later comes in through onPermissionsGranted or
 * onPermissionsDenied as plain permission strings, and toTypes turns them back into types using
 * that record. When no record exists, each string is matched to the first type that lists it.
 */
package com.lanmetro.base.uiv2.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions grouped by type. A type number stands for the set of Android permissions one
 * feature needs (location for Wi-Fi scans, notifications, camera, Bluetooth...). An instance asks
 * for types on an activity and tells its callback which types were granted or refused; the base
 * activity hands it the system's answer.
 */
public class QBU_DynamicPermission {
    /**
     * These values are the type keys passed to request and returned to the callback; getType scans
     * them in this declaration order, so the order decides which type an ambiguous permission maps
     * to.
     */
    public static final int TYPE_STORAGE = 100;
    public static final int TYPE_CAMERA = 110;
    public static final int TYPE_MICROPHONE = 120;
    public static final int TYPE_LOCATION = 150;
    public static final int TYPE_BLUETOOTH = 160;
    public static final int TYPE_NEARBY_WIFI = 170;
    public static final int TYPE_POST_NOTIFICATIONS = 220;

    /**
     * Type lists handed to these methods hold each type at most once.
     */
    public interface Callback {
        void onPermissionsGranted(int requestCode, List<Integer> grantedTypes);

        void onPermissionsDenied(int requestCode, List<Integer> deniedTypes);
    }

    private final Callback mCallback;
    /**
     * Both arrays are keyed by request code; a later request with the same code replaces the
     * earlier entries.
     */
    private final SparseArray<List<Integer>> mRequestedTypes = new SparseArray<>();
    /**
     * Holds only the strings that were missing when asked, not every string of the requested
     * types.
     */
    private final SparseArray<List<String>> mAskedPermissions = new SparseArray<>();

    public QBU_DynamicPermission(Callback callback) {
        mCallback = callback;
    }

    /** The Android permissions a type stands for on this Android version (empty: nothing to ask). */
    public static List<String> getPermissions(int type) {
        // An unknown type falls to default and yields an empty list, which isGranted treats as
        // granted and request treats as nothing to ask.
        ArrayList<String> list = new ArrayList<>();
        switch (type) {
            case TYPE_STORAGE:
                // From API 33 storage has no entry at all, and from API 29 only the read
                // permission is asked, so on API 30 the list is just READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case TYPE_CAMERA:
                list.add(Manifest.permission.CAMERA);
                break;
            case TYPE_MICROPHONE:
                list.add(Manifest.permission.RECORD_AUDIO);
                break;
            case TYPE_LOCATION:
                list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case TYPE_BLUETOOTH:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    list.add(Manifest.permission.BLUETOOTH_SCAN);
                    list.add(Manifest.permission.BLUETOOTH_CONNECT);
                } else {
                    // Before API 31 Bluetooth and Wi-Fi types reuse fine location, so one string
                    // can belong to several types.
                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case TYPE_NEARBY_WIFI:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case TYPE_POST_NOTIFICATIONS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.POST_NOTIFICATIONS);
                }
                break;
            default:
                break;
        }
        return list;
    }

    /** The type a single Android permission belongs to, or -1. */
    public static int getType(String permission) {
        // Below API 31, ACCESS_FINE_LOCATION appears under location, Bluetooth and Wi-Fi, but
        // TYPE_LOCATION is checked first, so this returns 150.
        for (int type : new int[]{TYPE_STORAGE, TYPE_CAMERA, TYPE_MICROPHONE, TYPE_LOCATION, TYPE_BLUETOOTH, TYPE_NEARBY_WIFI, TYPE_POST_NOTIFICATIONS}) {
            if (getPermissions(type).contains(permission)) {
                return type;
            }
        }
        return -1;
    }

    public static boolean isGranted(Context context, int type) {
        // A type with no strings on this version skips the loop and counts as granted.
        for (String p : getPermissions(type)) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the types not granted yet; when all are granted already, the callback hears so at
     * once. The answer comes back through the activity's onRequestPermissionsResult.
     */
    public void request(Activity activity, int requestCode, List<Integer> types) {
        ArrayList<String> missing = new ArrayList<>();
        for (Integer type : types) {
            for (String p : getPermissions(type)) {
                // The contains check dedupes across types, e.g. location plus Wi-Fi below API 33
                // asks ACCESS_FINE_LOCATION once.
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED && !missing.contains(p)) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            if (mCallback != null) {
                // Reports every requested type, including those with empty permission lists, and
                // stores no record for this code.
                mCallback.onPermissionsGranted(requestCode, new ArrayList<>(types));
            }
            return;
        }
        // Stored before the system dialog opens so toTypes can look the batch up when the answer
        // arrives.
        mRequestedTypes.put(requestCode, new ArrayList<>(types));
        mAskedPermissions.put(requestCode, missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        if (mCallback != null) {
            mCallback.onPermissionsGranted(requestCode, toTypes(requestCode, grantedPermissions, true));
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        if (mCallback != null) {
            mCallback.onPermissionsDenied(requestCode, toTypes(requestCode, deniedPermissions, false));
        }
    }

    private static List<Integer> toTypes(List<String> permissions) {
        ArrayList<Integer> types = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                int type = getType(p);
                if (type >= 0 && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    private List<Integer> toTypes(int requestCode, List<String> permissions, boolean granted) {
        List<Integer> requested = mRequestedTypes.get(requestCode);
        List<String> asked = mAskedPermissions.get(requestCode);
        // Without a record for this code, or when the list is null, falls back to mapping each
        // string to its first matching type.
        if (requested == null || asked == null || permissions == null) {
            return toTypes(permissions);
        }
        ArrayList<Integer> types = new ArrayList<>();
        // A string not asked in this request (already granted) counts neither for nor against a
        // type; a type whose strings were all granted beforehand never appears here.
        for (Integer type : requested) {
            boolean any = false;
            boolean all = true;
            for (String p : getPermissions(type)) {
                if (permissions.contains(p)) {
                    any = true;
                } else if (asked.contains(p)) {
                    all = false;
                }
            }
            // Example: location asks fine and coarse, user grants only coarse. The granted call
            // gets coarse, so any is true but all is false and location is left out; the denied
            // call gets fine, any is true and location is reported denied.
            if (any && (all || !granted) && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }
}
