/*
 * A scroll view that draws one snapshot of server resource data, passed to update as a map of
 * mostly string values, into its child views. On first use, update looks up the child views and
 * caches them. Each update then parses CPU, memory, temperature, disk, fan, identity, uptime and
 * ethernet values. The disk, fan and ethernet containers are emptied and rebuilt on every call.
 * Missing or unparsable values fall back to zero, a hidden bar, placeholder text or skipped rows.
 * The context passed to update must be an Activity, and the public init flag is cleared once an
 * update finishes.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.melrator.widget.MeterView;

import java.util.HashMap;

public class SystemInfo extends ScrollView implements ResourceMonitorContentInterface {	
	// Marks a disk whose temperature could not be read
	public static final int INVALID_TEMPERATURE_VALUE = -99999;
	
	/**
	 * Filled from the stored login server record during view lookup.
	 */
	private ContentValues serverinfo;
	
	private LinearLayout systemstatus;
	private MeterView meterview;
	private TextView servername;
	
	private TemperatureProgressBar temperatureprogressbar_cpu;
	private TemperatureProgressBar temperatureprogressbar_mem;
	private LinearLayout linearlayout_hdd_temperature;
	private LinearLayout linearlayout_system_fan;
	private TextView textview_value_serialnumber;	
	private TextView textview_value_modelname;	
	private TextView textview_value_firmwareversion;
	private TextView textview_value_systemuptime;
	
	private LinearLayout linearlayout_ethernet;
	/**
	 * Starts true and is set to false at the end of every update that completes; isInit and
	 * setInit read and reset it.
	 */
	public boolean init = true;
	
	/**
	 * Width in dp of each ethernet title column; it becomes 250 once a screen over 4.7 inches is
	 * seen and is never lowered again.
	 */
	private float tempWidth = 115 ;
	/**
	 * Left margin in dp of each ethernet address; it becomes 10 on screens over 4.7 inches.
	 */
	private float tempmarginLeft = 15;

	public SystemInfo(Context context) {
		super(context);
	}

	public SystemInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SystemInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Called from update rather than the constructors, because findViewById finds nothing until
	 * the layout's children have been added. The meter is searched for only inside the system
	 * status include.
	 */
	private void init(Context context) {
		systemstatus = (LinearLayout) findViewById(R.id.include_systemstatus);
		meterview = (MeterView) systemstatus.findViewById(R.id.include_meterview);
		servername = (TextView) findViewById(R.id.textview_servername);
		serverinfo = LoginServer.readLoginServerInfo(context);
				
		temperatureprogressbar_cpu = (TemperatureProgressBar) findViewById(R.id.include_ramprogressbar_cputemperature);
		temperatureprogressbar_mem = (TemperatureProgressBar) findViewById(R.id.include_ramprogressbar_memtemperature);
		linearlayout_hdd_temperature = (LinearLayout) findViewById(R.id.linearlayout_hdd_temperature);
		linearlayout_system_fan = (LinearLayout) findViewById(R.id.linearlayout_system_fan);
		textview_value_serialnumber = (TextView) findViewById(R.id.textview_value_serialnumber);
		textview_value_modelname = (TextView) findViewById(R.id.textview_value_modelname);
		textview_value_firmwareversion = (TextView) findViewById(R.id.textview_value_firmwareversion);
		textview_value_systemuptime = (TextView) findViewById(R.id.textview_value_systemuptime);
		linearlayout_ethernet = (LinearLayout) findViewById(R.id.linearlayout_ethernet);
	}
	
	@Override
	public void update(Context context, ResourceMonitorContentNotifyListener listener, HashMap<String, Object> content) {

		// Repeats the lookup while any cached view is still null; linearlayout_ethernet is not
		// tested here but is assigned by the same call.
		if (systemstatus==null || servername==null || meterview==null ||
			temperatureprogressbar_cpu==null || temperatureprogressbar_mem==null ||
			linearlayout_hdd_temperature==null || linearlayout_system_fan==null ||
			textview_value_serialnumber==null || textview_value_firmwareversion==null ||
			textview_value_systemuptime==null || textview_value_modelname==null) {
			
			init(context);
		}

		servername.setText(this.getResources().getString(R.string.str_mainmenu_servername_format, (String) content.get("server_name")));
		
		float temp_cpuusage = 0;
		
		String str_cpuusage = (String) content.get("cpu_usage");
		
		if(str_cpuusage != null) {
			// Accepts both "12.3" and "12.3%": only the text before the first percent sign is
			// parsed, so "12.3%" gives 12.3. Unparsable text leaves 0.
			int index_persent = str_cpuusage.indexOf("%");
			
			try {
				if(index_persent == -1)
					temp_cpuusage = Float.parseFloat(str_cpuusage);
				else
					temp_cpuusage = Float.parseFloat(str_cpuusage.substring(0, str_cpuusage.indexOf("%")));
			}
			catch (NumberFormatException e) {
				temp_cpuusage = 0;
			}
		}
		
		final float cpuusage = temp_cpuusage;

		String str_total_memory = (String) content.get("total_memory");
		String str_free_memory = (String) content.get("free_memory");
		
		// A missing total or free value is treated as "0"; unparsable text also leaves 0.
		if(str_total_memory == null) {
			str_total_memory = "0";
		}
		
		float temp_total_memory = 0;
		try {
			temp_total_memory = Float.parseFloat(str_total_memory);
		}
		catch (NumberFormatException e) {}
		final float total_memory = temp_total_memory;
		
		if(str_free_memory == null) {
			str_free_memory = "0";
		}
		
		float temp_free_memory = 0;
		try {
			temp_free_memory = Float.parseFloat(str_free_memory);
		}
		catch (NumberFormatException e) {}
		final float free_memory = temp_free_memory;
		final float ramusage;
		
		// Used share is (total - free) / total * 100, e.g. total 4000 and free 1000 give 75. A
		// zero or unparsable total shows 0 instead of dividing by zero.
		if(total_memory > 0) {
			ramusage = ((total_memory-free_memory)/total_memory)*100;
		}
		else {
			ramusage = 0;
		}
		
		meterview.setValue(cpuusage, ramusage);
		
		temperatureprogressbar_cpu.setTitle(this.getResources().getString(R.string.str_systeminfo_temperatureprogressbar_cpu_title));
		temperatureprogressbar_cpu.setMax(100);	
		int cputempc = 0;
		int cputempf = 0;			
		
		// Both cpu_tempc and cpu_tempf must parse as integers; otherwise the CPU bar is hidden.
		// Integer.parseInt also throws NumberFormatException for a null string.
		try {
			cputempc = Integer.parseInt((String) content.get("cpu_tempc"));
			cputempf = Integer.parseInt((String) content.get("cpu_tempf"));
			
			temperatureprogressbar_cpu.setProgress(cputempc);
			temperatureprogressbar_cpu.setTemperatureValue(cputempc+"°C/"+cputempf+"°F");
			temperatureprogressbar_cpu.setVisibility(View.VISIBLE);
		} 
		catch(NullPointerException e) {
			temperatureprogressbar_cpu.setVisibility(View.GONE);
		}
		catch (NumberFormatException e) {
			temperatureprogressbar_cpu.setVisibility(View.GONE);
		}
		
		temperatureprogressbar_mem.setTitle(this.getResources().getString(R.string.str_systeminfo_temperatureprogressbar_mem_title));
		temperatureprogressbar_mem.setMax(100);
		
		int systempc = 0;
		int systempf = 0;
		 
		// Unlike the CPU bar, this bar stays visible. Any failure resets Celsius to 0, and
		// Fahrenheit is assigned only after both parse, so the bar then reads 0°C/0°F.
		try {
			systempc = Integer.parseInt((String) content.get("sys_tempc"));
			systempf = Integer.parseInt((String) content.get("sys_tempf"));
		} 
		catch(NullPointerException e) {
			systempc = 0;
		}
		catch (NumberFormatException e) {
			systempc = 0;
		}
            
		temperatureprogressbar_mem.setProgress(systempc);
		temperatureprogressbar_mem.setTemperatureValue(systempc+"°C/"+systempf+"°F");
		
		HashMap<String,String> array_disk_temp[] = (HashMap<String,String>[])content.get("disk_temp");
		
		// Casting the context to Activity gives the screen metrics used for every dp-to-pixel
		// conversion and for the diagonal size check.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				
		// Disk rows are rebuilt from scratch on each update, so old rows are removed first to
		// avoid duplicates.
		if (linearlayout_hdd_temperature.getChildCount()>0) {
			linearlayout_hdd_temperature.removeAllViews();
		}
		
		// A missing or non-numeric disk_num leaves 0, so no disk rows are built.
		int disk_num = 0;
		
		try {
			disk_num = Integer.parseInt((String) content.get("disk_num"));			
		}
		catch(NullPointerException e) {}
		catch (NumberFormatException e) {}			
		
		for (int i=0; i<disk_num; i++) {			
			String str_tempc = "--";
			String str_tempf = "--";
			// Starts as the invalid-temperature value, so a disk whose tempc is missing or
			// non-numeric keeps it and is labelled with the uninstalled text below.
			int tempc = -99999;
			
            // A null array or a null entry skips that disk. An index past the end of a shorter
            // array ends the loop.
            try {
            	str_tempc = array_disk_temp[i].get("tempc");
            	tempc = Integer.parseInt(str_tempc);
            }
            catch (NumberFormatException e) {
            	// keeps the invalid temperature value
            }
            catch (NullPointerException e) {
            	// no temperature entry for this disk
            	continue;
            }
            catch (ArrayIndexOutOfBoundsException e) {
            	break;
            }
            
            // This Fahrenheit value is used only as a fallback, e.g. 40°C gives 40*9/5.0+32 = 104.
            int tempf = (int)(((float)(tempc*9/5.0))+32);            
            // Parsing only checks tempf; when it is valid, its own text is displayed.
            try {
            	str_tempf = array_disk_temp[i].get("tempf");
            	int num = Integer.parseInt(str_tempf);
            }
            catch (NumberFormatException e) {
            	str_tempf = String.valueOf(tempf);
            }
            catch (NullPointerException e) {
            	continue;
            }
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			// Inflated without a parent, so the layout params are supplied explicitly when the bar
			// is added.
			TemperatureProgressBar temperatureprogressbar = (TemperatureProgressBar) inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null,false);
			
			// The disk number is 1-based, e.g. the first disk gets the title string followed by 1.
			temperatureprogressbar.setTitle(this.getResources().getString(R.string.str_systeminfo_temperatureprogressbar_title)+(i+1));
			temperatureprogressbar.setMax(100);			
			temperatureprogressbar.setProgress(tempc);
			if(tempc == INVALID_TEMPERATURE_VALUE) {
				temperatureprogressbar.setTemperatureValue(this.getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
			}
			else {
				temperatureprogressbar.setTemperatureValue(str_tempc
						+this.getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
						+str_tempf
						+this.getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
			}
			
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Converts 12 dp to pixels, e.g. 24 px at density 2.0.
			layoutparams.topMargin = (int)(12*dm.density);
			linearlayout_hdd_temperature.addView(temperatureprogressbar,layoutparams);
		}
		
		if (linearlayout_system_fan.getChildCount()>0) {
			linearlayout_system_fan.removeAllViews();
		}
		// A missing sysfan_list throws when its length is read. The catch then removes any fan
		// tiles already added, so the row is left empty.
		try {				
			HashMap<String,String> sysfan_list[] = (HashMap<String,String>[])content.get("sysfan_list");			
			for (int i=0; i<sysfan_list.length; i++) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				RelativeLayout systemfan = (RelativeLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
	            String title = sysfan_list[i].get("sysfan_name");
	            String value = sysfan_list[i].get("sysfan_value");	
	            // A fan with no reported speed shows "0" followed by the rpm unit.
	            if(value == null) {
	            	value = "0";	
	            }
	            
	            ((TextView)systemfan.findViewById(R.id.textview_title_systemfan)).setText(title);				
	            ((TextView)systemfan.findViewById(R.id.textview_value_systemfanspeed)).setText(value+context.getResources().getString(R.string.str_rpm));
				// Each fan tile is a fixed 96 by 101 dp box with a 12 dp top margin.
				LinearLayout.LayoutParams layoutparams_systemfan = new LinearLayout.LayoutParams((int)(96*dm.density), (int)(101*dm.density));
				layoutparams_systemfan.topMargin = (int)(12*dm.density);

				// The 5 dp gap goes only between tiles, not before the first one.
				if (i!=0) {
					layoutparams_systemfan.leftMargin = (int)(5*dm.density);
				}
				linearlayout_system_fan.addView(systemfan,layoutparams_systemfan);
			}
		}
		catch(NullPointerException e) {
			if (linearlayout_system_fan.getChildCount()>0) {
				linearlayout_system_fan.removeAllViews();
			}
		}

		textview_value_serialnumber.setText((String) content.get("serial_number"));
		textview_value_modelname.setText((String) content.get("displayModelName"));
		// Shown as version, the word Build, then the build value.
		textview_value_firmwareversion.setText((String) content.get("version")+" Build "+(String) content.get("build"));
		textview_value_systemuptime.setText(	(String) content.get("uptime_day")+ 
												getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_day)+
												(String) content.get("uptime_hour")+
												getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_hour)+
												(String) content.get("uptime_min")+
												getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_minute));

		HashMap<String,String> array_ethernet[] = (HashMap<String,String>[]) content.get("eth_info");
			
		if (linearlayout_ethernet.getChildCount()>0) {
			linearlayout_ethernet.removeAllViews();
		}

		// Builds no more rows than there are ethernet entries, e.g. nic_cnt "4" with two entries
		// gives 2. A missing count, a null array or a bad number leaves 0.
		int nic_cnt = 0;
		try {
			nic_cnt = Math.min(Integer.parseInt((String) content.get("nic_cnt")), array_ethernet.length);
		} catch (Exception ex) {}
		for (int i=0; i<nic_cnt; i++) {
			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);

			TextView textview_title_ethernet = new TextView(context);
			// Status "1" selects the enabled label; any other value, including a missing one,
			// selects the disabled label.
			textview_title_ethernet.setText(this.getResources().getString(R.string.str_systeminfo_title_ethernet) + (i + 1) + " " +
					("1".equals(array_ethernet[i].get("eth_status")) ? this.getResources().getString(R.string.str_systeminfo_title_ethernet_status_enable) :
									this.getResources().getString(R.string.str_systeminfo_title_ethernet_status_disable)) + ":");
			textview_title_ethernet.setTextColor(Color.rgb(64,67,70));
			textview_title_ethernet.setTextSize(12.0f);
			// Matches the size of the uptime value in pixels, replacing the 12 sp default set just
			// above.
			if(textview_value_systemuptime != null){
				textview_title_ethernet.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview_value_systemuptime.getTextSize());
			}

			textview_title_ethernet.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			textview_title_ethernet.setHorizontallyScrolling(true);
			textview_title_ethernet.setLines(1);
			textview_title_ethernet.setEllipsize(TextUtils.TruncateAt.MIDDLE);

			// screen diagonal in inches
			double diagonal = Math.sqrt(Math.pow(dm.widthPixels,2) + Math.pow(dm.heightPixels,2))/(dm.density *160) ;
			// For example, 1080x1920 pixels at density 3 gives about 2203 / 480 ≈ 4.59, so the 115
			// dp width stays.
			if(diagonal > 4.7){
				tempWidth = 250 ;
			}

			// The title column has a fixed width, so addresses in different rows line up.
			LinearLayout.LayoutParams layoutparams_textview_title_ethernet = new LinearLayout.LayoutParams((int)(tempWidth*dm.density),ViewGroup.LayoutParams.MATCH_PARENT);
			linearlayout.addView(textview_title_ethernet, layoutparams_textview_title_ethernet);

			TextView textview_value_ethernet = new TextView(context);
			textview_value_ethernet.setText(array_ethernet[i].get("eth_ip"));
			textview_value_ethernet.setTextColor(Color.rgb(64,67,70));
			textview_value_ethernet.setTextSize(12.0f);
			if(textview_value_systemuptime != null){
				textview_value_ethernet.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview_value_systemuptime.getTextSize());
			}

			textview_value_ethernet.setHorizontallyScrolling(true);
			textview_value_ethernet.setLines(1);
			textview_value_ethernet.setEllipsize(TextUtils.TruncateAt.END);

			LinearLayout.LayoutParams layoutparams_textview_value_ethernet = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			if(diagonal > 4.7){
				tempmarginLeft = 10 ;
			}
			layoutparams_textview_value_ethernet.leftMargin = (int)(tempmarginLeft*dm.density);
			linearlayout.addView(textview_value_ethernet, layoutparams_textview_value_ethernet);

			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearlayout_ethernet.addView(linearlayout, layoutparams);
		}
		
		// Cleared only when every step above finishes without an uncaught exception.
		init =false;
	}

	@Override
	public boolean isInit() {
		return this.init;
	}
	
	@Override
	public void setInit(boolean doinit) {
		this.init=doinit;
	}
}
