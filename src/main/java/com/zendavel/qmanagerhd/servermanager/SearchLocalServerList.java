/*
 * Scans the local network for servers and lets the user pick one to add. onResume starts a
 * packet-parsing thread and calls reScan, which starts a UDP search and a ten-second timeout. Each
 * received packet goes to the parse thread, which turns it into a server, filters it, appends it
 * to serverList and signals the main-thread list handler, which then copies the list into the
 * adapter. Picking a found server, or the manual add button, stops the search and opens EditServer
 * for a result; a RESULT_OK there finishes this screen with RESULT_OK. onPause stops the search,
 * quits the parse thread and unregisters the push-message receiver.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.WakeLocker;
import com.zendavel.qmanagerhd.about.AboutQmangerHD;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEvent;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SearchLocalServerList extends BaseActivity {
	public static final int REQUESTCODE_ADDSERVERFROMSERVERSEARCH = 0;
	public static final int DIALOG_CONFIRM_GOTOCONFIGURE = 1;
	private RelativeLayout mProgressLayout;
	/**
	 * Runs the timeout check. reScan posts to it and stopUDPthread removes from it, so only the
	 * latest scan's timeout can fire.
	 */
	private Handler handler = new Handler();
	/**
	 * Shared by the parse thread, which appends to it, and the main thread, which clears and
	 * copies it; those three steps synchronize on the list itself.
	 */
	private ArrayList<QCL_Server> serverList = new ArrayList<QCL_Server>();
	/**
	 * The list the adapter reads. It is refilled in place on each update rather than replaced,
	 * because the adapter keeps the reference it was built with.
	 */
	private ArrayList<QCL_Server> mArrayServerData = null;
	QCL_UDPControllPoint udpControllPoint = null;
	private ListView listView = null;
	AutoScanAdapter mServerListAdapter = null;
	private LinearLayout serverNotFoundView;
	private TextView emptyTextView = null;
	Handler createhandler = new Handler();
	private HandlerThread mParsePacketHandlerThread = null;
	private Handler mParsePacketHandler = null;
	QCL_Server serverSelected = null;
	private String webURLString = "";
	
	
	/**
	 * Created on the thread that builds the activity, so the parse thread uses it to get view
	 * changes back onto that thread. A message that arrives while serverList is empty changes
	 * nothing, and the progress view stays up.
	 */
	private Handler updateServerListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if ( serverList != null && serverList.size() > 0) {
		
				mProgressLayout.setVisibility(View.GONE);
				serverNotFoundView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				updateServerListView();
			}
		}
	};

	
	/**
	 * Forwards each search result to the parse thread as a what=0 message, which stopUDPthread can
	 * remove. After onPause nulls mParsePacketHandler, later results are dropped.
	 */
	private QCL_PacketReceivedEvent mPacketReceivedEvent = new QCL_PacketReceivedEvent() {
		@Override
		public void fire(QCL_PacketReceivedEventParam param) {			//Handle search item
			Message msg = null;
			if(param == null) {
				return;
			}
			msg = Message.obtain();
			if (msg == null) {
				return;
			}
			msg.what = 0;
			msg.obj = param;
			if(mParsePacketHandler != null) {
				DebugLog.log("mParsePacketHandler.sendMessage()");
				mParsePacketHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Runs ten seconds after a scan starts, or at once if starting fails. It acts only if nothing
	 * was found: it then shows the not-found view and stops the search. When servers were found,
	 * the search is left running.
	 */
	private Runnable waitResultRunnable = new Runnable() {
		@Override
		public void run() {
			boolean serverDataIsEmptyFlag = false;
			
			if( serverList == null || serverList.isEmpty() == true ) {
				serverDataIsEmptyFlag = true;
			}
			
			if( serverDataIsEmptyFlag == true ) {
				listView.setVisibility(View.GONE);
				mProgressLayout.setVisibility(View.GONE);
				serverNotFoundView.setVisibility(View.VISIBLE);
				if (udpControllPoint!=null)
				{
					udpControllPoint.asyncStop();
				}
			}
		}
	};
	
	
	/**
	 * Receives row clicks passed on through AutoScanListItem, reading the row position from arg1,
	 * and then acts like autoSearchListOnItemClick.
	 */
	public Handler clickServerItemHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.arg1;
			DebugLog.log("position: "+position);
			if(serverList != null && position < serverList.size() ) {
				serverSelected = serverList.get(position);
				if( serverSelected != null ) {
					stopUDPthread();
					// The search is stopped before leaving. onResume runs reScan again when this
					// screen returns, so the list is rebuilt from scratch.
					Intent i = EditServer.createIntent( SearchLocalServerList.this, serverSelected, true,REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
					startActivityForResult(i,REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
				}
			}
		}
	};
	
	
	private View.OnClickListener addServerEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			stopUDPthread();
			Intent i = EditServer.createIntent( SearchLocalServerList.this, null, true,REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
			startActivityForResult(i,REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
		}
	};
	
	private View.OnClickListener backEvent = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// On back, onKeyDown opens Login and finishes. If its super call throws
			// NullPointerException on the null event, the finish() in the catch still closes the
			// screen.
			try{
				onKeyDown(KeyEvent.KEYCODE_BACK, null);		
			}catch( NullPointerException e){
				finish();
			}
		}
	};
	
	private View.OnClickListener rescanServer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			reScan();
		}
	};
	
	AdapterView.OnItemClickListener autoSearchListOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			DebugLog.log("position: "+position);
			// The size check also rejects the blank footer row, whose position equals the number
			// of servers. For example, with three servers the footer is position 3 and a click on
			// it does nothing.
			if(serverList != null && position < serverList.size() ) {
				serverSelected = serverList.get(position);
				if( serverSelected != null ) {
					stopUDPthread();
					Intent i = EditServer.createIntent( SearchLocalServerList.this, serverSelected, true,REQUESTCODE_ADDSERVERFROMSERVERSEARCH );
					startActivityForResult(i,REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
				}
			}
		}
	};
	
	/**
	 * Makes the newly selected row focusable in place of the previously focused one, so focus
	 * follows the selection; this matters because setItemsCanFocus(true) lets rows take focus.
	 */
	AdapterView.OnItemSelectedListener autoSearchListOnItemSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected( AdapterView<?> parent, View v, int position, long id) {
			if( parent.getFocusedChild() != null ) {
				parent.getFocusedChild().setFocusable(false);
			}
			if (v != null) {
				 v.setFocusable(true);
				 v.requestFocus(); 
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	public SearchLocalServerList()
	{	
		
	}
	
	@Override
	public boolean initMainFrameControl(Bundle savedInstanceState) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(com.zendavel.qtshttp.R.string.str_add_nas);
		mProgressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		serverNotFoundView = (LinearLayout) findViewById(R.id.ServerNotFoundLayout);
		serverNotFoundView.setVisibility(View.GONE);
		listView = (ListView)findViewById(R.id.AutoSearchedServerListView);
		listView.setLongClickable(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setFastScrollEnabled(true);
        listView.setFooterDividersEnabled(false);
        // A blank, clickable footer row shown after the servers; the click handlers filter it out
        // by position.
        emptyTextView = new TextView(this);
		emptyTextView.setOnClickListener(null);
		emptyTextView.setText(" ");
		listView.addFooterView(emptyTextView, null, true);
		
		View v = findViewById(R.id.manualAddServerButton);
		v.setOnClickListener(addServerEvent);
        
		// Starts in the searching state, with progress shown and the list and not-found view
		// hidden, until results or the timeout change it.
		listView.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	protected int getIdMainContentLayout() {
		return R.layout.hd_activity_search_local_server_list;
	}
    
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The receiver is registered only while the screen is resumed and removed in onPause,
			// so push messages that arrive in the background are not shown here. A failed
			// registration is printed and ignored.
			registerReceiver(mHandleMessageReceiver,new IntentFilter("com.zendavel.qmanager.pushnotifications.DISPLAY_MESSAGE"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The parse thread lives from here to onPause, which quits it. Each packet becomes a
		// server in serverList (unsupported models are skipped) and the list view is told.
		if( mParsePacketHandlerThread == null ) {
			mParsePacketHandlerThread = new HandlerThread("ParsePacket");
			mParsePacketHandlerThread.start();
			mParsePacketHandler = new Handler(mParsePacketHandlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					QCL_Server server = ((QCL_PacketReceivedEventParam) msg.obj).toServer();
					if( supportDeviceModelName(server.getModelName()) ) {
						synchronized( serverList ) {
							serverList.add(server);
						}
						updateServerListHandler.sendEmptyMessage(0);
					}
				}
			};
		}
		reScan();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		final int itemId = item.getItemId();
		final Intent intent = new Intent();
		switch (itemId)
		{
			case R.id.action_inforamtion:
			{
				
				Intent itent = new Intent();
				itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				itent.setClass(SearchLocalServerList.this, AboutQmangerHD.class);
				startActivity(itent);
				return true;
			}
			case R.id.action_refresh:
			{
				reScan();
				return true;
			}
			case android.R.id.home:
			{
				// Home goes back to Login and closes this screen, the same as the back key in
				// onKeyDown.
				final Intent loginIntent = Login.createIntent(this);
		        startActivity(loginIntent);
		        finish();
		        return true;
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_server_menu, menu);


        return super.onCreateOptionsMenu(menu);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if(udpControllPoint != null) {
			udpControllPoint.asyncStop();
			udpControllPoint = null;
		}
		
		// Quitting the looper drops any packets still queued, and nulling the handler makes
		// mPacketReceivedEvent ignore late packets. Nulling the thread field lets onResume build a
		// new thread.
		if( mParsePacketHandler != null && mParsePacketHandlerThread != null) {
			mParsePacketHandler.removeCallbacks(mParsePacketHandlerThread);
			HandlerThread tempThread = mParsePacketHandlerThread;
			mParsePacketHandlerThread = null;
			tempThread.getLooper().quit();
			mParsePacketHandler = null;
		}
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves this screen open, and onResume then restarts the scan.
		if(requestCode== REQUESTCODE_ADDSERVERFROMSERVERSEARCH) {
			if( resultCode == RESULT_OK ){
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	

	
	/**
	 * Halts a search without tearing down the parse thread. It stops the UDP control point,
	 * cancels the pending timeout, and removes queued what=0 messages from both the parse and
	 * update handlers so no stale result reaches the list.
	 */
	protected void stopUDPthread() {
		if(udpControllPoint != null) {
			udpControllPoint.asyncStop();
		}
		if(handler != null ) {
			handler.removeCallbacks(waitResultRunnable);
		}
		if( mParsePacketHandler != null ){
			mParsePacketHandler.removeMessages(0);
		}
		if( updateServerListHandler != null ) {
			updateServerListHandler.removeMessages(0);
		}
	}
	
	private void reScan() {
		
		// Resets to the searching state and stops the previous scan first, so its timeout and
		// queued results cannot act on the new one.
		listView.setVisibility(View.GONE);
		serverNotFoundView.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
		
		stopUDPthread();
		if( serverList != null && serverList.size() > 0 ) {
			synchronized( serverList ) {
				serverList.clear();
			}
		}
		// If creating or starting the control point throws, the timeout runnable is posted at
		// once. serverList is empty at that point, so it shows the not-found view.
		try {
			udpControllPoint = new QCL_UDPControllPoint();
			udpControllPoint.asyncStart( mPacketReceivedEvent );
			handler.postDelayed(waitResultRunnable, 10000); // timeout checking
		} catch (Exception e) {
			if(udpControllPoint != null) {
				udpControllPoint.asyncStop();
			}
			handler.post(waitResultRunnable);
			DebugLog.log(e);
		}
	}
	
	
	/**
	 * Copies serverList into mArrayServerData under its lock, so the adapter reads a list the
	 * parse thread never touches. The first call creates the adapter, wires its click handler and
	 * the list listeners, and selects the first row; later calls only notify the adapter.
	 */
	private void updateServerListView() {
		if (listView != null) {
			if( mArrayServerData == null ) {
				mArrayServerData = new ArrayList<QCL_Server>();
			} else {
				mArrayServerData.clear();
			}
			
			synchronized( serverList ) {
				mArrayServerData.addAll(serverList);
			}
			
			if(mServerListAdapter == null) {
				mServerListAdapter = new AutoScanAdapter(SearchLocalServerList.this, mArrayServerData);
				mServerListAdapter.setClickItemNotifyHandler(clickServerItemHandler);
				listView.setAdapter(mServerListAdapter);
				listView.setOnItemClickListener(autoSearchListOnItemClick);
		        listView.setOnItemSelectedListener(autoSearchListOnItemSelected);
		        listView.setItemsCanFocus(true);
		        listView.setSelection(0);
			} else {
				mServerListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens Login and finishes instead of returning to the previous screen; other keys go
		// straight to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
				final Intent loginIntent = Login.createIntent(this);
	            startActivity(loginIntent);
	            finish();
	            break;
	        }
		default:
	            break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Accepts every model except names starting with nmp in any case, and accepts null or empty
	 * names. For example, NMP-1000 lowercases to nmp-1000 and is rejected, while ABC-100 is
	 * accepted.
	 */
	private boolean supportDeviceModelName(String modelName)
	{
		boolean supportDeviceMode = true;
		
		if(modelName == null || modelName.equals("")) {
			return supportDeviceMode;
		}
		
		String to_lowerString = modelName.toLowerCase();
		if(to_lowerString.startsWith("nmp"))
			return false;
			
		return supportDeviceMode;
	}
	
	/**
	 * Shows incoming push notification messages as a toast.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	    NotificationManager nm;
		@Override
	    public void onReceive(Context context, Intent intent) {
			DebugLog.log("context = " + context);
			DebugLog.log("intent = " + intent);
	        // Reads the message extra and shows it in a long toast, after the text of the
	        // new_message string.
	        String newMessage = intent.getExtras().getString("message");
	        WakeLocker.acquire(SearchLocalServerList.this);

			DebugLog.log("newMessage = " + newMessage);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.new_message)+" : "+newMessage, Toast.LENGTH_LONG).show();
			System.out.println("Work?!");
	    }
	};
}
