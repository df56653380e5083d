package com.zendavel.qdk.qtshttp;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * Lets a caller cancel a running device request: setCancel() stops a given Future or marks the
 * controller cancelled and drops the connection the request is using; the client checks
 * isCancelled() before and after each request.
 */
public class QtsHttpCancelController {

	private volatile boolean mCancel = false;
	private Future<?> mFuture = null;
	private Object mResultController = null;
	private volatile HttpURLConnection mConnection = null;

	/**
	 * A Future is cancelled with the controller; any other object (the caller's result controller)
	 * is kept for the caller to read back.
	 */
	public void setObject(Object obj) {
		if (obj instanceof Future) {
			mFuture = (Future<?>) obj;
		} else if (obj != null) {
			mResultController = obj;
		}
	}

	public Object getResultController() {
		return mResultController;
	}

	public void setCancel() {
		if (mFuture != null) {
			if (!mFuture.isDone()) {
				mFuture.cancel(true);
				mCancel = true;
			}
		} else {
			mCancel = true;
		}
		HttpURLConnection connection = mConnection;
		if (mCancel && connection != null) {
			connection.disconnect();
		}
	}

	public boolean isCancelled() {
		return mFuture != null ? mFuture.isCancelled() : mCancel;
	}

	public boolean isCanCancel() {
		return mFuture != null;
	}

	/** The connection of the request now running, dropped by setCancel(). */
	public void setConnection(HttpURLConnection connection) {
		mConnection = connection;
	}
}
