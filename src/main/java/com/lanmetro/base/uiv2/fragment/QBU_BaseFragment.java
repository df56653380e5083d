/*
 * Gives each page a fixed lifecycle. onCreate builds an immutable Config from the subclass's
 * createConfig, doCreateView inflates its layout, and onViewCreated writes the toolbar title and
 * registers a back callback tied to the view's lifecycle before the subclass's doOnViewCreated
 * runs. Hiding and showing the page turns that callback off and on and writes the title again.
 * Option menu inflation, icon tinting and item clicks are routed to the do* hooks. checkPermission
 * keeps the pending request code, types and denied message in fields, and
 * onRequestPermissionsResult matches the system's answer against them.
 */
package com.lanmetro.base.uiv2.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.lanmetro.base.uiv2.common.ext.QBU_FragmentExtKt;
import com.lanmetro.base.uiv2.fragment.dialog.QBU_FullScreenDialogFragment;
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost;
import com.lanmetro.base.uiv2.permission.QBU_DynamicPermission;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogCallback;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.uiv2.widget.toolbar.QBUI_FragmentToolbarOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pages shown in a toolbar activity or a parent fragment. A page describes itself in
 * createConfig (layout, toolbar title, option menu); the base inflates it, sets the title of the
 * toolbar that owns the page, builds the option menu, hands back presses to doOnBackPress and
 * runs permission requests.
 */
