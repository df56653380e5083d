/*
 * Integer codes for an app's state. The *_processing, installing, updating and removing values are
 * mapped to progress labels by AppActionHelper.getUpdateStatusStringResource.
 */
package com.zendavel.qmanagerhd.qne.appcenter.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppStatus
{
    int none                =  0;
    int not_installed       =  1;
    int installed           =  2;
    int installing          =  3;
    int updatable           =  4;
    int updating            =  5;
    int removing            =  6;
    int reinstall           =  7;
    int enable_processing   =  8;
    int disable_processing  =  9;
    int enable              = 10;
}
