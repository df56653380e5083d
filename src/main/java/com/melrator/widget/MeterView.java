/*
 * Drives a CPU gauge and a memory gauge inside a layout, each found by view id. The static
 * setCPUValue and setMemoryValue work on any parent ViewGroup, and the instance setters pass this
 * view as that parent. A gauge may be a PointerView, which takes the raw float, or a
 * QBU_ProgressArcView, which takes the floored integer and switches its arc and text colors once
 * that integer reaches ALARM_VALUE.
 */
package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;

public class MeterView extends RelativeLayout {
	
	/**
	 * This is the whole-number reading at which the arc gauges switch to their alarm colors. The
	 * test is floor(progress) < 80, so 79.9 stays normal and 80.0 alarms.
	 */
	public final static int ALARM_VALUE = 80;
	
	public MeterView(Context context) {
		this(context, null);
	}
	 
	public MeterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
 
	public MeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * This does nothing when the parent has no view with the CPU gauge id. If the view is neither
	 * gauge type, nothing happens beyond the lookups.
	 */
	public static void setCPUValue(Context context, ViewGroup parent, float progress){
		View cpuview = parent.findViewById(R.id.cpu_pointerview);
		if(cpuview != null){
			TextView textview_cpuusage = (TextView)parent.findViewById(R.id.textview_cpuusage);
			if(cpuview instanceof PointerView){
				((PointerView)cpuview).setValue(progress);
				// A pointer gauge gets only the floored number as text, with no unit and no color
				// change.
				if(textview_cpuusage != null)
					textview_cpuusage.setText(String.valueOf((int)Math.floor(progress)));
			}else if(cpuview instanceof QBU_ProgressArcView){
				// The value is floored, not rounded. For example, 79.9 becomes 79, so the arc
				// shows 79, keeps its normal color and the label reads 79 followed by the CPU unit
				// string.
				int round_progress = (int)Math.floor(progress);
				int arcfrontcolor = round_progress < ALARM_VALUE ? context.getResources().getColor(R.color.color_meterview_circle_front):context.getResources().getColor(R.color.color_meterview_circle_front_alarm);
				((QBU_ProgressArcView)cpuview).setArcFrontColor(arcfrontcolor);
				((QBU_ProgressArcView)cpuview).setProgress(round_progress);
				int text_color = round_progress < ALARM_VALUE ? context.getResources().getColor(R.color.textcolor_meterview_textview_cpu):context.getResources().getColor(R.color.textcolor_meterview_textview_alarm);
				if(parent.findViewById(R.id.textview_cpu) != null)
					((TextView)parent.findViewById(R.id.textview_cpu)).setTextColor(text_color);
				if(textview_cpuusage != null){
					textview_cpuusage.setTextColor(text_color);
					String text = round_progress + context.getResources().getString(R.string.str_meterview_textview_cpuunit);
					textview_cpuusage.setText(String.valueOf(text));
				}
			}
		}
	}
	
	/**
	 * This follows the same steps as setCPUValue, using the memory ids, memory text color and
	 * memory unit string. The alarm colors are shared with the CPU gauge.
	 */
	public static void setMemoryValue(Context context, ViewGroup parent, float progress){
		View ramview = parent.findViewById(R.id.ram_pointerview);
		if(ramview != null){
			TextView textview_memusage = (TextView)parent.findViewById(R.id.textview_memusage);
			if(ramview instanceof PointerView){
				((PointerView)ramview).setValue(progress);
				if(textview_memusage != null)
					textview_memusage.setText(String.valueOf((int)Math.floor(progress)));
			}else if(ramview instanceof QBU_ProgressArcView){
				int round_progress = (int)Math.floor(progress);
				int arcfrontcolor = round_progress < ALARM_VALUE ? context.getResources().getColor(R.color.color_meterview_circle_front):context.getResources().getColor(R.color.color_meterview_circle_front_alarm);
				((QBU_ProgressArcView)ramview).setArcFrontColor(arcfrontcolor);
				((QBU_ProgressArcView)ramview).setProgress(round_progress);
				int text_color = round_progress < ALARM_VALUE ? context.getResources().getColor(R.color.textcolor_meterview_textview_memory):context.getResources().getColor(R.color.textcolor_meterview_textview_alarm);
				if(parent.findViewById(R.id.textview_mem) != null)
					((TextView)parent.findViewById(R.id.textview_mem)).setTextColor(text_color);
				if(textview_memusage != null){
					textview_memusage.setTextColor(text_color);
					String text = round_progress + context.getResources().getString(R.string.str_meterview_textview_memoryunit);
					textview_memusage.setText(String.valueOf(text));
				}
			}	
		}
	}
	
	// findviews
	private View CPU_Pointerview;
	/**
	 * These fields are filled by find. The setters use them only to decide whether find must run,
	 * because the static helpers look the views up again by id.
	 */
	private View RAM_PointerView;
	private TextView textview_cpuusage;
	private TextView textview_memusage;

	/**
	 * find runs only while the CPU gauge is uncached, so a lookup that found nothing is retried on
	 * every call.
	 */
	public void setCPUUsed(float cpuUsed){
		if(CPU_Pointerview == null)
			find();
		setCPUValue(getContext(), MeterView.this, cpuUsed);
	}
	
	public void setMemoryUsed(float memoryUsed){
		if(RAM_PointerView == null)
			find();
		setMemoryValue(getContext(), MeterView.this, memoryUsed);
	}
	
	/**
	 * The cache is refreshed if any of the four views is missing, and CPU is then updated before
	 * memory.
	 */
	public void setValue(float cpuUsed, float memoryUsed){	
		if(CPU_Pointerview == null || RAM_PointerView == null || textview_cpuusage == null || textview_memusage == null)
			find();
		setCPUValue(getContext(), MeterView.this, cpuUsed);
		setMemoryValue(getContext(), MeterView.this, memoryUsed);
	}
	
	public void find(){
		CPU_Pointerview = findViewById(R.id.cpu_pointerview);
		RAM_PointerView = findViewById(R.id.ram_pointerview);
		textview_cpuusage = (TextView)findViewById(R.id.textview_cpuusage);
		textview_memusage = (TextView)findViewById(R.id.textview_memusage);
	}
}
