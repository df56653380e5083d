/*
 * Reads one flag from an XML reply as a SAX callback, acting only when the element named
 * sleepSupport (any letter case) closes. Its text "3" sets the flag true and any other text sets
 * it false. Callers read isSupportSleepMode() after the parse has finished.
 */
package com.zendavel.qmanagerhd.controller;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.debugtools.DebugLog;

public class XMLGettersSettersGetSystemSupportSleepModeOrNot implements QCL_BaseSaxXMLParser
{
    /**
     * Stays false when the reply has no sleepSupport element.
     */
    private boolean isSupportSleepMode = false;

    @Override
    public void parserStartElement(String namespaceURI, String localName, String qName, String str)
    {
    }

    @Override
    public void parserEndElement(String namespaceURI, String localName, String qName, String str)
    {
        if (localName.equalsIgnoreCase("sleepSupport"))
        {
            DebugLog.log(localName + " = " + str);
            // Only the exact text "3" turns the flag on, so " 3" counts as false. A later
            // sleepSupport element overwrites an earlier one.
            if (str.equals("3"))
            {
                setIsSupportSleepMode(true);
            } else if (str.equals("0"))
            {
                setIsSupportSleepMode(false);
            } else
            {
                setIsSupportSleepMode(false);      //error value
            }
        }
    }

    public boolean isSupportSleepMode()
    {
        return isSupportSleepMode;
    }

    public void setIsSupportSleepMode(boolean isSupportSleepMode)
    {
        this.isSupportSleepMode = isSupportSleepMode;
    }
}
