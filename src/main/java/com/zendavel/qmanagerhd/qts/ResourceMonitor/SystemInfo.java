/*
 * Fills a scrolling resource-monitor page with one server's system details, taken from a parsed
 * hardware-info object. It shows the server name, a CPU and memory meter, serial number, model,
 * firmware, uptime, network interfaces, temperatures and fan speeds. Child views are looked up
 * lazily: the first update that finds a cached reference null runs init. Each later update clears
 * and rebuilds the dynamic rows for Ethernet, temperatures and fans. An optional SystemUsage and
 * HardwareInfo must be set before update; they change the meter's source, hide the system
 * temperature bar and add extra temperature and fan rows. The init flag drops to false once an
 * update with hardware-info content finishes.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.dashboard.FanReqEntry;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.RegFanInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.dashboard.TempReqEntry;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.Disk;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.EthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.M2Disk;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.Root.Cpufan;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.Root.LinkInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.Root.PCIE;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.SSDDisk;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info.SysFan;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A ScrollView whose content comes from its inflated layout. It finds its children by id and
 * redraws them from whatever object update receives.
 */
public class SystemInfo extends ScrollView implements ResourceMonitorContentInterface {

    /**
     * Starting progress value for a hard disk whose Celsius reading is not numeric. M.2, SSD and
     * PCIe rows start at 0 instead.
     */
    static public final int INVALID_TEMPERATURE_VALUE = -99999;
    private LinearLayout systemstatus;
    private MeterView meterview;
    private TextView servername;
    /**
     * Login server values, read from LoginServer when init runs.
     */
    private ContentValues serverinfo;
    private TemperatureProgressBar temperatureprogressbar_cpu;
    private TemperatureProgressBar temperatureprogressbar_mem;
    /**
     * Rebuilt on each update with temperature bars in this order: M.2, SSD, hard disk, PCIe, then
     * HardwareInfo temperature entries.
     */
    private LinearLayout linearlayout_hdd_temperature;
    /**
     * Rebuilt on each update with fan rows in this order: HardwareInfo fan entries, CPU fans,
     * system fans, then PCIe fans.
     */
    private LinearLayout linearlayout_system_fan;
    private LinearLayout linearlayout_ethernet;
    /**
     * When non-null, supplies the CPU and memory values for the meter in place of the figures
     * parsed from the hardware info.
     */
    private SystemUsage systemUsage;
    /**
     * When non-null, its temperature entries replace the system temperature bar with per-entry
     * rows, and its fan entries and PCIe fan lists add fan rows.
     */
    private HardwareInfo hardwareInfo;
    private TextView textview_value_serialnumber;
    private TextView textview_value_firmwareversion;
    private TextView textview_value_systemuptime;
    private LinearLayout llFan;
    private LinearLayout llTemperature;
    private TextView textview_value_modelname;
    /**
     * This container and the three below are not part of the null check in update, so each is
     * null-checked before its visibility is changed.
     */
    private ViewGroup llTemperatureFrameLayout;
    private ViewGroup llRmSysteminfoFanFramelayout;

    /**
     * True until update finishes with hardware-info content at least once; setInit can raise it
     * again.
     */
    public boolean init = true;

    private float tempWidth = 115;
    private float tempmarginLeft = 15;

    /**
     * None of the constructors looks up child views; update calls init lazily the first time it
     * finds a cached reference null.
     */
    public SystemInfo(Context context) {
        super(context);
    }

