/*
 * Child row view that shows one device's name and passes user actions on to an
 * ActionNotifyListener. The adapter calls setData on each bind; the first call finds the name view
 * and makes the whole row clickable, and each call records the context, wrapped entry, position
 * and listener that later clicks report. A tap on the row sends OnItemClick with action 0, while
 * ControlMoreOnClickListener opens a popup menu whose items map to the ACTION_ codes sent through
 * actionExecuted.
 */
package com.zendavel.qmanagerhd.qwu;

import com.zendavel.qmanagerhd.qwu.devices.QuWakeUpInfo;

import android.content.Context;
import androidx.appcompat.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class SearchListBaseExpandableAdapterItem extends LinearLayout implements View.OnClickListener{
	private final static String TAG = "[QuWakeUp]"+"[SearchListBaseExpandableAdapterItem]----";
	/**
	 * Action codes passed to ActionNotifyListener.actionExecuted to say which menu item was
	 * picked.
	 */
	public static final int ACTION_START = 501;
	public static final int ACTION_STOP = 502;
	public static final int ACTION_MIGRATE = 503;
	public static final int ACTION_UNINSTALL = 504;
	public static final int ACTION_INSTALL = 505;
	public static final int ACTION_UPDATE = 506;
	public static final int ACTION_NONE = 999;

	private static String[] notSupportControlInternalNameList =  { "ResourceMonitor" , "netmgr"};
	private TextView tvName;
	private TextView tvIp;
	private TextView tvModel;
	private Context  mContext=null;
	private ActionNotifyListener listener;
	public interface ActionNotifyListener{
		public void actionExecuted(int action, int position, QuWakeUpInfo quwakeupinfo);
		public void OnItemClick(int action, int position, QuWakeUpInfo quwakeupinfo);
	}
	private QuWakeUpInfo quWakeUpInfo;
	private int childPosition = 0;
	

	public SearchListBaseExpandableAdapterItem(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SearchListBaseExpandableAdapterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchListBaseExpandableAdapterItem(Context context) {
		super(context);
	}
	

	@Override
	public void onClick(View v) {

		if(listener != null){
			// The action argument is 0, not one of the ACTION_ codes.
			listener.OnItemClick(0, childPosition, quWakeUpInfo);
		}

	}


	/**
	 * Looks up views that exist only once the layout has been inflated, which is why setData calls
	 * it lazily rather than a constructor.
	 */
	private void init(){
		tvName = (TextView)findViewById(R.id.tv_quwakeup_search_item_name);
		setOnClickListener(this);
	}
	
	/**
	 * Bound once per adapter bind; a null tvName marks the first bind of this view, which runs
	 * init.
	 */
	public void setData(Context context, QuWakeUpInfo quwakeupinfo, int postion, ActionNotifyListener listener){
		if(tvName == null)
			init();
		mContext = context;
		quWakeUpInfo = quwakeupinfo;
		childPosition = postion;
		this.listener = listener;
			
		if(quWakeUpInfo !=null){
			QuwakeupDeviceEntry quwakeupDeviceEntry = quWakeUpInfo.getDeviceEntry();
			// With a null wrapper or entry the text is left as is, so a recycled row keeps the
			// name of the device shown before.
			if(quwakeupDeviceEntry !=null)
				tvName.setText(quwakeupDeviceEntry.getName());
		}
		
				
	}

	/**
	 * Builds a new popup menu on each click and reads listener, childPosition and quWakeUpInfo
	 * when an item is chosen, so the last setData decides what is reported.
	 */
	class ControlMoreOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			try {
				PopupMenu popUp = new PopupMenu(mContext, v);
				popUp.inflate(R.menu.action_menu_my_app_more_action);
				popUp.getMenu();
				
				popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem menuItem) {
						switch (menuItem.getItemId()) {
						case R.id.more_action_start:
							if(listener != null)
								listener.actionExecuted(ACTION_START, childPosition, quWakeUpInfo);
							break;
						case R.id.more_action_stop:
							if(listener != null)
								listener.actionExecuted(ACTION_STOP, childPosition, quWakeUpInfo);
							break;
						case R.id.more_action_migrate:
							if(listener != null)
								listener.actionExecuted(ACTION_MIGRATE, childPosition, quWakeUpInfo);
							break;
						case R.id.more_action_uninstall:
							if(listener != null)
								listener.actionExecuted(ACTION_UNINSTALL, childPosition, quWakeUpInfo);
							break;
						default:
							// Items this switch does not handle return false so the popup's
							// default handling applies.
							return false;
						}
						return true;
					}
				});
				popUp.show();
			}
			catch(Exception e){
				// Any failure building or showing the menu is logged and the click has no effect.
				DebugLog.log(e);
			}
			
		}
	}
}
