/*
 * Static helpers for fragment navigation, fragment argument passing, fragment lookup, folder-list
 * setup and full-screen dialog hosting. The navigation methods either use the host's own add,
 * replace and pop operations or wrap the fragment in a new full-screen dialog. The choice depends
 * on the caller's flag and on whether the host is a QBUI_FragmentToolbarOwner. setFragmentArgs
 * stores fragment data and getBundleDataInternal reads it back, and both use the bundleData key
 * plus a bundleDataType string that records how the value was stored. The full-screen classes pass
 * a target class, a title and data down through bundle arguments to a toolbar fragment, which
 * builds the real content fragment in createStartFragment.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.uiv2.activity.QBU_ToolbarActivity;
import com.lanmetro.base.uiv2.common.ext.QBU_FragmentExtKt;
import com.lanmetro.base.uiv2.fragment.container.QBU_ToolbarFragment;
import com.lanmetro.base.uiv2.fragment.container.viewpager.QBUI_ViewPagerControl;
import com.lanmetro.base.uiv2.fragment.dialog.QBU_FullScreenDialogFragment;
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogCallback;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_RecycleView;
import com.lanmetro.base.uiv2.widget.toolbar.QBUI_FragmentToolbarOwner;
import com.lanmetro.debugtools.DebugLog;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Stack;

import org.parceler.Parcel;
import org.parceler.Parcels;

public class SimplifyUtils {
    /**
     * setFragmentArgs writes under this key and getBundleDataInternal reads under it, so both must
     * see the same value; it is a non-final static field.
     */
    public static String NEW_FRAGMENT_BUNDLE_DATA_KEY = "bundleData";

    /**
     * True only when the night bits of uiMode equal UI_MODE_NIGHT_YES, so an undefined night mode
     * counts as day.
     */
    public static boolean isNightMode(Context _context) {
        return (_context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static class Fragments {
        /**
         * The fragment goes straight into the host when the flag is off or the host is a
         * QBUI_FragmentToolbarOwner. Otherwise it is shown inside a new full-screen dialog
         * attached to the host's front fragment.
         */
        public static void addFragmentToMainContainer(QBUI_ManageFragmentHost _fragmentHost, Fragment _fragment, boolean _useFullScreenDlgFragment) {
            if(_useFullScreenDlgFragment) {
                if(PublicClassOnly.isUseFullScreenDlgFragment(_fragmentHost)){
                    _fragmentHost.addFragmentToHost(_fragment);
                }else{
                    createFullScreenFragment(_fragmentHost.getFrontFragment(), _fragment);
                }
            }else{
                _fragmentHost.addFragmentToHost(_fragment);
            }
        }

        /**
         * Uses the same branching as addFragmentToMainContainer, but calls the host's replace
         * operation instead of add.
         */
        public static void insertFragmentToMainContainer(QBUI_ManageFragmentHost _fragmentHost, Fragment _fragment, boolean _useFullScreenDlgFragment) {
            if(_useFullScreenDlgFragment) {
                if(PublicClassOnly.isUseFullScreenDlgFragment(_fragmentHost)){
                    _fragmentHost.replaceFragmentToHost(_fragment);
                }else{
                    createFullScreenFragment(_fragmentHost.getFrontFragment(), _fragment);
                }
            }else{
                _fragmentHost.replaceFragmentToHost(_fragment);
            }
        }

        /**
         * In the direct branches the host's top entry is popped before replacing, so the new
         * fragment takes the current one's place instead of stacking on it. The dialog branch pops
         * nothing.
         */
        public static void replaceFragmentToMainContainer(QBUI_ManageFragmentHost _fragmentHost, Fragment _fragment, boolean _useFullScreenDlgFragment) {
            if(_useFullScreenDlgFragment) {
                if(PublicClassOnly.isUseFullScreenDlgFragment(_fragmentHost)){
                    _fragmentHost.popBackStack();
                    _fragmentHost.replaceFragmentToHost(_fragment);
                }else{
                    createFullScreenFragment(_fragmentHost.getFrontFragment(), _fragment);
                }
            }else{
                _fragmentHost.popBackStack();
                _fragmentHost.replaceFragmentToHost(_fragment);
            }
        }

        /**
         * For toolbar-owner hosts the back stack is popped directly, and the enclosing dialog host
         * is dismissed when nothing is left. With 0 entries it only dismisses, with 1 it pops and
         * dismisses, and with 2 it only pops, so the dialog stays. Other hosts just pop.
         */
        public static void finishFragment(QBUI_ManageFragmentHost _fragmentHost) {
            if(PublicClassOnly.isUseFullScreenDlgFragment(_fragmentHost)){
                int entryCount = _fragmentHost.getBackStackEntry();
                FragmentManager fragmentManager = _fragmentHost.getHostFragmentManager();
                if(entryCount > 0){
                    fragmentManager.popBackStack();
                    if(entryCount <= 1){
                        QBU_FragmentExtKt.findDialogHost(_fragmentHost.getFrontFragment()).dismiss();
                    }
                }else{
                    QBU_FragmentExtKt.findDialogHost(_fragmentHost.getFrontFragment()).dismiss();
                }
            }else{
                _fragmentHost.popBackStack();
            }
        }

        /**
         * Unwinds a stack back to its first entry. When the host is a toolbar owner, any
         * full-screen dialog found in the activity is dismissed first. If that dialog has a parent
         * fragment with a managing host, the parent's stack is unwound instead of the caller's.
         */
        public static void finishAllFragment(QBUI_ManageFragmentHost _fragmentHost, FragmentActivity _activity) {
            QBU_FullScreenDialogFragment fullScreenFragment = null;
            if(PublicClassOnly.isUseFullScreenDlgFragment(_fragmentHost)){
                fullScreenFragment = (QBU_FullScreenDialogFragment)General.findTargetFragment(_activity.getSupportFragmentManager(),
                        null, QBU_FullScreenDialogFragment.class);
                if(fullScreenFragment != null){
                    fullScreenFragment.dismiss();
                }
            }
            QBUI_ManageFragmentHost parentHost = null;
            if(fullScreenFragment != null && fullScreenFragment.getParentFragment() != null){
                parentHost = QBU_FragmentExtKt.findManageFragmentHost(fullScreenFragment.getParentFragment());
            }
            if(parentHost != null){
                _fragmentHost = parentHost;
            }

            int entryCount = _fragmentHost.getBackStackEntry();
            FragmentManager fragmentManager = _fragmentHost.getHostFragmentManager();

            // Runs only with at least two entries; with a single entry there is nothing above the
            // first to remove.
            if(entryCount - 1 >= 1){ // 判斷是否還有兩個以上的Fragment才執行
                if(entryCount > 1 && fragmentManager != null){
                    try {
                        // popBackStack with the first entry's id and flag 0 removes every entry
                        // above that one but keeps it. For example, with three entries only the
                        // bottom one remains.
                        int firstFragmentId = fragmentManager.getBackStackEntryAt(0).getId();
                        fragmentManager.popBackStack(firstFragmentId, 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * A null fragment is only logged. Otherwise the release acts on the fragment's own
         * ViewModelStore, so only ViewModels scoped to that fragment are affected.
         */
        public static <T extends ViewModel> void releaseViewModel(Fragment viewModelBindingFragment, Class<T> typeViewModel){
            if(viewModelBindingFragment == null){
                DebugLog.log("viewModelBindingFragment is null");
                return;
            }
            ViewModelStore store = viewModelBindingFragment.getViewModelStore();
            QBU_FragmentExtKt.release(store, typeViewModel);
        }

        public static <T extends Fragment, P extends Parcelable> T newInstance(Class<T> _clz, P _wrapData){
            return setFragmentArgs(_clz, _wrapData);
        }

        public static <T extends Fragment, B extends BundleData> T newInstance(Class<T> _clz, B _wrapData){
            return setFragmentArgs(_clz, _wrapData);
        }

        /**
         * Shows a FullScreenFragment in the given fragment's child fragment manager. The class,
         * title and data are only stored as arguments; the content fragment is created later by
         * FullScreenToolbar.
         */
        public static void createFullScreenFragment(Fragment _targetFrgmentToseek, String _title, Class<?> _clz, Parcelable _wrapData){
            // 在Toolbar Fragment加上wapper
            PublicClassOnly.FullScreenFragment.newInstance(_clz, _title, _wrapData).show(_targetFrgmentToseek.getChildFragmentManager(), null);
        }

        public static void createFullScreenFragment(Fragment _targetFrgmentToseek, String _title, Class<?> _clz, BundleData bundleData){
            // 在Toolbar Fragment加上wapper
            PublicClassOnly.FullScreenFragment.newInstance(_clz, _title, bundleData).show(_targetFrgmentToseek.getChildFragmentManager(), null);
        }

        /**
         * The already-built fragment is held in a field of FullScreenFragmentSimple rather than in
         * a Bundle, so the same instance is passed on by reference.
         */
        private static void createFullScreenFragment(Fragment _targetFrgmentToseek, Fragment _fragment){
            // 在Toolbar Fragment加上wapper
            PublicClassOnly.FullScreenFragmentSimple fragmentSimple = new PublicClassOnly.FullScreenFragmentSimple();
            fragmentSimple.setFragment(_fragment);
            fragmentSimple.show(_targetFrgmentToseek.getChildFragmentManager(), null);
        }

        public static <T,F extends Fragment> T findTargetClassFromParentFragment(F _fragment, boolean _findAtHost, Class<T> clz){
            return QBU_FragmentExtKt.findImplementOrNull(_fragment, _findAtHost, clz);
        }

        /**
         * Creates the fragment through its no-argument constructor. If that fails, the exception
         * is only printed and targetFragment stays null.
         */
        private static <T extends Fragment> T setFragmentArgs(Class<T> _clz, Object _wrapData) {
            Fragment targetFragment = null;
            try {
                targetFragment = _clz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            Parcelable wrapData = null;
            String dataType = "";
            // Null is taken as Parcelable, so a null argument is stored as a null parcelable of
            // type "Parcelable". Data that is neither Parcelable nor annotated with @Parcel leaves
            // wrapData null and dataType empty.
            if(_wrapData == null || _wrapData instanceof Parcelable){
                wrapData = (Parcelable) _wrapData;
                dataType =  "Parcelable";
            }else if(_wrapData.getClass().isAnnotationPresent(Parcel.class)){
                wrapData = Parcels.wrap(_wrapData);
                dataType = "Parcel";
            }
            Bundle bundle = new Bundle();
            // Readers choose between getParcelable and Parcels.unwrap by bundleDataType, so both
            // entries must be written together.
            bundle.putParcelable(NEW_FRAGMENT_BUNDLE_DATA_KEY, wrapData);
            bundle.putString("bundleDataType", dataType);
            targetFragment.setArguments(bundle);
            return (T)targetFragment;
        }

        public static <T extends  Fragment, P extends Parcelable> P getBundleDataParcelable(T fragment){
            return (P) getBundleDataInternal(fragment);
        }

        public static <T extends  Fragment, B extends BundleData> B getBundleData(T fragment){
            return (B) getBundleDataInternal(fragment);
        }

        /**
         * A missing bundleDataType defaults to "Parcelable", so arguments stored without it are
         * read as plain parcelables. An empty type, as stored for unsupported data, falls through
         * to null.
         */
        private static <T extends  Fragment> Object getBundleDataInternal(T fragment){
            if (fragment.getArguments() == null)
                return null;
            String dataType = fragment.getArguments().getString("bundleDataType", "Parcelable");
            if(dataType == null) return null;
            if("Parcelable".equals(dataType)){
                 return fragment.getArguments().getParcelable(NEW_FRAGMENT_BUNDLE_DATA_KEY);
            }else if("Parcel".equals(dataType)){
                return Parcels.unwrap(fragment.getArguments().getParcelable(NEW_FRAGMENT_BUNDLE_DATA_KEY));
            }
            return null;
        }

        @Parcel
        public static class BundleData implements Serializable {
            public String serverUniqueId;
            public BundleData (){}
            public BundleData (String serverUniqueId){
                this.serverUniqueId = serverUniqueId;
            }
        }
    }

    public static class General {
        /**
         * Posts to the application context's main looper, so no activity is needed; the delay is
         * in milliseconds.
         */
        public static void applicationContextToMainThread(Runnable _runnable, long _timerToMillis){
            new Handler(ManagerApplication.getGlobalApplicationContext().getMainLooper()).postDelayed(_runnable, _timerToMillis);
        }

        /**
         * Searches depth-first through the manager's fragments and their child managers and
         * returns the first match. A fragment whose class equals the ignored fragment's class is
         * skipped together with its children. Exceptions are logged and give null.
         */
        public static Fragment findTargetFragment(FragmentManager _fragmentManager, Fragment _ignoreFragmnet, Class<?> _clz){
            String targetClassFullName = _clz.getName();
            if(TextUtils.isEmpty(targetClassFullName)) return null;
            try {
                if(_fragmentManager != null){
                    for(Fragment trgFrg : _fragmentManager.getFragments()){
                        String trgFrgFullName = trgFrg.getClass().getName();

                        if(_ignoreFragmnet != null && trgFrgFullName.equals(_ignoreFragmnet.getClass().getName())){
                            continue;
                        }

                        boolean isHit = trgFrgFullName.equals(targetClassFullName);
                        // Interfaces also carry the abstract modifier, so an interface or abstract
                        // target matches any fragment assignable to it, not only an exact
                        // class-name match.
                        if(!isHit && Modifier.isAbstract(Class.forName(targetClassFullName).getModifiers())){
                            isHit = Class.forName(targetClassFullName).isAssignableFrom(trgFrg.getClass());
                        }
                        if (isHit) {
                            return trgFrg;
                        } else {
                            Fragment temp =  findTargetFragment(trgFrg.getChildFragmentManager(), _ignoreFragmnet, _clz);
                            if (temp != null)
                                return temp;
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            return null;
        }

        /**
         * The top activity reported by QBU_DialogMgr must be a QBU_ToolbarActivity for the cast to
         * succeed.
         */
        public static Fragment findTargetFragmentAtTopLayer(Class<?> _clz){
            Activity topActivity = QBU_DialogMgr.getInstance().getTopActivity();
            if(topActivity != null){
                FragmentManager fragmentManager = ((QBU_ToolbarActivity)topActivity).getSupportFragmentManager();
                if(fragmentManager != null){
                    return findTargetFragmentAtTopLayer(fragmentManager, _clz);
                }
            }
            return null;
        }

        // 只找在頂部layer且可見的Fragment。
        public static Fragment findTargetFragmentAtTopLayer(FragmentManager _fragmentManager, Class<?> _clz){
            return findTargetFragmentAtTopLayer(_fragmentManager, _clz, new Stack<>(), true);
        }

        /**
         * Walks every fragment and child manager and pushes each visible, non-hidden match onto
         * the shared stack. Nested calls only fill the stack, and only the outermost call
         * (_isParent true) pops and returns the last one pushed. For example, a visible match A
         * with a visible matching child B gives the stack [A, B], and B is returned.
         */
        private static Fragment findTargetFragmentAtTopLayer(FragmentManager _fragmentManager, Class<?> _clz, Stack<Fragment> _stackFragments, boolean _isParent){
            String targetClassFullName = _clz.getName();
            if(TextUtils.isEmpty(targetClassFullName)) return null;
            try {
                if(_fragmentManager != null){
                    for(Fragment trgFrg : _fragmentManager.getFragments()){
                        boolean isHit = trgFrg.getClass().getName().equals(targetClassFullName);
                        if(!isHit && Modifier.isAbstract(Class.forName(targetClassFullName).getModifiers())){
                            isHit = Class.forName(targetClassFullName).isAssignableFrom(trgFrg.getClass());
                        }
                        if (isHit && trgFrg.isVisible() && !trgFrg.isHidden()) {
                            _stackFragments.push(trgFrg);
                        }
                        findTargetFragmentAtTopLayer( trgFrg.getChildFragmentManager(), _clz, _stackFragments, false);
                    }
                }
                if(_isParent && _stackFragments.size() > 0){
                    return _stackFragments.pop();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            return null;
        }

        /**
         * Searches only the child managers of each top-level fragment, not the top-level fragments
         * themselves, for the class named by qbuDialogCallBackName. The first hit is cast to
         * QBU_DialogCallback, and an unknown class name is logged and gives null.
         */
        public static QBU_DialogCallback getFragmentCallback(FragmentActivity activity, String qbuDialogCallBackName){
            if(activity != null){
                try {
                    for(Fragment trgFrg : activity.getSupportFragmentManager().getFragments()){
                        Fragment targetFragn  = findTargetFragment(trgFrg.getChildFragmentManager(), null, Class.forName(qbuDialogCallBackName));
                        if(targetFragn != null)
                            return (QBU_DialogCallback) targetFragn;
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }
            }
            return null;
        }

    }

    public static class FolderView {
        /**
         * Returns null for a null or detached fragment, and the fragment's view must already
         * exist. The list view is made visible and prepare is called before the five listeners are
         * attached. The result is null when the view has no qbu_flgv_recyclerview.
         */
        public static <T extends QBU_FolderView> T newInstance(Fragment _fragment, QBU_RecycleView.OnItemClickListener _onItemClick, QBU_RecycleView.OnItemLongClickListener _onItemLongClick, QBU_RecycleView.OnDataEndReachedListener _onDataEndReached, QBU_RecycleView.OnItemInfoClickListener _onItemInfoClick, QBU_RecycleView.OnItemSelectListener _onItemSelectListener) {
            if(_fragment == null || _fragment.isDetached()) return null;
            QBU_FolderView qbu_flgv_recyclerview = (QBU_FolderView) _fragment.getView().findViewById(com.zendavel.qmanager.R.id.qbu_flgv_recyclerview);
            if(qbu_flgv_recyclerview != null) {
                qbu_flgv_recyclerview.setVisibility(View.VISIBLE);
                qbu_flgv_recyclerview.prepare();
                qbu_flgv_recyclerview.setOnItemClickListener(_onItemClick);
                qbu_flgv_recyclerview.setOnItemLongClickListener(_onItemLongClick);
                qbu_flgv_recyclerview.setOnItemInfoClickListener(_onItemInfoClick);
                qbu_flgv_recyclerview.setOnDataEndReachedListener(_onDataEndReached);
                qbu_flgv_recyclerview.setOnItemSelectListener(_onItemSelectListener);
            }
            return (T) qbu_flgv_recyclerview;
        }


        /**
         * Disables swiping on a QBUI_ViewPagerControl found among the fragment's parents while the
         * list scrolls, and enables it again once the scroll state returns to idle. When no
         * control is found, no listener is added.
         */
        public static void smoothScrollInViewPager(Fragment _fragment, QBU_FolderView _folderView) {
            final QBUI_ViewPagerControl viewPagerControl = Fragments.findTargetClassFromParentFragment(_fragment, true, QBUI_ViewPagerControl.class);
            if(viewPagerControl != null){
                _folderView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        boolean intercept = newState != RecyclerView.SCROLL_STATE_IDLE;
                        viewPagerControl.enableSwipe(!intercept);
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            }
        }

    }

    public static class PublicClassOnly {
        /**
         * When this is true the navigation helpers use the host directly. When it is false and the
         * caller asked for a full-screen dialog, they open a new dialog instead.
         */
        public static final boolean isUseFullScreenDlgFragment(QBUI_ManageFragmentHost fragmentHost){
            return fragmentHost instanceof QBUI_FragmentToolbarOwner;
        }

        public static class FullScreenFragment extends QBU_FullScreenDialogFragment{

            public FullScreenFragment() {
            }

            /**
             * The Parcelable and BundleData variants store the data under different keys,
             * fragmentArgs and fragmentBundleDataArgs. FullScreenToolbar.createStartFragment
             * checks fragmentArgs first and falls back to the other.
             */
            public static <T> FullScreenFragment newInstance(Class<T> _clz, String _title, Parcelable _wrapData) {
                Bundle args = new Bundle();
                args.putSerializable("fragmentClass" ,_clz);
                args.putString("fragmentTitle" ,_title);
                args.putParcelable("fragmentArgs", _wrapData);
                FullScreenFragment fragment = new FullScreenFragment();
                fragment.setArguments(args);
                return fragment;
            }

            public static <T> FullScreenFragment newInstance(Class<T> _clz, String _title, Fragments.BundleData _wrapData) {
                Bundle args = new Bundle();
                args.putSerializable("fragmentClass" ,_clz);
                args.putString("fragmentTitle" ,_title);
                args.putSerializable("fragmentBundleDataArgs", _wrapData);
                FullScreenFragment fragment = new FullScreenFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }

            @Override
            public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                // Styles the dialog window's status bar for the current night mode before the
                // superclass view setup runs.
                setStatusBarTextAndBackgroundColor(getDialog(), getResources());
                super.onViewCreated(view, savedInstanceState);
            }


            @Override
            protected Fragment getContentFragment() {
                // Hands this dialog's own arguments to the toolbar, so the toolbar reads the same
                // fragmentClass, fragmentTitle and data keys.
                return FullScreenToolbar.newInstance(this.getArguments());
            }



            public static class FullScreenToolbar extends QBU_ToolbarFragment{
                private String title;
                private Class clz;
                public static FullScreenToolbar newInstance(Bundle bundle) {
                    FullScreenToolbar fragment = new FullScreenToolbar();
                    fragment.setArguments(bundle);
                    return fragment;
                }

                @Override
                public void onCreate(@Nullable Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Expects the arguments set by FullScreenFragment.newInstance, which carry
                    // fragmentClass and fragmentTitle.
                    Bundle args = this.getArguments();
                    clz = (Class)args.getSerializable("fragmentClass");
                    title = args.getString("fragmentTitle");
                }

                @Override
                public boolean showUpAtRoot() {
                    return true;
                }

                @Override
                protected Fragment createStartFragment() {
                    Bundle args = this.getArguments();
                    Fragment frgToshow = null;
                    try {
                        // Parcelable data takes precedence, and otherwise the serializable
                        // BundleData is used. If both are absent, setFragmentArgs receives null
                        // and stores a null parcelable. Any failure is printed and gives a null
                        // start fragment.
                        Parcelable wrapData = args.getParcelable("fragmentArgs");
                        if(wrapData != null){
                            frgToshow = Fragments.setFragmentArgs(clz, wrapData);
                        }else{
                            Fragments.BundleData wrapDataSerializable = (Fragments.BundleData) args.getSerializable("fragmentBundleDataArgs");
                            frgToshow = Fragments.setFragmentArgs(clz, wrapDataSerializable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return frgToshow;
                }

                @Override
                public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                    super.onViewCreated(view, savedInstanceState);
                    setTitle(title);
                }

                @Override
                protected boolean onToolbarHomeClick() {
                    return true;
                }
            }
        }
        
        /**
         * Holds a ready-made fragment in a field, passes it to its FullScreenToolbar in
         * getContentFragment, and clears its own reference. The toolbar returns it once from
         * createStartFragment and then clears it as well.
         */
        public static final class FullScreenFragmentSimple extends QBU_FullScreenDialogFragment{
            private Fragment fragment = null;
            public FullScreenFragmentSimple() {
            }

            public void setFragment(Fragment _fragment){
                this.fragment = _fragment;
            }

            @Override
            public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                setStatusBarTextAndBackgroundColor(getDialog(), getResources());
                super.onViewCreated(view, savedInstanceState);
            }

            @Override
            protected Fragment getContentFragment() {
                // Ownership moves to the toolbar; because the field is cleared, a second call
                // passes null.
                FullScreenToolbar toolbar = new FullScreenToolbar();
                toolbar.setFragment(fragment);
                fragment = null;
                return toolbar;
            }

            public static class FullScreenToolbar extends QBU_ToolbarFragment{

                private Fragment fragment = null;

                private void setFragment(Fragment _fragment){
                    this.fragment = _fragment;
                }

                @Override
                public boolean showUpAtRoot() {
                    return true;
                }

                @Override
                protected Fragment createStartFragment() {
                    // The finally block runs after the return value is taken, so the fragment is
                    // handed out once and the next call returns null.
                    try {
                        return fragment;
                    }finally {
                        fragment = null;
                    }
                }

                @Override
                public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                    super.onViewCreated(view, savedInstanceState);
                }

                @Override
                protected boolean onToolbarHomeClick() {
                    return true;
                }
            }

        }

        /**
         * Logs and returns when either argument is null. The light status-bar appearance (dark
         * icons) is requested only outside night mode, and the bar color comes from
         * background_default_color.
         */
        private static void setStatusBarTextAndBackgroundColor(Dialog _dlg, Resources _resources){
            if (_dlg == null || _resources == null){
                DebugLog.log("dialog:" + _dlg + ", resource:" + _resources);
                return;
            }
            Window window = _dlg.getWindow();
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(window, window.getDecorView());

            boolean disableTextAndIconChange = (_resources.getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            windowInsetsController.setAppearanceLightStatusBars(!disableTextAndIconChange);
            window.setStatusBarColor(_resources.getColor(R.color.background_default_color, null));
        }
    }
}
