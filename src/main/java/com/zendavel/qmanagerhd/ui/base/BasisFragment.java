/*
 * Gives screens a base fragment that inflates a data-binding layout, tracks whether the fragment
 * is going away for good or only being rebuilt, and forwards launcher, fragment-result and
 * bottom-sheet results to overridable hooks. The real work lives in the BasisInterface default
 * methods, and the wrappers here pass this fragment in. onStop sets mIsDestroyOnly and
 * onSaveInstanceState clears it again. onDetach and onDestroy read that flag, so launchers,
 * listeners and cached view models are dropped only when the fragment is not being saved for
 * recreation.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.container.QBU_ParentFragment;

import java.lang.reflect.Method;
import java.util.Iterator;

public abstract class BasisFragment extends QBU_BaseFragment implements BasisInterface.FragmentData, BasisInterface.FragmentUtils<BasisFragment> {

    @Override
    public String getFragmentTag() {
        // The tag is the fully qualified class name, so two instances of the same class report the
        // same tag.
        return this.getClass().getName();
    }
    @Override
    public void onBasisActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Becomes true in onStop and false in onSaveInstanceState, which comes afterwards. It ends up
     * false only when state was saved for later recreation.
     */
    private boolean mIsDestroyOnly = true;
    /**
     * Stays true until the first onStop. onViewCreated then sets it from whether a saved state was
     * passed in.
     */
    private boolean mIsFragmentNewborn = true;

    public final boolean isDestroyOnly() {
        return mIsDestroyOnly;
    }

    public final boolean isFragmentNewBorn() {
        return mIsFragmentNewborn;
    }

    /**
     * The new container keeps this fragment only until it asks for its start fragment once.
     */
    public final Fragment createFragmentWithParentFragment() {
        return new BaseParentFragment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        onBasisActivityResult(requestCode, resultCode, data);
    }

    /**
     * The request code becomes the key in the shared launcher map. The Activity Result API
     * requires this call before the fragment reaches the CREATED state, for example from a field
     * initializer or onCreate.
     */
    protected final ActivityResultLauncher<Intent> registerActivityResultLauncher(final int requestCode) {
        return registerActivityResultLauncher(this, requestCode);
    }

    /**
     * The request code must already have been registered, because the map lookup returns null
     * otherwise and reading first throws.
     */
    protected final ActivityResultLauncher<Intent> getActivityResultLauncherMap(int requestCode) {
        return getActivityResultLauncherMap(this, requestCode);
    }


    /**
     * Listens on the host fragment manager under the request code as a string. For example,
     * request code 7 becomes key "7".
     */
    protected final void registerFragmentResult(int requestCode) {
        registerFragmentResult(this, requestCode);
    }

    protected final void setFragmentResult(int requestCode, int resultCode, Bundle data) {
        setFragmentResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A null saved state means the view was built fresh rather than restored, so the fragment
        // counts as newborn again.
        mIsFragmentNewborn = savedInstanceState == null;
        super.onViewCreated(view, savedInstanceState);
    }

    protected final <T extends ViewModel> T obtainViewModel(Class<T> clazz, ViewModelCallback callback) {
        return obtainViewModel(this, null, clazz, callback);
    }

    protected final <VBF extends Fragment, T extends ViewModel> T obtainViewModel(Class<VBF> fragment, Class<T> clazz, ViewModelCallback callback) {
        return obtainViewModel(this, fragment, clazz, callback);
    }

    private ViewDataBinding viewDataBinding;

    protected ViewDataBinding getViewDataBinding() {
        return viewDataBinding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the layout resource from the inherited config and does not attach the view to the
        // container, because the fragment manager adds the returned root itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, config.layoutRes, container, false);
        if (viewDataBinding != null) return viewDataBinding.getRoot();

        // If data binding produced no binding for this layout, the superclass builds the view
        // instead.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private FragmentResultListener getFragmentResultListener() {
        return new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String s, @NonNull Bundle bundle) {
                if ("request_key_bottom_sheet".equals(s)) {
                    // The bottom sheet puts a serializable MenuItemData under this key. The object
                    // attached to the sheet is read from a view model scoped to this fragment.
                    BasisBottomSheetFragment.MenuItemData data = (BasisBottomSheetFragment.MenuItemData) bundle.getSerializable("fragment_result_bundle_bottom_sheet");
                    BasisBottomSheetFragment.BasisBottomSheetFragmentVM vm = new ViewModelProvider(BasisFragment.this).get(BasisBottomSheetFragment.BasisBottomSheetFragmentVM.class);
                    Object o = vm.getAttached();

                    onBottomSheetMenuClick(data, o);
                }
            }
        };
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses register callbacks after the superclass create step and before the
        // bottom-sheet listener is set up.
        onSetCallbackListener();

        // Only listen for bottom sheet results when a subclass overrides onBottomSheetMenuClick
        try {
            Method method = getClass().getMethod("onBottomSheetMenuClick", BasisBottomSheetFragment.MenuItemData.class, Object.class);
            Class<?> cls = method.getDeclaringClass();
            // getChildFragmentManager throws while the fragment has no host, so the listener is
            // set only when a host is present.
            if (cls != BasisFragment.class && getHost() != null) {
                getChildFragmentManager().setFragmentResultListener("request_key_bottom_sheet", BasisFragment.this, getFragmentResultListener());
            }
        } catch (NoSuchMethodException e) {
            // nothing
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsDestroyOnly = true;
        mIsFragmentNewborn = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsDestroyOnly = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onCreateViewModel runs on each attach, before onCreate, so view models are ready before
        // any code in onCreate uses them.
        onCreateViewModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the view-model callbacks registered under exactly this class. This runs on every
        // detach, whether or not the state was saved.
        _onDetach(this.getClass());
        if (isDestroyOnly()) {
            if (mResultLauncherMap != null) {

                final Iterator<Integer> it = mResultLauncherMap.keySet().iterator();
                while (it.hasNext()) {
                    Integer requestCode = it.next();
                    ActivityResultLauncher<Intent> launcher = mResultLauncherMap.get(requestCode).first;
                    Class<?> clazz = mResultLauncherMap.get(requestCode).second;
                    // Unregisters only the launchers that were registered by this class or one of
                    // its supertypes. Entries that other fragment classes put in the shared map
                    // are left alone.
                    if (launcher != null && clazz.isAssignableFrom(this.getClass())) {
                        launcher.unregister();
                    }
                }
            }

            if (getHost() != null) {
                // Drops the bottom-sheet listener, but only when the fragment is not being kept
                // for recreation.
                getChildFragmentManager().clearFragmentResultListener("request_key_bottom_sheet");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isDestroyOnly()) {
            // Clears the whole shared view-model map, not only the entries that belong to this
            // fragment.
            if (mViewModelMap != null && mViewModelMap.size() > 0) {
                mViewModelMap.clear();
            }
        }
    }

    /**
     * Container fragment that shows the wrapped fragment as its starting page and always offers
     * the toolbar up action, even at its root.
     */
    public static class BaseParentFragment extends QBU_ParentFragment {

        public BaseParentFragment() {
        }

        private Fragment fragment;

        public BaseParentFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Fragment createStartFragment() {
            // Hands over the wrapped fragment once and then drops the reference. When the
            // framework rebuilds this container through the no-arg constructor, this returns null.
            Fragment f = fragment;
            fragment = null;
            return f;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // After a restore, the toolbar up state is refreshed because the start fragment was
            // not created again.
            if (savedInstanceState != null) {
                updateToolbarUpState();
            }
        }

        @Override
        public boolean showUpAtRoot() {
            return true;
        }
    }
}
