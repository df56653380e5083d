/*
 * Watches the clipboard while the host activity is paused and gives access to an authenticator
 * app, so text copied there can be read back afterwards. A caller gets an instance from build. It
 * calls activityOnPause to clear the change flag and start listening, and activityOnResume to
 * stop. The flag stays readable through isClipboardChanged until the next pause, and
 * getClipboardText reads the current clip. The install, launch and store-page methods all use the
 * package name held in the constant.
 */
package com.zendavel.qmanager;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * Registered with the clipboard service as its change listener from activityOnPause until
 * activityOnResume or release.
 */
@Deprecated
public class GoogleAuthenticatorAutoPasteCtrl implements
	ClipboardManager.OnPrimaryClipChangedListener
{
	private static final String GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2";
	
	/**
	 * Both are set only by build and dereferenced by every other method, so instances must come
	 * from build.
	 */
	private Context mContext = null;
	private ClipboardManager mClipboardManager = null;
	/**
	 * Set by the clipboard callback and cleared only in activityOnPause, so it tells whether any
	 * change happened during the last pause.
	 */
	private boolean mClipboardChanged= false;
	
	@Override
	public void onPrimaryClipChanged()
	{
		mClipboardChanged= true;
	}
	
	/**
	 * Returns null for a null context instead of an instance.
	 */
	public static GoogleAuthenticatorAutoPasteCtrl build(final Context context)
	{
		if (null == context)
			return null;
		
		GoogleAuthenticatorAutoPasteCtrl gaapc= new GoogleAuthenticatorAutoPasteCtrl();
		gaapc.mContext= context;
		gaapc.mClipboardManager= (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		
		return gaapc;
	}
	
	public void release()
	{
		mClipboardManager.removePrimaryClipChangedListener(this);
	}
	
	public void activityOnPause()
	{
		// Cleared before registering so that only changes made after this pause are counted.
		mClipboardChanged= false;
		mClipboardManager.addPrimaryClipChangedListener(this);
	}
	
	public void activityOnResume()
	{
		// Only the listener is removed; the flag keeps its value for the caller to read after
		// resuming.
		mClipboardManager.removePrimaryClipChangedListener(this);
	}
	
	/**
	 * Scans every installed application and returns true at the first package-name match, or false
	 * when none match or the list is empty.
	 */
	public boolean isGoogleAuthenticatorInstalled()
	{
		PackageManager pm= mContext.getPackageManager();
		List<ApplicationInfo> installedApplications= pm.getInstalledApplications(PackageManager.GET_META_DATA);
		
		for (ApplicationInfo installedApplication : installedApplications)
		{
			if (null == installedApplication.packageName)
				continue;
			
			if (GOOGLE_AUTHENTICATOR_PACKAGE_NAME.equals(installedApplication.packageName))
				return true;
		}
		return false;
	}
	
	/**
	 * Tries the store-app link first and opens the web page when no activity handles it. Returns
	 * true whenever it returns; if the fallback start also fails, the exception propagates.
	 */
	public boolean downloadGoogleAuthenticator()
	{
		try
    	{
    		mContext.startActivity(new Intent(Intent.ACTION_VIEW,
    		                                     Uri.parse("market://details?id="+ GOOGLE_AUTHENTICATOR_PACKAGE_NAME)));

    	}
    	catch (android.content.ActivityNotFoundException excetpion)
    	{
    		// No store app to handle the market link; fall back to the web page
    		excetpion.printStackTrace();
    		mContext.startActivity(new Intent(Intent.ACTION_VIEW,
    		                                     Uri.parse("https://play.google.com/store/apps/details?id="+ GOOGLE_AUTHENTICATOR_PACKAGE_NAME)));
    	}
		
		return true;
	}
	
	/**
	 * Returns false when the package is not installed, has no launch intent, or its launch
	 * activity cannot be found, and true once the launch has started.
	 */
	public boolean launchGoogleAuthenticator()
	{
		PackageManager pm= mContext.getPackageManager();
		List<ApplicationInfo> installedApplications= pm.getInstalledApplications(PackageManager.GET_META_DATA);
		
		for (ApplicationInfo installedApplication : installedApplications)
		{
			if (null == installedApplication.packageName)
				continue;
			
			if (GOOGLE_AUTHENTICATOR_PACKAGE_NAME.equals(installedApplication.packageName))
			{
				Intent launchIntent= pm.getLaunchIntentForPackage(installedApplication.packageName);
				if (null != launchIntent)
				{
					try
					{
						mContext.startActivity(launchIntent);
					}
					catch (ActivityNotFoundException exception)
					{
						exception.printStackTrace();
						return false;
					}
					
					return true;
				}
				return false;
			}
		}
		
		return false;
	}
	
	public boolean isClipboardChanged()
	{
		return mClipboardChanged;
	}
	
	/**
	 * Returns the first clip item's text as a String. Returns null when there is no primary clip,
	 * no first item, or the item holds no text, such as a URI-only clip.
	 */
	public String getClipboardText()
	{
		if (!mClipboardManager.hasPrimaryClip())
			return null;
		
		ClipData clipData= mClipboardManager.getPrimaryClip();
		ClipData.Item item= clipData.getItemAt(0);
		if (null == item)
			return null;
		
		CharSequence text= item.getText();
		if (null == text)
			return null;
		
		return text.toString();
	}
	
}