    public SystemInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Caches every child view by id and reads the stored login server info. systemstatus must be
     * found first, because the meter is looked up inside it rather than on this view.
     */
    private void init(Context context) {
        systemstatus = (LinearLayout) findViewById(R.id.include_systemstatus);
        meterview = systemstatus.findViewById(R.id.include_meterview);
        servername = (TextView) findViewById(R.id.textview_servername);
        serverinfo = LoginServer.readLoginServerInfo(context);
        llTemperatureFrameLayout = findViewById(R.id.ll_rm_systeminfo_temperature_framelayout);
        llTemperature = findViewById(R.id.ll_rm_systeminfo_temperature);
        llRmSysteminfoFanFramelayout = findViewById(R.id.ll_rm_systeminfo_fan_framelayout);
        llFan = findViewById(R.id.ll_rm_systeminfo_fan);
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

    /**
     * Rebuilds the whole page from content, which must be a qm_hardware_info. Any other type is
     * logged, and the method returns with init left unchanged.
     */
    @Override
    public void update(Context context, ResourceMonitorContentNotifyListener listener, Object content) {
        // mem_usage stays 0 unless it is computed from parsed memory figures. tempC and tempF are
        // reused for the CPU reading and then for the system reading.
        float mem_usage = 0;
        int tempC = 0;
        int tempF = 0;

        // If any one of these cached views is null, all lookups are redone.
        if (systemstatus == null || servername == null || meterview == null || temperatureprogressbar_cpu == null || temperatureprogressbar_mem == null || linearlayout_hdd_temperature == null || linearlayout_system_fan == null || textview_value_serialnumber == null || textview_value_firmwareversion == null || textview_value_systemuptime == null || textview_value_modelname == null) {
            init(context);
        }


        if (content instanceof qm_hardware_info) {

            qm_hardware_info hardware_info = (qm_hardware_info) content;
            qm_hardware_info.Root data = hardware_info.func.ownContent.root;

            String nasName = getResources().getString(R.string.iei_nas_server4_name);
            // The localized server label and the reported server name are joined as "<label>:
            // <name>".
            servername.setText(String.format("%s: %s", nasName, data.serverName));

            String raw_cpu_usage = data.cpuUsage;

            float cpu_usage = 0;

            // cpuUsage may carry a trailing percent sign. "12.5%" parses to 12.5 and "12.5" parses
            // directly. A null or non-numeric value leaves the usage at 0.
            if (raw_cpu_usage != null) {
                // Only the text before the first percent sign is parsed, so "40%" gives 40.
                int tmp = raw_cpu_usage.indexOf("%");
                try {
                    if (tmp == -1) {
                        cpu_usage = Float.parseFloat(raw_cpu_usage);
                    } else {
                        cpu_usage = Float.parseFloat(raw_cpu_usage.substring(0, raw_cpu_usage.indexOf("%")));
                    }
                } catch (NumberFormatException e) {
                }
            }

            // A SystemUsage set through setSystemUsage takes priority for the meter.
            if (systemUsage != null) {
                // These values override the parsed cpu_usage, which is then left unused for this
                // update.
                float cupUsage = systemUsage.getCpuUsage();
                float memoryUsage = systemUsage.getMemoryUsage();
                meterview.setValue(cupUsage, memoryUsage);
            } else {
                String raw_total_memory = data.totalMemory;
                String raw_free_memory = data.freeMemory;

                float total_memory = 0;
                float free_memory = 0;

                // Missing or non-numeric memory figures count as 0. If the total is 0, mem_usage
                // stays 0 and no division by zero happens. Example: total 8000 and free 2000 give
                // (8000 - 2000) / 8000 * 100 = 75.
                if (raw_total_memory == null) {
                    raw_total_memory = "0";
                }
                if (raw_free_memory == null) {
                    raw_free_memory = "0";
                }

                try {
                    total_memory = Float.parseFloat(raw_total_memory);
                    free_memory = Float.parseFloat(raw_free_memory);
                } catch (NumberFormatException e) {
                }

                if (total_memory > 0) {
                    mem_usage = ((total_memory - free_memory) / total_memory) * 100;
                }

                meterview.setValue(cpu_usage, mem_usage);
            }

            //  ============ serial num =========== //
            qm_hardware_info.Root disksRoot = data;
            String strSerialnumber = data.serialNumber;

            //  ============ model name =========== //
            String modelname = hardware_info.model.displayModelName;

            // The serial number row is hidden for models that the common resource helper
            // classifies as cloud models. The model name row is always filled.
            if (!QCL_QNAPCommonResource.isQtsCloud(modelname)) {
                textview_value_serialnumber.setText(String.format("%s %s", getResources().getString(R.string.str_systeminfo_textview_title_serialnumber),
                        strSerialnumber));
            } else {
                textview_value_serialnumber.setVisibility(GONE);
            }
            textview_value_modelname.setText(String.format("%s %s", getResources().getString(R.string.str_systeminfo_textview_title_modelname),
                    modelname));

            String strFirmwareversion = getResources().getString(R.string.str_systeminfo_textview_title_firmwareversion);
            String str = hardware_info.firmware.version;
            String bd = hardware_info.firmware.build;

            // Produces "<label> <version> Build <build>". A null field prints as "null".
            textview_value_firmwareversion.setText(strFirmwareversion + " " + str + " Build " + bd);

            String strSystemUptime = getResources().getString(R.string.str_systeminfo_textview_title_systemuptime);

            String strMinutes = getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_minute);
            String strDay = getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_day);
            String strHour = getResources().getString(R.string.str_systeminfo_textview_value_systemuptime_unit_hour);


            // The numbers and unit labels are joined with no added spaces. For example, 3 days, 4
            // hours and 5 minutes give "<label> 3<day>4<hour>5<min>", so any spacing must come
            // from the unit strings.
            textview_value_systemuptime.setText(strSystemUptime + " " + disksRoot.uptimeDay + strDay + disksRoot.uptimeHour + strHour + disksRoot.uptimeMin + strMinutes);

            /*
             * nicCnt: network interface count
             * ethInfo: network interface properties
             */
            try {
                // Interfaces are listed only when nicCnt is positive. The ethInfos entries come
                // first, followed by the linkInfo entries. The counter k runs across both lists,
                // so an unnamed row is numbered by its position in the combined list: an unnamed
                // second Ethernet entry becomes "<Ethernet> 2", and an unnamed first link after
                // two Ethernet entries becomes "<Ethernet> 3".
                if (disksRoot.nicCnt > 0) {
                    int k = 0;

                    // If ethInfos is null, this throws before the old rows are removed, so the
                    // previous interface list stays on screen and the error is logged.
                    List<EthInfo> ethInfoList = new ArrayList<>(disksRoot.ethInfos.values());
                    List<LinkInfo> linkInfoList;
                    if (disksRoot.linkInfo != null) {
                        linkInfoList = new ArrayList<LinkInfo>(disksRoot.linkInfo);
                    } else {
                        linkInfoList = new ArrayList<LinkInfo>();
                    }

                    // The old rows are cleared so repeated updates do not stack duplicate
                    // interface rows.
                    if (linearlayout_ethernet.getChildCount() > 0) {
                        linearlayout_ethernet.removeAllViews();
                    }

                    LayoutInflater layoutInflater = LayoutInflater.from(context);

                    TextView textView_ethernet;
                    String ethStr = null;
                    String name = null;
                    String ip = null;
                    String strEnable = getResources().getString(R.string.str_systeminfo_title_ethernet_status_enable);
                    String strDisable = getResources().getString(R.string.str_systeminfo_title_ethernet_status_disable);
                    for (EthInfo ethInfo : ethInfoList) {
                        // Inflating against the container gives the row its layout params.
                        // attachToRoot is false, so the row joins only through the explicit
                        // addView below.
                        textView_ethernet = (TextView) layoutInflater.inflate(R.layout.ethernet_textview, linearlayout_ethernet, false);

                        if (!TextUtils.isEmpty(ethInfo.dname)) {
                            name = ethInfo.dname;
                        } else {
                            name = getResources().getString(R.string.str_systeminfo_title_ethernet) + ' ' + (k + 1);
                        }

                        if (!TextUtils.isEmpty(ethInfo.ethIp)) {
                            ip = ethInfo.ethIp;
                        } else {
                            ip = "--";
                        }

                        // A status of exactly 1 shows the enabled label; any other value shows
                        // disabled.
                        if (ethInfo.ethStatus == 1) {
                            ethStr = String.format("%s (%s): %s", name, ip, strEnable);
                        } else {
                            ethStr = String.format("%s (%s): %s", name, ip, strDisable);
                        }

                        textView_ethernet.setText(ethStr);
                        linearlayout_ethernet.addView(textView_ethernet);
                        k++;
                    }

                    for (LinkInfo linkInfo : linkInfoList) {
                        textView_ethernet = (TextView) layoutInflater.inflate(R.layout.ethernet_textview, linearlayout_ethernet, false);
                        if (!TextUtils.isEmpty(linkInfo.dname)) {
                            name = linkInfo.dname;
                        } else {
                            name = getResources().getString(R.string.str_systeminfo_title_ethernet) + ' ' + (k + 1);
                        }

                        if (!TextUtils.isEmpty(linkInfo.ip)) {
                            ip = linkInfo.ip;
                        } else {
                            ip = "--";
                        }

                        // Link entries follow the same rule as Ethernet, using apStatus: 1 means
                        // enabled, and any other value means disabled.
                        if (linkInfo.apStatus == 1) {
                            ethStr = String.format("%s (%s): %s", name, ip, strEnable);
                        } else {
                            ethStr = String.format("%s (%s): %s", name, ip, strDisable);
                        }

                        textView_ethernet.setText(ethStr);
                        linearlayout_ethernet.addView(textView_ethernet);
                        k++;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            // When the dashboard reports a display with no physical device, the temperature and
            // fan sections are hidden, and the method marks init done and returns. The network and
            // identity rows filled above stay visible.
            if (context instanceof Dashboard) {
                if (QCL_QNAPCommonResource.isNoPhysicalDevice(((Dashboard) context).getNASDisplay())) {
                    if(llTemperatureFrameLayout != null) {
                        llTemperatureFrameLayout.setVisibility(View.GONE);
                    }
                    if(llTemperature != null) {
                        llTemperature.setVisibility(View.GONE);
                    }
                    if(llRmSysteminfoFanFramelayout != null) {
                        llRmSysteminfoFanFramelayout.setVisibility(View.GONE);
                    }
                    if(llFan != null) {
                        llFan.setVisibility(View.GONE);
                    }
                    init = false;
                    return;
                }
            }


            // CPU temperature: the bar's maximum is 100, so Celsius is capped at 100 and
            // Fahrenheit at the matching 212. For example, 105°C/221°F is shown as 100°C/212°F
            // with a full bar. There is no lower bound. Any exception hides the CPU bar.
            try {
                temperatureprogressbar_cpu.setTitle(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_cpu_title));
                temperatureprogressbar_cpu.setMax(100);
                tempC = data.cpuTempC;
                tempF = data.cpuTempF;

                {
                    if (tempC > 100) {
                        tempC = 100;
                    }

                    if (tempF > 212) {
                        tempF = 212;
                    }

                    temperatureprogressbar_cpu.setProgress(tempC);

                    temperatureprogressbar_cpu.setTemperatureValue(String.valueOf(tempC) + "°C" +
                            "/" +
                            String.valueOf(tempF) + "°F");

                    temperatureprogressbar_cpu.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                DebugLog.log(e);
                temperatureprogressbar_cpu.setVisibility(GONE);
            }

            // If HardwareInfo carries temperature entries, the single system bar is hidden and
            // those entries are listed as separate rows further down.
            try {

                //  ============ system temperature =========== //
                if ((hardwareInfo != null && hardwareInfo.getTempReqEntryArrayList() != null) && hardwareInfo.getTempReqEntryArrayList().size() > 0) {

                    temperatureprogressbar_mem.setVisibility(View.GONE);

                } else {

                    temperatureprogressbar_mem.setVisibility(VISIBLE);
                    temperatureprogressbar_mem.setTitle(getResources().getString(R.string.str_system));
                    temperatureprogressbar_mem.setMax(100);

                    try {
                        tempC = data.sysTempC;
                        tempF = data.sysTempF;
                        if (tempC > 100) {
                            tempC = 100;
                        }
                        if (tempF > 212) {
                            tempF = 212;
                        }
                    } catch (NullPointerException e) {
                        tempC = 0;
                        tempF = 0;
                    } catch (NumberFormatException e) {
                        tempC = 0;
                        tempF = 0;
                    }

                    temperatureprogressbar_mem.setProgress(tempC);
                    // A Celsius reading of 0 is treated as no sensor and shows the uninstalled
                    // text instead of a value.
                    if (tempC == 0) {
                        temperatureprogressbar_mem.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    } else {
                        temperatureprogressbar_mem.setTemperatureValue(String.valueOf(tempC) + "°C" +
                                "/" +
                                String.valueOf(tempF) + "°F");
                    }

                }

            } catch (Exception e) {
                DebugLog.log(e);
                temperatureprogressbar_mem.setVisibility(GONE);
            }

            // The context must be an Activity here. The cast sits outside any try, so another
            // context type makes update throw and nothing below is drawn.
            DisplayMetrics displayMetrics;
            displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // for multiple disks
            if (linearlayout_hdd_temperature.getChildCount() > 0) {
                linearlayout_hdd_temperature.removeAllViews();
            }

            // M.2 rows: progress is the Celsius reading when it is numeric, or 0 otherwise. Titles
            // are numbered from 1 in map order, such as "<M.2 SSD> 1". A null m2Disks map throws,
            // is logged, and adds no M.2 rows.
            try {
                List<M2Disk> m2disks = new ArrayList<>(data.m2Disks.values());
                Iterator<M2Disk> m2diskIterator = m2disks.iterator();

                String m2disktempC;
                String m2disktempF;
                int m2disk_m;
                int mm2disk = 0;
                M2Disk m2Disk;
                TemperatureProgressBar temperatureProgressBar_disks;
                while (m2diskIterator.hasNext()) {
                    m2Disk = m2diskIterator.next();
                    m2disktempC = m2Disk.tempC;
                    m2disktempF = m2Disk.tempF;

                    m2disk_m = 0;
                    if (Utils.isNumeric(m2disktempC)) {
                        m2disk_m = Integer.parseInt(m2disktempC);
                    }

                    // The row is inflated with no parent, so its width, height and top margin come
                    // from the params passed to addView below.
                    temperatureProgressBar_disks = (TemperatureProgressBar) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                    temperatureProgressBar_disks.setTitle(getResources().getString(R.string.m2_ssd) + " " + (++mm2disk));
                    temperatureProgressBar_disks.setMax(100);
                    temperatureProgressBar_disks.setProgress(m2disk_m);

                    // A disk with installed equal to 0 shows the uninstalled text. Otherwise the
                    // raw Celsius and Fahrenheit strings are shown, each followed by its unit
                    // label.
                    if (m2Disk.installed == 0) {
                        temperatureProgressBar_disks.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    } else {
                        temperatureProgressBar_disks.setTemperatureValue(m2disktempC + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c) + m2disktempF + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                    }

                    LinearLayout.LayoutParams layoutparams_hdd_temperature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutparams_hdd_temperature.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                    linearlayout_hdd_temperature.addView(temperatureProgressBar_disks, layoutparams_hdd_temperature);

                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            // SSD rows follow the M.2 pattern: a numeric Celsius reading sets progress, otherwise
            // 0; titles are numbered from 1; uninstalled disks get the uninstalled text. A null
            // ssdDisks map is logged and skipped.
            try {
                List<SSDDisk> ssddisks = new ArrayList<>(data.ssdDisks.values());
                Iterator<SSDDisk> SSDDiskIterator = ssddisks.iterator();

                String ssdDisktempC;
                String ssdDisktempF;
                int ssddisk_m;
                int ssddisk = 0;
                SSDDisk ssdDisk;
                TemperatureProgressBar temperatureProgressBar_ssdDisks;
                while (SSDDiskIterator.hasNext()) {
                    ssdDisk = SSDDiskIterator.next();
                    ssdDisktempC = ssdDisk.tempC;
                    ssdDisktempF = ssdDisk.tempF;

                    ssddisk_m = 0;
                    if (Utils.isNumeric(ssdDisktempC)) {
                        ssddisk_m = Integer.parseInt(ssdDisktempC);
                    }

                    temperatureProgressBar_ssdDisks = (TemperatureProgressBar) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                    temperatureProgressBar_ssdDisks.setTitle(getResources().getString(R.string.ssd) + " " + (++ssddisk));
                    temperatureProgressBar_ssdDisks.setMax(100);
                    temperatureProgressBar_ssdDisks.setProgress(ssddisk_m);

                    if (ssdDisk.installed == 0) {
                        temperatureProgressBar_ssdDisks.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    } else {
                        temperatureProgressBar_ssdDisks.setTemperatureValue(ssdDisktempC + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c) + ssdDisktempF + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                    }

                    LinearLayout.LayoutParams layoutparams_hdd_temperature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutparams_hdd_temperature.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                    linearlayout_hdd_temperature.addView(temperatureProgressBar_ssdDisks, layoutparams_hdd_temperature);

                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            /*
             * disk_num: harddisk count
             * disk: harddisk
             */
            try {
                // Hard disk rows appear only when disk_num is positive. The inner try catches a
                // failure on a single entry, logs it and continues, so one bad entry skips only
                // that disk.
                if (disksRoot.disk_num > 0) {
                    int i = 0;
                    int disk_m;
                    String diskTempC = null;
                    List<Disk> disks = new ArrayList<Disk>(disksRoot.disks.values());
                    Iterator<Disk> diskIterator = disks.iterator();
                    Disk disk;
                    while (diskIterator.hasNext()) {
                        try {
                            disk = diskIterator.next();
                            diskTempC = disk.tempC;
                            // The starting value means a non-numeric Celsius reading such as "--"
                            // gives a progress of -99999 rather than 0.
                            disk_m = INVALID_TEMPERATURE_VALUE;

                            if (Utils.isNumeric(diskTempC)) {
                                disk_m = Integer.parseInt(diskTempC);
                            }

                        } catch (Exception e) {
                            DebugLog.log(e);
                            continue;
                        }

                        String diskTempF;
                        diskTempF = disk.tempF;

                        TemperatureProgressBar temperatureProgressBar_disks = (TemperatureProgressBar) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                        String hd_pd_alias = disk.hd_pd_alias;
                        // A non-empty alias becomes the title. Otherwise the label gets a number
                        // that counts only unaliased disks, with no space. For example, aliases
                        // "A", empty and empty give "A", "<label>1" and "<label>2".
                        if (hd_pd_alias != null && hd_pd_alias.length() > 0) {
                            temperatureProgressBar_disks.setTitle(hd_pd_alias);
                        } else {
                            temperatureProgressBar_disks.setTitle(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_title) + (++i));
                        }
                        temperatureProgressBar_disks.setMax(100);
                        temperatureProgressBar_disks.setProgress(disk_m);


                        // installed equal to 0 shows the uninstalled text. Any other reading,
                        // including "--", is shown as Celsius value, °C label, Fahrenheit value
                        // and °F label.
                        if (disk.installed == 0) {
                            temperatureProgressBar_disks.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                        } else if (!TextUtils.isEmpty(diskTempC) && diskTempC.equals("--")) {
                            temperatureProgressBar_disks.setTemperatureValue(diskTempC + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c) + diskTempF + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                        } else {
                            temperatureProgressBar_disks.setTemperatureValue(diskTempC + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c) + diskTempF + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                        }

                        LinearLayout.LayoutParams layoutparams_hdd_temperature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutparams_hdd_temperature.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                        linearlayout_hdd_temperature.addView(temperatureProgressBar_disks, layoutparams_hdd_temperature);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            // PCIe rows: progress comes from a numeric Celsius reading, or 0 otherwise. pcie_disk
            // counts every card, aliased or not, so an unaliased second card is numbered 2. A null
            // PCIes map is logged and skipped.
            try {
                List<PCIE> pcies = new ArrayList<>(data.PCIes.values());
                Iterator<PCIE> PCIeIterator = pcies.iterator();

                String PCIedisktempC;
                String PCIedisktempF;
                String PCIedisktempAlias;
                int PCIedisk_m;
                int pcie_disk = 0;
                PCIE pcie;
                TemperatureProgressBar temperatureProgressBar_PCIeDisks;
                while (PCIeIterator.hasNext()) {
                    pcie = PCIeIterator.next();
                    PCIedisktempC = pcie.PCIe_tempc;
                    PCIedisktempF = pcie.PCIe_tempf;
                    PCIedisktempAlias = pcie.PCIe_pd_alias;

                    PCIedisk_m = 0;
                    if (Utils.isNumeric(PCIedisktempC)) {
                        PCIedisk_m = Integer.parseInt(PCIedisktempC);
                    }

                    temperatureProgressBar_PCIeDisks = (TemperatureProgressBar) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                    if (!TextUtils.isEmpty(PCIedisktempAlias)) {
                        temperatureProgressBar_PCIeDisks.setTitle(PCIedisktempAlias);
                    } else {
                        String strPcieSsd = getResources().getString(R.string.pcie_ssd);
                        String strDiskNum = String.valueOf(pcie_disk + 1);
                        // The number is passed twice, so the pcie_ssd format string may use either
                        // one or both placeholders.
                        String strTitle = String.format(strPcieSsd, strDiskNum, strDiskNum);
                        temperatureProgressBar_PCIeDisks.setTitle(strTitle);
                    }

                    temperatureProgressBar_PCIeDisks.setMax(100);
                    temperatureProgressBar_PCIeDisks.setProgress(PCIedisk_m);

                    if (pcie.PCIe_installed == 0) {
                        temperatureProgressBar_PCIeDisks.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    } else {
                        temperatureProgressBar_PCIeDisks.setTemperatureValue(PCIedisktempC + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c) + PCIedisktempF + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                    }

                    LinearLayout.LayoutParams layoutparams_hdd_temperature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutparams_hdd_temperature.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                    linearlayout_hdd_temperature.addView(temperatureProgressBar_PCIeDisks, layoutparams_hdd_temperature);
                    pcie_disk++;

                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            // This block has no try, unlike the sections around it. An exception here leaves
            // update before the fan rows are drawn, and init stays true.
            if ((hardwareInfo != null && hardwareInfo.getTempReqEntryArrayList() != null) && hardwareInfo.getTempReqEntryArrayList().size() > 0) {

                ArrayList<TempReqEntry> tempReqEntryArrayList = hardwareInfo.getTempReqEntryArrayList();

                // A reg_tempc that is not an integer counts as 0, and a null reg_type gets an
                // empty title.
                for (int k = 0; k < tempReqEntryArrayList.size(); k++) {
                    String reg_tempc = tempReqEntryArrayList.get(k).getReg_tempc();
                    String reg_tempf = tempReqEntryArrayList.get(k).getReg_tempf();

                    // A null or empty reg_tempc keeps the progress at 0. That value then selects
                    // the uninstalled text below.
                    int temp_m = 0;
                    if (reg_tempc != null && reg_tempc.length() > 0) {
                        try {
                            temp_m = Integer.parseInt(reg_tempc);
                        } catch (NumberFormatException e) {
                            temp_m = 0;
                        }
                    }

                    String type2 = tempReqEntryArrayList.get(k).getReg_type();

                    String type2Str = "";
                    // String.valueOf turns a null type into "null", which falls to the default
                    // case. A switch on a null String would throw.
                    switch (String.valueOf(type2)) {
                        case "2":
                            type2Str = getResources().getString(R.string.deshboard_hardware_psu);
                            break;
                        case "3":
                            type2Str = getResources().getString(R.string.deshboard_hardware_pcie);
                            break;
                        default:
                            type2Str = "";
                    }

                    TemperatureProgressBar temperatureProgressBar_titem = (TemperatureProgressBar) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, null, false);
                    temperatureProgressBar_titem.setTitle(type2Str);
                    temperatureProgressBar_titem.setMax(100);
                    temperatureProgressBar_titem.setProgress(temp_m);

                    // The raw reg_tempc and reg_tempf strings are displayed, not the parsed
                    // number. For example, "45" and "113" give "45<°C label>113<°F label>".
                    if (temp_m == 0) {
                        temperatureProgressBar_titem.setTemperatureValue(getResources().getString(R.string.str_systeminfo_temperatureprogressbar_textview_uninstalled));
                    } else {
                        temperatureProgressBar_titem.setTemperatureValue(reg_tempc + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_c) + reg_tempf + getResources().getString(R.string.str_systeminfo_temperatureprogressbar_value_f));
                    }


                    LinearLayout.LayoutParams layoutparams_hdd_temperature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutparams_hdd_temperature.topMargin = (int) getResources().getDimension(R.dimen.systeminfo_padding_top_bottom);
                    linearlayout_hdd_temperature.addView(temperatureProgressBar_titem, layoutparams_hdd_temperature);

                }
            }

            // The fan rows are cleared once here; every fan section below then appends to the same
            // container.
            if (linearlayout_system_fan.getChildCount() > 0) {
                linearlayout_system_fan.removeAllViews();
            }

            try {
                // Each HardwareInfo fan entry adds one row per RegFanInfo. The title prefix comes
                // from the entry type ("2" gives "PSU ", "3" gives "PCIe ", anything else gives
                // nothing), followed by the fan label and a number starting at 1 within that
                // entry. For example, a type "2" entry with two fans gives "PSU <fan>1" and "PSU
                // <fan>2".
                if ((hardwareInfo != null && hardwareInfo.getFanReqEntryArrayList() != null)) {
                    ArrayList<FanReqEntry> hfanReqEntryArrayList = hardwareInfo.getFanReqEntryArrayList();
                    {
                        if (hfanReqEntryArrayList != null && hfanReqEntryArrayList.size() > 0) {

                            for (int jj = 0; jj < hfanReqEntryArrayList.size(); jj++) {

                                String m_fanTypeStr = "";
                                String fanTypeItem = hardwareInfo.getFanReqEntryArrayList().get(jj).getReg_type();
                                // The type is switched on without String.valueOf, so a null type
                                // throws. The catch below logs it, and the remaining entries are
                                // not drawn.
                                switch (fanTypeItem) {
                                    case "2":
                                        m_fanTypeStr = "PSU ";
                                        break;
                                    case "3":
                                        m_fanTypeStr = "PCIe ";
                                        break;
                                    default:
                                        m_fanTypeStr = "";
                                }

                                ArrayList<RegFanInfo> fanItem = hardwareInfo.getFanReqEntryArrayList().get(jj).getRegFanInfoArrayList();
                                for (int i = 0; i < fanItem.size(); i++) {
                                    LinearLayout widget_resourcemonitor_systeminfo_fan_root = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);

                                    ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_title_systemfan)).setText(m_fanTypeStr + getResources().getString(R.string.fan) + (i + 1));
                                    ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_value_systemfanspeed_number)).setText(String.valueOf(fanItem.get(i).getReg_fan()));
                                    ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_value_systemfanspeed_unit)).setText(" RPM");
                                    LinearLayout.LayoutParams layoutparams_systemfan = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutparams_systemfan.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
                                    linearlayout_system_fan.addView(widget_resourcemonitor_systeminfo_fan_root, layoutparams_systemfan);

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }


            try {
                /*
                 * cpufanCount: number of cpu fan
                 * cpufan: cpu fan speed
                 * sysFancnt: system fan count
                 * sysFans: system fan speed
                 */

                int cpufanRotlength = data.cpufanCount;
                // cpufanCount sets how many rows are drawn, and each row reads the cpufans map
                // values by position. A count larger than the map throws an index error, which is
                // logged; rows already added stay. A null map adds no CPU fan rows.
                List<Cpufan> cpufanlist = new ArrayList<>(data.cpufans.values());
                if (cpufanRotlength > 0) {
                    for (int k = 0; k < cpufanRotlength; k++) {
                        LinearLayout widget_resourcemonitor_systeminfo_fan_root = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
                        // A number is added to the CPU fan title only when there is more than one
                        // CPU fan.
                        if (cpufanRotlength > 1) {
                            ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_title_systemfan)).setText(getResources().getString(R.string.hardwate_string_23) + " " + (k + 1));
                        } else {
                            ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_title_systemfan)).setText(getResources().getString(R.string.hardwate_string_23));
                        }
                        ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_value_systemfanspeed_number)).setText(String.valueOf(cpufanlist.get(k).cpufan));

                        ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_value_systemfanspeed_unit)).setText(" RPM");

                        LinearLayout.LayoutParams layoutparams_systemfan = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutparams_systemfan.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
                        linearlayout_system_fan.addView(widget_resourcemonitor_systeminfo_fan_root, layoutparams_systemfan);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

            // If sysFans is null, the NullPointerException handler below removes only the system
            // fan rows, keeping the CPU fan rows added above.
            int sysfanStart = linearlayout_system_fan.getChildCount();
            try {
                // System fan rows are read from the sysFans map values in iteration order, and j
                // numbers them from 0.
                List<SysFan> sysfans = new ArrayList<>(data.sysFans.values());
                Iterator<SysFan> sysfanIterator = sysfans.iterator();

                int sysfan_s;
                int j = 0;
                SysFan sysFan;
                while (sysfanIterator.hasNext()) {
                    sysFan = sysfanIterator.next();
                    LinearLayout widget_resourcemonitor_systeminfo_fan_root = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
                    String title;
                    int fanNumber = j;
                    String strSystemFan = context.getString(R.string.iei_nas_server4_fan_1);
                    if (context instanceof QneMainActivity) {
                        title = strSystemFan;
                    } else {
                        title = strSystemFan + " " + (fanNumber + 1);
                    }

                    sysfan_s = sysFan.fan;
                    // Inside the loop the list always has at least one element, so count is
                    // positive and each row gets the system fan label followed by its number with
                    // no space. For example, the third fan becomes "<label>3".
                    int count = sysfans.size();
                    if (count > 0) {
                        ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_title_systemfan)).setText(getResources().getString(R.string.str_system_fan) + String.valueOf((fanNumber + 1)));
                    } else {
                        ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_title_systemfan)).setText(title);
                    }
                    ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_value_systemfanspeed_number)).setText(String.valueOf(sysfan_s));
                    ((TextView) widget_resourcemonitor_systeminfo_fan_root.findViewById(R.id.textview_value_systemfanspeed_unit)).setText(context.getResources().getString(R.string.str_rpm));

                    LinearLayout.LayoutParams layoutparams_systemfan = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutparams_systemfan.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
                    linearlayout_system_fan.addView(widget_resourcemonitor_systeminfo_fan_root, layoutparams_systemfan);
                    j++;

                }
            } catch (NullPointerException e) {
                if (linearlayout_system_fan.getChildCount() > sysfanStart) {
                    linearlayout_system_fan.removeViews(sysfanStart, linearlayout_system_fan.getChildCount() - sysfanStart);
                }
            }

            // The PCIe fan names and RPM lists are read in parallel by index. A shorter RPM list
            // throws an index error, which is caught and logged, ending the section. A null
            // hardwareInfo also throws here and is caught, so no PCIe fan rows are added.
            try {
                // for PCIe fan speed.
                if ((hardwareInfo.getPcieFanList() != null && hardwareInfo.getPcieFanList().size() > 0)) {

                    ArrayList<String> pcieFanList = hardwareInfo.getPcieFanList();
                    ArrayList<String> pcieFanRpmList = hardwareInfo.getPcieFanRpmList();

                    for (int i = 0; i < pcieFanList.size(); i++) {
                        LinearLayout widget_pcie_fan_root = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_systeminfo_fan, null, false);
                        // Each title is "QM2 <fan>(<name>)", built from the name at the same
                        // index. A null RPM entry is shown as "0".
                        String pcieFanNm = "QM2 " + getResources().getString(R.string.fan) + "(" + pcieFanList.get(i) + ")";
                        String pcieFanRpm = pcieFanRpmList.get(i);
                        if (pcieFanRpm == null) {
                            pcieFanRpm = "0";
                        }
                        ((TextView) widget_pcie_fan_root.findViewById(R.id.textview_title_systemfan)).setText(pcieFanNm);
                        ((TextView) widget_pcie_fan_root.findViewById(R.id.textview_value_systemfanspeed_number)).setText(String.valueOf(pcieFanRpm));
                        ((TextView) widget_pcie_fan_root.findViewById(R.id.textview_value_systemfanspeed_unit)).setText(context.getResources().getString(R.string.str_rpm));
                        LinearLayout.LayoutParams layoutparams_systemfan = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutparams_systemfan.rightMargin = (int) getResources().getDimension(R.dimen.systeminfo_systemfan_padding);
                        linearlayout_system_fan.addView(widget_pcie_fan_root, layoutparams_systemfan);
                    }

                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
            // If no section added a fan row, the whole fan frame is hidden.
            if (linearlayout_system_fan.getChildCount() == 0) {
                if(llRmSysteminfoFanFramelayout != null) {
                    llRmSysteminfoFanFramelayout.setVisibility(View.GONE);
                }
            }

        } else {
            DebugLog.log("content is not qm_hardware_info");
            return;
        }

        // Reached only after the full redraw. The non-hardware-info branch returns above without
        // changing the flag.
        init = false;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public void setInit(boolean init) {
        this.init = init;
    }

    /**
     * The reference stored by setSystemUsage; null means the meter uses the parsed figures.
     */
    public SystemUsage getSystemUsage() {
        return systemUsage;
    }

    /**
     * Takes effect on the next update, where a non-null value drives the CPU and memory meter.
     */
    public void setSystemUsage(SystemUsage systemUsage) {
        this.systemUsage = systemUsage;
    }

    /**
     * The reference stored by setHardwareInfo, read by update for its temperature and fan
     * sections.
     */
    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    /**
     * Takes effect on the next update, where it decides whether the system temperature bar is
     * hidden and which extra temperature and fan rows are added.
     */
    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

}
