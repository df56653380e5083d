package com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml;

/**
 * Reply data of the device's system.systemtool.jackson_parser_xml requests (FirmUpdate).
 */
public class FirmUpdate {}
