package com.lanmetro.customerportallibrary.support;

import com.zendavel.helpdesk.QHL_CustomerPortal;

/**
 * The customer portal of the library's callers: the same thing as the help desk's
 * QHL_CustomerPortal (the app's help desk with the device and app details for a new ticket),
 * so it is that class under this name.
 */
public class QCP_CustomerPortal extends QHL_CustomerPortal {

    public QCP_CustomerPortal(int portalType) {
        super(portalType);
    }
}
