/*
 * Hosts SystemUpdateFragment in the sys_update_content_frame container under the firmware update
 * title, closes when the action bar's up button is pressed, and forwards activity results to that
 * fragment.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.debugtools.DebugLog;

public class SystemUpdateActivity extends BaseActivity {

	@Override
	protected boolean initMainFrameControl(Bundle savedInstanceState) {
		super.initMainFrameControl(savedInstanceState);
		replaceFragmentToMainContainer(new SystemUpdateFragment());
		setActionBarDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.firmware_update);
		return true;
	}

	@Override
	protected int getIdMainContainerView() {
		return R.id.sys_update_content_frame;
	}

	@Override
	protected int getIdMainContentLayout() {
		
		return R.layout.layout_system_update;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(getVisibleFragmentFromMainContainer() instanceof SystemUpdateFragment){
				// Keeps only the low 16 bits of the request code before passing it on, so 0x10005
				// arrives as 5. Results are dropped when another fragment is visible, and errors
				// are only logged.
				getVisibleFragmentFromMainContainer().onActivityResult(requestCode & 0xffff, resultCode, data); 
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected boolean processBackPressed(){
		DebugLog.log("processBackPressed()");
		return false; 
	}

}
