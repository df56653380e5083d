/*
 * Compound view for one disk: a title, a usage bar with a warning threshold, a percent text and a
 * usage-value text. Callers drive it through setters, which bind the child views on first use.
 * setMax and setProgress move the bar and then redraw the percent text from the stored percentage.
 * A click on the bar reports the title and the map from setDiskInfo to the registered listener.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

import java.util.HashMap;

public class DiskProgressBar extends RelativeLayout implements View.OnClickListener{

    private TextView title,textview_diskusagepercent,textview_diskusagevalue;
    private StateProgressBar stateprogressbar_diskusage;
    private float percentage;
    private HashMap<String, Object> diskinfo;
    private ShowDiskDetailListener listener ;

    public DiskProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DiskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiskProgressBar(Context context) {
        super(context);
    }

    /**
     * Child views are looked up on the first setter call rather than in the constructors, so the
     * layout's children exist by then. Every setter except setDiskInfo checks a
     * field and calls this first.
     */
    private void init(){
        title = (TextView) findViewById(R.id.title_diskprogressbar);
        stateprogressbar_diskusage = (StateProgressBar)findViewById(R.id.stateprogressbar_diskusage);
        textview_diskusagepercent = (TextView)findViewById(R.id.textview_diskusagepercent);
        textview_diskusagevalue = (TextView)findViewById(R.id.textview_diskusagevalue);
        // The shown percentage starts at 0 until setPercentage supplies a value.
        percentage = 0;
    }

    //Remove content
    public void isLegacy(){
        // Uses the child fields without binding them, so a setter must already have run; it hides
        // the bar, both texts and the bar's container, leaving the title visible.
        stateprogressbar_diskusage.setVisibility(GONE);
        textview_diskusagepercent.setVisibility(GONE);
        textview_diskusagevalue.setVisibility(GONE);
        ((RelativeLayout)findViewById(R.id.rl_progressbar)).setVisibility(GONE);
    }

    public void setTitle(String diskid){
        if( title == null ){
            init();
        }
        title.setText(diskid);
    }

    public void setWarningThreshold(float warningThreshold){
        if (stateprogressbar_diskusage == null){
            init();
        }
        stateprogressbar_diskusage.setWarningThreshold(warningThreshold);
    }

    public void setMax(int maximum){
        if( stateprogressbar_diskusage == null ) {
            init();
        }
        stateprogressbar_diskusage.setMax(maximum);
        // The percent text comes from the stored percentage, not from max and progress, so only
        // setPercentage changes the number shown.
        updateDiskUsagePersent();
    }

    public void setProgress(int current){
        if( stateprogressbar_diskusage == null ) {
            init();
        }
        stateprogressbar_diskusage.setProgress(current);
        updateDiskUsagePersent();
    }

    public void setPercentage(float value){
        if( textview_diskusagepercent == null ){
            init();
        }
        this.percentage = value;
        updateDiskUsagePersent();
    }

    private void updateDiskUsagePersent(){
        if( textview_diskusagepercent == null ){
            init();
        }
        // The stored float is passed as the format argument of the string resource.
        textview_diskusagepercent.setText(getContext().getResources().getString(R.string.str_disklist_storage_persent_format,percentage));
    }

    public void setDiskUsageValue(String value){
        if( textview_diskusagevalue == null ){
            init();
        }
        textview_diskusagevalue.setText(value);
    }

    public void setDiskInfo(HashMap<String, Object> info){
        // Only stored for the click callback; listeners receive the map as given, or null if it
        // was never set.
        diskinfo = info;
    }

    public void setShowDiskDetailListener(ShowDiskDetailListener listener){
        if( stateprogressbar_diskusage == null ){
            init();
        }
        this.listener = listener;
        // Only the usage bar receives clicks, not the whole layout.
        stateprogressbar_diskusage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if( listener != null ){
            // Passes the title text as currently shown together with the stored disk map.
            listener.actionnotify((String)title.getText(),diskinfo);
        }
    }

    /**
     * Callback for a click on the usage bar; info is the title text.
     */
    public interface ShowDiskDetailListener{
        void actionnotify(String info, HashMap<String, Object> diskinfo);
    }


}
