/*
 * Shows one usage chart per CPU core in a scrolling view. The first update while init is set
 * clears the container, reads cpu_count and inflates that many CPU_Chart views, each given its
 * index. Each update then passes element i of the "iterm" array to chart i. Calling setInit(true)
 * forces the rebuild on the next update.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class CPU extends ScrollView implements ResourceMonitorContentInterface{
	
	private boolean init = true;
	private LinearLayout cpulist;
	private CPU_Chart[] cpuchartlist;
	
	public CPU(Context context) {
		super(context);
	}

	public CPU(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CPU(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The container must already be inflated into this view, since it is found among its children.
	 */
	private void init(){
		
		cpulist = (LinearLayout)findViewById(R.id.linearlayout_cpuinfolist);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> data) {
		if(cpulist == null)
			init();
		
		//init
		if(init){
			
			if(cpulist.getChildCount() > 0 )
				cpulist.removeAllViews();
			// cpu_count arrives as a String. A missing or non-numeric value throws out of update,
			// because nothing here catches it.
			int cpucount = Integer.parseInt((String)data.get("cpu_count"));
			DebugLog.log("cpu count = "+cpucount);
			// Returns with init still true, so the next update retries the build. Any existing
			// charts have already been removed above.
			if( cpucount <= 0 )return;
			
			cpuchartlist = new CPU_Chart[cpucount];
			
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    for(int i = 0 ; i < cpucount;i++){
			    final CPU_Chart cpuchart =(CPU_Chart) inflater.inflate( R.layout.widget_resourcemonitor_cpuchart, null, false);
				cpuchartlist[i] = cpuchart;	
		    	cpuchart.setCPUIndex(i);

		    	ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
		    	(((LinearLayout.LayoutParams)params)).topMargin = (int) getResources().getDimension(R.dimen.line_chart_bar_padding_top_bottom); 
		    	(((LinearLayout.LayoutParams)params)).bottomMargin = (int) getResources().getDimension(R.dimen.line_chart_bar_padding_top_bottom); 

		    	cpulist.addView(cpuchart, params);
		    }
			init = false;
		}
		
		//Update data
		HashMap [] values = (HashMap[]) data.get("iterm"); 
		for(int i = 0 ;i < values.length ;i++){
			cpuchartlist[i].setValues(values[i]);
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
