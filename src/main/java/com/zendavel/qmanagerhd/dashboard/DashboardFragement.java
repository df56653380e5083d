/*
 * This fragment is marked @Deprecated. It captures the host Dashboard in onCreate, inflates the
 * resource monitor layout in onCreateView and finds its MeterView in onViewCreated. initServerData
 * copies the fields of selServer into a Server and passes both objects to
 * ResultControllerSingleton. Its QBU_BaseFragment hooks return fixed values or do nothing, and
 * init reports false.
 */
package com.zendavel.qmanagerhd.dashboard;

import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

@Deprecated
public class DashboardFragement extends QBU_BaseFragment{
	private View mRootView = null;
	private Dashboard mActivity = null;
	private QCL_Server  selServer;
	private MeterView meterView= null;
	
	private Thread getProgressInfoThread = null;
	private Thread getDiskInfoThread  = null;
	private Thread getMemInfoThread   = null;
	private Thread getBandWidthInfoThread = null;
	private Thread getCPUInfoThread	  = null;
	private Thread getOnlineUserInfoThread = null;
	private Thread getSystemInfoThread = null;
	
	public boolean processBackPressed(){
		DebugLog.log("processBackPressed()");
    	return false;
    }
	
	@Override
	  public void onCreate(Bundle savedInstanceState){
		  super.onCreate(savedInstanceState);
		  // Captured in onCreate, so it is available before the view exists. The cast fails if the
		  // host is not a Dashboard.
		  mActivity = (Dashboard)getActivity();
	  }
	  
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		  // attachToRoot is false because the framework adds the returned view to the container
		  // itself.
		  mRootView = inflater.inflate(R.layout.layout_resourcemonitor, container, false) ;
		  return mRootView;
	  }
	@Override
	  public void onViewCreated(View view, Bundle savedInstanceState) {
		  // The include's id is cast straight to MeterView, so the included layout's root must be
		  // a MeterView.
		  meterView = (MeterView)view.findViewById(R.id.include_meterview);
	  }

	@Override
	  public void onResume(){
		  super.onResume();
	  }
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment.
	 * handleMessage ignores every message.
	 */
	private Handler handler = new Handler(){
		@Override
	    public void handleMessage(Message msg){
			
	    }};
	    
	    void initServerData(){
    		// The host of selServer fills both host arguments of Server. The port is turned into
    		// an int through Integer.valueOf.
    		Server server = new Server(selServer.getUniqueID() ,selServer.getName() , selServer.getHost() , selServer.getHost(),
					selServer.getUsername(), selServer.getPassword(), false, true, Integer.valueOf(selServer.getPort()).intValue());
			// The returned controller is not kept here.
			ResultControllerSingleton.getResultController(mActivity.getApplicationContext(), server, selServer);
	    }
	
	@Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }
	
	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_mainmenu;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return false;
	}

	@Override
	protected boolean init(ViewGroup parentView) {
		return false;
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
		
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected void deinit() {
		
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}
}
