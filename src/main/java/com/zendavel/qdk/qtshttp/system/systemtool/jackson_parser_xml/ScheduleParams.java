package com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml;

/**
 * Reply data of the device's system.systemtool.jackson_parser_xml requests (ScheduleParams).
 */
public class ScheduleParams {
    public static class ScheduleParamsAdd {
    }

    public static class ScheduleParamsDelete {
    }

    public static class ScheduleParamsGlobal {
    }

    public static class ScheduleParamsEdit {
    }

    public static class ScheduleParamsEnable {
    }
}
