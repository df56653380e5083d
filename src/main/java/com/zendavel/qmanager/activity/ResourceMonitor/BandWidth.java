/*
 * Shows one bandwidth chart per network interface inside a scrolling list, rebuilding the chart
 * rows only while the init flag is set. The first update, or any update after setInit(true),
 * clears the list and inflates eth_count charts. Every update then hands each entry of the eth
 * array to the chart at the same index.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class BandWidth extends ScrollView implements ResourceMonitorContentInterface{
	
	private LinearLayout bandwidthlist = null;
	private BandWidth_Chart[] bandwidthchartlist = null;
	/**
	 * True until the charts are built; setting it back through setInit makes the next update
	 * rebuild them.
	 */
	private boolean init = true;
	
	public BandWidth( Context context){
		super(context);
	}
	
	public BandWidth( Context context, AttributeSet attrs ){
		super( context, attrs );
	}
	
	public BandWidth( Context context, AttributeSet attrs , int defStyle ){
		super( context, attrs, defStyle );
	}
	
	private void init(){
		bandwidthlist = (LinearLayout)findViewById(R.id.linearlayout_bandwidthinfolist);
	}
	
	public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String,Object> content ) {
		if(bandwidthlist == null){
			init();
		}
		
		if(init == true){
			if(bandwidthlist.getChildCount() > 0 ){
				bandwidthlist.removeAllViews();
			}
			// eth_count arrives as a string; for example, "2" builds two charts.
			int bandwidth_count = Integer.parseInt((String)content.get("eth_count"));
			bandwidthchartlist = new BandWidth_Chart[bandwidth_count];
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for(int i =0; i< bandwidth_count; i++){
				BandWidth_Chart item = (BandWidth_Chart)inflater.inflate(R.layout.widget_resourcemonitor_bandwidthchart, null, false);
				bandwidthchartlist[i] = item;
				LinearLayout.LayoutParams linearlayout_layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearlayout_layoutparams.topMargin = 20;
				linearlayout_layoutparams.leftMargin = 15;
				bandwidthlist.addView(item, linearlayout_layoutparams);
			}
			init = false;
		}
		try{
			// Each map feeds one chart, labeled with the eth string plus a 1-based index, so the
			// second entry gets suffix 2. Parse, cast or index errors, such as an eth array longer
			// than eth_count, are caught below and only logged.
			HashMap<String,Object>[] bandwidthinfolist = (HashMap<String, Object>[]) content.get("eth");
			if(bandwidthinfolist != null){
				for(int i =0; i< bandwidthinfolist.length; i++){
					bandwidthchartlist[i].setValues(context.getResources().getString(R.string.str_eth) + (i+1), bandwidthinfolist[i]);
				}
			}else{
				DebugLog.log("update failed ! bandwidthinfolist = "+bandwidthinfolist);
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log("e = "+e);
		}
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}
}
