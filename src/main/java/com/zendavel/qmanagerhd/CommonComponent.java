/*
 * Static helpers shared across screens. The largest is a non-cancelable connection-error dialog
 * that lets the user retry through a cloud link, sign in, keep updated server details, send
 * Wake-on-LAN packets or log out. The rest are an input filter for IP fields, MAC address parsing,
 * one-time image loader setup, a byte-rate formatter, and small view and keyboard utilities. The
 * dialog always builds its view on the UI thread and hands each choice either to the Login
 * activity, through an Intent action defined here, or to background threads for server-list
 * updates and wake-up packets. Apart from the dialog manager they use, the only state these
 * helpers share is the process-wide ImageLoader singleton and the single ipFilter watcher
 * instance.
 */
package com.zendavel.qmanagerhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qmanagerhd.common.CommonResource;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogDef;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogMgr;
import com.lanmetro.base.ui.widget.imageprocess.QBU_ThumbnailDecoderV2;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_WakeOnLan;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * Holds only static members, so callers use every helper without creating an instance.
 */
public class CommonComponent {
    /**
     * These strings travel as the Intent action on the Login intent built by the dialog buttons in
     * showConfirmDialog, so the receiver must compare against exactly these values.
     */
    public static final String ACTION_TRY_TUTK = "connecttutk";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_QID_LOGIN = "qidlogin";
    
    /**
     * Refresh intervals paired by model family. Each ARM value is equal to or larger than its x86
     * counterpart, for example CPU 6000 against 30000. Bandwidth alone has a third, QNE value of
     * 5000.
     */
    public static final int UPDATE_FREQUENCY_CPU_USAGE_X86_MODEL=6000;
    public static final int UPDATE_FREQUENCY_CPU_USAGE_ARM_MODEL=30000;
    
    public static final int UPDATE_FREQUENCY_RAM_USAGE_X86_MODEL=6000;
    public static final int UPDATE_FREQUENCY_RAM_USAGE_ARM_MODEL=30000;
    
    public static final int UPDATE_FREQUENCY_BANDWIDTH_USAGE_X86_MODEL=6000;
    public static final int UPDATE_FREQUENCY_BANDWIDTH_USAGE_ARM_MODEL=9000;
    public static final int UPDATE_FREQUENCY_BANDWIDTH_USAGE_QNE_MODEL=5000;
    
    public static final int UPDATE_FREQUENCY_STORAGE_USAGE_X86_MODEL=300000;
    public static final int UPDATE_FREQUENCY_STORAGE_USAGE_ARM_MODEL=300000;
    
    public static final int UPDATE_FREQUENCY_HDD_HEALTH_X86_MODEL=30000;
    public static final int UPDATE_FREQUENCY_HDD_HEALTH_ARM_MODEL=45000;
    
    public static final int UPDATE_FREQUENCY_SYS_HEALTH_X86_MODEL=30000;
    public static final int UPDATE_FREQUENCY_SYS_HEALTH_ARM_MODEL=45000;
    
