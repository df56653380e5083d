/*
 * Base toolbar activity that takes the selected server from the launching intent's "server" extra
 * and enables the action bar's up arrow. On SDK levels below 29 it forces the overflow menu to
 * appear. Its getters return the server's firmware, model and display names, or "" when no server
 * was passed. Its main-frame hooks return the neutral values false, -1 and false, and subclasses
 * such as Login override them.
 */
package com.zendavel.qmanagerhd.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.ListFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.lang.reflect.Field;

public class BaseActivity extends QBU_Toolbar
{

    /**
     * Static, so one loader instance is shared by every subclass instance.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected ListFragment mFrag;
    protected ActionBar mActionBar;
    /**
     * Null when the intent has no "server" extra or no intent exists.
     */
    protected QCL_Server selServer = null;

    private int mTitleRes;


    public BaseActivity()
    {
        super();
        mActionBar = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate so that selServer is already set during the superclass setup.
        Intent intent = getIntent();
        if (intent != null) {
            selServer = intent.getParcelableExtra("server");
        }
        super.onCreate(savedInstanceState);

        mActionBar = getSupportActionBar();

        // The theme may supply no action bar, so both calls are skipped when it is null.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
        }

        getOverflowMenu();
    }


    // Forces the overflow menu to show even on devices with a hardware menu key
    private void getOverflowMenu() {

        // Sets ViewConfiguration's private sHasPermanentMenuKey to false through reflection. Any
        // exception is caught and only printed, which leaves the default menu behaviour in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if(menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // Consumes the home/up press without navigating anywhere. Login overrides this and treats
        // the press as back.
        case android.R.id.home:
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public String getFirmwareVersion()
    {
        if (selServer != null)
        {
            return selServer.getFWversion();
        } else
        {
            return "";
        }
    }

    public String getNASModel()
    {
        if (selServer != null)
        {
            return selServer.getModelName();
        } else
        {
            return "";
        }
    }

    public String getNASDisplay()
    {
        if (selServer != null)
        {
            return selServer.getDisplayModelName();
        } else
        {
            return "";
        }
    }

    public QCL_Server getSelServer()
    {
        return selServer;
    }

    /**
     * Default: no main-frame setup and no content layout (-1).
     */
    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected int getIdMainContentLayout() {
        return -1;
    }

    @Override
    protected boolean processBackPressed() {
        return false;
    }


}
