/*
 * Forwards each View click to a shared Listener along with the sourceId fixed at construction, so
 * one Listener can tell apart the views it serves.
 */
package com.zendavel.qmanager.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId  ) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener  {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
