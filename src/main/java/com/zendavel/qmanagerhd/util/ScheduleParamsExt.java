package com.zendavel.qmanagerhd.util;

import android.content.Context;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;

/**
 * The power schedule codes of ScheduleParams with the text the screens show for them. Codes are the
 * device's: an action or repeat type is ordinal + 1, in the order the pickers list them.
 */
public class ScheduleParamsExt {

    public enum POWER_ACTION {
        SHUTDOWN(ScheduleParams.POWER_ACTION.SHUTDOWN, R.string.sys_pwr_action_shutdown),
        RESTART(ScheduleParams.POWER_ACTION.RESTART, R.string.sys_pwr_action_restart),
        TURN_ON_THE_SERVER(ScheduleParams.POWER_ACTION.TURN_ON_THE_SERVER, R.string.sys_pwr_action_turn_on),
        SLEEP(ScheduleParams.POWER_ACTION.SLEEP, R.string.str_sleep);

        /** The name the AI chat gives the power-on action. */
        public static final POWER_ACTION POWER_ON = TURN_ON_THE_SERVER;

        private final ScheduleParams.POWER_ACTION action;
        private final int descriptionRes;

        POWER_ACTION(ScheduleParams.POWER_ACTION action, int descriptionRes) {
            this.action = action;
            this.descriptionRes = descriptionRes;
        }

        public int getCode() {
            return action.getCode();
        }

        public String getDescription(Context context) {
            return context.getString(descriptionRes);
        }

        /** Null for a code the device does not define. */
        public static POWER_ACTION fromCode(int code) {
            for (POWER_ACTION a : values()) {
                if (a.getCode() == code) return a;
            }
            return null;
        }
    }

    public enum SCHEDULE_TYPE {
        EVERYDAY(ScheduleParams.SCHEDULE_TYPE.EVERYDAY, R.string.sys_sch_everyday),
        WEEKDAY(ScheduleParams.SCHEDULE_TYPE.WEEKDAY, R.string.sys_sch_weekday),
        WEEKEND(ScheduleParams.SCHEDULE_TYPE.WEEKEND, R.string.sys_sch_weekend),
        MON(ScheduleParams.SCHEDULE_TYPE.MON, R.string.str_monday),
        TUE(ScheduleParams.SCHEDULE_TYPE.TUE, R.string.str_tuesday),
        WED(ScheduleParams.SCHEDULE_TYPE.WED, R.string.str_wednesday),
        THU(ScheduleParams.SCHEDULE_TYPE.THU, R.string.str_thursday),
        FRI(ScheduleParams.SCHEDULE_TYPE.FRI, R.string.str_friday),
        SAT(ScheduleParams.SCHEDULE_TYPE.SAT, R.string.str_saturday),
        SUN(ScheduleParams.SCHEDULE_TYPE.SUN, R.string.str_sunday),
        ONETIME(ScheduleParams.SCHEDULE_TYPE.ONETIME, R.string.sys_sch_onetime);

        /** The name the AI chat gives the one-time repeat. */
        public static final SCHEDULE_TYPE ONCE = ONETIME;

        private final ScheduleParams.SCHEDULE_TYPE type;
        private final int descriptionRes;

        SCHEDULE_TYPE(ScheduleParams.SCHEDULE_TYPE type, int descriptionRes) {
            this.type = type;
            this.descriptionRes = descriptionRes;
        }

        public int getCode() {
            return type.getCode();
        }

        public String getDescription(Context context) {
            return context.getString(descriptionRes);
        }

        /** Null for a code the device does not define. */
        public static SCHEDULE_TYPE fromCode(int code) {
            for (SCHEDULE_TYPE t : values()) {
                if (t.getCode() == code) return t;
            }
            return null;
        }
    }
}
