/*
 * Shows one bandwidth chart per network interface inside a scroll view. Each update call takes the
 * list stored under KEY_BAND_WIDTH in param and, while init is true, inflates one BandWidth_Chart
 * row per entry. It then turns each BandwidthInfo into a map of name, rx and tx and hands that map
 * to the chart at the same index. The init flag, the chart array and the last accepted list
 * persist between calls, so a later call without a usable list draws the previous list again.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BandWidth extends ScrollView implements ResourceMonitorContentInterface {
	/**
	 * While this is true, the next update with a non-empty list clears the container and inflates
	 * one chart per list entry; calling setInit(true) forces that rebuild.
	 */
	private boolean init = true;
	private LinearLayout bandwidthlist;
	private BandWidth_Chart[] bandwidthchartlist;
	public static String KEY_BAND_WIDTH = "band_width";
	/**
	 * Last list accepted by update, kept so that calls carrying no list reuse it.
	 */
	private ArrayList<BandwidthInfo> currentBandwidthList = null;

	public BandWidth(Context context) {
		super(context);
	}

	public BandWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BandWidth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		bandwidthlist = (LinearLayout) findViewById(R.id.linearlayout_bandwidthinfolist);
	}

	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener notifyListener, HashMap<String, Object> param) {
		if (bandwidthlist == null) {
			init();
		}
		try {
			if(param.get(KEY_BAND_WIDTH) instanceof ArrayList){
				// Only the first element's type is checked. On an empty list, get(0) throws; the
				// outer catch logs it and the charts stay as they were.
				if(((ArrayList)param.get(KEY_BAND_WIDTH)).get(0) instanceof BandwidthInfo == false){
					return;
				}
				currentBandwidthList = (ArrayList<BandwidthInfo>) param.get(KEY_BAND_WIDTH);
			}
			if(currentBandwidthList == null || currentBandwidthList.size() <= 0){
				return;
			}
			int align = currentBandwidthList.size();
			if (isInit() == true) {
				if (bandwidthlist.getChildCount() > 0) {
					bandwidthlist.removeAllViews();
				}
				// The chart count is fixed here by the size of this list, and later updates
				// address charts by the same positions.
				bandwidthchartlist = new BandWidth_Chart[align];

				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for (int i = 0; i < align; i++) {
					bandwidthchartlist[i] = (BandWidth_Chart)layoutInflater.inflate(R.layout.widget_resourcemonitor_bandwidthchart, null, false);
					LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = (int)getResources().getDimension(R.dimen.line_chart_bar_padding_top_bottom);
					lp.bottomMargin = (int)getResources().getDimension(R.dimen.line_chart_bar_padding_top_bottom);
					bandwidthlist.addView(bandwidthchartlist[i], lp);
				}
				setInit(false);
			}

			HashMap<String, Object>[] bandwidthinfolist = null;
			if(currentBandwidthList != null && currentBandwidthList.size() > 0){
				try{
					bandwidthinfolist = new HashMap[currentBandwidthList.size()];
					for (int i = 0; i < currentBandwidthList.size(); i++) {
						bandwidthinfolist[i] = new HashMap<String, Object>();
						//name
						String name = CommonFunctions.convertBandwidthDeviceName(context, Dashboard.mSession.getFirmwareVersion(), currentBandwidthList.get(i).getNameList().get(0));
						// The label is the first entry of the name list, converted using the
						// session's firmware version. The same string reaches the chart both as
						// the name argument and under the "name" key.
						bandwidthinfolist[i].put("name", name);
						bandwidthinfolist[i].put("rx",currentBandwidthList.get(i).getRx());
						bandwidthinfolist[i].put("tx",currentBandwidthList.get(i).getTx());
					}
				}catch(Exception e){
					DebugLog.log(e);
				}
			}
			if (bandwidthinfolist != null) {
				for (int i = 0; i < bandwidthinfolist.length; i++) {
					bandwidthchartlist[i].setValues((String)bandwidthinfolist[i].get("name"), bandwidthinfolist[i]);
				}
			} else {
				DebugLog.log("update failed ! bandwidthinfolist = null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("e = " + e);
		}
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

}
