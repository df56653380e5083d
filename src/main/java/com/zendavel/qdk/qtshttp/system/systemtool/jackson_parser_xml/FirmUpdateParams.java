package com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml;

/**
 * Request parameters of the device's automatic firmware update setting (same meaning as
 * FirmUpdate.AutoUpdate, as numbers).
 */
public class FirmUpdateParams {
    public int v3_action_mode;
    public int type;
    public int week_day;
    public int day;
    public int hour;
    public int minute;
}