public abstract class QBU_BaseFragment extends Fragment implements QBU_DialogCallback {
    /**
     * Null until onCreate. doCreateView and applyToolbarTitle check for null; the menu callbacks
     * read it directly and rely on onCreate having run.
     */
    protected Config config = null;
    /**
     * Created anew for each view in onViewCreated and dropped in onDestroyView. onHiddenChanged
     * checks for null because it can run while no view exists.
     */
    private OnBackPressedCallback mBackPressedCallback;
    /**
     * -1 means no request is pending. Otherwise it holds the full code the page passed in, while
     * the system only ever sees its lower 16 bits.
     */
    private int mPendingPermissionRequest = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The subclass's createConfig gets a fresh builder with every field at zero, null or
        // false.
        config = createConfig(Config.newBuilder()).build();
        super.onCreate(savedInstanceState);
        // A page under a toolbar fragment puts its menu on that toolbar, not on the activity's.
        setHasOptionsMenu(config.optionMenuId != 0 && !(findToolbarOwner() instanceof Fragment));
    }

    /** Describes the page; the default keeps every setting empty. */
    protected Config.Builder createConfig(Config.Builder builder) {
        return builder;
    }

    /** The tag this page is added under; pages that need another one override it. */
    public String getFragmentTag() {
        return getClass().getName();
    }

    public Config getConfig() {
        return config;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return doCreateView(inflater, container, savedInstanceState);
    }

    /** Builds the page's view; by default inflates the layout of the config. */
    protected View doCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null return leaves the fragment without a view. Fragment then skips onViewCreated, so
        // no title is written and no back callback is registered.
        if (config != null && config.layoutRes != 0) {
            // Attach stays false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(config.layoutRes, container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is written before the subclass's doOnViewCreated, so a subclass can still
        // change the toolbar afterwards.
        applyToolbarTitle();
        mBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!doOnBackPress()) {
                    // Not handled here: let the next one in line (the host, then the activity) act.
                    OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
                    // Turning this callback off makes the dispatcher skip it and pass the press to
                    // the next enabled callback instead of calling this handler again. The finally
                    // block turns it back on even if that next handler throws.
                    setEnabled(false);
                    try {
                        dispatcher.onBackPressed();
                    } finally {
                        setEnabled(true);
                    }
                }
            }
        };
        // Registered against the view lifecycle, so the dispatcher drops it when the view is
        // destroyed. The most recently added enabled callback runs first, so this page sees back
        // presses before callbacks registered earlier.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackPressedCallback);
        doOnViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mBackPressedCallback != null) {
            // A hidden page stops taking back presses, so they reach whichever page is showing.
            mBackPressedCallback.setEnabled(!hidden);
        }
        if (!hidden) {
            // Another page may have changed the toolbar while this one was hidden, so the title is
            // written again when the page shows.
            applyToolbarTitle();
        }
    }

    private void applyToolbarTitle() {
        if (config == null) {
            return;
        }
        // A string title wins over a resource title; with neither set, the toolbar keeps its
        // current title.
        if (config.toolbarTitle != null) {
            findToolbarOwner().setTitle(config.toolbarTitle);
        } else if (config.toolbarTitleRes != 0) {
            findToolbarOwner().setTitle(config.toolbarTitleRes);
        }
        // For example, a page with the title "Orders" and no subtitle calls setSubtitle(null),
        // which removes the subtitle line.
        if (config.toolbarSubtitle != null || config.toolbarTitle != null || config.toolbarTitleRes != 0) {
            // A page that names its title owns the subtitle line too: none clears the previous page's.
            Toolbar toolbar = findToolbarOwner().getToolbar();
            if (toolbar != null) {
                toolbar.setSubtitle(config.toolbarSubtitle);
            }
        }
        // Zero leaves whatever navigation icon the toolbar already has.
        if (config.backIconRes != 0) {
            Toolbar toolbar = findToolbarOwner().getToolbar();
            if (toolbar != null) {
                toolbar.setNavigationIcon(config.backIconRes);
            }
        }
    }

    /** Runs once the page's view exists. */
    protected void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the subclass can still reach its views while
        // releasing them.
        doOnViewDestroyed();
        mBackPressedCallback = null;
        super.onDestroyView();
    }

    /** Runs before the page's view goes away; release view references here. */
    protected void doOnViewDestroyed() {
    }

    /** A back press reached this page; true when the page handled it. */
    protected boolean doOnBackPress() {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    //  Option menu
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Only reached when setHasOptionsMenu was turned on in onCreate, which requires a nonzero
        // menu id and a toolbar owner that is not a Fragment.
        if (config.optionMenuId != 0) {
            inflater.inflate(config.optionMenuId, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // An explicit tint color applies even when the default tint is avoided. Without one, the
        // toolbar's title color is used unless avoidOptionMenuDefaultIconTint is true. A color of
        // 0 (no toolbar, or no TextView in it) tints nothing.
        if (!config.avoidOptionMenuDefaultIconTint || config.optionMenuIconTintColor != 0) {
            int color;
            if (config.optionMenuIconTintColor != 0) {
                // optionMenuIconTintColor is a color resource id, so it is resolved here into an
                // ARGB value.
                color = ContextCompat.getColor(requireContext(), config.optionMenuIconTintColor);
            } else {
                Toolbar toolbar = findToolbarOwner().getToolbar();
                color = toolbar != null ? getTitleColor(toolbar) : 0;
            }
            if (color != 0) {
                for (int i = 0; i < menu.size(); i++) {
                    Drawable icon = menu.getItem(i).getIcon();
                    if (icon != null) {
                        // mutate gives this icon its own drawable state, so the tint does not
                        // reach other users of the same drawable; wrap lets DrawableCompat tint it
                        // on older platform versions.
                        icon = DrawableCompat.wrap(icon.mutate());
                        DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
                        menu.getItem(i).setIcon(icon);
                    }
                }
            }
        }
        doPrepareOptionMenu(menu);
    }

    /**
     * Reads the text color of the first TextView child of the toolbar, which is taken as the title
     * view. Returns 0 when the toolbar has no TextView child.
     */
    private static int getTitleColor(Toolbar toolbar) {
        View title = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.TextView) {
                title = toolbar.getChildAt(i);
                break;
            }
        }
        return title != null ? ((android.widget.TextView) title).getCurrentTextColor() : 0;
    }

    /** Adjusts the menu (enables, hides items) each time it is shown. */
    protected void doPrepareOptionMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The page gets the first chance at the item; unhandled items fall through to Fragment's
        // default handling.
        if (doOnOptionItemSelected(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A menu item of this page was picked; true when handled. */
    protected boolean doOnOptionItemSelected(int itemId) {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    //  Hosts
    // ---------------------------------------------------------------------------------------------

    /** The host (parent fragment or activity) holding this page's stack. */
    public QBUI_ManageFragmentHost findManageFragmentHost() {
        return QBU_FragmentExtKt.findManageFragmentHost(this);
    }

    /** The owner of the toolbar this page writes its title to. */
    public QBUI_FragmentToolbarOwner findToolbarOwner() {
        return QBU_FragmentExtKt.findToolbarOwner(this);
    }

    /** The full-screen dialog this page is shown in, or null when it is not in one. */
    @Nullable
    public QBU_FullScreenDialogFragment findDialogHost() {
        return QBU_FragmentExtKt.findDialogHost(this);
    }

    // ---------------------------------------------------------------------------------------------
    //  Permissions
    // ---------------------------------------------------------------------------------------------

    /**
     * Asks for the permissions of the given type(s) (QBU_DynamicPermission.TYPE_*). When they are
     * already granted doOnDynamicPermissionGranted runs at once. Otherwise the reason (title,
     * message) is shown first when the system says so, then the system request; a refusal shows
     * deniedMessage and runs doOnDynamicPermissionDenied.
     */
    protected void checkPermission(int requestCode, int permissionType, String message, String title, String deniedMessage) {
        // Wraps the single type in a list and uses the list overload below.
        ArrayList<Integer> types = new ArrayList<>();
        types.add(permissionType);
        checkPermission(requestCode, types, message, title, deniedMessage);
    }

    protected void checkPermission(final int requestCode, final List<Integer> permissionTypes, String message, String title, final String deniedMessage) {
        final Activity activity = requireActivity();
        ArrayList<Integer> missing = new ArrayList<>();
        boolean showRationale = false;
        // Each type is listed once, however many of its permissions are missing. The rationale
        // flag turns on if any missing permission needs a rationale.
        for (Integer type : permissionTypes) {
            for (String p : QBU_DynamicPermission.getPermissions(type)) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    if (!missing.contains(type)) {
                        missing.add(type);
                    }
                    showRationale |= shouldShowRequestPermissionRationale(p);
                }
            }
        }
        if (missing.isEmpty()) {
            // Every permission is already granted, so no pending state is stored and the subclass
            // hook runs at once, with a copy of the asked types.
            doOnDynamicPermissionGranted(requestCode, new ArrayList<>(permissionTypes));
            return;
        }
        // Every permission of a missing type is requested, including ones already granted. For
        // example, a type with two permissions where one is granted asks for both.
        final ArrayList<String> permissions = new ArrayList<>();
        for (Integer type : missing) {
            for (String p : QBU_DynamicPermission.getPermissions(type)) {
                permissions.add(p);
            }
        }
        // Only one request is tracked at a time; a later call replaces this state before the
        // earlier result arrives.
        mPendingPermissionRequest = requestCode;
        mPendingDeniedMessage = deniedMessage;
        mPendingTypes = new ArrayList<>(permissionTypes);
        // The reason dialog appears only when the system asks for a rationale and a message was
        // given. The system request is made when its OK button is clicked.
        if (showRationale && message != null) {
            QBU_DialogManagerV2.showMessageDialog_1Btn(activity, requestCode, title, message, android.R.string.ok,
                    (dialog, which) -> requestPermissions(permissions.toArray(new String[0]), requestCode & 0xffff));
        } else {
            // Fragment accepts only request codes that fit in the lower 16 bits, so the code is
            // masked. For example, 0x10005 is sent as 0x0005.
            requestPermissions(permissions.toArray(new String[0]), requestCode & 0xffff);
        }
    }

    /**
     * Denied message and asked types of the pending request, read back when the result arrives.
     */
    private String mPendingDeniedMessage;
    private ArrayList<Integer> mPendingTypes;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other requests are ignored. The masked pending code is compared, so a
        // pending 0x10005 matches a result code of 5.
        if (mPendingPermissionRequest < 0 || (mPendingPermissionRequest & 0xffff) != requestCode) {
            return;
        }
        int originalCode = mPendingPermissionRequest;
        // Cleared before the hooks run, so a hook can start a new request. The hooks still get the
        // unmasked code.
        mPendingPermissionRequest = -1;
        ArrayList<String> denied = new ArrayList<>();
        // Bounded by both arrays, so a grant array shorter than the permission array does not
        // throw.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result, as when the request was interrupted, counts as a refusal. In that case
        // no permission is marked as denied, so the denied types list is empty.
        if (permissions.length > 0 && denied.isEmpty()) {
            doOnDynamicPermissionGranted(originalCode, mPendingTypes);
        } else {
            // Maps each refused permission back to its type, listing each type once, in the order
            // the types were asked for.
            ArrayList<Integer> deniedTypes = new ArrayList<>();
            for (Integer type : mPendingTypes) {
                for (String p : QBU_DynamicPermission.getPermissions(type)) {
                    if (denied.contains(p) && !deniedTypes.contains(type)) {
                        deniedTypes.add(type);
                    }
                }
            }
            // The page may have left its activity by the time the result arrives; then the dialog
            // is skipped but the hook still runs.
            if (mPendingDeniedMessage != null && getActivity() != null) {
                QBU_DialogManagerV2.showMessageDialog_1Btn(getActivity(), originalCode, null, mPendingDeniedMessage, android.R.string.ok);
            }
            doOnDynamicPermissionDenied(originalCode, deniedTypes);
        }
    }

    /** Every asked permission type is granted. */
    protected void doOnDynamicPermissionGranted(int requestCode, List<Integer> grantedTypes) {
    }

    /** Some asked permission types were refused. */
    protected void doOnDynamicPermissionDenied(int requestCode, List<Integer> deniedTypes) {
    }

    // ---------------------------------------------------------------------------------------------
    //  Config
    // ---------------------------------------------------------------------------------------------

    public static final class Config {
        /**
         * Zero, null or false in a field means it is unset. With layoutRes at zero, the default
         * doCreateView builds no view.
         */
        public final int layoutRes;
        public final int toolbarTitleRes;
        public final String toolbarTitle;
        public final String toolbarSubtitle;
        public final int optionMenuId;
        /**
         * When true, icons are tinted only if optionMenuIconTintColor is also set.
         */
        public final boolean avoidOptionMenuDefaultIconTint;
        public final int optionMenuIconTintColor;
        public final int backIconRes;
        public final String tag;

        private Config(Builder b) {
            layoutRes = b.layoutRes;
            toolbarTitleRes = b.toolbarTitleRes;
            toolbarTitle = b.toolbarTitle;
            toolbarSubtitle = b.toolbarSubtitle;
            optionMenuId = b.optionMenuId;
            avoidOptionMenuDefaultIconTint = b.avoidOptionMenuDefaultIconTint;
            optionMenuIconTintColor = b.optionMenuIconTintColor;
            backIconRes = b.backIconRes;
            tag = b.tag;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Every field starts at zero, null or false. Each setter returns the same builder so calls
         * can be chained, and build copies the values into a new Config.
         */
        public static final class Builder {
            private int layoutRes;
            private int toolbarTitleRes;
            private String toolbarTitle;
            private String toolbarSubtitle;
            private int optionMenuId;
            private boolean avoidOptionMenuDefaultIconTint;
            private int optionMenuIconTintColor;
            private int backIconRes;
            private String tag;

            private Builder() {
            }

            public Builder setLayoutRes(int val) {
                layoutRes = val;
                return this;
            }

            public Builder setToolbarTitleRes(int val) {
                toolbarTitleRes = val;
                return this;
            }

            public Builder setToolbarTitle(String val) {
                toolbarTitle = val;
                return this;
            }

            /** A second line under the toolbar title while this page shows. */
            public Builder setToolbarSubtitle(String val) {
                toolbarSubtitle = val;
                return this;
            }

            public Builder setOptionMenuId(int val) {
                optionMenuId = val;
                return this;
            }

            public Builder setAvoidOptionMenuDefaultIconTint(boolean val) {
                avoidOptionMenuDefaultIconTint = val;
                return this;
            }

            public Builder setOptionMenuIconTintColor(int colorRes) {
                optionMenuIconTintColor = colorRes;
                return this;
            }

            public Builder setBackIconRes(int val) {
                backIconRes = val;
                return this;
            }

            public Builder setTag(String val) {
                tag = val;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
