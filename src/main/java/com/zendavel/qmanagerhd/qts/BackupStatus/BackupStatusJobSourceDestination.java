/*
 * Shows the source and destination folder pairs of one backup job, for the two job types named by
 * the JOB_TYPE extra. initMainFrameControl binds the views, reads the job type and id from the
 * launching intent, and starts getSourceDestination. That method covers the screen with a loading
 * overlay and asks the shared ResultController for the job's folders on a new thread. The inner
 * listener receives the reply, sets the column titles from the job direction, builds JobInfo rows
 * and hands them to the list adapter. The overlay is removed when the reply is handled or the
 * request throws.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatusJobSourceDestination extends BaseActivity {
	/**
	 * These are the accepted values of the JOB_TYPE extra; getSourceDestination picks the
	 * controller call by comparing against them, and any other value only logs.
	 */
	public static final String JOB_TYPE_RTRR = "RTRR";
	public static final String JOB_TYPE_EXTERNAL_DEVICE = "ExternalDevice";
	public static final String JOB_TYPE = "JobType";
	
	private TitleBar titlebar;
	private ListView list_source_destination;
	private RelativeLayout component_loading;
	private RelativeLayout backupstatussourcedestination_root;
	/**
	 * Built once, on the first successful reply, and reused for any later reply.
	 */
	private BackupStatusJobSourceDestinationAdapter mBackupStatusJobSourceDestinationAdapter= null;
	
	private String mJobType;
	private String mJobID;
	private TextView sourceText;
	private TextView DestinationText;
	@Override
	public boolean initMainFrameControl(Bundle savedInstanceState) 
	{	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.str_backup_status);
		backupstatussourcedestination_root = (RelativeLayout) findViewById(R.id.source_destination_root) ;
		sourceText=(TextView)findViewById(R.id.title_source);
		DestinationText=(TextView)findViewById(R.id.title_destination);	
		// The launching intent must carry the JOB_TYPE string and a "job_id" extra; both are read
		// once here and used by getSourceDestination.
		Bundle bundle=getIntent().getExtras();
		mJobType=bundle.getString(JOB_TYPE);
		DebugLog.log("mJobType = "+mJobType);
		mJobID=(String) bundle.get("job_id");
		DebugLog.log("mJobID = "+mJobID);
		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_backup_status);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				BackupStatusJobSourceDestination.this.onBackPressed();
			}
		});
		
		// The custom title bar is set up but hidden, so navigation goes through the action bar,
		// whose home button onOptionsItemSelected routes to onBackPressed.
		titlebar.setVisibility(View.GONE);
		list_source_destination = (ListView) findViewById(R.id.list_source_destination);	
		// Loading starts as soon as the views are bound, so the root, both title views and the
		// list must all be looked up before this call.
		getSourceDestination();
		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	private void generateLoadingView(){
		LayoutInflater inflater = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// It is inflated with no parent so that getSourceDestination can add it to the root
		// afterwards.
		component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);

		// Consuming every touch keeps taps from reaching the list beneath while the overlay covers
		// it.
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	public void getSourceDestination(){
		generateLoadingView();
		// A value of -1 for both width and height is MATCH_PARENT, so the overlay fills the whole
		// root.
		backupstatussourcedestination_root.addView(this.component_loading, -1, -1);
		// The controller request runs on a new thread, and every view change that follows it is
		// posted back with runOnUiThread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				ResultController resultcontoller =  ResultControllerSingleton.getResultController((BackupStatusJobSourceDestination.this));;

				try {												
				
					if(mJobType.equals(JOB_TYPE_RTRR)){
						resultcontoller.getRTRR_source_destination(new source_destination_listener(), mJobID);
						
					}
					else if(mJobType.equals(JOB_TYPE_EXTERNAL_DEVICE)){
						resultcontoller.getEXT_device_source_destination(new source_destination_listener(), mJobID);

					}
					else{
						DebugLog.log("Job Type ERROR!!");
					}
				}catch (Exception e) {
					e.printStackTrace();
					BackupStatusJobSourceDestination.this.runOnUiThread(new Runnable(){
						public void run(){
							if(component_loading!=null)
								backupstatussourcedestination_root.removeView(component_loading);
						}
					});
				}				
			}
		}).start();
		
	}
	/**
	 * Handles the controller's reply for either job type. A resultCode of 1 is treated as success;
	 * any other code only removes the overlay and logs.
	 */
	class source_destination_listener implements ResultEventListener {

		@Override
		public void executeFinished(int resultCode,
				HashMap<String, Object> resultData) {
			if (resultCode == 1) {
				// The "job_list" entry holds a single map that carries the direction and the left
				// and right folder lists.
				final HashMap<String, Object> jobMap = (HashMap<String, Object>) resultData.get("job_list");
				BackupStatusJobSourceDestination.this.runOnUiThread(new Runnable(){
					public void run(){
						// Direction "0" labels the columns as local source and remote destination.
						// Direction "1" labels them as remote source and local destination. Any
						// other value leaves the titles unchanged.
						String mdirection=(String) jobMap.get("job_direction");
						if(mdirection.equals("0")){
							sourceText.setText(R.string.str_job_local_source_path);
							DestinationText.setText(R.string.str_job_remote_destination_path);
						}
						else if(mdirection.equals("1")){
							sourceText.setText(R.string.str_job_remote_source_path);
							DestinationText.setText(R.string.str_job_local_destination_path);
						}
						else{
							DebugLog.log("setText ERROR");
						}
					}
				});
				ArrayList<String> job_leftfolder_list=(ArrayList<String>) jobMap.get("job_leftfolder_list");
				ArrayList<String> job_rightfolder_list=(ArrayList<String>) jobMap.get("job_rightfolder_list");
				final ArrayList<JobInfo> jobinformationlist = new ArrayList<JobInfo>();
				String mdirection=(String) jobMap.get("job_direction");
				// One row is built per left folder, and the right list is read at the same index,
				// so it must be at least as long. Direction "0" passes the left folder first and
				// "1" passes the right folder first. For example, left [A,B] and right [X,Y] with
				// "1" give rows (X,A) and (Y,B). Any other direction adds no rows.
				for(int index = 0 ;index < job_leftfolder_list.size(); index++){
					 if(mdirection.equals("0")){
							jobinformationlist.add(new JobInfo(job_leftfolder_list.get(index), job_rightfolder_list.get(index)));
						}
					 else if(mdirection.equals("1")){
							jobinformationlist.add(new JobInfo(job_rightfolder_list.get(index),job_leftfolder_list.get(index)));
						}
						else{
							DebugLog.log("setText ERROR");
						}
				}
				// Only the first reply builds the adapter; later replies go through its setter, so
				// the ListView keeps a single adapter.
				if(mBackupStatusJobSourceDestinationAdapter==null){
					mBackupStatusJobSourceDestinationAdapter=new BackupStatusJobSourceDestinationAdapter(BackupStatusJobSourceDestination.this,jobinformationlist);
				}
				

				BackupStatusJobSourceDestination.this.runOnUiThread(new Runnable(){
					public void run(){
						// On the first reply the adapter, which already holds the list, is
						// attached. After that, the new list replaces the old one and the view is
						// notified.
						if(list_source_destination.getAdapter()==null){
							list_source_destination.setAdapter(mBackupStatusJobSourceDestinationAdapter);
						}
						else{
							mBackupStatusJobSourceDestinationAdapter.setbackupstatusjobsourcedetinationlist(jobinformationlist);
						}
					
						// The overlay comes off only after the rows are in place.
						if(component_loading!=null)
							backupstatussourcedestination_root.removeView(component_loading);
					}
				});
			
			}
			else{
				BackupStatusJobSourceDestination.this.runOnUiThread(new Runnable(){
					public void run(){
						if(component_loading!=null)
							backupstatussourcedestination_root.removeView(component_loading);
					}
				});
				 DebugLog.log("Connect faild");
				}
			
		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log("item.getItemId() = " +  item.getItemId());
		
		switch(item.getItemId()){
		// This is the action bar's up button, enabled in initMainFrameControl.
		case android.R.id.home:
			onBackPressed();
			return true;
		
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getIdMainContentLayout() {
		return R.layout.layout_backupstatusrtrrjobitem_detail_list;
	}
}
