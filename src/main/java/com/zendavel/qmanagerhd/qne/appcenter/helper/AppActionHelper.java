/*
 * Broadcasts app actions to registered listeners and offers static UI helpers that produce those
 * actions. ActionClickListener and the popup built by showExtraMenu both call notifyAction on the
 * shared instance. Listeners then decide what to do with the action. showActionConfirmDialog asks
 * the user first, and only on OK passes the action and the app's name to
 * AppDataLoadingHelper.doAppAction. getUpdateStatusStringResource maps in-progress status codes to
 * label strings.
 */
package com.zendavel.qmanagerhd.qne.appcenter.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.zendavel.qmanagerhd.qne.appcenter.define.AppAction;
import com.zendavel.qmanagerhd.qne.appcenter.define.AppStatus;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogDef;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogMgr;

import java.util.ArrayList;
import java.util.List;

public class AppActionHelper
{
    /**
     * Created on the first get() call and kept for the life of the process.
     */
    private static AppActionHelper  instance;
    /**
     * Also used as the lock object by addListener, removeListener and notifyAction.
     */
    private List<AppActionListener> mListeners = new ArrayList<>();

    public static AppActionHelper get()
    {
        if(instance == null)
            instance = new AppActionHelper();
        return instance;
    }

    /**
     * Calls each listener in registration order on the caller's thread while holding the lock.
     * actionData is whatever the caller passes, e.g. an AppInfo from the menu or null for
     * refreshContent.
     */
    public void notifyAction(int action, Object actionData, View executedView)
    {
        synchronized (mListeners)
        {
            for(AppActionListener listener : mListeners)
                listener.onAction(action,actionData,executedView);
        }
    }
    public void addListener(AppActionListener listener)
    {
        synchronized (mListeners)
        {
            // Duplicates are not filtered: a listener added twice is called twice, and each
            // removeListener drops one occurrence.
            this.mListeners.add(listener);
        }
    }
    public void removeListener(AppActionListener listener)
    {
        synchronized (mListeners)
        {
            this.mListeners.remove(listener);
        }
    }

    /**
     * Trims the popup to the actions that fit the app's state, and turns a click into a
     * notifyAction with the AppInfo as data.
     */
    public static void showExtraMenu(Activity activity, AppInfo info, View view)
    {
        PopupMenu popupMenu = new PopupMenu(activity,view);
        popupMenu.inflate(R.menu.action_menu_my_app_more_action);
        Menu menu = popupMenu.getMenu();
        // Example: for an app that is not activated, cannot update but can disable, both start and
        // stop are removed.
        if(info.isRemoveOnly)
        {
            menu.removeItem(R.id.more_action_start);
            menu.removeItem(R.id.more_action_stop);
        }else if(info.isActivated)
        {
            menu.removeItem(R.id.more_action_start);
        }else
        {
            menu.removeItem(R.id.more_action_stop);
            if (!info.canUpdate() && info.canDisable()) {
                menu.removeItem(R.id.more_action_start);
            }
        }
        // Uninstall is kept only when the app is both removable and installed.
        if(!info.canRemoved() || !info.isInstalled())
        {
            menu.removeItem(R.id.more_action_uninstall);
        }
        // Migrate is always removed, so its case below is never reached.
        menu.removeItem(R.id.more_action_migrate);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem version_item)
            {
                switch (version_item.getItemId())
                {
                    case R.id.more_action_uninstall:
                    {
                        AppActionHelper.get().notifyAction(AppAction.remove,info,null);
                        break;
                    }
                    case R.id.more_action_start:
                    {
                        AppActionHelper.get().notifyAction(AppAction.enable,info,null);
                        break;
                    }
                    case R.id.more_action_stop:
                    {
                        AppActionHelper.get().notifyAction(AppAction.disable,info,null);
                        break;
                    }
                    case R.id.more_action_migrate:
                    {
                        break;
                    }
                    default:
                        // Unknown item ids return false so the click is reported as not handled.
                        return false;

                }
                return true;
            }
        });
        popupMenu.show();
    }
    /**
     * Only install, remove, enable and disable produce a dialog; any other action returns without
     * showing one.
     */
    public static void showActionConfirmDialog(Context context,int action,AppInfo info)
    {
        String showText = null;
        switch (action)
        {
            case AppAction.install:
            {
                // The app's displayName is inserted into the localized template.
                showText = String.format(context.getString(R.string.install_it), info.displayName);
                break;
            }
            case AppAction.remove:
            {
                showText = String.format(context.getString(R.string.application_remove), info.displayName);
                break;
            }
            case AppAction.enable:
            {
                showText = String.format(context.getString(R.string.application_turn_on), info.displayName);
                break;
            }
            case AppAction.disable:
            {
                showText = String.format(context.getString(R.string.application_turn_off), info.displayName);
                break;
            }
            default:
            {
                return;
            }
        }

        if(showText != null){
            QBU_DialogMgr.getInstance().createDialog(context,QBU_DialogDef.MessageDialog)
                    .setTitle(null)
                    .setMessage(showText)
                    .setCancelable(false)
                    .setPositiveBtnStringResId(com.zendavel.qtshttp.R.string.str_ok).setPositiveBtnClickListener((dialog, which) -> {
                        AppDataLoadingHelper.get().doAppAction(action,info.name);
                    })
                    .setNegativeBtnStringResId(R.string.str_cancel)
                    .setShowNegativeBtn(true)
                    .setShowPositiveBtn(true)
                    .show();
        }
    }

    public static class ActionClickListener implements View.OnClickListener
    {
        /**
         * Both values are captured at construction. onClick sends them together with the clicked
         * view as executedView.
         */
        int         action;
        AppInfo     cacheInfo;
        public ActionClickListener(int action, AppInfo app)
        {
            this.action = action;
            cacheInfo = app;
        }

        @Override
        public void onClick(View v)
        {
            AppActionHelper.get().notifyAction(action, cacheInfo,v);
        }
    }

    public interface AppActionListener
    {
        void    onAction(int action, Object actionData, View executedView);
    }


    /**
     * Example: updating gives bg_task_updating, while installed or any other unlisted code falls
     * through to bg_task_processing.
     */
    public static int getUpdateStatusStringResource(int mAppStatus)
    {
        switch (mAppStatus)
        {
            case AppStatus.installing:
                                            return com.zendavel.qtshttp.R.string.str_installing;
            case AppStatus.updating:
                                            return R.string.bg_task_updating;
            case AppStatus.removing:
                                            return R.string.bg_task_removing;
            case AppStatus.disable_processing:
                                            return R.string.bg_task_stopping;
            case AppStatus.enable_processing:
                                            return R.string.bg_task_starting;
        }

        return R.string.bg_task_processing;
    }

}
