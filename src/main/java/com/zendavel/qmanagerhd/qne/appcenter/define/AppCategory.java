/*
 * Integer codes for the kind of an app.
 */
package com.zendavel.qmanagerhd.qne.appcenter.define;

public @interface AppCategory
{
    int None           = 0;
    int Native         = 1;
    int Hybrid         = 2;
    int Container      = 3;
    int Virtualization = 4;
}
