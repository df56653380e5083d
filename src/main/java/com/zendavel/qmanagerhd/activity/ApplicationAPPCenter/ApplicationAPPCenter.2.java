package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationAPPCenter extends QBU_BaseFragment {

	/**
	 * Static, so the model name, platform and location list are shared by every instance of this
	 * fragment.
	 */
	private static String mModelName = "";
	private static String mPlatform = "";
	private static ArrayList<HashMap<String, Object>> mLocationInfoList;

	private ManagerAPI mManagerAPI = null;
	private Dashboard mActivity;
	

	private View mRootView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    	menu.clear();
    	super.onCreateOptionsMenu(menu, inflater);		
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    // Message codes 80..85 select which station's package location to look up
    private Handler qpkgListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			try {
				// Lookups run only when the message arrives on the main thread; otherwise it is
				// dropped once the dialog is dismissed.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					String location = "";
					switch (msg.what) {

						case 80:
							// The inner break leaves this for loop, not the switch. A non-empty
							// entry keyed by the model name wins; otherwise the entry keyed by the
							// platform is used, and it may be null. If no entry matches, location
							// stays empty.
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("PhotoStation") ){
									// When mPlatform is null, the scan goes on to later entries
									// with the same internal name.
									if( ((mModelName != null ) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0 ))){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("PhotoStation", location);
							break;

						case 81:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("MusicStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0) ){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("MusicStation", location);
							break;

						case 82:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("DownloadStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0) ){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("DownloadStation", location);
							break;

						case 83:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("SurveillanceStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0)){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("SurveillanceStation", location);
							break;

						case 84:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("MultimediaStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0)){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("MultimediaStation", location);
							break;

						// This reads the MultimediaStation entry's location but sets it up under
						// the name VideoStationPro.
						case 85:
							for (int i = 0; i < mLocationInfoList.size(); i++) {

								DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
								if(mLocationInfoList.get(i).get("internalName").equals("MultimediaStation") ){
									if((mModelName != null) && ((location = (String)mLocationInfoList.get(i).get(mModelName)) != null) && (location.length() > 0)){
										break;
									}else if( mPlatform != null ){
										location = (String)mLocationInfoList.get(i).get(mPlatform);
										DebugLog.log("location = " + location);
										break;
									}else{
										DebugLog.log("mPlatform ERROR, mPlatform = " + mPlatform);
									}
								}
							}
							setupApplication("VideoStationPro", location);
							break;

					}
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
	};
	
	Handler videoStationHandler = new Handler();

	@Override
	protected boolean init(ViewGroup viewGroup) {
		mRootView = viewGroup;
		mActivity = (Dashboard)getActivity();
		setHasOptionsMenu(true);
	
		// getSupportActionBar() may return null; a failed title update is only logged and setup
		// continues.
		try{
        	 mActivity.getSupportActionBar().setTitle(R.string.application_app_center);
        }catch(Exception e){
        	DebugLog.log(e);
        } 	
		
		// Needs mActivity from above and uses the server of the dashboard's current session.
		mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
		mActivity.nowLoading(true);
		initUI(mRootView);
		return true;
	}	

	@Override
	public String getActionBarTitleString() {
		return getString(R.string.application_app_center);
	}
	
}
