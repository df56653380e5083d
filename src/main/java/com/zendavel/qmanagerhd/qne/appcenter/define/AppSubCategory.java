/*
 * Integer codes for app groups; None uses -1 and AllApps uses 999, outside the real groups.
 */
package com.zendavel.qmanagerhd.qne.appcenter.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppSubCategory
{
    int None            = -1;
    int System          =  0;
    int Utilities       =  1;
    int Security        =  2;
    int Surveillance    =  3;

    int AllApps         = 999;
}
