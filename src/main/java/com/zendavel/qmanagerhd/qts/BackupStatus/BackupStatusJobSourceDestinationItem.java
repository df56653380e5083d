/*
 * A list row that shows one source path and one destination path; the adapter calls setData each
 * time it binds the row, whether fresh or recycled.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class BackupStatusJobSourceDestinationItem extends RelativeLayout {
	
	private TextView textview_job_sourcepath;
	private TextView textview_job_destinationpath;
	private Context mContext;
	
	public BackupStatusJobSourceDestinationItem(Context context) {
		super(context);		
	}

	public BackupStatusJobSourceDestinationItem(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public BackupStatusJobSourceDestinationItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	/**
	 * The child lookups wait until setData, after inflation has added the children. The views
	 * found are cached, so a recycled row skips the lookup.
	 */
	private void init(){
		textview_job_sourcepath=(TextView) findViewById(R.id.detail_source_path);
		textview_job_destinationpath=(TextView)findViewById(R.id.detail_destination_path);
	}
	
	public void setData(Context context, String sourcepath, String destinationpath, int position) {
		// The context is kept only for the log line below.
		mContext = context;
		
		DebugLog.log("BackupStatusJobSourceDestinationItem mContext = " + mContext);
		
		if(textview_job_sourcepath==null){
			init();
		}
		textview_job_sourcepath.setText(sourcepath);
		textview_job_destinationpath.setText(destinationpath);	
	}	
}
