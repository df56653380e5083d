/*
 * Draws one interface's upload and download rates as a two-line running chart, with a moving scale
 * and speed labels. setValues finds the child views on first use and turns the raw tx and rx
 * strings into rates according to the server's host type and firmware version. It then rescales
 * the chart and writes the labels. The vertical scale comes from setBandwidthDoubleAvgRange, which
 * keeps a short history of scale candidates in chartList, so the top of the axis follows the
 * largest recent value instead of jumping with each sample. Any exception while parsing or scaling
 * is logged, and the rest of the call still runs.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.RunChart;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BandWidth_Chart extends RelativeLayout{
	private RunChart bandwidth_chart;
	private TextView ethernet_id;
	private TextView tx_value;
	private TextView rx_value;
	private TextView rangeTop;
	private TextView rangeMiddle1;
	private TextView rangeMiddle2;
	private TextView rangeMiddle3;
	private TextView rangeBottom;
	/**
	 * This is the divisor for firmware 4.3.3 and later. It starts at 5 and keeps its last value
	 * when the dashboard lookup fails.
	 */
	private int bandwidthInterval = 5;

	public BandWidth_Chart(Context context) {
		this(context, null);
	}

	public BandWidth_Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private List<Integer> chartList;
	private int currentChartCount = 10;    
    private NumberFormat      nf              = NumberFormat.getInstance();
	
	public BandWidth_Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		nf.setMaximumFractionDigits(2);
	}
	
	public void setValues(String name, HashMap<String, Object> hashMapData) {
		if(bandwidth_chart == null) {
			find();
		}
		
		// There are two pens: index 0 is upload and index 1 is download, matching the colours set
		// in find.
		bandwidth_chart.setPenCount(2);
		// Both values stay 0 if parsing fails, so a bad sample draws as zero. If only rx fails,
		// upload keeps its parsed value.
		float upload = 0 ;
		float download = 0;	
		try{
			// For host type 32 the tx and rx strings are used as they are, with no divisor.
			if( Dashboard.mSession.getServer().isThisHostType(32L) == true ){
				upload = (Float.parseFloat((String)hashMapData.get("tx")) );
				download = (Float.parseFloat((String)hashMapData.get("rx")) );
				ethernet_id.setText(name);
			}else{
				// Versions are compared part by part as numbers.
				if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.3")<0)	{
					// Above 4.3.0 and below 4.3.3 the label comes from the map; at 4.3.0 or below
					// it comes from the argument. Both branches divide by 5, so a tx of "5120"
					// gives 1024.
					if(ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(), "4.3.0")>0){
						upload = (float) (Float.parseFloat((String)hashMapData.get("tx")) / 5.0 );
						download = (float) (Float.parseFloat((String)hashMapData.get("rx")) / 5.0 );
						String ethernetName = (String)hashMapData.get("name");
						ethernet_id.setText(ethernetName);
					} else {
						upload = (float) (Float.parseFloat((String)hashMapData.get("tx")) / 5.0 );
						download = (float) (Float.parseFloat((String)hashMapData.get("rx")) / 5.0 );
						ethernet_id.setText(name);
					}
				}else{
					// Firmware 4.3.3 and later: values are divided by the dashboard's bandwidth interval
					try {
						// This only works when this view's context is the Dashboard. Otherwise the
						// cast fails, the error is logged, and the previous divisor stays.
						bandwidthInterval = ((Dashboard)this.getContext()).bandwidthInterval;
					}catch (Exception e) {
						DebugLog.log(e);
					}
					upload = Float.parseFloat((String)hashMapData.get("tx")) / bandwidthInterval;
					download = Float.parseFloat((String)hashMapData.get("rx")) / bandwidthInterval;
					String ethernetName = (String)hashMapData.get("name");
					ethernet_id.setText(ethernetName);
				}
			}
			
		}catch(Exception e){
			DebugLog.log(e);
		}
		
		setBandwidthDoubleAvgRange(upload, download);
		tx_value.setText(convertSpeedUnit(upload));
		rx_value.setText(convertSpeedUnit(download));
	}
	
    /**
     * Treats value as bytes: it divides by 1024 for KB, and by 1024 again once KB reaches 1024,
     * then rounds to a whole number for the format string. For example, 3,145,728 gives 3072 KB
     * and so 3 MB, while 1,040,000 gives about 1015.6 KB and is shown as 1000 by the clamp below.
     */
    private String convertSpeedUnit(double value) {
        double KBValue = value / 1024.0;
        if (KBValue >= 1024.0) {
            // A gigabyte or more per second stays in MB/s.
            double MBValue = KBValue / 1024.0;
            return String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format), Long.valueOf(Math.round(MBValue))) + " "
                    + getResources().getString(R.string.str_bandwidth_chart_speed_unit_mb);
        } else {
            // KB values from 1000 up to just under 1024 are shown as 1000.
            if (KBValue >= 1000) {
                KBValue = 1000.0;
            }
            return String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format), Long.valueOf(Math.round(KBValue))) + " "
                    + getResources().getString(R.string.str_bandwidth_chart_speed_unit_kb);
        }
    }
	
	/**
	 * Must run before scaling or labelling works, since setBandwidthDoubleAvgRange returns early
	 * while any view field is null; setValues calls it lazily.
	 */
	public void find(){
		bandwidth_chart = (RunChart)findViewById(R.id.chartline);
		bandwidth_chart.setLineCount(2);
		bandwidth_chart.setLineColor(0,getResources().getColor(R.color.bandwidth_chart_line_upload));
		bandwidth_chart.setLineColor(1,getResources().getColor(R.color.bandwidth_chart_line_download));
		ethernet_id = (TextView)findViewById(R.id.ethernet_name);
		ethernet_id.setEllipsize(TextUtils.TruncateAt.END);
		tx_value = (TextView)findViewById(R.id.transmit_value);
		rx_value = (TextView)findViewById(R.id.receive_value);
		rangeTop = (TextView)findViewById(R.id.range_top);
		rangeMiddle1 = (TextView)findViewById(R.id.range_middle1);
		rangeMiddle2 = (TextView)findViewById(R.id.range_middle2);
		rangeMiddle3 = (TextView)findViewById(R.id.range_middle3);
		rangeBottom = (TextView)findViewById(R.id.range_bottom);
	}
	
	public void setBandwidthDoubleAvgRange(float uploadValue, float downloadValue) {
		if (bandwidth_chart == null || rangeTop == null || rangeMiddle1 == null || rangeMiddle2 == null || rangeMiddle3 == null
				|| rangeBottom == null) {
			return;
		}
		
		try {
			// Halves the rounded sum with integer division, adds 20 percent, and doubles the
			// result for the axis top. For example, upload 300 and download 500 give 800 / 2 =
			// 400, then 400 * 1.2 = 480, so maxRange is 960.
			int averageSpeed = Math.round((Math.round(uploadValue+downloadValue) / 2) * (float) 1.2);
			float biggerSpeed = Math.max(uploadValue, downloadValue);
			int maxRange = averageSpeed * 2;
			
			DebugLog.log("average = " + averageSpeed + ", bigger = " + biggerSpeed + ", maxRange = " + maxRange);
			
            if (chartList == null) {
                chartList = new ArrayList<Integer>();
            }

            if (currentChartCount != bandwidth_chart.getmMaxDataCount()) {
                currentChartCount = bandwidth_chart.getmMaxDataCount();
            }

            DebugLog.log("currentChartCount = " + currentChartCount);
            
            // Drops one oldest entry only when the list already holds more than currentChartCount,
            // so after the add it holds up to currentChartCount + 1 candidates.
            if(chartList.size() > currentChartCount) {
                chartList.remove(0);
            }

            chartList.add(maxRange);

            // Raises maxRange to the largest remembered candidate, so a drop in traffic lowers the
            // axis only after the larger samples leave the list.
            for (int value : chartList) {
                if (value > maxRange) {
                    maxRange = value;
                }
            }

            // A floor of 10 keeps the axis from collapsing to zero when there is no traffic.
            if (maxRange < 10) {
                maxRange = 10;
            }

			bandwidth_chart.setMaxMinValue(maxRange, 0);
			bandwidth_chart.setvalue(0, uploadValue);
			bandwidth_chart.setvalue(1, downloadValue);
			
			// The integer division happens before the float conversion, so a maxRange of 961 gives
			// a middle label of 480.
			float grid = maxRange / 2;
			rangeTop.setText(CommonComponent.convertSpeedUnitMark(maxRange, true));
			rangeMiddle1.setText("");
			rangeMiddle2.setText(CommonComponent.convertSpeedUnitMark((int)grid, true));
			rangeMiddle3.setText("");
			rangeBottom.setText("");
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	/**
	 * Fixed-band scale: it picks the first band among 1024, 20480, 40960 and 81920 that holds both
	 * values, otherwise 102400, and writes matching fixed labels. For example, upload 15000 and
	 * download 3000 fall in the 20480 band labelled 20MB.
	 */
	@Deprecated
	public void setBandwidthRange(float uploadValue, float downloadValue) {
		if(rangeTop == null || rangeMiddle1 == null || rangeMiddle2 == null || rangeMiddle3 == null || rangeBottom == null)
			return;
		
		if (uploadValue <= 1024 && downloadValue <= 1024) {
			bandwidth_chart.setMaxMinValue(1024, 0);
			rangeTop.setText("1MB");
			rangeMiddle1.setText("750KB");
			rangeMiddle2.setText("500KB");
			rangeMiddle3.setText("250KB");
			rangeBottom.setText("0");
			
		} else if (uploadValue <= 1024 * 20 && downloadValue <= 1024 * 20) {
			bandwidth_chart.setMaxMinValue(1024 * 20, 0);
			rangeTop.setText("20MB");
			rangeMiddle1.setText("15MB");
			rangeMiddle2.setText("10MB");
			rangeMiddle3.setText("5MB");
			rangeBottom.setText("0");
			
		} else if (uploadValue <= 1024 * 40 && downloadValue <= 1024 * 40) {
			bandwidth_chart.setMaxMinValue(1024 * 40, 0);
			rangeTop.setText("40MB");
			rangeMiddle1.setText("30MB");
			rangeMiddle2.setText("20MB");
			rangeMiddle3.setText("10MB");
			rangeBottom.setText("0");
			
		} else if (uploadValue <= 1024 * 80 && downloadValue <= 1024 * 80) {
			bandwidth_chart.setMaxMinValue(1024 * 80, 0);
			rangeTop.setText("80MB");
			rangeMiddle1.setText("60MB");
			rangeMiddle2.setText("40MB");
			rangeMiddle3.setText("20MB");
			rangeBottom.setText("0");
			
		} else {
			bandwidth_chart.setMaxMinValue(1024 * 100, 0);
			rangeTop.setText("100MB");
			rangeMiddle1.setText("75MB");
			rangeMiddle2.setText("50MB");
			rangeMiddle3.setText("25MB");
			rangeBottom.setText("0");
		}
		
		DebugLog.log("uploadSpeed = " + uploadValue + ", downloadSpeed = " + downloadValue);

		bandwidth_chart.setvalue(uploadValue);
		bandwidth_chart.setvalue(1, downloadValue);
	}
	
    @SuppressWarnings("unused")
    private String convertStorageUnit(double value) {
        double KBValue = 0;
        double MBValue = 0;
        double GBValue = 0;
        double TBValue = 0;
        
        if(value < 1024){
            return String.format("%.2f",value) + " Byte";
        } else {
            KBValue = value / 1024.0;
            if(KBValue < 1024){
                return String.format("%.2f",KBValue) + " KB";
            } else {
                MBValue = KBValue / 1024.0;
                if(MBValue < 1024) {
                    return String.format("%.2f",MBValue) + " MB";
                } else {
                    GBValue = MBValue / 1024.0;
                    if( GBValue < 1024 ) {
                        return String.format("%.2f",GBValue) + " GB";
                    } else {
                        TBValue = GBValue / 1024.0;
                        if( TBValue < 1024 ) {
                            return String.format("%.2f",TBValue) + " TB";
                        } else {
                            return String.format("%.2f", (TBValue/1024.0)) + " TB";
                        }
                    }
                }
            }
        }
    }
	
}
