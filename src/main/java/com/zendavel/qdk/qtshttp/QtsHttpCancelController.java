package com.zendavel.qdk.qtshttp;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * Lets a caller cancel a running device request: setCancel() stops a given Future or marks the
 * controller (and the caller's result controller) cancelled and drops the connection the request
 * is using; the client checks isCancelled() before and after each request. The caller's result
 * controller also carries back what a request learns (e.g. the login's role delegation).
 */
public class QtsHttpCancelController {

	private volatile boolean mCancel = false;
	private Future<?> mFuture = null;
	private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
	private volatile HttpURLConnection mConnection = null;

	/** A Future is cancelled with the controller; a result controller is cancelled with it and read back. */
	public void setObject(Object obj) {
		if (obj instanceof Future) {
			mFuture = (Future<?>) obj;
		} else if (obj instanceof QBW_CommandResultController) {
			mCommandResultController = (QBW_CommandResultController) obj;
		}
	}

	public QBW_CommandResultController getCommandResultController() {
		return mCommandResultController;
	}

	public void setCancel() {
		if (mFuture != null) {
			if (!mFuture.isDone()) {
				mFuture.cancel(true);
				mCancel = true;
			}
		} else {
			mCancel = true;
			if (mCommandResultController != null) {
				mCommandResultController.cancel();
			}
		}
		HttpURLConnection connection = mConnection;
		if (mCancel && connection != null) {
			connection.disconnect();
		}
	}

	public boolean isCancelled() {
		if (mFuture != null) {
			return mFuture.isCancelled();
		}
		return mCancel || (mCommandResultController != null && mCommandResultController.isCancelled());
	}

	public boolean isCanCancel() {
		return mFuture != null;
	}

	/** The connection of the request now running, dropped by setCancel(). */
	public void setConnection(HttpURLConnection connection) {
		mConnection = connection;
		if (mCommandResultController != null) {
			mCommandResultController.setHttpUrlConnection(connection);
		}
	}
}
