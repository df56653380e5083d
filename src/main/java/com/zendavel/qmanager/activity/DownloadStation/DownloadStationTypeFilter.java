package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The task type bar under the older screens' package; the bar itself is
 * com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationTypeFilter. Layouts declare this class,
 * so the screens of either generation can cast it to theirs.
 */
public class DownloadStationTypeFilter extends com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationTypeFilter {

	public DownloadStationTypeFilter(Context context) {
		super(context);
	}

	public DownloadStationTypeFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
