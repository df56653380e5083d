/*
 * Configuration whose context and three settings are fixed in final fields when Builder.build()
 * copies them. It offers no setters, so a different configuration needs a new builder. A redirect
 * is not followed unless setSupportRedirect(true) is called, and an API or listener left unset
 * stays null.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;

/**
 * How QBW_SessionManager logs in: the app's authentication API, the listener told about each
 * login, and whether a forced-SSL redirect from the device is followed.
 */
public class QBW_SessionManagerConfiguration {

    private final Context mContext;
    private final QBW_AuthenticationAPI mAuthenticationAPI;
    private final QBW_LoginStatusListener mLoginStatusListener;
    private final boolean mSupportRedirect;

    private QBW_SessionManagerConfiguration(Builder builder) {
        mContext = builder.mContext;
        mAuthenticationAPI = builder.mAuthenticationAPI;
        mLoginStatusListener = builder.mLoginStatusListener;
        mSupportRedirect = builder.mSupportRedirect;
    }

    public Context getContext() {
        return mContext;
    }

    public QBW_AuthenticationAPI getAuthenticationAPI() {
        return mAuthenticationAPI;
    }

    public QBW_LoginStatusListener getLoginStatusListener() {
        return mLoginStatusListener;
    }

    public boolean isSupportRedirect() {
        return mSupportRedirect;
    }

    public static class Builder {
        private final Context mContext;
        private QBW_AuthenticationAPI mAuthenticationAPI;
        private QBW_LoginStatusListener mLoginStatusListener;
        private boolean mSupportRedirect = false;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so a configuration
            // built from an Activity does not hold that Activity. A null context stays null
            // instead of throwing.
            mContext = context != null ? context.getApplicationContext() : null;
        }

        public Builder setAuthenticationAPI(QBW_AuthenticationAPI authenticationAPI) {
            mAuthenticationAPI = authenticationAPI;
            return this;
        }

        /**
         * Sets the listener and returns the builder so calls can be chained like the other
         * setters.
         */
        public Builder seLoginStatusListener(QBW_LoginStatusListener listener) {
            mLoginStatusListener = listener;
            return this;
        }

        public Builder setSupportRedirect(boolean supportRedirect) {
            mSupportRedirect = supportRedirect;
            return this;
        }

        /**
         * Each call copies the current builder values into a new configuration.
         */
        public QBW_SessionManagerConfiguration build() {
            return new QBW_SessionManagerConfiguration(this);
        }
    }
}
