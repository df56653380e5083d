/*
 * Shows one online connection's details (IP, user, computer name, connection type, resource and
 * time) from a map given through setOnlineUserItem, and offers menu actions on that connection.
 * The menu depends on the current session's server: for host type 32 a single disconnect action
 * calls ManagerAPI on a worker thread, and for other hosts disconnect, add-to-block-list and
 * disconnect-and-block go through the shared ResultController. Each action shows mLoadingDialog,
 * runs its request off the UI thread, and a callback then dismisses the dialog and leaves the page
 * through onBackPressed on the UI thread.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class ShowOnlineUserDetailFragment  extends QBU_BaseFragment
{
	/**
	 * String values under "ip", "user", "time", "comp", "type", "share", "pid" and "tid"; replaced
	 * wholesale by setOnlineUserItem.
	 */
	private HashMap<String, Object> mOnlineUserItem = new HashMap<String, Object>();
	/**
	 * Holds the most recent loading dialog; each action replaces it, and the listeners and
	 * dismissLoadingDialog close whichever one it holds.
	 */
	private ProgressDialog mLoadingDialog = null;
	
	@Override
	protected int getIdFragmentContentLayout()
	{
		return R.layout.widget_resourcemonitor_onlineuser_itemdetail;
	}

	@Override
	public boolean processBackPressed()
	{
		return false;
	}
	
	@Override
	protected boolean hasFragmentOptionsMenu()
	{
		return true;
	}
	
	@Override
	protected boolean init(ViewGroup root)
	{
		// Values are shown exactly as stored, so the map must be set before init runs.
		String ip = (String)mOnlineUserItem.get("ip");
    	String user = (String)mOnlineUserItem.get("user");
    	String time = (String)mOnlineUserItem.get("time");
    	String comp = (String)mOnlineUserItem.get("comp");
    	String type = (String)mOnlineUserItem.get("type");
    	String share = (String)mOnlineUserItem.get("share");
    	
    	((TextView) root.findViewById(R.id.textview_ip)).setText(ip);
    	((TextView) root.findViewById(R.id.textview_user)).setText(user);
    	((TextView) root.findViewById(R.id.textview_computername)).setText(comp);
    	((TextView) root.findViewById(R.id.textview_connectiontype)).setText(type);
    	((TextView) root.findViewById(R.id.textview_resource)).setText(share);
    	((TextView) root.findViewById(R.id.textview_time)).setText(time);

		return true;
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Host type 32 gets its own menu, and the only item handled for it below is
		// action_disconnect.
		if(BaseMainFrameWithSlideMenu.mSession.getServer().isThisHostType(32)){
			inflater.inflate(R.menu.action_menu_qne_online_users, menu);

		}
		else{
			inflater.inflate(R.menu.action_menu_onlineuser_detail, menu);
		}
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu)
	{
		// For host type 32 no items are enabled or disabled here.
		if(BaseMainFrameWithSlideMenu.mSession.getServer().isThisHostType(32)){
			return;
		}
		else
		{
			// A pid of 0 disables both disconnect items; a missing or non-numeric pid throws here.
			int pid = Integer.parseInt((String)mOnlineUserItem.get("pid")); 
			
			if(pid == 0)
			{
				menu.findItem(R.id.btn_disconnect).setEnabled(false);
				menu.findItem(R.id.btn_disconnect_blockip).setEnabled(false);
			}
			else
			{
				menu.findItem(R.id.btn_disconnect).setEnabled(true);
				menu.findItem(R.id.btn_disconnect_blockip).setEnabled(true);
			}
		}
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item)
	{
		if(BaseMainFrameWithSlideMenu.mSession.getServer().isThisHostType(32)){
			switch (item.getItemId()) {
				case R.id.action_disconnect:
					try {
						// The dialog is shown on the UI thread before the worker starts; the
						// request runs on the worker.
						mLoadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(com.zendavel.qtshttp.R.string.str_loading));
						new Thread(new Runnable() {
							public void run() {
								ManagerAPI managerAPI = new ManagerAPI(getActivity(), BaseMainFrameWithSlideMenu.mSession.getServer());
								qm_oline_user qmonlne_user = new qm_oline_user();
								// Only the ip and tid present in the map are copied into the
								// request object.
								if(mOnlineUserItem.get("ip") != null){
									qmonlne_user.ip = (String)mOnlineUserItem.get("ip");
									DebugLog.log("ip = " + qmonlne_user.ip);
								}
								if(mOnlineUserItem.get("tid") != null){
									qmonlne_user.tid = (String)mOnlineUserItem.get("tid");
									DebugLog.log("tid = " + qmonlne_user.tid);
								}
								qm_oline_user ret = managerAPI.disconnectOnlineUser(qmonlne_user);
								// The page is left only when error_code is "0"; otherwise the
								// dialog is just dismissed.
								if(ret != null && "0".equals(ret.error_code)){
									getActivity().runOnUiThread(new Runnable(){
										public void run() {
											if(mLoadingDialog != null)
												mLoadingDialog.dismiss();
											getActivity().onBackPressed();
										}
									});
								}
								else{
									// Goes through dismissLoadingDialog, which checks for a
									// detached fragment before posting to the UI thread.
									dismissLoadingDialog();
								}
							}
						}).start();
					} catch (Exception e) {
						DebugLog.log(e);
					}
					// Other items on this host type leave the switch and still reach the final
					// return true.
					return true;
			}
		}
		else
		{
			switch (item.getItemId()) {
			case R.id.btn_addblocklist:
				// The tapped row's position in duration_items is passed on as the duration
				// position.
				final String[] duration_items = getResources().getStringArray(R.array.str_resourcemonitor_dialog_add_to_blocklist_confirm_duration_items);
				final String[] dialog_duration_items = getResources().getStringArray(R.array.str_resourcemonitor_dialog_disconnect_blockip_confirm_duration_items);
				AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
	               adb.setTitle(getResources().getString(R.string.str_resourcemonitor_dialog_add_to_blocklist_confirm_title));
	               adb.setItems(duration_items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onlineuser_add_to_blocklist(which);
						}
					});
	               adb.create().show();				
				break;
			case R.id.btn_disconnect:
				// Disconnect runs without a confirmation; pid is parsed on the worker, and
				// disconnect_connection_listener closes the dialog and the page when the
				// controller reports back.
				mLoadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(com.zendavel.qtshttp.R.string.str_loading));
				new Thread(new Runnable(){
					
					@Override
					public void run(){
		        		ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
		        		resultController.Disconnect_A_Connection(new disconnect_connection_listener(),
		        				Integer.parseInt((String)mOnlineUserItem.get("pid")));	        		
					}
				}).start();
								
				break;
			case R.id.btn_disconnect_blockip:
				// The tapped row index becomes duration_position for
				// onlineuser_disconnect_blockip.
				final String[] bi_duration_items = getResources().getStringArray(R.array.str_resourcemonitor_dialog_disconnect_blockip_confirm_duration_items);
				AlertDialog.Builder adb_bi = new AlertDialog.Builder(getActivity());
				adb_bi.setTitle(getResources().getString(R.string.str_resourcemonitor_dialog_disconnect_blockip_confirm_title));
				adb_bi.setItems(bi_duration_items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onlineuser_disconnect_blockip(which);
					}
				});
				adb_bi.create().show();		
				break;
			default:
				// Items not listed here are reported as not handled.
				return false;
			}
		}
		return true;
	}

	@Override
	protected void deinit()
	{	
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig)
	{		
	}

	@Override
	public String getActionBarTitleString()
	{
		return null;
	}

	@Override
	public String getActionBarSubtitleString()
	{
		return null;
	}
	
	/**
	 * Shows the loading dialog, then asks the server to drop the connection and block the IP for
	 * the chosen duration position. A failure in the call is printed and dismisses the dialog.
	 */
	public void onlineuser_disconnect_blockip(int duration_position)
	{
		mLoadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(com.zendavel.qtshttp.R.string.str_loading));
		new Thread(new Runnable() {
			@Override
			public void run(){
				ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
				try
				{					
					resultController.Disconnect_Connection_And_Block_IP(
							new disconnect_connection_blockip_listener(),
							(String)mOnlineUserItem.get("ip"), 
							duration_position,
							Integer.parseInt((String)mOnlineUserItem.get("pid")));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dismissLoadingDialog();
				}
			}
		}).start();
	}
	
	/**
	 * Called by the controller when the request ends; resultCode and dataMap are not read, so the
	 * page is left whatever the outcome.
	 */
	class disconnect_connection_blockip_listener implements ResultEventListener {
		@Override
		public void executeFinished(int resultCode, HashMap<String, Object> dataMap)
		{
			getActivity().runOnUiThread(new Runnable(){
				public void run() {
					if(mLoadingDialog != null)
						mLoadingDialog.dismiss();
					
					getActivity().onBackPressed();
				}
			});
		}
	}
	
	/**
	 * Like onlineuser_disconnect_blockip but only adds the IP to the block list for the chosen
	 * duration; the connection's pid is not sent, and a failure in the call is printed and closes
	 * the dialog.
	 */
	public void onlineuser_add_to_blocklist(int duration_position)
	{
		mLoadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(com.zendavel.qtshttp.R.string.str_loading));
		new Thread(new Runnable() {
			@Override
			public void run(){
				ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
				try
				{					
					resultController.add_To_The_Block_List(
							new add_to_the_block_list_listener(),
							(String)mOnlineUserItem.get("ip"),
							duration_position);
				}  
				catch(Exception e)
				{
					e.printStackTrace();
					dismissLoadingDialog();
				}
			}
		}).start();
	}
	
	/**
	 * Leaves the page on any reported result, ignoring resultCode and dataMap.
	 */
	class add_to_the_block_list_listener implements ResultEventListener {
		@Override
		public void executeFinished(int resultCode, HashMap<String, Object> dataMap)
		{
			getActivity().runOnUiThread(new Runnable(){
				public void run() {
					if(mLoadingDialog != null)
						mLoadingDialog.dismiss();
					
					getActivity().onBackPressed();
				}
			});
		}
	}
	
	
	/**
	 * Can be called from a worker thread: it posts the dismissal to the UI thread and does nothing
	 * when the fragment has no activity.
	 */
	private void dismissLoadingDialog()
	{
		final Activity activity = getActivity();
		if(activity == null)
			return;
		activity.runOnUiThread(new Runnable(){
			public void run() {
				if(mLoadingDialog != null)
					mLoadingDialog.dismiss();
			}
		});
	}
	
	/**
	 * Stored as given; call before init and before the options menu is prepared.
	 */
	public void setOnlineUserItem(HashMap<String,Object> item)
	{
		mOnlineUserItem = item;
	}
	
	/**
	 * Like the other listeners, it closes the dialog and leaves the page whatever resultCode
	 * reports.
	 */
	class disconnect_connection_listener implements ResultEventListener {
		@Override
		public void executeFinished(int resultCode, HashMap<String, Object> dataMap)
		{
			getActivity().runOnUiThread(new Runnable(){
				public void run() {
					if(mLoadingDialog != null)
						mLoadingDialog.dismiss();
					
					getActivity().onBackPressed();
				}
			});
		}
	}
}
