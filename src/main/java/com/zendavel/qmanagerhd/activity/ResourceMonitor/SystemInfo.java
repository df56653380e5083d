/*
 * Renders a NAS resource-monitor page inside a scroll view. It shows the server name, a CPU and
 * memory meter, serial, model, firmware and uptime text, Ethernet rows, temperature bars and
 * fan-speed rows. A caller passes a string-keyed map to update, which looks up the child views on
 * first use and then rewrites the sections from that map, removing and re-inflating the dynamic
 * rows each time. Two optional model objects set beforehand through setters change the result: a
 * SystemUsage feeds the meter instead of the map, and a HardwareInfo adds register temperatures
 * and CPU, register and QM2 fans and changes some titles. A Dashboard with no physical device gets
 * its temperature and fan sections hidden, and update returns early.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.dashboard.FanReqEntry;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.RegFanInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.dashboard.TempReqEntry;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * update can be called repeatedly. Dynamic rows are cleared before they are rebuilt, so rows do
 * not pile up across calls. Between calls the view keeps only the two optional model objects and
 * the init flag.
 */
public class SystemInfo extends ScrollView implements ResourceMonitorContentInterface {
    /**
     * Sentinel for a disk whose Celsius text did not parse. Such a disk shows the uninstalled
     * label unless its Celsius text is exactly "--".
     */
    public static final int INVALID_TEMPERATURE_VALUE = -99999;
    
    private ContentValues serverinfo;
    /**
     * True until an update finishes, including the early return for a device with no physical
     * hardware. It is read and reset through isInit and setInit.
     */
    public boolean init = true;
    
    private LinearLayout systemstatus;
    private MeterView meterview;	//system status
    private TextView servername;	//system status
    
    private TemperatureProgressBar temperatureprogressbar_cpu;	//temperature
    private TemperatureProgressBar temperatureprogressbar_mem;	//temperature
    
    /**
     * Holds every temperature row built at runtime, in this order: M.2, SSD, disks, PCIe-enclosure
     * drives, then register sensors.
     */
    private LinearLayout linearlayout_hdd_temperature;	//temperature
    /**
     * Holds every fan row built at runtime, in this order: CPU fans, register fans, system fans,
     * then QM2 fans.
     */
    private LinearLayout linearlayout_system_fan;	//system fan
    private LinearLayout linearlayout_ethernet;
    
    /**
     * Whole sections that are hidden when a Dashboard reports a device with no physical hardware.
     */
    private LinearLayout llTemperature;
    private LinearLayout llFan;

    private TextView textview_value_serialnumber;	//system info
    private TextView textview_value_modelname;		//system info
    private TextView textview_value_firmwareversion;  //system info
    private TextView textview_value_systemuptime;  //system info
    
