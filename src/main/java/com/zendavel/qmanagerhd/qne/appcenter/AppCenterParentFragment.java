/*
 * Hosts the app center screen. A bottom menu swaps in an AppCenterViewPageFragment for each
 * category, and the action bar offers search, a category filter dialog and a sort popup. The sort
 * field, direction, subcategory and search text live in this fragment and go to the shared
 * AppDataLoadingHelper whenever one of them changes. While resumed it listens on AppActionHelper
 * and turns numbered actions from the app lists into dialogs, app operations, an info screen or a
 * reload. init starts the first load, and onStop resets the loading helper.
 */
package com.zendavel.qmanagerhd.qne.appcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppActionHelper;
import com.zendavel.qmanagerhd.qne.appcenter.helper.AppDataLoadingHelper;
import com.zendavel.qmanagerhd.qne.widget.BottomMenu;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AppCenterParentFragment extends QBU_BaseFragment implements AppActionHelper.AppActionListener
{
    private View mRoot;
	/**
	 * Category shown by the bottom menu; a click calls goToCategory only when it differs from this
	 * value.
	 */
	private int currentCategory = 0;
    private AppCenterViewPageFragment mContentFragment;
	// 0: ascending, 1: descending
	private int sortDirection    = 0;
	// 0: by name, 1: by release date
	private int sortBy           = 0;
	// 999: all, 0: system, 1: utilities, 2: security
	private int sortSubCategory  = 999;
    /**
     * Choice pending in the filter dialog. The radio buttons write it, OK copies it into
     * sortSubCategory, and Cancel copies sortSubCategory back into it.
     */
    private int sortSubCategoryDialogSelected = 999;
    /**
     * Search text sent with every reload; null until a search, the close button or the filter
     * dialog sets it.
     */
    private String mFilterString;
    public SearchView searchView;
    /**
     * Built in doCreateOptionsMenu, so the sort menu item depends on the options menu having been
     * created first.
     */
    private PopupWindow mSortPopup;


	private Dialog filterDialog        = null;
	private View filterCustomView      = null;
	private RadioGroup filterRadioGroup   = null;

    private QneMainActivity mainActivity;
	private BottomMenu mBottomView;

	public static Fragment newInstance(int startCategory) {
	    Fragment fragment = new AppCenterParentFragment();

	    Bundle data = new Bundle();
	    data.putInt("StartCategory", startCategory);
	    fragment.setArguments(data);
	    return fragment;
    }

    /**
     * Handles numbered actions from AppActionHelper while this fragment is resumed. ptr is an
     * AppInfo for single-app actions or a List of package names for case 6, and thisAppInfo stays
     * null when ptr is not an AppInfo.
     */
    @Override
    public void onAction(int action, Object ptr, View anchorView){
        AppInfo thisAppInfo = null;
        if(ptr instanceof AppInfo)
            thisAppInfo = (AppInfo) ptr;
        switch (action){
            case 1:
            case 2:
            case 3:
            case 4:{
                // Actions 1 to 4 are not run directly; they go through a confirmation dialog
                // chosen by the action number.
                AppActionHelper.showActionConfirmDialog(getActivity(), action, thisAppInfo);
            }break;
            case 5:{
                AppDataLoadingHelper.get().doAppAction(5, thisAppInfo.name);
            }break;
            // Action 9 shows the extra menu at the anchor view and then falls into case 6. That
            // case does nothing more unless ptr is a List.
            case 9:
                AppActionHelper.showExtraMenu(getActivity(), thisAppInfo, anchorView);
                // fall through
            case 6:{
                if(ptr instanceof List){
                    List<String> packageNames = (List<String>)ptr;
                    // Each package name gets action 5 in turn. The try surrounds the whole loop,
                    // so an exception stops it at the failing name and is only logged.
                    try{
                        for (String packageName : packageNames) {
                            AppDataLoadingHelper.get().doAppAction(5, packageName);
                        }
                    }
                    catch (Exception e){
                        DebugLog.log(e);
                    }
                }
            }break;
            case 8:{
                Intent launchIntent = new Intent(getActivity(), QneAppInfoActivity .class);
                // The AppInfo reaches the info screen through a static setter, not the Intent, so
                // it has to be set before startActivity.
                QneAppInfoActivity.setAppInfo(thisAppInfo);
                startActivity(launchIntent);
            }break;
            case 1024:{
                // Reloads with the current sort, subcategory and search text. This is the action
                // the list pages post on pull-to-refresh, and it then falls into the empty
                // default.
                AppDataLoadingHelper.get().triggerDataUpdate(this.sortBy, this.sortDirection, this.sortSubCategory, mFilterString);
            }
            default:
                break;
        }
    }

	@Override
	protected boolean init(ViewGroup fragmentContentView) {
        // The starting category is read from the PageType argument and defaults to 1 when that key
        // is absent.
        if(getArguments()!= null) {
            currentCategory = getArguments().getInt("PageType", 1);
        }
        try {
            mainActivity = (QneMainActivity) getActivity();
            // The app center counters on the activity are zeroed. If the cast throws, the
            // exception is logged and mainActivity keeps its earlier value.
            if(null != mainActivity) {
                mainActivity.onUpdateAppCenterCount(0);
                mainActivity.onUpdateSlidmenuBadge(0);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        mRoot = fragmentContentView;

        // The loading helper receives the activity's manager API before the first update is
        // requested. That update uses the defaults: by name, ascending, all subcategories (999)
        // and no search text.
        AppDataLoadingHelper.get().updateManagerApi(mainActivity.mManagerAPI);
        AppDataLoadingHelper.get().triggerDataUpdate(this.sortBy,this.sortDirection , this.sortSubCategory, mFilterString);

		mBottomView = (BottomMenu)fragmentContentView.findViewById(R.id.app_center_bottom_menu);
        mBottomView.addOnMenuClickLister(new BottomMenu.MenuClickListener() {
	        @Override
	        public void onMenuClick(int currentCategory) {
	        // Clicks on the category already shown are ignored, so the content fragment is not
	        // rebuilt for nothing.
	        if(AppCenterParentFragment.this.currentCategory != currentCategory) {
                    AppCenterParentFragment.this.currentCategory = currentCategory;
                    goToCategory(AppCenterParentFragment.this.currentCategory);
                }
	        }
        });

        // A single entry with id 1 is added and selected.
        mBottomView.addMenu(1,getResources().getString(R.string.app_store_013),R.drawable.ic_app_store_button);

        mBottomView.setSelected(1);
        mBottomView.notifyDataSetChange();

        goToCategory(currentCategory);

		return true;
	}

    private void goToCategory(int category){
        // Each call replaces the content container with a new AppCenterViewPageFragment for the
        // category. commit is asynchronous, so the new page appears once the transaction runs.
        getFragmentManager()
                .beginTransaction()
                .replace(com.zendavel.qtshttp.R.id.content, AppCenterViewPageFragment.newInstance(category))
                .commit();
	}


	@Override
	protected void deinit() {
		
	}

	@Override
	public void onResume(){
        super.onResume();
        // Paired with the removal in onPause, so actions are handled here only between onResume
        // and onPause.
        AppActionHelper.get().addListener(this);
    }

    @Override
    public void onPause() {
    	super.onPause();
        AppActionHelper.get().removeListener(this);
    }

	@Override
	public boolean processBackPressed() {
		return false;
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}

    @Override
    public String getActionBarTitleString() {
        return getString(R.string.qne_application_store);
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qne_fragment_app_center_parent;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is cleared first so that building it again does not stack duplicate items.
        menu.clear();
        inflater.inflate(R.menu.qne_action_menu_app_center_all, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setMaxWidth(QCL_ScreenUtil.getWindowWidth(getActivity()));

        MenuItem searchMenu=menu.findItem(R.id.action_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // A submit first moves the first view pager not already on page 1 to page 1. It then
            // reloads with the query and with the subcategory reset to all. The two steps sit in
            // separate try blocks, so a failure while switching pages does not stop the search.
            @Override
            public boolean onQueryTextSubmit(String query) {

                try{
                    List<Fragment> list = getFragmentManager().getFragments();
                    if(list!=null){
                        for(Fragment fragment:list){
                            if(fragment instanceof AppCenterViewPageFragment){
                                AppCenterViewPageFragment viewPageFragment = (AppCenterViewPageFragment) fragment;
                                if(viewPageFragment.getmViewPager().getCurrentItem()!=1){
                                    viewPageFragment.getmViewPager().setCurrentItem(1);
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    DebugLog.log(e);
                }

                try{
                    sortSubCategory = 999;
                    mFilterString = query;
                    AppDataLoadingHelper.get().changeSortAndFilter(sortBy, sortDirection, mFilterString);
                }catch (Exception e){
                    DebugLog.log(e);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        ImageView closeButton = (ImageView) searchView.findViewById(com.zendavel.qtshttp.R.id.search_close_btn);
        // Set on click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button clears the search text and subcategory, collapses the search
                // view and reloads with an empty filter.
                mFilterString = "";
                sortSubCategory = 999;
                searchView.onActionViewCollapsed();
                searchMenu.collapseActionView();
                AppDataLoadingHelper.get().changeSortAndFilter(sortBy, sortDirection, mFilterString);
            }
        });

        searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The filter item is hidden while search is expanded and shown again on collapse.
                menu.findItem(R.id.action_filter).setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                menu.findItem(R.id.action_filter).setVisible(true);
                // A reload on collapse happens only when search text or a subcategory is active,
                // so closing an idle search costs no reload. Only the text is cleared here;
                // sortSubCategory keeps its value.
                if(!TextUtils.isEmpty(mFilterString)||sortSubCategory != 999) {
                    mFilterString = "";
                    AppDataLoadingHelper.get().changeSortAndFilter(sortBy, sortDirection, mFilterString);
                }
                return true;
            }
        });

        //for sort setting UI

        View sView = getActivity().getLayoutInflater().inflate(R.layout.widget_app_center_sort_menu, null, true);
        // The holder wires the popup's buttons in its constructor; those listeners keep it
        // reachable, so no field stores it.
        new SortPopupViewHolder(sView);

        // The fourth argument makes the popup focusable, and outside touches are turned off for
        // it.
        mSortPopup = new PopupWindow(sView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSortPopup.setOutsideTouchable(false);

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                try{
                    List<String>categoryList=new ArrayList<>();
                    List<AppInfo> appInfo=AppDataLoadingHelper.get().data().getAppList();
                    for(AppInfo info:appInfo){
                        boolean isExsit=false;
                        for(String category:categoryList){
                            if(category.equals(info.categoryString))
                                isExsit=true;
                        }
                        if(!isExsit)
                            categoryList.add(info.categoryString);
                    }
                    DebugLog.log("categoryList = "+categoryList);
                }catch (Exception e){
                    DebugLog.log(e);
                }

                // The dialog view and its radio buttons are inflated anew each time it opens, so
                // listeners and check states start fresh.
                filterCustomView = View.inflate(mainActivity, R.layout.qne_application_store_center_filter_dialog, null);

                filterRadioGroup = (RadioGroup)filterCustomView.findViewById(R.id.rg_filter_category_list);
                RadioButton rb_filter_category_all_apps=(RadioButton)filterCustomView.findViewById(R.id.rb_filter_category_all_apps);
                RadioButton rb_filter_category_system=(RadioButton)filterCustomView.findViewById(R.id.rb_filter_category_system);
                RadioButton rb_filter_category_utilities=(RadioButton)filterCustomView.findViewById(R.id.rb_filter_category_utilities);
                RadioButton rb_filter_category_security=(RadioButton)filterCustomView.findViewById(R.id.rb_filter_category_security);

                // Each button stores its subcategory code (999, 0, 1 or 2) as the pending choice
                // and passes its label to filterTypeSelectedChange to uncheck the others.
                rb_filter_category_all_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean booleanValue) {
                        if(booleanValue) {
                            sortSubCategoryDialogSelected = 999;
                            filterTypeSelectedChange(compoundButton.getText().toString());
                        }
                    }
                });

                rb_filter_category_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean booleanValue) {
                        if(booleanValue) {
                            sortSubCategoryDialogSelected = 0;
                            filterTypeSelectedChange(compoundButton.getText().toString());
                        }
                    }
                });

                rb_filter_category_utilities.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean booleanValue) {
                        if(booleanValue) {
                            sortSubCategoryDialogSelected = 1;
                            filterTypeSelectedChange(compoundButton.getText().toString());
                        }
                    }
                });

                rb_filter_category_security.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean booleanValue) {
                        if(booleanValue) {
                            sortSubCategoryDialogSelected = 2;
                            filterTypeSelectedChange(compoundButton.getText().toString());
                        }
                    }
                });

                // The committed subcategory is pre-checked. The listeners are already attached, so
                // setChecked also resets the pending choice to that value. 999 falls through to
                // the log, and an unknown code checks no button.
                switch (sortSubCategory){
                    case 0:
                        rb_filter_category_system.setChecked(true);
                        break;
                    case 1:
                        rb_filter_category_utilities.setChecked(true);
                        break;
                    case 2:
                        rb_filter_category_security.setChecked(true);
                        break;
                    case 999:
                        rb_filter_category_all_apps.setChecked(true);
                        // fall through
                    default:
                        DebugLog.log("sortSubCategory = "+sortSubCategory);
                        break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                // The dialog cannot be cancelled, so it closes only through OK or Cancel, and each
                // of those brings the pending and committed subcategory back in line.
                builder.setCancelable(false);
                builder.setTitle(mainActivity.getResources().getString(R.string.hbs_filter));
                builder.setView(filterCustomView);
                builder.setPositiveButton(
                        com.zendavel.qtshttp.R.string.qbu_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    // OK clears the search text, commits the pending subcategory
                                    // and reloads with all four values.
                                    mFilterString = "";
                                    sortSubCategory = sortSubCategoryDialogSelected;
                                    AppDataLoadingHelper.get().changeSortAndFilter(sortBy, sortDirection, sortSubCategory, mFilterString);
                                }catch (Exception e){
                                    DebugLog.log(e);
                                }
                                dialog.dismiss();
                            }
                        }
                )
                        .setNegativeButton(
                                com.zendavel.qtshttp.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel discards the pending choice by copying the
                                        // committed one back.
                                        sortSubCategoryDialogSelected = sortSubCategory;
                                        dialog.dismiss();
                                    }
                                });

                filterDialog = builder.create();
                // A freshly built dialog is not yet showing, so it is shown and the item counts as
                // handled.
                if(filterDialog != null && !filterDialog.isShowing()){
                    filterDialog.show();
                }else{
                    return false;
                }

                return true;

            case R.id.action_sort_by:

                // The popup is placed at the top-right of the root view, 10 px in from the right
                // and 30 px below the action bar's height.
                mSortPopup.showAtLocation(mRoot, Gravity.RIGHT|Gravity.TOP, 10, ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight()+30);


                return true;

            default:
                return false;
        }
    }

    /**
     * Binds the sort popup. A click on a row shows that row's indicator and hides the opposite
     * one, then sets sortBy or sortDirection. After that it closes the popup and reloads.
     */
    public class SortPopupViewHolder implements View.OnClickListener{

        View rootView;
        Button bSortByName;
        Button bSortByRelease;
        Button bSortByAscending;
        Button bSortByDescending;

        public SortPopupViewHolder(View root) {
            this.rootView = root;

            // img_ views are the indicators and btn_ views are the click targets; only the btn_
            // views get this listener.
            bSortByName = (Button) rootView.findViewById(R.id.img_sort_by_name);
            root.findViewById(R.id.btn_sort_by_name).setOnClickListener(this);

            bSortByRelease = (Button) rootView.findViewById(R.id.img_sort_by_release_date);
            root.findViewById(R.id.btn_sort_by_release_date).setOnClickListener(this);

            bSortByAscending = (Button) rootView.findViewById(R.id.img_sort_by_ascendings);
            root.findViewById(R.id.btn_sort_by_ascendings).setOnClickListener(this);

            bSortByDescending = (Button) rootView.findViewById(R.id.img_sort_by_descending);
            root.findViewById(R.id.btn_sort_by_descending).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Name and release date exclude each other, as do ascending and descending; the two
            // pairs are independent, so e.g. release date with descending gives sortBy 1 and
            // sortDirection 1.
            switch(v.getId()) {
                case R.id.btn_sort_by_name:
                    bSortByName.setVisibility(View.VISIBLE);
                    bSortByRelease.setVisibility(View.GONE);
                    sortBy = 0;
                    break;
                case R.id.btn_sort_by_release_date:
                    bSortByName.setVisibility(View.GONE);
                    bSortByRelease.setVisibility(View.VISIBLE);
                    sortBy = 1;
                    break;
                case R.id.btn_sort_by_ascendings:
                    bSortByAscending.setVisibility(View.VISIBLE);
                    bSortByDescending.setVisibility(View.GONE);
                    sortDirection = 0;
                    break;
                case R.id.btn_sort_by_descending:
                    bSortByAscending.setVisibility(View.GONE);
                    bSortByDescending.setVisibility(View.VISIBLE);
                    sortDirection = 1;
                    break;
                default:
                    break;
            }
            // Every click, even on an unrecognised id, closes the popup and reloads with the
            // current values.
            mSortPopup.dismiss();
            AppDataLoadingHelper.get().changeSortAndFilter(sortBy, sortDirection, sortSubCategory, mFilterString);
        }
    }

    /**
     * Makes the dialog's radio buttons exclusive by label. Every RadioButton child whose text
     * equals categoryName is checked and every other one is unchecked; children that are not
     * RadioButtons are skipped. Unchecking fires the other listeners with false, which they
     * ignore, so the calls do not recurse.
     */
    public void filterTypeSelectedChange(String categoryName){
        try {

            for(int i=0;i<filterRadioGroup.getChildCount();i++){
                if( filterRadioGroup.getChildAt(i) instanceof RadioButton) {
                    RadioButton rb = (RadioButton)filterRadioGroup.getChildAt(i);
                    if(rb != null) {
                        if(rb.getText() != null && rb.getText().equals(categoryName)) {
                            rb.setChecked(true);
                        } else {
                            rb.setChecked(false);
                        }
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Called by a list page after it refills. Non-empty search text is set again with submit true,
     * which runs onQueryTextSubmit again.
     */
    public void checkSearchView(){
        if(!TextUtils.isEmpty(mFilterString)&& null != searchView)
            searchView.setQuery(mFilterString,true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shared loading helper is reset on every stop of this screen.
        AppDataLoadingHelper.get().reset();
    }

    public interface AppCenterParent
    {
    }
}
