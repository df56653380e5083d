/*
 * Tracks cancellation of one operation through either an attached Future or a
 * CommandResultController. setObject picks the target by runtime type. setCancel and isCancelled
 * then consult the Future first and fall back to the controller.
 */
package com.zendavel.qmanagerhd.qtshttp;

import com.zendavel.common.qtshttpapi.CommandResultController;

import java.util.concurrent.Future;

public class CancelController {
	private CommandResultController commandResultController = new CommandResultController();
	private boolean mCancel = false;
	private Future mFuture = null;
	/**
	 * Arguments of any other type, including null, are ignored and leave the current targets
	 * unchanged.
	 */
	public void setObject(Object obj){
		if(obj instanceof Future){
			mFuture = (Future)obj;
		}else if(obj instanceof CommandResultController){
			commandResultController = (CommandResultController)obj;
		}
	}
	public CommandResultController getCommandResultController(){
		return commandResultController;
	}
	public void setCancel(){
		if(mFuture != null){
			// A Future that has already finished is left alone, so mCancel stays false.
			if(!mFuture.isDone())
			{
				mFuture.cancel(true);			
				mCancel = true;
			}
		}else{
			mCancel = true;
			if(commandResultController != null){
				commandResultController.cancel();
			}
		}
	}
	public boolean isCancelled(){
		// Once a Future is attached, its own state decides the result, even if the controller was
		// cancelled earlier.
		return mFuture != null ? mFuture.isCancelled() : (commandResultController != null ? commandResultController.isCancelled() : mCancel);
	}
	public boolean isCanCancel(){
		return mFuture != null;
	}
}
