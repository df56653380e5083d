/*
 * Hosts an expandable drawer list whose groups are SlidemenuItem headers and whose children come
 * from a map keyed by header. Data can arrive before or after the view exists: setListData stores
 * it and builds the adapter at once if the list view is ready, and otherwise onCreateView builds
 * the adapter from the stored fields. The listener setters and getExpandableListView act on the
 * list view, so they only have effect after onCreateView has run.
 */
package com.zendavel.qmanagerhd.dashboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.uicomponent.ExpandableDrawerAdapter;
import com.zendavel.qmanagerhd.uicomponent.SlidemenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawListFragment extends Fragment {


    private Bundle mBundle;
    private View  mRootView ;
    private ExpandableListView mDrawerList;
    private ExpandableDrawerAdapter mExpandableDrawerAdapter;
    private List<SlidemenuItem> mListDataHeader;
    private HashMap<SlidemenuItem, ArrayList<SlidemenuItem>> mListDataChild;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
    }
	
    
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, 
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.hd_draw_list_root_view, container, false);

        // Returning here leaves mDrawerList null, so later setListData calls only store their data
        // and the listener setters do nothing.
        if(mRootView == null)
        	return null;

        mDrawerList = (ExpandableListView)mRootView.findViewById(R.id.hd_expandablelistview);

        if( mListDataHeader != null && mListDataChild != null ){
            mExpandableDrawerAdapter = new ExpandableDrawerAdapter(getActivity(), mListDataHeader, mListDataChild);
            mDrawerList.setAdapter(mExpandableDrawerAdapter);
        }

        return  mRootView;
	}

		
	/**
	 * Returns false when either argument is null, but the null is still stored, so a later
	 * onCreateView builds no adapter. Unlike onCreateView, this path also expands the first group
	 * after attaching the adapter.
	 */
	public boolean setListData(List<SlidemenuItem> listDataHeader,
							   HashMap<SlidemenuItem, ArrayList<SlidemenuItem>> listDataChild){
		mListDataHeader = listDataHeader;
		mListDataChild  = listDataChild;
		
		if(mListDataHeader == null || mListDataChild == null){
            return false;
        }
		
		// Before onCreateView the lists are only stored; onCreateView builds the adapter.
		if(mDrawerList == null){
            return true;
        }
		mExpandableDrawerAdapter = new ExpandableDrawerAdapter(getActivity(), mListDataHeader, mListDataChild);
		mDrawerList.setAdapter(mExpandableDrawerAdapter);
		mDrawerList.expandGroup(0);
        return  true;
	
	}
	
    public void setVisibility(int visibility){
	}


    /**
     *  ExpandableListView function
     *
     * */
    public ExpandableListView getExpandableListView(){
    	return  mDrawerList;
    }
    
    public ExpandableDrawerAdapter getExpandableDrawerAdapter(){
    	return  mExpandableDrawerAdapter;
    }
    
    
    /**
     * Called before onCreateView this has no effect, because the listener is not kept to be
     * applied later.
     */
    public void setOnDrawerGroupClickListener( ExpandableListView.OnGroupClickListener ongcl ){
		if(mDrawerList!=null)
			mDrawerList.setOnGroupClickListener(ongcl);
	}

	public void setOnDrawerChildClickListener(ExpandableListView.OnChildClickListener onccl){
		if(mDrawerList!=null)
            mDrawerList.setOnChildClickListener(onccl);
		
	}

}
