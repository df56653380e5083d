/*
 * A fixed holder of a context, server and listener, copied into final fields by Builder.build().
 * Unlike the other builders, this one takes no constructor arguments and stores the context
 * exactly as set. Any of the three values left unset stays null in the built object.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * The server whose cloud link (VLink) information is looked up, the context to look it up with,
 * and the listener told about the lookup.
 */
public class QBW_VlinkInfoConfiguration {

    private final Context mContext;
    private final QCL_Server mServer;
    private final QBW_LoginStatusListener mLoginStatusListener;

    private QBW_VlinkInfoConfiguration(Builder builder) {
        mContext = builder.mContext;
        mServer = builder.mServer;
        mLoginStatusListener = builder.mLoginStatusListener;
    }

    public Context getContext() {
        return mContext;
    }

    public QCL_Server getServer() {
        return mServer;
    }

    public QBW_LoginStatusListener getLoginStatusListener() {
        return mLoginStatusListener;
    }

    public static class Builder {
        private Context mContext;
        private QCL_Server mServer;
        private QBW_LoginStatusListener mLoginStatusListener;

        public Builder() {
        }

        /**
         * The context is kept as passed, with no switch to the application context and no null
         * check.
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setServer(QCL_Server server) {
            mServer = server;
            return this;
        }

        public Builder setLoginStatusListener(QBW_LoginStatusListener listener) {
            mLoginStatusListener = listener;
            return this;
        }

        /**
         * Builds from the values set so far, and nothing here requires the server to be set first.
         */
        public QBW_VlinkInfoConfiguration build() {
            return new QBW_VlinkInfoConfiguration(this);
        }
    }
}
