/*
 * Defines mixin interfaces whose default methods give fragments and view models shared helpers.
 * These cover activity-result launchers, fragment-result routing, progress dialogs, and view-model
 * lookup with callbacks to the UI. All fields declared in interfaces are static, so every maps
 * here is one global store shared by all fragments and view models. obtainViewModel records view
 * models and installs fragment lifecycle callbacks that open and close CountDownLatch gates per
 * fragment class. BasisVM.callbackToUI waits on those gates when called off the main thread and
 * then calls every registered ViewModelCallback. Results from launchers and fragment results all
 * end in the overridable onBasisActivityResult hooks.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public interface BasisInterface {


    interface FragmentData {

        default void onCreateViewModel() {
        }

        default void onSetCallbackListener() {
        }
    }

    interface FragmentCommon {

        /**
         * Interface fields are implicitly public static final, so these maps are shared by every
         * implementer. Entries are keyed by request code or class, so a later put with the same
         * key replaces the earlier one.
         */
        HashMap<Integer, Pair<ActivityResultLauncher<Intent>, Class<?>>> mResultLauncherMap = new HashMap<>();
        HashMap<Class<? extends ViewModel>, Pair<Fragment, ViewModel>> mViewModelMap = new HashMap<>();
        HashMap<Class<?>, CountDownLatch> mFragmentCallbackLocker = new HashMap<>();
        HashMap<Class<?>, Fragment> mFragmentMap = new HashMap<>();
        HashMap<Class<?>, Boolean> mIsDestroyMap = new HashMap<>();


        default void runOnUiThread(@NonNull final Fragment fragment, @NonNull final Runnable action) {
            final Activity activity = fragment.getActivity();
            // The checks before posting skip work for fragments that have already gone. The same
            // checks run again inside the posted task, because the fragment may be removed before
            // the task runs.
            if (activity != null &&
                    !activity.isDestroyed() &&
                    fragment.isAdded() &&
                    !fragment.isRemoving()) {
                activity.runOnUiThread(() -> {
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        try {
                            action.run();
                        } catch (Exception e) {
                            // Exceptions from the action are logged and not rethrown, so one
                            // failing UI update does not crash the main loop.
                            DebugLog.log(e);
                        }
                    }
                });
            }
        }

        default void onBasisActivityResult(int requestCode, int resultCode, Intent data) {
        }

        default void onBasisActivityResult(String requestCode, Intent data) {
        }

        /**
         * 注册一个Fragment返回处理的方法
         *
         * @param fragment    Fragment
         * @param requestCode requestCode
         */
        default ActivityResultLauncher<Intent> registerActivityResultLauncher(final Fragment fragment, int requestCode) {
            // The callback goes to this implementer's onBasisActivityResult with the request code
            // captured here. A null ActivityResult is ignored.
            ActivityResultLauncher<Intent> activityResultLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result != null) {
                        int resultCode = result.getResultCode();
                        Intent data = result.getData();
                        onBasisActivityResult(requestCode, resultCode, data);
                    }
                }
            });

            // Stores the launcher together with the fragment class. onDetach in BasisFragment uses
            // that class to decide which launchers to unregister.
            mResultLauncherMap.put(requestCode, new Pair<>(activityResultLauncher, fragment.getClass()));

            return activityResultLauncher;
        }

        default ActivityResultLauncher<Intent> getActivityResultLauncherMap(Fragment fragment, int requestCode) {
            return mResultLauncherMap.get(requestCode).first;
        }


        default void registerFragmentResultForBottomSheet(Fragment fragment) {
            registerFragmentResult(fragment, "request_key_bottom_sheet");
        }

        default void registerFragmentResult(Fragment fragment, String requestKey) {
            // Registers on the fragment's child manager, with the fragment as lifecycle owner, so
            // only results from its children reach this listener.
            fragment.getChildFragmentManager().setFragmentResultListener(requestKey, fragment, new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String s, @NonNull Bundle bundle) {
                    if ("request_key_bottom_sheet".equals(s)) {
                        BasisBottomSheetFragment.MenuItemData data =
                                (BasisBottomSheetFragment.MenuItemData) bundle.getSerializable("fragment_result_bundle_bottom_sheet");
                        // fragment使用ViewModel后 销毁时 会把Fragment内部的ViewModel销毁
                        // 这里需要使用宿主的ViewModel
                        BasisBottomSheetFragment.BasisBottomSheetFragmentVM vm =
                                new ViewModelProvider(fragment).get(BasisBottomSheetFragment.BasisBottomSheetFragmentVM.class);
                        Object o = vm.getAttached();

                        onBottomSheetMenuClick(data, o);
                    } else {
                        // For any other key, the result bundle is wrapped as Intent extras and
                        // passed to the string-keyed hook, with the request key as the code.
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        onBasisActivityResult(s, intent);
                    }
                }
            });
        }

        /**
         * "所有的Fragment显示的ProgressDialog统一如下实现，更改时请统一进行"
         */
        default void showProgressDialog(final Fragment fragment, final boolean isShow, final boolean isCancelable,
                                        final boolean isCancelableByKey, final DialogInterface.OnKeyListener onKeyListener) {
            this.runOnUiThread(fragment, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (fragment != null && !fragment.isDetached()) {
                            Context context = fragment.getContext();
                            if (isShow) {
                                // If a dialog fragment is already showing, the progress dialog is
                                // closed before a new one is shown. This avoids stacking two
                                // copies.
                                if (QBU_DialogMgr.getInstance().isDialogFragmentShow()) {
                                    QBU_DialogManagerV2.closeColorfulProgressDialog(context);
                                }
                                QBU_DialogManagerV2.showColorfulProgressDialog(context, isCancelable, isCancelableByKey, null, onKeyListener);
                            } else {
                                // Passing isShow false only closes the dialog, and the cancel
                                // flags and key listener are then ignored.
                                QBU_DialogManagerV2.closeColorfulProgressDialog(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * "所有的Fragment显示的ProgressDialog统一如下实现，更改时请统一进行"
         */
        default void showProgressDialogV1(final Fragment fragment, final boolean isShow, final boolean isCancelable,
                                          final boolean isCancelableByKey, final DialogInterface.OnKeyListener onKeyListener) {
            this.runOnUiThread(fragment, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (fragment != null && !fragment.isDetached()) {
                            Context context = fragment.getContext();
                            if (isShow) {
                                if (QBU_DialogMgr.getInstance().isDialogFragmentShow()) {
                                    // Same flow as showProgressDialog, but it uses the transparent
                                    // dialog with an empty message.
                                    QBU_DialogManagerV2.closeTransparentDialog(context);
                                }
                                QBU_DialogManagerV2.showTransparentDialog(context, isCancelable, isCancelableByKey, "", onKeyListener);
                            } else {
                                QBU_DialogManagerV2.closeTransparentDialog(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        default void onBottomSheetMenuClick(BasisBottomSheetFragment.MenuItemData data, Object o) {
        }

        default <T, F extends Fragment> T findTargetClassFromParentFragment(F fragment, boolean includeFragment, Class<T> cls) {
            return SimplifyUtils.Fragments.findTargetClassFromParentFragment(fragment, includeFragment, cls);
        }

        default <V extends ViewModel> V obtainViewModel(Fragment fragment, Class<V> clazz, FragmentUtils.ViewModelCallback callback) {
            return obtainViewModel(fragment, null, clazz, callback);
        }

        /**
         * With a target class, the view model is scoped to the nearest fragment of that class,
         * found by searching upwards from this fragment and including the fragment itself. That
         * lets child fragments share one instance. Example: a tab child asking for its parent
         * pager's class gets the pager's view model.
         */
        default <VBF extends Fragment, V extends ViewModel> V obtainViewModel(final Fragment fragment, Class<VBF> targetFragmentClass, Class<V> clazz, FragmentUtils.ViewModelCallback callback) {
            V viewModel;
            if (targetFragmentClass == null) {
                viewModel = new ViewModelProvider(fragment).get(clazz);
                mViewModelMap.put(clazz, new Pair<>(fragment, viewModel));
            } else {
                // If no fragment of the target class is found and target comes back null, the
                // ViewModelProvider call below fails.
                Fragment target = findTargetClassFromParentFragment(fragment, true, targetFragmentClass);
                viewModel = new ViewModelProvider(target).get(clazz);
                mViewModelMap.put(clazz, new Pair<>(target, viewModel));
            }
            // The entry goes when the calling fragment is destroyed; a parent target outlives it.
            final Pair<Fragment, ViewModel> entry = mViewModelMap.get(clazz);
            fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        if (mViewModelMap.get(clazz) == entry) mViewModelMap.remove(clazz);
                    }
                }
            });

            ((FragmentUtils.BasisVM) viewModel).addVmCallback(callback, fragment.getClass());

            // Watches only the direct children of the parent manager, because recursive is false.
            // Each call adds another set of callbacks, which stays until the calling fragment
            // itself detaches.
            fragment.getParentFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                    // Records a fragment of this class whose view does not exist yet. callbackToUI
                    // checks this map to tell whether such a fragment is present.
                    mFragmentMap.put(f.getClass(), f);
                }

                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    // Once the view exists, the pending gate for this class is released and the
                    // fragment leaves the map of fragments without views.
                    CountDownLatch countDownLatch = mFragmentCallbackLocker.get(f.getClass());
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }

                    mFragmentMap.remove(f.getClass());
                }

                @Override
                public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    Boolean isDestroyFragment = mIsDestroyMap.get(f.getClass());
                    if (isDestroyFragment != null) {
                        // True means the fragment stopped without saving state and is gone for
                        // good. Its gate is released, and then all gates and flags are cleared.
                        if (isDestroyFragment) {
                            if (mFragmentCallbackLocker.get(f.getClass()) != null) {
                                mFragmentCallbackLocker.get(f.getClass()).countDown();
                                mFragmentCallbackLocker.clear();
                                mIsDestroyMap.clear();
                            }
                        } else {
                            // False means state was saved and the fragment will be rebuilt. A
                            // one-count gate is opened, which the rebuilt fragment's
                            // onFragmentViewCreated releases.
                            CountDownLatch countDownLatch = new CountDownLatch(1);
                            mFragmentCallbackLocker.put(f.getClass(), countDownLatch);
                        }
                    }
                    // Each set of callbacks unregisters itself when the fragment that registered
                    // it detaches.
                    if (f == fragment) {
                        fm.unregisterFragmentLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    // Stop marks the class as destroyed. A later onFragmentSaveInstanceState
                    // overwrites that with false, so the detach step can tell a final removal from
                    // a rebuild.
                    mIsDestroyMap.put(f.getClass(), true);
                }

                @Override
                public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
                    mIsDestroyMap.put(f.getClass(), false);
                }
            }, false);


            return viewModel;
        }

        default void _onDetach(Class<? extends Fragment> cls) {
            // Drops every ViewModelCallback registered under exactly the given class. Callbacks of
            // subclasses or superclasses are kept. The iterator's remove is allowed while walking
            // the concurrent map.
            if (FragmentUtils.BasisVM.mVMCallbackMap != null) {
                FragmentUtils.BasisVM.mVMCallbackMap.entrySet().removeIf(entry -> entry.getKey() == null);
                Iterator<FragmentUtils.ViewModelCallback> iterator = FragmentUtils.BasisVM.mVMCallbackMap.keySet().iterator();
                while (iterator.hasNext()) {
                    FragmentUtils.ViewModelCallback callback = iterator.next();
                    Class<?> clazz = FragmentUtils.BasisVM.mVMCallbackMap.get(callback);
                    if (clazz != null && clazz == cls) iterator.remove();
                }
            }
        }
    }

    interface FragmentUtils<T extends QBU_BaseFragment> extends FragmentCommon {

        /**
         * Listens on the host manager of the fragment's managing host under the request code as a
         * string. The result code is read from the bundle, and -1 is used when it is missing.
         */
        default void registerFragmentResult(T fragment, final int requestCode) {
            fragment.findManageFragmentHost()
                    .getHostFragmentManager()
                    .setFragmentResultListener(String.valueOf(requestCode), fragment, new FragmentResultListener() {
                        @Override
                        public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                            Intent intent = new Intent();
                            intent.putExtras(result);

                            int code = result.getInt("FRAGMENT_RESULT_CODE", -1);
                            onBasisActivityResult(requestCode, code, intent);
                        }
                    });
        }

        /**
         * Looks for the fragment that should receive the result. If the parent manager has a back
         * stack, a target is searched for there first. Otherwise, or if that finds nothing, the
         * search goes up to the nearest parent of class cls, including this fragment. The result
         * reaches a listener only if that target registered the same request code through
         * registerFragmentResult.
         */
        default void setFragmentResult(T fragment, Class<? extends QBU_BaseFragment> cls, final int requestCode, int resultCode, Bundle result) {
            try {
                QBU_BaseFragment targetFragment = null;
                if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
                    targetFragment = (QBU_BaseFragment) SimplifyUtils.General.findTargetFragment(fragment.getParentFragmentManager(), fragment, QBU_BaseFragment.class);
                }
                if (targetFragment == null) {
                    targetFragment = findTargetClassFromParentFragment(fragment, true, cls);
                }

                if (targetFragment != null) {
                    String requestKey = String.valueOf(requestCode);
                    // A null bundle is replaced with a new one. A bundle passed in by the caller
                    // gets the result code written into it directly.
                    if (result == null) result = new Bundle();
                    result.putInt("FRAGMENT_RESULT_CODE", resultCode);

                    targetFragment.findManageFragmentHost()
                            .getHostFragmentManager()
                            .setFragmentResult(requestKey, result);
                }
            } catch (Exception e) {
                // Any failure during lookup or delivery is logged, so the result is dropped
                // without an error reaching the caller.
                DebugLog.log(e);
            }
        }

        default void setFragmentResult(T fragment, final int requestCode, int resultCode, Bundle result) {
            setFragmentResult(fragment, QBU_BaseFragment.class, requestCode, resultCode, result);
        }

        interface ViewModelCallback {

            /**
             * @param callbackType callbackType
             * @param data         transfer data's Object
             **/
            void callbackToUI(int callbackType, Object... data);
        }

        interface BasisVM {

            /**
             * Both maps are static and shared by all view models. callbackToUI therefore calls
             * every registered callback, not only those added through this instance. Temp data ids
             * are global.
             */
            ConcurrentHashMap<ViewModelCallback, Class<?>> mVMCallbackMap = new ConcurrentHashMap<>();
            HashMap<Integer, Object> mTempData = new HashMap<>();

            default <D> D getTempData(int id) {
                // The cast is unchecked. A wrong type shows up as a ClassCastException where the
                // caller assigns the result.
                return (D) mTempData.get(id);
            }

            default <D> void setTempData(int id, D data) {
                mTempData.put(id, data);
            }

            default void addVmCallback(final ViewModelCallback callback, final Class<? extends Fragment> aClass) {
                if (callback != null) {
                    ViewModelCallback o;
                    Iterator<ViewModelCallback> iterator = mVMCallbackMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        o = iterator.next();
                        // A callback that is already present by identity is not added again, so
                        // its first recorded class stays.
                        if (o != null && o == callback) return;
                    }
                    mVMCallbackMap.put(callback, aClass);
                }
            }

            /**
             * @param callbackType callbackType
             * @param data         transfer data's Object
             **/
            default void callbackToUI(final int callbackType, final Object... data) {
                if (mVMCallbackMap.size() > 0) {
                    boolean isNewStatus = false;
                    // First pass: the new status is set if any registered callback's fragment
                    // class still has a fragment waiting in mFragmentMap and its view already
                    // exists.
                    for (ViewModelCallback key : mVMCallbackMap.keySet()) {
                        if (key != null) {
                            Class<?> cls = mVMCallbackMap.get(key);
                            Fragment fragment = mFragmentMap.get(cls);
                            if (fragment != null && fragment.getView() != null) {
                                isNewStatus = true;
                            }
                        }
                    }

                    for (ViewModelCallback key : mVMCallbackMap.keySet()) {
                        Class<?> cls = mVMCallbackMap.get(key);
                        CountDownLatch countDownLatch = mFragmentCallbackLocker.get(cls);
                        // Second pass: with a new status, each pending gate is released first.
                        // Gates that are still closed make worker threads wait. The main thread
                        // never waits.
                        if (isNewStatus) {
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                        }
                        if (countDownLatch != null && countDownLatch.getCount() > 0
                                && Looper.myLooper() != Looper.getMainLooper()) {
                            try {
                                // Blocks a calling thread other than the main thread up to 3
                                // seconds per pending latch, so two pending classes can mean up
                                // to 6 seconds. Delivery still follows after a timeout.
                                countDownLatch.await(3, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                            }
                        }
                    }

                    // Third pass: each callback runs on the calling thread, so callers off the
                    // main thread must switch to the UI thread themselves, for example through
                    // runOnUiThread.
                    for (ViewModelCallback key : mVMCallbackMap.keySet()) {
                        if (key != null) {
                            key.callbackToUI(callbackType, data);
                        }
                    }
                }
            }

            default void unRegisterVMCallback() {
            }
        }

        /**
         * A plain ViewModel base class that takes the BasisVM defaults, so obtainViewModel can
         * cast it to BasisVM.
         */
        class BasisViewModel extends ViewModel implements BasisVM {
        }

    }

}
