/*
 * Shows one bandwidth chart per network interface inside a scrolling view, driven by update calls
 * that carry a data map. The first update while init is set, or after setInit(true), clears the
 * list container and inflates one BandWidth_Chart for each BandwidthInfo entry. Later updates
 * reuse those charts. Each update turns every entry into a small map of converted device name, rx
 * and tx, and hands it to the chart at the same index. The last accepted list is kept in a field,
 * so an update without a usable list under KEY_BAND_WIDTH redraws the previous one.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.CommonFunctions;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BandWidth extends ScrollView implements ResourceMonitorContentInterface{
	public static String KEY_BAND_WIDTH = "band_width";
	private boolean init = true;
	private LinearLayout bandwidthlist;
	private BandWidth_Chart[] bandwidthchartlist;

	private ArrayList<BandwidthInfo> currentBandwidthList = null;
	
	public BandWidth(Context context) {
		super(context);
	}

	public BandWidth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BandWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Finds the container among this view's own children, so the layout that holds it must already
	 * be inflated into this view.
	 */
	private void init(){
		bandwidthlist = (LinearLayout)findViewById(R.id.linearlayout_bandwidthinfolist);
	}
	
	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> data) {
		
		// The container is looked up lazily on the first update and kept for later calls.
		if(bandwidthlist == null)
			init();
		try{
			if(data.get(KEY_BAND_WIDTH) instanceof ArrayList == true){
				// Only the first element's type is checked. An empty list throws here and lands in
				// the outer catch, which leaves the previous list in place.
				if(((ArrayList<BandwidthInfo>)data.get(KEY_BAND_WIDTH)).get(0) instanceof BandwidthInfo == false)
					 return;
				
				currentBandwidthList= (ArrayList<BandwidthInfo>)data.get(KEY_BAND_WIDTH);
			}
		
			if( currentBandwidthList != null && currentBandwidthList.size() > 0 ) {
				//init data
				if(init){
					// On the rebuild path the old charts are dropped, so the child count matches
					// the new chart array.
					if(bandwidthlist.getChildCount() > 0 )
						bandwidthlist.removeAllViews();
					bandwidthchartlist = new BandWidth_Chart[currentBandwidthList.size()];
					
				    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    for(int i = 0 ; i < currentBandwidthList.size();i++){
				    	final BandWidth_Chart bwchart =(BandWidth_Chart) inflater.inflate( R.layout.widget_resourcemonitor_bandwidthchart, null, false);
				    	
				    	bandwidthchartlist[i] = bwchart;	
				    	ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
				    	(((LinearLayout.LayoutParams)params)).topMargin = (int) getResources().getDimension(R.dimen.line_chart_bar_padding_top_bottom); 
				    	(((LinearLayout.LayoutParams)params)).bottomMargin = (int) getResources().getDimension(R.dimen.line_chart_bar_padding_top_bottom); 
				    	bandwidthlist.addView(bwchart, params);
				    }
					init = false;
				}

				//Update data
				HashMap[] bandwidthinfolist = null;
				if( currentBandwidthList != null && currentBandwidthList.size() > 0 ) {
					try{
						bandwidthinfolist = new HashMap[currentBandwidthList.size()];
						for( int i=0; i<currentBandwidthList.size(); i++ ) {
							bandwidthinfolist[i] = new HashMap();
							
							// Only the first name in each entry's name list is used, converted
							// with the session firmware version. BandWidth_Chart casts rx and tx
							// to String and parses them as floats.
							String name = CommonFunctions.convertBandwidthDeviceName(context, Dashboard.mSession.getFirmwareVersion(), currentBandwidthList.get(i).getNameList().get(0));
							bandwidthinfolist[i].put("name", name );
							bandwidthinfolist[i].put("rx", currentBandwidthList.get(i).getRx());
							bandwidthinfolist[i].put("tx", currentBandwidthList.get(i).getTx());
						}
						
					} catch( Exception e ){
						DebugLog.log(e);
					}
				}
				
				if (bandwidthinfolist != null) {
					for (int i = 0; i < bandwidthinfolist.length; i++) {
						// Chart i receives entry i. The converted name is passed both as the
						// argument and under the "name" key, and BandWidth_Chart picks one of them
						// by firmware version.
						bandwidthchartlist[i].setValues((String) bandwidthinfolist[i].get("name"), bandwidthinfolist[i]);
					}
				}
				else {
					DebugLog.log("update failed ! bandwidthinfolist = null");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.log("e = " + e);
		}
	}
	
    @Override
    public boolean isInit() {
    	return init;
    }
    
    @Override
    public void setInit(boolean init) {
    	this.init=init;
    }
}
