/*
 * Fills a resource-monitor system panel from a map of server values, plus optional SystemUsage and
 * HardwareInfo objects handed in through the setters. The caller sets those objects and then calls
 * update. update looks up the child views on demand and writes the text and meter values. It then
 * rebuilds the ethernet, temperature and fan lists by clearing each container and inflating one
 * row per entry. The static qneSystemInfo, shared by every instance, supplies the firmware text
 * whenever it is set, and update clears the inherited init flag on both of its normal exits.
 */
package com.zendavel.qmanagerhd.qne.resourcemonitor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.dashboard.FanReqEntry;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.RegFanInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.dashboard.TempReqEntry;
import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.TemperatureProgressBar;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the base panel's update and its init, usage and hardware accessors for this device
 * family, keeping its own copies of the usage and hardware objects.
 */
public class SystemInfo extends com.zendavel.qmanagerhd.qts.ResourceMonitor.SystemInfo {
	private LinearLayout systemstatus;
	private TextView servername;
	private MeterView meterview;
	private ContentValues serverinfo;
	private LinearLayout llTemperature;
	private LinearLayout llFan;
	private TemperatureProgressBar temperatureprogressbar_cpu;
	private TemperatureProgressBar temperatureprogressbar_mem;
	private LinearLayout linearlayout_hdd_temperature;
	private LinearLayout linearlayout_system_fan;
	private TextView textview_value_serialnumber;
	private TextView textview_value_firmwareversion;
	private TextView textview_value_modelname;
	private TextView textview_value_systemuptime;
	private float tempWidth;
	private float tempmarginLeft;
	private LinearLayout linearlayout_ethernet;
	/**
	 * When non-null, the meter takes CPU and memory usage from this object, and the usage strings
	 * in the sysInfo map are not used for the meter.
	 */
	private SystemUsage systemUsage;
	/**
	 * Supplies the register temperature entries and the CPU, register and PCIe fan lists. When it
	 * holds temperature entries, the system temperature bar is hidden.
	 */
	private HardwareInfo hardwareInfo;
	/**
	 * Static, so one value is shared by every panel. When non-null, its display version replaces
	 * the version string from the map in the firmware line.
	 */
	public static QneSystemInfo qneSystemInfo;
	/**
	 * Each of the three standard view constructors sets the same two size defaults after the
	 * superclass builds the view. The child view fields stay null until update calls init.
	 */
	public SystemInfo(Context context) {
		super(context);
		tempWidth = 115;
		tempmarginLeft = 15;
	}
	
