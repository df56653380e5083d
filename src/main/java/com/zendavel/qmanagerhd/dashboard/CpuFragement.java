/*
 * Fragment that only shows the summary info layout, inflated without attaching it to the
 * container; it keeps no state and binds no data.
 */
package com.zendavel.qmanagerhd.dashboard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qmanager.R;

public class CpuFragement extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState){
		return inflater.inflate(R.layout.layout_summary_info, container, false);
	}
}
