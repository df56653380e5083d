/*
 * Integer codes for user actions on an app, passed through AppActionHelper.notifyAction.
 */
package com.zendavel.qmanagerhd.qne.appcenter.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppAction {

    int none                = 0;
    int install             = 1;
    int remove              = 2;
    int enable              = 3;
    int disable             = 4;
    int update              = 5;
    int updateAll           = 6;
    int cancel              = 7;

    int openInfo            = 8;
    int openExtraMenu       = 9;

    /**
     * Set far apart from the per-app codes; sent with null data by swipe-to-refresh.
     */
    int refreshContent      = 1024;
}