    /**
     * When set, supplies the meter's CPU and memory values in place of the map's cpu_usage,
     * total_memory and free_memory.
     */
    private SystemUsage systemUsage;
    /**
     * When set, adds register temperature rows and CPU, register and QM2 fan rows. It hides the
     * System temperature bar if it has register temperature entries, and retitles system fans if
     * it has register fan entries.
     */
    private HardwareInfo hardwareInfo;
    private float tempWidth=(float) 115.0,tempmarginLeft=(float) 15.0;
    
    
    /**
     * None of the constructors look up child views; update does that on its first call.
     */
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
     * Finds the child views by ID, so the layout with these IDs must already sit under this view.
     * The meter is searched inside the system status include rather than the whole tree. Also
     * loads the stored login server info through the given context.
     */
    private void init(Context context){
        systemstatus = (LinearLayout) findViewById(R.id.include_systemstatus);
        meterview = (MeterView) systemstatus.findViewById(R.id.include_meterview);
        servername = (TextView) findViewById(R.id.textview_servername);
        serverinfo = LoginServer.readLoginServerInfo(context);
        llTemperature = (LinearLayout)findViewById(R.id.ll_rm_systeminfo_temperature);
        llFan = (LinearLayout)findViewById(R.id.ll_rm_systeminfo_fan);
        temperatureprogressbar_cpu = (TemperatureProgressBar)findViewById(R.id.include_ramprogressbar_cputemperature);
        temperatureprogressbar_mem = (TemperatureProgressBar)findViewById(R.id.include_ramprogressbar_memtemperature);
        linearlayout_hdd_temperature = (LinearLayout)findViewById(R.id.linearlayout_hdd_temperature);
        linearlayout_system_fan = (LinearLayout)findViewById(R.id.linearlayout_system_fan);
        textview_value_serialnumber = (TextView)findViewById(R.id.textview_value_serialnumber);
        textview_value_modelname = (TextView)findViewById(R.id.textview_value_modelname);
        textview_value_firmwareversion = (TextView)findViewById(R.id.textview_value_firmwareversion);
        textview_value_systemuptime = (TextView)findViewById(R.id.textview_value_systemuptime);
        linearlayout_ethernet = (LinearLayout)findViewById(R.id.linearlayout_ethernet);
    }
    
    
    @Override
    public void update(Context context, 
    		ResourceMonitorContentNotifyListener resourceMonitorContentNotifyListener, 
    		HashMap<String, Object> param) {
        // Views are looked up on the first update, or again whenever any checked view is still
        // null. The Ethernet, temperature-section and fan-section containers are not in this check
        // but are set by the same init call.
        if(systemstatus==null || servername==null || meterview==null ||	//system status
                temperatureprogressbar_cpu==null || temperatureprogressbar_mem==null || linearlayout_hdd_temperature==null ||	//temperature
                linearlayout_system_fan==null || textview_value_serialnumber==null ||	//system fan
                textview_value_firmwareversion==null || textview_value_systemuptime==null || textview_value_modelname==null){	//system info
            init(context);
        }
        
        // The server name row is the localized label followed by the map's server_name value.
        servername.setText(getResources().getString(R.string.iei_nas_server4_name)+": "+(String) param.get("server_name"));
        float cpuValue = 0;
        // CPU usage may arrive with or without a trailing percent sign: "37.5%" and "37.5" both
        // give 37.5. Any other non-numeric text counts as 0.
        String s = (String) param.get("cpu_usage");
        if(s != null) {
            try {
            if(s.indexOf("%") == -1) {
                cpuValue = Float.parseFloat(s);
            }else {
		cpuValue = Float.parseFloat(s.substring(0, s.indexOf("%")));
	    }
            } catch (NumberFormatException e) {
            }
	}
        
        
        // A SystemUsage set through setSystemUsage takes priority, and in that case the cpu_usage
        // value parsed above is not shown.
        if (systemUsage != null){
            meterview.setValue(systemUsage.getCpuUsage(), systemUsage.getMemoryUsage());
        } else {
            String totalMemory = (String) param.get("total_memory");
            String freeMemory = (String) param.get("free_memory");
            float memoryValue = 0;
            float nowValue = 0;
            // If total parses but free does not, free stays 0 and the meter reads full: total 4000
            // with free "abc" gives (4000 - 0) / 4000 * 100 = 100.
            try {
                memoryValue = Float.parseFloat(totalMemory == null ? "0" : totalMemory);
                nowValue = Float.parseFloat(freeMemory == null ? "0" : freeMemory);
            } catch (NumberFormatException e) {
            }
            // Used-memory percent from total and free: total 8000, free 2000 gives (8000 - 2000) /
            // 8000 * 100 = 75. A missing, zero or non-numeric total yields 0 rather than dividing
            // by zero.
            memoryValue = memoryValue > 0 ? (((memoryValue - nowValue) / memoryValue) * 100) : 0;

            meterview.setValue(cpuValue, memoryValue);
        }
        
	textview_value_serialnumber.setText(getResources().getString(R.string.str_systeminfo_textview_title_serialnumber)+" "+(String) param.get("serial_number"));
	textview_value_modelname.setText(getResources().getString(R.string.str_systeminfo_textview_title_modelname)+" "+(String) param.get("displayModelName"));
	textview_value_firmwareversion.setText(getResources().getString(R.string.str_systeminfo_textview_title_firmwareversion)+" "+(String) param.get("version")
		   +" Build "+(String) param.get("build"));
	// Uptime is three map values, each followed by its unit string: day, then hour, then minute.
	textview_value_systemuptime.setText(getResources().getString(R.string.str_systeminfo_textview_title_systemuptime)+" "
                        +(String) param.get("uptime_day")+getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_day)
                        +(String) param.get("uptime_hour")+getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_hour)
                        +(String) param.get("uptime_min")+getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_minute));
        
       
       //ethernet
        HashMap<String,String>[] ethMapList= (HashMap<String,String>[])param.get("eth_info");
        // Old Ethernet rows are removed first so repeated updates replace rows instead of stacking
        // them.
        if(linearlayout_ethernet.getChildCount() > 0){
            linearlayout_ethernet.removeAllViews();
        }
        
        // A missing or non-numeric "nic_cnt" or a missing "eth_info" means no Ethernet rows. No
        // more rows are shown than "eth_info" has entries; a missing "eth_status" reads as disabled.
        int NicCount = 0;
        try {
        	// nic_cnt "4" with three entries in eth_info gives min(4, 3) = 3 rows. nic_cnt "1"
        	// with three entries gives one row.
        	NicCount = Math.min(Integer.parseInt((String) param.get("nic_cnt")), ethMapList.length);
		}
		catch(Exception ex) {

		}
		
		LayoutInflater ora = LayoutInflater.from(context);
        
		
        TextView textview;

        for (int i = 0; i < NicCount; i++) {
            // Rows are inflated against the Ethernet container for its layout params but not
            // attached; addView below attaches each one.
            textview = (TextView) ora.inflate(R.layout.ethernet_textview, linearlayout_ethernet, false);

            // Under QneMainActivity a row is labelled by its dname. Otherwise it gets a one-based
            // port number, so the third entry reads as the Ethernet title followed by 3. Only "1"
            // in eth_status shows the enabled text.
            if(context instanceof QneMainActivity){
                String dname = ethMapList[i].get("dname");
                textview.setText( dname + " (" +ethMapList[i].get("eth_ip")+ "): " +
                                 ("1".equals(ethMapList[i].get("eth_status")) ?
                                 getResources().getString(R.string.str_systeminfo_title_ethernet_status_enable)
                                 : getResources().getString(R.string.str_systeminfo_title_ethernet_status_disable)));
		       	
                
            }else{
                textview.setText(getResources().getString(R.string.str_systeminfo_title_ethernet)+" "+(i+1)+" (" + ethMapList[i].get("eth_ip")+ "): " +
		       	("1".equals(ethMapList[i].get("eth_status")) ?
		       		getResources().getString(R.string.str_systeminfo_title_ethernet_status_enable)
		       		: getResources().getString(R.string.str_systeminfo_title_ethernet_status_disable)));
                
            }
            
            
            linearlayout_ethernet.addView(textview);

        }
        
        // Hide the temperature and fan sections if the NAS has no physical device.
        // check context type if it is 'Dashboard'.
        if (context instanceof Dashboard) {
            Dashboard dashboard = (Dashboard) context;

            // The early return skips every temperature and fan update below, so those sections
            // keep their earlier rows while hidden. init is still cleared, as on a full update.
            if (context != null && QCL_QNAPCommonResource.isNoPhysicalDevice(dashboard.getNASDisplay())) {
                if (llTemperature != null) {
                    llTemperature.setVisibility(View.GONE);
                }

                if (llFan != null) {
                    llFan.setVisibility(View.GONE);
                }
                init = false;
                return;
            }
        }
	        
        
        
        //temperature
        temperatureprogressbar_cpu.setTitle(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_cpu_title));
        // CPU temperature is clamped to the boiling point in each scale. For example, 105 C and
        // 221 F are shown as 100 C and 212 F, so the Celsius progress never exceeds the bar
        // maximum of 100.
        temperatureprogressbar_cpu.setMax(100);
        try{
        	int cputc = Integer.parseInt((String) param.get("cpu_tempc"));
        	int cputf = Integer.parseInt((String) param.get("cpu_tempf"));
        	if(cputc > 100){
        		cputc = 100;
        	}
        	if(cputf > 212){
        		cputf = 212;
        	}
        	temperatureprogressbar_cpu.setProgress(cputc);
        	temperatureprogressbar_cpu.setTemperatureValue(cputc+"°C/"+cputf+"°F");
        	temperatureprogressbar_cpu.setVisibility(View.VISIBLE);
		}catch (NullPointerException | NumberFormatException e) {
			temperatureprogressbar_cpu.setVisibility(View.GONE);
		}
        
        // With register temperature entries in hardwareInfo, the System bar is hidden and the
        // register rows added further down take its place. Otherwise the bar is filled from
        // sys_tempc and sys_tempf.
        if (hardwareInfo != null && hardwareInfo.getTempReqEntryArrayList() != null && hardwareInfo.getTempReqEntryArrayList().size() > 0) {
            temperatureprogressbar_mem.setVisibility(View.GONE);
        } else {
            temperatureprogressbar_mem.setVisibility(View.VISIBLE);
            temperatureprogressbar_mem.setTitle(getResources().getString(R.string.str_system));
            temperatureprogressbar_mem.setMax(100);
            
            int systc = 0;
            int systf = 0;
            try{
                    systc = Integer.parseInt((String) param.get("sys_tempc"));
                    systf = Integer.parseInt((String) param.get("sys_tempf"));
                    if(systc > 100){
                            systc = 100;
                    }
                    if(systf > 212){
                            systf = 212;
                    }
            }catch (NullPointerException | NumberFormatException e) {
                    // Any parse failure resets Celsius to 0, including a bad Fahrenheit value
                    // after a good Celsius one. A value of 0 then shows the uninstalled label.
                    systc = 0;
            }
            temperatureprogressbar_mem.setProgress(systc);
            
            // A reading of exactly 0 C is also treated as not installed.
            if(systc == 0){
                    temperatureprogressbar_mem.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
            }else{
                    temperatureprogressbar_mem.setTemperatureValue(systc+"°C/"+systf+"°F");
            }
        }
        
        HashMap<String,String>[] diskTempMapList = (HashMap<String,String>[])param.get("disk_temp");
        // The Activity cast below needs an Activity context. Any other context throws
        // ClassCastException here, before the temperature rows are rebuilt.
        DisplayMetrics dMetrics = new DisplayMetrics();		// 取得螢幕大小
        
        
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        // Cleared once here; every temperature group below appends to this one container.
        if(linearlayout_hdd_temperature.getChildCount() > 0){
        	linearlayout_hdd_temperature.removeAllViews();
        }
        
        // M.2 and SSD rows share one try. An exception in either group stops both from that point
        // on, keeps the rows already added and logs the error.
        try{
        	ArrayList<String> m2_disk_tempc_list = (ArrayList<String>)param.get("m2_disk_tempc_list");
            ArrayList<String> m2_disk_tempf_list = (ArrayList<String>)param.get("m2_disk_tempf_list");
            
            int pdc;
            // The Fahrenheit list is read at each index of the Celsius list, so it needs at least
            // as many entries. A shorter or missing list throws and is logged.
            if(m2_disk_tempc_list != null){
                for(int i=0;i<m2_disk_tempc_list.size();i++){
                    String str_pdc = m2_disk_tempc_list.get(i);
                    String str_pdf = m2_disk_tempf_list.get(i);
                    // An empty or null Celsius value is taken as 0 and shown as uninstalled. A
                    // non-numeric one throws NumberFormatException, which ends the M.2 and SSD
                    // groups.
                    if (str_pdc!=null && str_pdc.length()>0){
                        pdc = Integer.parseInt(str_pdc);
                    }else{
                        pdc = 0;
                    }

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    // Each row is inflated with no parent. It gets explicit layout params when
                    // added: full width, wrapped height and a top margin.
                    TemperatureProgressBar systeminfo_temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                    systeminfo_temperatureprogressbar.setTitle(getResources().getString(R.string.m2_ssd)+" "+ (i+1));
                    systeminfo_temperatureprogressbar.setMax(100);
                    systeminfo_temperatureprogressbar.setProgress(pdc);
                    if(pdc == 0){
                        systeminfo_temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    }else{
                        systeminfo_temperatureprogressbar.setTemperatureValue(str_pdc
                                +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
                                +str_pdf
                                +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                    }
                    LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearparams.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                    linearlayout_hdd_temperature.addView(systeminfo_temperatureprogressbar, linearparams);
                }	
            }

            ArrayList<String> ssd_tempc_list = (ArrayList<String>)param.get("ssd_tempc_list");
            ArrayList<String> ssd_tempf_list = (ArrayList<String>)param.get("ssd_tempf_list");
            
            if(ssd_tempc_list != null){
                for(int i=0;i<ssd_tempc_list.size();i++){
                    String str_pdc = ssd_tempc_list.get(i);
                    // A missing SSD Fahrenheit list shows "--" instead of throwing. A list shorter
                    // than the Celsius list still throws.
                    String str_pdf = ssd_tempf_list != null ? ssd_tempf_list.get(i) : "--";
                    if (str_pdc!=null && str_pdc.length()>0){
                        pdc = Integer.parseInt(str_pdc);
                    }else{
                        pdc = 0;
                    }

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    TemperatureProgressBar systeminfo_temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                    systeminfo_temperatureprogressbar.setTitle(getResources().getString(R.string.ssd)+" "+ (i+1));
                    systeminfo_temperatureprogressbar.setMax(100);
                    systeminfo_temperatureprogressbar.setProgress(pdc);
                    if(pdc == 0){
                        systeminfo_temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    }else{
                        systeminfo_temperatureprogressbar.setTemperatureValue(str_pdc
                                +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
                                +str_pdf
                                +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                    }
                    LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearparams.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                    linearlayout_hdd_temperature.addView(systeminfo_temperatureprogressbar, linearparams);
                }   
            }
        }catch(Exception ec){
            DebugLog.log(ec);
        }
        
        
        // A missing or non-numeric disk_num gives no disk rows.
        int disk_num = 0;
        try {
            disk_num = Integer.parseInt((String) param.get("disk_num"));	
        }catch (NullPointerException | NumberFormatException e) {
        }
        
        String tempc;
        int pdc;
        String tempf;
        for(int i = 0;i<disk_num ;++i){
            tempc = "--";
            pdc = INVALID_TEMPERATURE_VALUE;
            try{
                // A null disk_temp array or a null entry skips that disk. Text that does not parse
                // leaves pdc at the sentinel. A missing tempc key also leaves the sentinel, with
                // tempc null, because Integer.parseInt(null) throws NumberFormatException rather
                // than NullPointerException.
                tempc = diskTempMapList[i].get("tempc");
                pdc = Integer.parseInt(tempc);
                

            }catch (NullPointerException npe) {
            	continue;
            } catch (NumberFormatException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            	// Reached when disk_num exceeds the disk_temp array: disk_num "6" with four
            	// entries stops after the fourth disk.
            	break;
            }
            
            tempf = "--";
            try {
            	tempf = diskTempMapList[i].get("tempf");
                // Only checks that the Fahrenheit text is numeric; the text itself is what gets
                // shown.
                Integer.parseInt(tempf);
                
            }catch (NullPointerException npe) {
            	continue;
            } catch (NumberFormatException e) {
            	// Fahrenheit is derived only when the key is missing and Celsius parsed. For
            	// example, 37 gives 37 * 9 = 333, then 333 / 5.0 + 32 = 98.6, truncated to 98. A
            	// present but non-numeric value is shown as it is.
            	if(tempf == null && pdc != INVALID_TEMPERATURE_VALUE){
            		tempf = String.valueOf((int)(pdc * 9 / 5.0 + 32));
            	}
            }
            
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            TemperatureProgressBar systeminfo_temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
            // A non-empty hd_pd_alias names the row; otherwise the row gets the title string plus
            // the one-based disk number.
            String title = diskTempMapList[i].get("hd_pd_alias");
            
            if(title !=null && title.length()>0){
                systeminfo_temperatureprogressbar.setTitle(title);
            }else{
                systeminfo_temperatureprogressbar.setTitle(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_title)+(i+1));
            }
            systeminfo_temperatureprogressbar.setMax(100);
            systeminfo_temperatureprogressbar.setProgress(pdc);
            
            // First, Celsius text of exactly "--" is printed with both unit strings and the
            // Fahrenheit text. Next, a sentinel or 0 reading gets the uninstalled label. Anything
            // else prints both values with units. A null or other non-numeric tempc therefore
            // falls to the uninstalled label.
            if(!TextUtils.isEmpty(tempc) && tempc.equals("--")){
            	systeminfo_temperatureprogressbar.setTemperatureValue(tempc
    	               +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
    	               +tempf
    	               +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
            } else if(pdc == INVALID_TEMPERATURE_VALUE || pdc==0){
        		systeminfo_temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
        	}else{
        		systeminfo_temperatureprogressbar.setTemperatureValue(
        			tempc
                               +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
                               +tempf
                               +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                	
        	}
            LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearparams.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
            linearlayout_hdd_temperature.addView(systeminfo_temperatureprogressbar, linearparams);
        }
        
        // All PCIe enclosure rows share one try, so a failure in any enclosure stops the remaining
        // ones and is logged.
        try{
        	int pcie_enc_list = 0;
            if( param.get("PCIe_enc_list") !=null){
            	// PCIe_enc_list holds an Integer count of enclosures. Enclosure j reads keys
            	// suffixed with j + 1, such as PCIe_tempc_list1 for the first.
            	pcie_enc_list = (Integer)param.get("PCIe_enc_list");
            }
            
            for (int j = 0 ; j< pcie_enc_list;j++) {
                ArrayList<String> pcie_pd_tempc_list;
                ArrayList<String> pcie_pd_tempf_list;
                ArrayList<String> pcie_pd_alias_list;
                
                // An enclosure without a Celsius list is skipped. Otherwise its Fahrenheit and
                // alias lists must have an entry at every Celsius index.
                if(param.get("PCIe_tempc_list"+(j+1)) !=null){
                	pcie_pd_tempc_list = (ArrayList<String>)param.get("PCIe_tempc_list"+(j+1));
                	pcie_pd_tempf_list = (ArrayList<String>)param.get("PCIe_tempf_list"+(j+1));
                	pcie_pd_alias_list = (ArrayList<String>)param.get("PCIe_pd_alias_list"+(j+1));
                    for (int i = 0 ; i<pcie_pd_tempc_list.size() ;i++) {
                        String str_pdc = pcie_pd_tempc_list.get(i);
                        String str_pdf = pcie_pd_tempf_list.get(i);
                        String str_pd_alias = pcie_pd_alias_list.get(i);
                        if (str_pdc!=null && str_pdc.length()>0){
                            pdc = Integer.parseInt(str_pdc);
                        }else{
                            pdc = 0;
                        }

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                        TemperatureProgressBar systeminfo_temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                        // A null alias throws here and ends the PCIe rows. An empty alias gets a
                        // formatted title built from the enclosure and slot numbers, both
                        // one-based.
                        if(str_pd_alias.length()>0){
                            systeminfo_temperatureprogressbar.setTitle(str_pd_alias);
                        }else{
                            systeminfo_temperatureprogressbar.setTitle(String.format(getResources().getString(R.string.pcie_ssd), String.valueOf(j+1), String.valueOf(i+1)));
                        }
                        systeminfo_temperatureprogressbar.setMax(100);
                        systeminfo_temperatureprogressbar.setProgress(pdc);
                        if(pdc == 0){
                            systeminfo_temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                        }else{
                            systeminfo_temperatureprogressbar.setTemperatureValue(str_pdc
                                    +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
                                    +str_pdf
                                    +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                        }
                        LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearparams.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);

                        linearlayout_hdd_temperature.addView(systeminfo_temperatureprogressbar, linearparams);
                    }
                }
                
            }
        }catch(Exception ec){
            DebugLog.log(ec);
        }
        
        // Register temperatures: an empty or non-numeric value is drawn with the uninstalled
        // label, and a missing reg type gets no title.
        if (hardwareInfo != null && hardwareInfo.getTempReqEntryArrayList() != null && hardwareInfo.getTempReqEntryArrayList().size() > 0) {
            ArrayList<TempReqEntry> tempReqEntryArrayList = hardwareInfo.getTempReqEntryArrayList();
            
            // Each register entry gives one row. The Celsius text is printed as received once it
            // parses to a non-zero value.
            for (int i = 0; i<tempReqEntryArrayList.size(); i++) {
                String str_reg_tempc = tempReqEntryArrayList.get(i).getReg_tempc();
                String str_reg_tempf = tempReqEntryArrayList.get(i).getReg_tempf();
                int systc = 0;
                if (str_reg_tempc!=null && str_reg_tempc.length()>0){
                    try{
                        systc = Integer.parseInt(str_reg_tempc);
                    }catch(NumberFormatException e){
                        systc = 0;
                    }
                }else{
                    systc = 0;
                }
                
                // Stays empty unless a case below matches. String.valueOf makes the switch compare
                // text, so a null reg type becomes "null" and matches no case.
                String Title = "";
                
                // "2" is a PSU sensor, "3" a PCIe sensor
                switch (String.valueOf(tempReqEntryArrayList.get(i).getReg_type())) {
                case "2":
                    Title = getResources().getString(R.string.deshboard_hardware_psu);
                    break;
                case "3":
                    Title = getResources().getString(R.string.deshboard_hardware_pcie);
                    break;
                }
                
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                TemperatureProgressBar systeminfo_temperatureprogressbar = (TemperatureProgressBar)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                systeminfo_temperatureprogressbar.setTitle(Title);
                systeminfo_temperatureprogressbar.setMax(100);
                systeminfo_temperatureprogressbar.setProgress(systc);
                if (systc == 0){
                    systeminfo_temperatureprogressbar.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                }else{
                    systeminfo_temperatureprogressbar.setTemperatureValue(str_reg_tempc
                            +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c)
                            +str_reg_tempf
                            +getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                }
                LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                linearparams.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                
                linearlayout_hdd_temperature.addView(systeminfo_temperatureprogressbar, linearparams);
            }
        }
        
        //fan
        if(linearlayout_system_fan.getChildCount()>0){
            linearlayout_system_fan.removeAllViews();
        }
        
        try{
        	// With more than one CPU fan the title gets a one-based number; a single fan uses the
        	// bare title. Speeds are read by index from getCpuFanList, which needs at least
        	// getCpuFanCount entries. Otherwise the error is logged and the remaining CPU fans are
        	// skipped.
        	if (hardwareInfo != null && hardwareInfo.getCpuFanCount() > 0) {

        		for (int i = 0; i < hardwareInfo.getCpuFanCount(); i++) {
        			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    				LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);

    				if (hardwareInfo.getCpuFanCount() > 1) {
    					((TextView)ll.findViewById(R.id.textview_title_systemfan)).setText(getResources().getString(R.string.hardwate_string_23) + " " + String.valueOf(i + 1));
    				}
    				else {
    					((TextView)ll.findViewById(R.id.textview_title_systemfan)).setText(getResources().getString(R.string.hardwate_string_23));
    				}
    				((TextView)ll.findViewById(R.id.textview_value_systemfanspeed)).setText(hardwareInfo.getCpuFanList().get(i) + " RPM");

    				LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    				ll_params.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);

    				linearlayout_system_fan.addView(ll, ll_params);
        		}
        	}
        }catch(Exception ec){
            DebugLog.log(ec);
        }
        
        try{
            // A null register fan list throws here and is logged, which skips only this group.
            if (hardwareInfo != null && hardwareInfo.getFanReqEntryArrayList().size()>0) {
                ArrayList<FanReqEntry> fanReqEntryArrayList = hardwareInfo.getFanReqEntryArrayList();

                if(fanReqEntryArrayList != null && fanReqEntryArrayList.size() > 0){
                    ArrayList<RegFanInfo> regFanInfoArrayList;

                    for(int i=0;i<fanReqEntryArrayList.size();i++){
                        String Title = "";

                        // "2" is a PSU fan, "3" a PCIe fan
                        switch (hardwareInfo.getFanReqEntryArrayList().get(i).getReg_type()) {
                            case "2":
                                Title = "PSU ";
                                break;
                            case "3":
                                Title = "PCIe ";
                                break;
                        }

                        // Fans are numbered from 1 within each register entry, so two entries of
                        // the same type each start at fan 1.
                        regFanInfoArrayList = hardwareInfo.getFanReqEntryArrayList().get(i).getRegFanInfoArrayList();

                        for(int j = 0;j<regFanInfoArrayList.size();j++){
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                            LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
                            ((TextView)ll.findViewById(R.id.textview_title_systemfan)).setText(Title+getResources().getString(R.string.fan)+(j+1));
                            ((TextView)ll.findViewById(R.id.textview_value_systemfanspeed)).setText(regFanInfoArrayList.get(j).getReg_fan()+" RPM");

                            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll_params.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);

                            linearlayout_system_fan.addView(ll, ll_params);
                        }
                    }
                }
            }
        }catch(Exception ec){
            DebugLog.log(ec);
        }
        
        
        // Recording the child count before system fans are added lets the catch below remove only
        // this group's rows.
        int sysfanStart = linearlayout_system_fan.getChildCount();
        try{
        	HashMap<String,String>[] systeminfo_fan_list = (HashMap<String,String>[]) param.get("sysfan_list");
                // A missing sysfan_list throws NullPointerException on length, and nothing is
                // added. A null entry partway through removes the rows this loop already added.
                // Only NullPointerException is handled here.
                for(int i=0; i<systeminfo_fan_list.length; i++){
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                        LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
                        String title;

                        // Under QneMainActivity every system fan shares the same unnumbered title.
                        // Otherwise the title gets a one-based number.
                        if(context instanceof QneMainActivity){
                            title = context.getString(R.string.iei_nas_server4_fan_1);
                        }else{
                            title = context.getString(R.string.iei_nas_server4_fan_1)+" "+ (i+1);
                        }

                        String sysfan_value = systeminfo_fan_list[i].get("sysfan_value");
                        if (sysfan_value == null)
                            sysfan_value = "0";

                        // When hardwareInfo has register fan entries, the title chosen above is
                        // replaced by a different string plus the one-based number.
                        if (hardwareInfo != null && hardwareInfo.getFanReqEntryArrayList() != null && hardwareInfo.getFanReqEntryArrayList().size() > 0) {
                            ((TextView)ll.findViewById(R.id.textview_title_systemfan)).setText(getResources().getString(R.string.hardware_string_111) + String.valueOf(i + 1));
                        }
                        else {
                            ((TextView)ll.findViewById(R.id.textview_title_systemfan)).setText(title);
                        }
                        ((TextView)ll.findViewById(R.id.textview_value_systemfanspeed)).setText(sysfan_value+context.getResources().getString(R.string.str_rpm));

                        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll_params.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);

                        linearlayout_system_fan.addView(ll, ll_params);
                }
        }catch(NullPointerException e) {
        	if (linearlayout_system_fan.getChildCount()>sysfanStart){
            linearlayout_system_fan.removeViews(sysfanStart, linearlayout_system_fan.getChildCount() - sysfanStart);
        	}
        }
        
        try{
            // A null hardwareInfo throws here and is caught and logged, leaving the QM2 fan group
            // empty.
            if(hardwareInfo.getPcieFanList() != null && hardwareInfo.getPcieFanList().size() > 0){

                for(int i = 0;i<hardwareInfo.getPcieFanList().size();i++){
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
                    // Titled with the PCIe fan list entry in parentheses. The RPM list is read at
                    // the same index, and a null RPM shows as 0.
                    String title = "QM2 "+getResources().getString(R.string.fan)+"("+hardwareInfo.getPcieFanList().get(i)+")";

                    String sysfan_value = hardwareInfo.getPcieFanRpmList().get(i) != null ? String.valueOf(hardwareInfo.getPcieFanRpmList().get(i)) : null;
                    if (sysfan_value == null)
                        sysfan_value = "0";
                    ((TextView)ll.findViewById(R.id.textview_title_systemfan)).setText(title);
                    ((TextView)ll.findViewById(R.id.textview_value_systemfanspeed)).setText(sysfan_value+context.getResources().getString(R.string.str_rpm));

                    LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_params.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);

                    linearlayout_system_fan.addView(ll, ll_params);
                }
            }
        }catch(Exception ec){
            DebugLog.log(ec);
        }
        
        // Marks the update as finished; callers read this through isInit.
        init = false;
    }
    
    @Override
    public boolean isInit() {   
        return  this.init;
    }
    
    @Override
    public void setInit(boolean isInit) {
        // update never reads this flag, so setting it changes only what isInit returns, not the
        // views.
        this.init = isInit;
    }
    
    public SystemUsage getSystemUsage() {
        return systemUsage;
    }

    /**
     * Takes effect on the next update. Passing null returns the meter to the map's cpu_usage and
     * memory values.
     */
    public void setSystemUsage(SystemUsage systemUsage) {
        this.systemUsage = systemUsage;
    }

    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    /**
     * Takes effect on the next update. Passing null drops the register temperature, CPU fan,
     * register fan and QM2 rows, restores the System temperature bar and restores the default
     * system fan titles.
     */
    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }
}