    /**
     * Applies four holo colors that the refresh spinner cycles through; a null layout is ignored
     * so callers can pass a view that may not exist yet.
     */
    public static void setSwipeRefreshLayoutColor(SwipeRefreshLayout swipe_RefreshLayout){
    	if(swipe_RefreshLayout==null){
    		return;
    	}
    	
    	swipe_RefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Shows the error dialog asynchronously, so it returns before the dialog appears. The context
     * must be an Activity, because it is cast for runOnUiThread. updateServer decides which
     * alternative-connection button is offered. updateSession decides whether a wake-up button
     * appears. oldServer supplies the MAC addresses to wake. The remaining arguments are passed on
     * unchanged to the server-list update when the user keeps the new details.
     */
    public static void showConfirmDialog(final Context context, final String title, final String message, final QCL_Server updateServer,final QCL_Server oldServer, final QCL_Session updateSession, final String updateServerID, final QCL_DomainIPList newDomains, final QBW_CommandResultController commandResultController){
        try{
            new QBW_ServerController(context);

            // A null context shows nothing. A context that is not an Activity throws
            // ClassCastException here, which the outer catch only logs.
            if(context != null){
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // All view work happens inside this runnable on the UI thread.
                            // Inflating and wiring buttons from a background caller would
                            // otherwise touch views off the main thread.
                            if (((Activity) context).getApplicationContext() != null) {
                                View   customView;
                                LayoutInflater inflater = LayoutInflater.from(context);
                                // Inflated with no parent because the dialog manager attaches the
                                // view later via setCustomView.
                                customView = inflater.inflate(R.layout.qbu_widget_login_error_dialog, null);
                                TextView textView = ((TextView) customView.findViewById(R.id.textView_error_info));
                                textView.setText(message);

                                Button button= (Button)customView.findViewById(R.id.button_UseOtherConnection);

                                // A null commandResultController throws here. The inner catch logs
                                // it and no dialog is shown.
                                DebugLog.log("[Manager]---(0819)showConfirmDialog() cloud vlink status: "+commandResultController.getCloudWithVlinkStatus());
                                // The alternative-connection button is chosen in priority order. A
                                // non-empty cloud link id offers the cloud-link retry. Otherwise
                                // an empty device id offers sign-in. Otherwise, or when the server
                                // has no device name, the button is hidden.
                                if(!TextUtils.isEmpty(QCL_QNAPCommonResource.getDeviceNameFromServer(updateServer))) {
                                    if (!updateServer.getVlinkId().isEmpty()) {
                                        button.setOnClickListener(new Button.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                QBU_DialogMgr.getInstance().closeDialog();
                                                Intent intent = Login.createIntent(context);
                                                // Login is restarted with the cloud-link action
                                                // instead of being returned to, so the retry runs
                                                // through Login's own intent handling.
                                                intent.setAction(ACTION_TRY_TUTK);

                                                context.startActivity(intent);
                                            }
                                        });
                                        button.setText(R.string.use_cloudlink_to_connect);
                                    } else if (updateServer.getDeviceId().isEmpty()) {
                                        button.setOnClickListener(new Button.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                QBU_DialogMgr.getInstance().closeDialog();

                                                Intent intent = Login.createIntent(context);
                                                intent.setAction(ACTION_QID_LOGIN);
                                                Bundle b = new Bundle();
                                                // The server being connected to is passed as a
                                                // parcelable under "targetServer" so the sign-in
                                                // flow knows which device to bind.
                                                b.putParcelable("targetServer", updateServer);
                                                intent.putExtras(b);
                                                context.startActivity(intent);
                                            }
                                        });
                                        button.setText(R.string.qid_signin);
                                    } else {
                                        button.setVisibility(View.GONE);
                                    }
                                }else{
                                    button.setVisibility(View.GONE);
                                }

                                // The same local variable is reused for each button in turn, so
                                // each block must finish wiring its button before the next
                                // findViewById.
                                button = (Button)customView.findViewById(R.id.button_Modify);
                                button.setOnClickListener(new Button.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // The dialog closes first; the checks and background work
                                        // below then run after it is gone.
                                        QBU_DialogMgr.getInstance().closeDialog();
                                        // The firmware warning is skipped for wake-up devices. For
                                        // all other servers the minimum version depends on the
                                        // build flags: "4.0.0" by default and "3.8.0" when the
                                        // generic flag is set.
                                        if(!QuWakeUpCommonFunction.isQuWakeUpDevice(updateServer)){
                                                    try{
                                                        String tempFW= "";
                                                        if(SystemConfig.isFujitsuVersion){
                                                            tempFW = "4.0.0";
                                                            String message =String.format(context.getResources().getString(com.zendavel.qmanager.R.string.fw_361_message), tempFW, context.getResources().getString(R.string.app_name));
                                                            // The alert appears only when both conditions hold:
                                                            // the server firmware is below the minimum and its
                                                            // domain/IP is marked unknown. A server on a new
                                                            // enough firmware never sees it.
                                                            if(!QCL_FirmwareParserUtil.validNASFWversion(tempFW,updateServer.getFWversion())&&updateServer.isUnknownDomainIP()){
                                                                CommonResource.showFW407AlertDiallog(context,message);
                                                            }
                                                        }else if(SystemConfig.isGenericVersion){
                                                            tempFW = "3.8.0";
                                                            String message =String.format(context.getResources().getString(com.zendavel.qmanager.R.string.fw_361_message), tempFW, context.getResources().getString(R.string.app_name));
                                                            if(!QCL_FirmwareParserUtil.validNASFWversion(tempFW,updateServer.getFWversion())&&updateServer.isUnknownDomainIP()){
                                                                CommonResource.showFW407AlertDiallog(context,message);
                                                            }
                                                        }else{
                                                            tempFW = "4.0.0";
                                                            String message =String.format(context.getResources().getString(com.zendavel.qmanager.R.string.fw_361_message), tempFW, context.getResources().getString(R.string.app_name));
                                                            if(!QCL_FirmwareParserUtil.validNASFWversion(tempFW,updateServer.getFWversion())&&updateServer.isUnknownDomainIP()){
                                                                CommonResource.showFW407AlertDiallog(context,message);
                                                            }
                                                        }
                                                    }catch(Exception e){
                                                        // If formatting or lookup failed, the check is
                                                        // repeated against "4.0.0" with the unformatted
                                                        // message text, so a warning can still be shown.
                                                        DebugLog.log(e);
                                                        String tempFW = "4.0.0";
                                                        String message =context.getResources().getString(com.zendavel.qmanager.R.string.fw_361_message);
                                                        if(!QCL_FirmwareParserUtil.validNASFWversion(tempFW,updateServer.getFWversion())&&updateServer.isUnknownDomainIP()){
                                                            CommonResource.showFW407AlertDiallog(context,message);
                                                        }
                                                    }
                                        }

                                        (new Thread(new CommonResource.updateServerList(context, updateServer,oldServer, updateSession,updateServerID,newDomains))).start();
                                        (new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The 3-second sleep runs on its own thread after
                                                // the server-list update thread has been started.
                                                // The two threads are never joined, so this delay is
                                                // the only ordering between the update and the push
                                                // notification call.
                                                try {
                                                    // Wait before creating the push notification.
                                                    Thread.sleep(3000);
                                                    Dashboard.createPushNotification();
                                                } catch (Exception e) {
                                                    DebugLog.log(e);
                                                }

                        				}
                                        })).start();
                                    }
                                });
                                // This button keeps the updated server details, as wired above.
                                button.setText(R.string.keep);

                                // The wake-up button stays hidden unless the session's server has
                                // a non-empty primary MAC and the message is not the wrong-NAS
                                // error.
                                if(updateSession != null){
                                    if(updateSession.getServer() != null){
                                        if(updateSession.getServer().getMAC0() != null && updateSession.getServer().getMAC0().length() > 0){
                                            // Only the first lines are compared. If the message
                                            // begins with the same first line as login_wrong_nas,
                                            // waking the device is not offered. For example, a
                                            // message whose first line matches that resource
                                            // leaves the button hidden.
                                            String s1[] = message.split("\n");
                                            String s2[] = context.getResources().getString(R.string.login_wrong_nas).split("\n");
                                            DebugLog.log("s1 = " + s1[0]);
                                            DebugLog.log("s2 = " + s2[0]);
                                            if(s1[0] == null || s2[0] == null || !s1[0].equals(s2[0])){
                                                // The eligibility check uses the session's server,
                                                // but the addresses sent below come from oldServer.
                                                button = (Button)customView.findViewById(R.id.button_WOL);
                                                button.setText(com.zendavel.qmanager.R.string.str_wakeup);
                                                button.setVisibility(View.VISIBLE);
                                                button.setOnClickListener(new Button.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        QBU_DialogMgr.getInstance().closeDialog();
                                                        try{
                                                            // The primary MAC goes first, followed by every
                                                            // entry of the server's MAC list, and all of them
                                                            // are parsed before any packet is sent. An empty or
                                                            // malformed address is logged and skipped, and the
                                                            // remaining addresses are still woken.
                                                            final ArrayList<byte[]> macList = new ArrayList<byte[]>();
                                                            addMacBytes(macList, oldServer.getMAC0());
                                                            for(int i = 0; i < oldServer.getMacList().size(); i++){
                                                                DebugLog.log("mac "+ i +" = "+oldServer.getMacList().get(i));
                                                                addMacBytes(macList, oldServer.getMacList().get(i));
                                                                DebugLog.log("macList = "+macList.size());
                                                            }
                                                            (new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Sending runs on a new thread because wakeUpTask
                                                                    // does socket work that must not block the UI
                                                                    // thread.
                                                                    QCL_WakeOnLan wol = new QCL_WakeOnLan();
                                                                    wol.wakeUpTask(macList);
                                                                }
                                                            })).start();

                                                        }catch (Exception e) {
                                                            DebugLog.log(e);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }

                                // This layout button is relabelled as logout and restarts Login
                                // with the logout action.
                                button = (Button)customView.findViewById(R.id.button_Save_anyway);
                                button.setOnClickListener(new Button.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        QBU_DialogMgr.getInstance().closeDialog();
                                        Intent intent = Login.createIntent(context);
                                        intent.setAction(ACTION_LOGOUT);

                                        context.startActivity(intent);
                                    }
                                });

                                button.setText(R.string.qbu_logout);

                                try {
                                    // The dialog is created with the application context and
                                    // cannot be cancelled, so the user must leave it through one
                                    // of the buttons. Creation failures are logged, not thrown.
                                    QBU_DialogMgr.getInstance().createDialog(context.getApplicationContext(), QBU_DialogDef.MessageDialog)
                                            .setTitle(title)
                                            .setCustomView(customView)
                                            .setCancelable(false)
                                            .show();
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                });
            }



        }catch(Exception e){
            // Catches anything thrown before the runnable is posted, including the Activity cast,
            // so callers never see an exception from this method.
            DebugLog.log(e);
        }
	}
	
	/**
	 * One static watcher instance shared by every field it is attached to; it keeps no per-field
	 * state, so sharing it is harmless.
	 */
	public static TextWatcher ipFilter = new TextWatcher(){

		private final String Zero = "0";
		@Override
		public void afterTextChanged(Editable editable) {
			
			try{
				String str_User_Input_IP_Address = editable.toString();
				// A lone "0" is kept, but a leading zero is dropped once more text follows.
				// Because editing the Editable inside afterTextChanged fires the watcher again,
				// "0012" becomes "012" and then "12".
				if (editable.toString().length() > 1){
					if (str_User_Input_IP_Address.startsWith(Zero)){
						editable.replace(0, 1,"");
					}
				}	          
			}
			catch (Exception e) {
				DebugLog.log(e);
			}	
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	};

	/**
	 * Accepts six hex groups separated by ':' or '-', and the two separators may be mixed. For
	 * example, "0A:1B-2C:3D:4E:5F" gives 0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F. Any other group
	 * count, or a non-hex group, raises IllegalArgumentException. A null address throws
	 * NullPointerException from split.
	 */
	public static byte[] getMacBytes(String macAddress) throws IllegalArgumentException {
        byte[] bs = new byte[6];
        String[] mac = macAddress.split("(\\:|\\-)");
        if (mac.length != 6) {
            throw new IllegalArgumentException("Invalid MAC address.");
        }   
        try {
            for (int i = 0; i < 6; i++) {
                // Each group is parsed as base 16 and narrowed to a byte, so "FF" becomes -1 in
                // Java's signed byte.
                bs[i] = (byte)Integer.parseInt(mac[i], 16);
            }   
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid hex digit in MAC address.");
        }   
        return bs;
    }

    private static void addMacBytes(ArrayList<byte[]> macList, String macAddress) {
        try {
            macList.add(getMacBytes(macAddress));
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
	/**
	 * Returns the process-wide ImageLoader singleton and configures it on first use only. The
	 * second isInited check just before init skips init if another caller has initialised the
	 * loader in the meantime. If configuration throws, the error is logged and the loader is
	 * returned uninitialised.
	 */
	public static ImageLoader getImageLoaderInstance(Context context){
		ImageLoader imageloader = ImageLoader.getInstance();
		Context appContext=context.getApplicationContext();
		if(!ImageLoader.getInstance().isInited() ){
			try {
				StorageUtils.getCacheDirectory(appContext);
				
				// The cache holds up to 10 MiB in memory and evicts by usage frequency. Two
				// normal-priority threads decode images, each image is cached in memory at one
				// size only, and LIFO ordering loads the most recently requested images first.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		        		appContext)
		             .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
		             .threadPoolSize(2)
		             .threadPriority(Thread.NORM_PRIORITY)
		             .denyCacheImageMultipleSizesInMemory()
		             .tasksProcessingOrder(QueueProcessingType.LIFO)
		             .imageDecoder(new QBU_ThumbnailDecoderV2(false, appContext))
		             .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		             .build();
				if(!ImageLoader.getInstance().isInited()){
					ImageLoader.getInstance().init(config);
				}
				
			} catch (Exception e1) {
				DebugLog.log(e1);
			}
		}
		return imageloader;
	}
	 
	/**
	 * Shows a non-cancelable alert whose only way out is the confirm button, which dismisses it.
	 */
	public static void showMessageAlarm(Context context, String title, String msg, View dialogView){
		AlertDialog dialog;
		dialog = new AlertDialog.Builder(context)
		.setCancelable(false)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
		        }
			}
			)
		.create();
		dialog.show();
		
	}

	/**
	 * Divides by 1024 until the value drops below 1024, then prints it with no decimals under the
	 * matching unit label; the label is left off when needShowUnit is false. %.0f rounds half up:
	 * 500 gives "500B/s", 1536 gives 1.5 and so "2KB/s", and 3145728 gives "3MB/s".
	 */
	public static String convertSpeedUnitMark(double speed, boolean needShowUnit) {

		String speedStr = "";
		String chSpeed = "";

		if (speed < 1024) {
			chSpeed = String.format("%.0f", (speed)) + (needShowUnit ? "B/s" : "");
			return chSpeed;
		}
		speed = speed / 1024;
		if (speed < 1024) {
			chSpeed = String.format("%.0f", (speed)) + (needShowUnit ? "KB/s" : "");
			return chSpeed;
		}
		speed = speed / 1024;
		if (speed < 1024) {
			chSpeed = String.format("%.0f", (speed)) + (needShowUnit ? "MB/s" :"" );
			return chSpeed;
		}
		speed = speed / 1024;
		if (speed < 1024) {
			chSpeed = String.format("%.0f", (speed)) + (needShowUnit ? "GB/s" :"" );
			return chSpeed;
		}
		speed = speed / 1024;
		// Reached only after four divisions, when the value is at least 1024 in GB terms.
		if (speed >= 1024) {
			speedStr = String.format("%.0f", (speed / 1024)) + (needShowUnit ? "TB/s" :"" );
			return speedStr;
		}
		chSpeed = String.format("%.0f", speed) + (needShowUnit ? "TB/s" :"" );
		return chSpeed;
	}

    /**
     * With isTouchable true, the listener reports every touch as handled, so the child's own touch
     * and click handling never receives it. With false, events pass through normally.
     */
    public static void setChildViewTouchable(View parentView, int childViewResID, final boolean isTouchable){
        if(parentView != null){
            View childView = parentView.findViewById(childViewResID);
            if(childView != null){
                childView.setOnTouchListener(new View.OnTouchListener() {
                    boolean mIsTouchable = isTouchable;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return mIsTouchable;
                    }
                });
            }
        }
    }

    /**
     * Applies the visibility immediately when already on the main thread. From another thread it
     * posts the change through the parent's Activity, and if the parent's context is not an
     * Activity the change is silently skipped.
     */
    public static void setChildViewVisibility(View parentView,int childViewResID, final  int visibilityType){
        if(parentView != null){
            final View finalChildView = parentView.findViewById(childViewResID);
            if(finalChildView != null){
                if(Looper.myLooper() == Looper.getMainLooper()){
                    finalChildView.setVisibility(visibilityType);
                }else{
                    if(parentView.getContext() instanceof Activity){
                        ((Activity) parentView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finalChildView.setVisibility(visibilityType);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Hiding the keyboard needs the focused view's window token, so nothing happens when no view
     * has focus. A null activity throws inside the try and is only logged.
     */
    public static void hideSoftInputFromWindow(Activity activity){
        try{
            View view = activity.getCurrentFocus();
            if(view != null){
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }catch(Exception e){
            DebugLog.log(e);
        }
    }
}
