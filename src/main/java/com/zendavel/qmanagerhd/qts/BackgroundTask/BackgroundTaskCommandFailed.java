/*
 * Runnable that, when run, hides the loading indicator in the background-task screen's root view
 * and, while that screen is still added, raises an alarm with the command-failed message, reaching
 * that screen through the outer object's parentStep and parentTask chain.
 */
package com.zendavel.qmanagerhd.qts.BackgroundTask;

import android.view.View;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;

class BackgroundTaskCommandFailed implements Runnable {

	final BackgroundTask$8$3$1 outer;

	BackgroundTaskCommandFailed(final BackgroundTask$8$3$1 outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void run()
	{
		CommonComponent.setChildViewVisibility(outer.parentStep.parentTask.backgroundTask.mRootView, R.id.loading_content, View.GONE);
		if (outer.parentStep.parentTask.backgroundTask.isAdded())
			outer.parentStep.parentTask.backgroundTask.alarm(outer.parentStep.parentTask.backgroundTask.getResources().getString(R.string.bg_task_command_failed));
	}
}
