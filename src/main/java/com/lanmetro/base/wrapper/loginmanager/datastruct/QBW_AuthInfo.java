/*
 * Holds the inputs of one login attempt in final fields. They are filled once, when
 * Builder.build() runs, from the values the builder holds at that moment. Later calls on the
 * builder do not change an instance already built, though the address list, server and listener
 * are shared by reference. Unset options fall back to the builder's defaults: URL check on, cuid
 * check not skipped, and an empty address list.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.util.ArrayList;

/**
 * What one login attempt needs: the server, the addresses to try in order, the listener that is
 * told about progress, and the cloud link controller when the login goes through the cloud link.
 */
public class QBW_AuthInfo {

    private final Context mContext;
    private final QCL_Server mServer;
    private final ArrayList<QCL_IPInfoItem> mIPInfoList;
    private final QBW_LoginStatusListener mLoginStatusListener;
    private final VlinkController1_1 mVlinkController;
    private final boolean mCheckUrl;
    private final boolean mSkipCheckCuid;

    private QBW_AuthInfo(Builder builder) {
        mContext = builder.mContext;
        mServer = builder.mServer;
        // A null address list is replaced by a new empty one, so getIPInfoList never returns null
        // and callers can loop over it without a check. A list that was set is kept as the same
        // object, not copied, so changes made to it elsewhere show here.
        mIPInfoList = builder.mIPInfoList != null ? builder.mIPInfoList : new ArrayList<QCL_IPInfoItem>();
        mLoginStatusListener = builder.mLoginStatusListener;
        mVlinkController = builder.mVlinkController;
        mCheckUrl = builder.mCheckUrl;
        mSkipCheckCuid = builder.mSkipCheckCuid;
    }

    public Context getContext() {
        return mContext;
    }

    public QCL_Server getServer() {
        return mServer;
    }

    public ArrayList<QCL_IPInfoItem> getIPInfoList() {
        return mIPInfoList;
    }

    public QBW_LoginStatusListener getLoginStatusListener() {
        return mLoginStatusListener;
    }

    public VlinkController1_1 getVlinkController() {
        return mVlinkController;
    }

    public boolean isCheckUrl() {
        return mCheckUrl;
    }

    public boolean isSkipCheckCuid() {
        return mSkipCheckCuid;
    }

    public static class Builder {
        private final Context mContext;
        private QCL_Server mServer;
        private ArrayList<QCL_IPInfoItem> mIPInfoList;
        private QBW_LoginStatusListener mLoginStatusListener;
        private VlinkController1_1 mVlinkController;
        /**
         * URL checking stays on unless setCheckUrl(false) is called, and the cuid check runs
         * unless setSkipCheckCuid(true) is called.
         */
        private boolean mCheckUrl = true;
        private boolean mSkipCheckCuid = false;

        /**
         * The context is stored as passed, not swapped for its application context, so the built
         * object holds whatever context the caller gave, null included.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public Builder setServer(QCL_Server server) {
            mServer = server;
            return this;
        }

        public Builder setIPInfoList(ArrayList<QCL_IPInfoItem> ipInfoList) {
            mIPInfoList = ipInfoList;
            return this;
        }

        public Builder setLoginStatusListener(QBW_LoginStatusListener listener) {
            mLoginStatusListener = listener;
            return this;
        }

        public Builder setVlinkController(VlinkController1_1 vlinkController) {
            mVlinkController = vlinkController;
            return this;
        }

        public Builder setCheckUrl(boolean checkUrl) {
            mCheckUrl = checkUrl;
            return this;
        }

        public Builder setSkipCheckCuid(boolean skipCheckCuid) {
            mSkipCheckCuid = skipCheckCuid;
            return this;
        }

        /**
         * Each call makes a fresh instance from the current values, so one builder can produce
         * several objects with different settings between calls.
         */
        public QBW_AuthInfo build() {
            return new QBW_AuthInfo(this);
        }
    }
}