	public SystemInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		tempWidth = 115;
		tempmarginLeft = 15;
	}
	
	public SystemInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tempWidth = 115;
		tempmarginLeft = 15;
	}
	
	/**
	 * Resolves the child views from the inflated layout and reads the saved login server info. The
	 * meter is looked up inside the system status include, not across the whole panel.
	 */
	private void init(Context context){
		systemstatus = (LinearLayout) findViewById(R.id.include_systemstatus);
		meterview = (MeterView) systemstatus.findViewById(R.id.include_meterview);
		servername = (TextView)this.findViewById(R.id.textview_servername);
		serverinfo = LoginServer.readLoginServerInfo(context);
		llTemperature = (LinearLayout)this.findViewById(R.id.ll_rm_systeminfo_temperature);
		llFan = (LinearLayout)this.findViewById(R.id.ll_rm_systeminfo_fan);
		temperatureprogressbar_cpu = (TemperatureProgressBar)this.findViewById(R.id.include_ramprogressbar_cputemperature);
		temperatureprogressbar_mem = (TemperatureProgressBar)this.findViewById(R.id.include_ramprogressbar_memtemperature);
		linearlayout_hdd_temperature = (LinearLayout)this.findViewById(R.id.linearlayout_hdd_temperature);
		linearlayout_system_fan = (LinearLayout)this.findViewById(R.id.linearlayout_system_fan);
		textview_value_serialnumber = (TextView)this.findViewById(R.id.textview_value_serialnumber);
		textview_value_modelname = (TextView)this.findViewById(R.id.textview_value_modelname);
		textview_value_firmwareversion = (TextView)this.findViewById(R.id.textview_value_firmwareversion);
		textview_value_systemuptime = (TextView)this.findViewById(R.id.textview_value_systemuptime);
		linearlayout_ethernet = (LinearLayout)findViewById(R.id.linearlayout_ethernet);
	}
		
	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener rmcnListener, HashMap<String, Object> sysInfo) {
		// Runs init on the first update, or again if any of these checked views is still missing.
		// The temperature, fan and ethernet layouts not listed here are assigned by the same init
		// call.
		if (systemstatus == null || servername == null ||
				meterview == null || temperatureprogressbar_cpu == null ||
				temperatureprogressbar_mem == null || linearlayout_hdd_temperature == null ||
				linearlayout_system_fan == null || textview_value_serialnumber == null ||
				textview_value_firmwareversion == null || textview_value_systemuptime == null ||
				textview_value_modelname == null) {
			init(context);
		}

		// Server name
		servername.setText(getResources().getString(R.string.iei_nas_server4_name)+": "+(String)sysInfo.get("server_name"));

		// Both stay 0 unless parsed below. cpuValue reaches the meter only in the branch where
		// systemUsage is null.
		float cpuValue = 0, memoryValue = 0;
		String cpuValueStr = (String) sysInfo.get("cpu_usage");
		if(cpuValueStr!=null)
		{
			// The CPU usage may arrive with or without a percent sign. For example, "12.5%" and
			// "12.5" both give 12.5. Non-numeric text leaves 0.
			int per_unit = cpuValueStr.indexOf("%");
			try {
				if(per_unit == -1)
					cpuValue = Float.parseFloat(cpuValueStr);
				else
					cpuValue = Float.parseFloat(cpuValueStr.substring(0, cpuValueStr.indexOf("%")));
			} catch (NumberFormatException e) {
			}
		}
		
		// A SystemUsage set through setSystemUsage takes precedence. Otherwise the meter is fed
		// from the cpu_usage string and from the total and free memory strings in the map.
		if(systemUsage != null)
			meterview.setValue(systemUsage.getCpuUsage(), systemUsage.getMemoryUsage());
		else
		{
			String total_memory = (String) sysInfo.get("total_memory");
			String free_memory  = (String) sysInfo.get("free_memory");
			float memoryTotalValue = 0, memoryFreeValue = 0;
			try {
				// A missing value parses as "0". A non-numeric free value after a good total keeps
				// the total and leaves free at 0, so total 8000 with free "x" gives
				// (8000-0)/8000*100 = 100.
				memoryTotalValue = Float.parseFloat(total_memory!=null?total_memory:"0");
				memoryFreeValue = Float.parseFloat(free_memory!=null?free_memory:"0");
			} catch (NumberFormatException e) {
			}
			// Memory use is the used share of the total. For example, total 8000 and free 2000
			// give (8000-2000)/8000*100 = 75. A missing, zero or non-numeric total leaves 0 and
			// avoids dividing by zero.
			if(memoryTotalValue>0)
				memoryValue = (memoryTotalValue-memoryFreeValue)/memoryTotalValue*100;
			meterview.setValue(cpuValue, memoryValue);
		}
		
		
		// Server serial number
		textview_value_serialnumber.setText(getResources().getString(R.string.str_systeminfo_textview_title_serialnumber)+" "+(String)sysInfo.get("serial_number"));

		// Server model name
		textview_value_modelname.setText(getResources().getString(R.string.str_systeminfo_textview_title_modelname)+" "+(String)sysInfo.get("displayModelName"));

		// Server firmware version
		try {
			String firwareversion = getResources().getString(R.string.str_systeminfo_textview_title_firmwareversion)+" ";
			// With a shared QneSystemInfo present, its display version is appended to the title.
			// Otherwise the map's version string is used. Any exception is logged and leaves the
			// earlier firmware text on screen.
			if(qneSystemInfo!=null){
				firwareversion+=qneSystemInfo.getDisplay_version();
			}else{
				firwareversion = getResources().getString(R.string.str_systeminfo_textview_title_firmwareversion)+" "+(String)sysInfo.get("version");
			}
			textview_value_firmwareversion.setText(firwareversion);
		} catch (Exception e) {
			DebugLog.log(e);
		}

		// Server system uptime
		textview_value_systemuptime.setText(getResources().getString(R.string.str_systeminfo_textview_title_systemuptime)+" "
				+(String)sysInfo.get("uptime_day")+getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_day)
				+(String)sysInfo.get("uptime_hour")+getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_hour)
				+(String)sysInfo.get("uptime_min")+getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_minute));
		
		// Holds one map per network interface. The array may be shorter than nic_cnt, in which
		// case the extra indexes add no row.
		HashMap<String, Object>[] ethInfos = (HashMap<String, Object>[])sysInfo.get("eth_info");

		// Rows are rebuilt on every update, so the old ones are removed first to keep repeated
		// updates from stacking duplicates.
		if(linearlayout_ethernet.getChildCount() > 0)
		{
			linearlayout_ethernet.removeAllViews();
		}
		
		int ethNum = 0;
		try{
			// A missing or non-numeric count leaves 0, and no ethernet rows are shown.
			ethNum = Integer.parseInt((String)sysInfo.get("nic_cnt"));
		}catch(Exception e){}
		LayoutInflater ethInflater = LayoutInflater.from(context);
		for(int i = 0; i<ethNum; i++)
		{
			if(ethInfos != null && i < ethInfos.length)
			{
				// Passing the container as parent with attach false gives the row layout params
				// for a LinearLayout; the row is attached explicitly by addView below.
				TextView tv = (TextView) ethInflater.inflate(R.layout.ethernet_textview, linearlayout_ethernet, false);
				HashMap<String, Object> eth = ethInfos[i];
				
				String ethName = getStringValue(eth, "dname");
				String ethIP = getStringValue(eth, "eth_ip");
				String ethStatus = getStringValue(eth, "eth_status");
				
				// An empty or non-String name becomes the ethernet label plus the 1-based index,
				// so the first unnamed interface gets the suffix 1.
				ethName = TextUtils.isEmpty(ethName)? (getResources().getString(R.string.str_systeminfo_title_ethernet)+" "+(i+1)) : ethName; 
				
				// Text reads name (IP): status. Only the status string "1" shows the enabled text;
				// anything else, including an empty value, shows the disabled text.
				tv.setText(String.format("%s (%s): %s", ethName, ethIP, "1".equals(ethStatus)?
						getResources().getString(R.string.str_systeminfo_title_ethernet_status_enable) : 
							getResources().getString(R.string.str_systeminfo_title_ethernet_status_disable)));
				
				linearlayout_ethernet.addView(tv);
			}
		}
		
		// For NAS without physical devices, we don't show the hardware info including temperature and fan.
		if(context instanceof Dashboard){
			// When the Dashboard reports no physical device, the temperature and fan sections are
			// hidden and update returns here. Nothing below is refreshed, and init is still
			// cleared as on the normal exit.
			if(QCL_QNAPCommonResource.isNoPhysicalDevice(((Dashboard)context).getNASDisplay())){
				if(llTemperature != null){
					llTemperature.setVisibility(LinearLayout.GONE);
				}
				if(llFan != null){
					llFan.setVisibility(LinearLayout.GONE);
				}
				init = false;
				return;
			}
		}
		
		// CPU temperature
		temperatureprogressbar_cpu.setTitle(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_cpu_title));
		temperatureprogressbar_cpu.setMax(100);
		try{
			// A missing or non-numeric Celsius or Fahrenheit string throws, and the catch hides
			// the CPU bar instead of showing a value.
			int cpu_tempc = Integer.parseInt((String)sysInfo.get("cpu_tempc"));
			int cpu_tempf = Integer.parseInt((String)sysInfo.get("cpu_tempf"));
			// The bar's scale is 0 to 100, so Celsius is capped at 100 and Fahrenheit at the
			// matching 212. Readings of 105 and 221 show as 100°C/212°F.
			cpu_tempc = (cpu_tempc>100?100:cpu_tempc);
			cpu_tempf = (cpu_tempf>212?212:cpu_tempf);
			temperatureprogressbar_cpu.setProgress(cpu_tempc);
			temperatureprogressbar_cpu.setTemperatureValue(cpu_tempc+"°C/"+cpu_tempf+"°F");
			temperatureprogressbar_cpu.setVisibility(TemperatureProgressBar.VISIBLE);
		}catch(NullPointerException | NumberFormatException e){
			temperatureprogressbar_cpu.setVisibility(TemperatureProgressBar.GONE);
		}

		// Don't show the system temperature bar when register temperature entries exist.
		if(hardwareInfo != null &&  hardwareInfo.getTempReqEntryArrayList()!= null && hardwareInfo.getTempReqEntryArrayList().size()> 0){
			temperatureprogressbar_mem.setVisibility(TemperatureProgressBar.GONE);
		}else{
			// System temperature
			temperatureprogressbar_mem.setVisibility(TemperatureProgressBar.VISIBLE);
			temperatureprogressbar_mem.setTitle(getResources().getString(R.string.str_system));
			temperatureprogressbar_mem.setMax(100);
			int sys_tempc = 0;
			int sys_tempf = 0;
			// A missing or non-numeric reading resets both values to 0, which the check below
			// shows as the uninstalled text.
			try{
				sys_tempc = Integer.parseInt((String)sysInfo.get("sys_tempc"));
				sys_tempf = Integer.parseInt((String)sysInfo.get("sys_tempf"));
				sys_tempc = (sys_tempc>100?100:sys_tempc);
				sys_tempf = (sys_tempf>212?212:sys_tempf);
			}catch(NullPointerException | NumberFormatException e){
				sys_tempc = 0;
				sys_tempf = 0;
			}
			temperatureprogressbar_mem.setProgress(sys_tempc);

			// A real reading of exactly 0 °C also falls into this case and shows the uninstalled
			// text.
			if(sys_tempc == 0)
			{
				temperatureprogressbar_mem.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
			}
			else
			{
				temperatureprogressbar_mem.setTemperatureValue(sys_tempc+"°C/"+sys_tempf+"°F");
			}
		}

		// The cast below requires the context to be an Activity at this point in update.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Harddisk temperature
		if(linearlayout_hdd_temperature.getChildCount() >0 ){
			linearlayout_hdd_temperature.removeAllViews();
		}
		try{
			HashMap<String, String>[] disk_temp = (HashMap<String, String>[])sysInfo.get("disk_temp");
			int disk_num = 0;
			try{
				// A missing or bad count leaves 0, so no disk rows are added.
				disk_num = Integer.parseInt((String)sysInfo.get("disk_num"));
			}catch(NullPointerException | NumberFormatException e){
				;
			}
			// If disk_num exceeds the array length, the out-of-range index throws, and the outer
			// catch logs it and ends the disk loop.
			for (int i=0; i<disk_num; i++) 
			{
				String tempCString = "--";
				// -99999 marks a Celsius value that could not be parsed. tempCString keeps the raw
				// map value, which may be null.
				int disk_tempc = -99999;
				try{
					tempCString = disk_temp[i].get("tempc");
					disk_tempc = Integer.parseInt(tempCString);
					    
				}catch(NumberFormatException  e){
					;
				}catch(NullPointerException e){
					// A null array or a null entry skips this disk entirely.
					continue;
				}
				
				String tempFString = "--";
				int disk_tempf = -99999;
				try{
					tempFString = disk_temp[i].get("tempf");
					disk_tempf = Integer.parseInt(tempFString);
					
				}catch(NumberFormatException  e){
					// With no Fahrenheit value but a parsed Celsius one, Fahrenheit is derived and
					// truncated: 37 gives 37*9/5.0+32 = 98.6, shown as 98.
					if(tempFString == null && disk_tempc != -99999)
						tempFString = String.valueOf((int)(disk_tempc * 9 / 5.0 + 32));
				}catch(NullPointerException e){
					continue;
				} 
				
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TemperatureProgressBar temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
				
				// A non-empty alias names the bar; otherwise the disk label plus the 1-based index
				// is used.
				String hd_pd_alias = disk_temp[i].get("hd_pd_alias");
				if(hd_pd_alias != null && hd_pd_alias.length()>0)
					temperatureprogressbar.setTitle(hd_pd_alias);
				else
					temperatureprogressbar.setTitle(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_title)+(i+1));

				temperatureprogressbar.setMax(100);
				
				temperatureprogressbar.setProgress(disk_tempc);
				// There are three display cases. A raw Celsius value of "--" is shown as is, with
				// its Fahrenheit text. The sentinel or 0 shows the uninstalled text. Anything else
				// shows both raw strings with their unit suffixes.
				if(!TextUtils.isEmpty(tempCString) && tempCString.equals("--")){
					temperatureprogressbar.setTemperatureValue(tempCString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)+tempFString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
				}else if(disk_tempc == -99999 || disk_tempc == 0)
				{
					temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
				}
				else
				{
					temperatureprogressbar.setTemperatureValue(tempCString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)+tempFString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
				}
				
				// Each bar takes the full width, and a fixed top margin spaces it from the row
				// above.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin=(int)getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
				linearlayout_hdd_temperature.addView(temperatureprogressbar, layoutParams);
			}
		}catch(Exception e){
			DebugLog.log(e);
		}
		
		
		// The M.2 and SSD rows share this try. An exception in the M.2 loop, such as a non-numeric
		// Celsius string or a Fahrenheit list shorter than the Celsius list, is logged and skips
		// the SSD rows as well.
		try{
			ArrayList<String> m2tempc_list= (ArrayList<String>)sysInfo.get("m2_disk_tempc_list");
			ArrayList<String> m2tempf_list= (ArrayList<String>)sysInfo.get("m2_disk_tempf_list");
			if(m2tempc_list != null)
			{
				// The Celsius list sets the row count, and the Fahrenheit list is read at the same
				// index.
				for (int i=0; i<m2tempc_list.size(); i++) 
				{
					String tempCString = m2tempc_list.get(i);
					String tempFString = m2tempf_list.get(i);
					// A null or empty Celsius string stays 0 and shows the uninstalled text.
					int disk_tempc=0;
					if(tempCString != null && tempCString.length() > 0){
						disk_tempc = Integer.parseInt(tempCString);
					}
					
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					TemperatureProgressBar temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
					
					// M.2 bars are always titled by position from 1, with no alias lookup.
					temperatureprogressbar.setTitle(getResources().getString(R.string.m2_ssd)+" "+(i+1));

					temperatureprogressbar.setMax(100);
					
					temperatureprogressbar.setProgress(disk_tempc);
				
					if(disk_tempc == 0)
					{
						temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
					}
					else
					{
						
						temperatureprogressbar.setTemperatureValue(tempCString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)+tempFString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
					}
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.topMargin=(int)getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
					linearlayout_hdd_temperature.addView(temperatureprogressbar, layoutParams);
				}
			}
			
			ArrayList<String> ssdtempc_list= (ArrayList<String>)sysInfo.get("ssd_tempc_list");
			ArrayList<String> ssdtempf_list= (ArrayList<String>)sysInfo.get("ssd_tempf_list");
			if(ssdtempc_list != null)
			{
				for (int i=0; i<ssdtempc_list.size(); i++) 
				{
					String tempCString = ssdtempc_list.get(i);
					// Unlike the M.2 rows, a missing Fahrenheit list is accepted here and shown as
					// "--".
					String tempFString = ssdtempf_list != null ? ssdtempf_list.get(i) : "--";
					int disk_tempc=0;
					if(tempCString != null && tempCString.length() > 0){
						disk_tempc = Integer.parseInt(tempCString);
					}
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					TemperatureProgressBar temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
					
					temperatureprogressbar.setTitle(getResources().getString(R.string.ssd)+" "+(i+1));

					temperatureprogressbar.setMax(100);
					
					temperatureprogressbar.setProgress(disk_tempc);
					  
					if(disk_tempc == 0)
					{
						temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
					}
					else
					{
						temperatureprogressbar.setTemperatureValue(tempCString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)+tempFString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
					}
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.topMargin=(int)getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
					linearlayout_hdd_temperature.addView(temperatureprogressbar, layoutParams);
				}
			}

			
		}catch(Exception e){
			DebugLog.log(e);
		}
		
		
		try{
			int PCIeEncCount=0;
				
			// The value under this key is read as an Integer count of enclosures. A missing value
			// means none, and a value of another type throws and is logged by the catch.
			if(sysInfo.get("PCIe_enc_list")!= null)
				PCIeEncCount = (Integer)sysInfo.get("PCIe_enc_list");
		
		
			for(int out=0; out<PCIeEncCount; out++)
			{
				// Enclosures are numbered from 1 in the key names, so the second enclosure reads
				// PCIe_tempc_list2, PCIe_tempf_list2 and PCIe_pd_alias_list2.
				int index = out+1;
				
				if(sysInfo.get("PCIe_tempc_list"+index)!= null)
				{
					ArrayList<String>  pcie_disk_tempc_list= (ArrayList<String> )sysInfo.get("PCIe_tempc_list"+index);
					ArrayList<String> pcie_disk_tempf_list= (ArrayList<String>) sysInfo.get("PCIe_tempf_list"+index);
					ArrayList<String> pcie_disk_tempe_list= (ArrayList<String> )sysInfo.get("PCIe_pd_alias_list"+index);
					// The Fahrenheit and alias lists are read at the same index as the Celsius
					// list. A shorter list throws, and the catch logs it and ends all PCIe rows.
					for (int i=0; i<pcie_disk_tempc_list.size(); i++) 
					{
						String tempCString = pcie_disk_tempc_list.get(i);
						String tempFString = pcie_disk_tempf_list.get(i);
						String disk_name = pcie_disk_tempe_list.get(i);
						int disk_tempc=0;

						if(tempCString != null && tempCString.length() > 0){
							disk_tempc = Integer.parseInt(tempCString);
						}
						
						LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						TemperatureProgressBar temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);

						// An empty alias falls back to the formatted PCIe SSD label, filled with
						// the enclosure number and then the 1-based slot number.
						if(disk_name.length()>0)
							temperatureprogressbar.setTitle(disk_name);
						else
							temperatureprogressbar.setTitle(String.format(getResources().getString(R.string.pcie_ssd), String.valueOf(index), String.valueOf(i+1)));

						temperatureprogressbar.setMax(100);
						
						temperatureprogressbar.setProgress(disk_tempc);
						  
						if(disk_tempc == 0)
						{
							temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
						}
						else
						{
							temperatureprogressbar.setTemperatureValue(tempCString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)+tempFString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
						}
						
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.topMargin=(int)getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
						linearlayout_hdd_temperature.addView(temperatureprogressbar, layoutParams);
					}
				}
			}
		}catch(Exception e){
			DebugLog.log(e);
		}


		// Register sensor temperatures (PSU, PCIe).
		if(hardwareInfo != null && hardwareInfo.getTempReqEntryArrayList()!= null && hardwareInfo.getTempReqEntryArrayList().size() > 0){
			// Each register sensor entry adds one more bar to the same temperature container,
			// after all drive rows.
			ArrayList<TempReqEntry> tempList = hardwareInfo.getTempReqEntryArrayList();
			String tempCString = "";
			String tempFString = "";
			String reg_type = "";
			for(int out=0; out<tempList.size(); out++){
				tempCString = tempList.get(out).getReg_tempc();
				tempFString = tempList.get(out).getReg_tempf();
				int disk_tempc=0;
				
				if(tempCString != null && tempCString.length() > 0){
					// A non-numeric reading resets to 0 and shows the uninstalled text, rather
					// than ending the loop.
					try{
						disk_tempc = Integer.parseInt(tempCString);
					}catch(NumberFormatException e){
						disk_tempc = 0;
					}
				}

				reg_type =  tempList.get(out).getReg_type();
				// A null type becomes empty so the String switch below cannot throw. Only types
				// "2" and "3" get a title; every other type leaves the title empty.
				if(reg_type == null)
					reg_type = "";
				String title = "";
				switch (reg_type) {
					case "1":
						title = "";
						break;
					case "2":
						// PSU
						title = getResources().getString(R.string.deshboard_hardware_psu);
						break;
					case "3":
						// PCIe
						title = getResources().getString(R.string.deshboard_hardware_pcie);
						break;
					default:
						break;
				}

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TemperatureProgressBar temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);

				temperatureprogressbar.setTitle(title);

				temperatureprogressbar.setMax(100);

				temperatureprogressbar.setProgress(disk_tempc);

				if(disk_tempc == 0)
				{
					temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
				}
				else
				{
					temperatureprogressbar.setTemperatureValue(tempCString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)+tempFString+getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
				}

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin=(int)getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
				linearlayout_hdd_temperature.addView(temperatureprogressbar, layoutParams);
			}
		}




		// CPU Fan and System Fan
		if(linearlayout_system_fan.getChildCount()>0){
			linearlayout_system_fan.removeAllViews();
		}
		try{
			if(hardwareInfo!= null && hardwareInfo.getCpuFanCount()>0)
				for(int i=0; i<hardwareInfo.getCpuFanCount(); i++){
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
					// A single CPU fan gets the plain label. With more than one, each is numbered
					// from 1.
					if(hardwareInfo.getCpuFanCount()>1){
						TextView systemfan_title_textview = (TextView) layout.findViewById(R.id.textview_title_systemfan);
						systemfan_title_textview.setText(getResources().getString(R.string.hardwate_string_23)+" "+String.valueOf(i+1));
					}else{
						TextView systemfan_title_textview = (TextView) layout.findViewById(R.id.textview_title_systemfan);
						systemfan_title_textview.setText(getResources().getString(R.string.hardwate_string_23));
					}

					TextView systemfanspeed_title_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_number);
					// Speeds are read by index from the CPU fan list. A list shorter than the
					// reported count throws, and the catch logs it and ends the CPU fan rows.
					systemfanspeed_title_textview.setText(String.valueOf(hardwareInfo.getCpuFanList().get(i)));

					TextView systemfanspeed_unit_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_unit);
					systemfanspeed_unit_textview.setText(" RPM");
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.rightMargin=(int)getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
					linearlayout_system_fan.addView(layout, layoutParams);
				}
		}catch(Exception e){
			DebugLog.log(e);
		}


		try{
			if(hardwareInfo!= null && hardwareInfo.getFanReqEntryArrayList()!= null){
				ArrayList<FanReqEntry> fanReqEntryArrayList= hardwareInfo.getFanReqEntryArrayList();

				if(fanReqEntryArrayList != null && fanReqEntryArrayList.size()>0){
					for(int j = 0; j<fanReqEntryArrayList.size(); j++){
						String fan_title = "";
						// The register type picks a prefix: "2" gives PSU, "3" gives PCIe, and "1"
						// or anything else gives none.
						switch (hardwareInfo.getFanReqEntryArrayList().get(j).getReg_type()) {
							case "1":
								fan_title = "";
								break;
							case "2":
								// PSU
								fan_title = "PSU ";
								break;
							case "3":
								// PCIe
								fan_title = "PCIe ";
								break;
							default:
								break;
						}

						ArrayList<RegFanInfo> regFanInfoArrayList  = hardwareInfo.getFanReqEntryArrayList().get(j).getRegFanInfoArrayList();

						// Numbering restarts at 1 for each register entry, so two PSU entries each
						// start from fan 1.
						for(int i=0; i<regFanInfoArrayList.size(); i++){
							LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);

							TextView systemfan_title_textview = (TextView) layout.findViewById(R.id.textview_title_systemfan);
							systemfan_title_textview.setText(fan_title + getResources().getString(R.string.fan)+ (i + 1));

							TextView systemfanspeed_title_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_number);
							systemfanspeed_title_textview.setText(String.valueOf(regFanInfoArrayList.get(i).getReg_fan()));

							TextView systemfanspeed_unit_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_unit);
							systemfanspeed_unit_textview.setText(" RPM");
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
							linearlayout_system_fan.addView(layout, layoutParams);
						}
					}
				}
			}
		}catch(Exception e){
			DebugLog.log(e);
		}



		try{

			HashMap<String,String>[] sysfanList= (HashMap<String,String>[])sysInfo.get("sysfan_list");
			// A null list skips the loop without throwing.
			for(int i = 0 ; sysfanList != null && i<sysfanList.length ; i++)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);

				// In QneMainActivity every system fan gets the same unnumbered label. Elsewhere
				// each label is numbered from 1.
				String fanCount = (context instanceof QneMainActivity)?context.getString(R.string.iei_nas_server4_fan_1):context.getString(R.string.iei_nas_server4_fan_1)+" "+String.valueOf(i+1);
				// A fan map without a value shows a speed of "0".
				String sysfan_value = sysfanList[i].get("sysfan_value");
				if(sysfan_value == null)
					sysfan_value = "0";
				// When register fan entries exist, system fans use the system-fan label with their
				// 1-based number instead of the label chosen above.
				if(hardwareInfo!= null && hardwareInfo.getFanReqEntryArrayList()!= null && hardwareInfo.getFanReqEntryArrayList().size()>0){
					TextView systemfan_title_textview = (TextView) layout.findViewById(R.id.textview_title_systemfan);
					systemfan_title_textview.setText(getResources().getString(R.string.str_system_fan) + String.valueOf(i + 1));
				}else{
					TextView systemfan_title_textview = (TextView) layout.findViewById(R.id.textview_title_systemfan);
					systemfan_title_textview.setText(fanCount);
				}

				TextView systemfanspeed_title_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_number);
				systemfanspeed_title_textview.setText(sysfan_value);

				TextView systemfanspeed_unit_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_unit);
				systemfanspeed_unit_textview.setText(context.getResources().getString(R.string.str_rpm));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin=(int)getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
				linearlayout_system_fan.addView(layout, layoutParams);
			}
		}catch(NullPointerException e){
			// A NullPointerException here, such as one from a null list element, empties the whole
			// fan container. That removes the CPU and register fan rows added above as well.
			if(linearlayout_system_fan.getChildCount()>0){
				linearlayout_system_fan.removeAllViews();
			}
		}

		try{
			// With no HardwareInfo set, this call throws, and the catch logs it, so no PCIe fan
			// rows are added.
			if(hardwareInfo.getPcieFanList()!= null && hardwareInfo.getPcieFanList().size()>0){
				for(int i=0; i<hardwareInfo.getPcieFanList().size(); i++){
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);

					// The title puts the fan label after the "QM2 " prefix and appends the fan's
					// name from the list in parentheses.
					String fanCount = "QM2 "+getResources().getString(R.string.fan)+ "(" +
							hardwareInfo.getPcieFanList().get(i)+")";
					// The RPM list is read at the same index as the name list, and a null entry
					// shows as "0".
					String rpmNum = hardwareInfo.getPcieFanRpmList().get(i);
					if(rpmNum == null)
						rpmNum = "0";
					TextView systemfan_title_textview = (TextView) layout.findViewById(R.id.textview_title_systemfan);
					systemfan_title_textview.setText(fanCount);

					TextView systemfanspeed_title_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_number);
					systemfanspeed_title_textview.setText(String.valueOf(rpmNum));

					TextView systemfanspeed_unit_textview = (TextView) layout.findViewById(R.id.textview_value_systemfanspeed_unit);
					systemfanspeed_unit_textview.setText(context.getResources().getString(R.string.str_rpm));

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.rightMargin=(int)getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
					linearlayout_system_fan.addView(layout, layoutParams);
				}
			}
		}catch(Exception e){
			DebugLog.log(e);
		}
		// Cleared after a full pass, matching the early return for devices without physical
		// hardware.
		init = false;
	}

	/**
	 * Reports the inherited flag that update clears after each refresh.
	 */
	@Override
	public boolean isInit() {
		return init;
	}

	/**
	 * Lets the caller raise or clear the inherited flag that update resets to false.
	 */
	@Override
	public void setInit(boolean init) {
		this.init = init;
	}
	
	/**
	 * Returns the usage object that, when set, drives the meter in update.
	 */
	@Override
	public SystemUsage getSystemUsage() {
		return systemUsage;
	}

	/**
	 * Takes effect on the next update call, replacing the map-derived CPU and memory values on the
	 * meter.
	 */
	@Override
	public void setSystemUsage(SystemUsage systemUsage) {
		this.systemUsage = systemUsage;
	}

	/**
	 * Returns the hardware object that drives the temperature and fan sections.
	 */
	@Override
	public HardwareInfo getHardwareInfo() {
		return hardwareInfo;
	}

	/**
	 * Takes effect on the next update. A null value removes the register temperature, CPU fan,
	 * register fan and PCIe fan rows.
	 */
	@Override
	public void setHardwareInfo(HardwareInfo hardwareInfo) {
		this.hardwareInfo = hardwareInfo;
	}
	
	/**
	 * Returns the value only when it is a String. An absent key or a value of another type gives
	 * "", so the ethernet text never holds null.
	 */
	private String getStringValue(Map<String, Object> source, String key)
	{
		Object obj = source.get(key);
		if(obj instanceof String)
			return (String)obj;
		else
			return "";
	}
}
