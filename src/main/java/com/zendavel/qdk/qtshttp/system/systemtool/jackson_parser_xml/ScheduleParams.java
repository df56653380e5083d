package com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml;

/**
 * Request parameters of the device's power schedule calls (add, edit, enable, delete one entry;
 * the global switch): the action, the repeat type and the enabled flag travel as numeric codes.
 */
public class ScheduleParams {

    /** Enabled flag of an entry or of the global/postpone switches: 1 on, 0 off. */
    public enum Enabled {
        DISABLE(0), ENABLE(1);

        private final int code;

        Enabled(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** The power action an entry runs; the device's ActionType code is ordinal + 1. */
    public enum POWER_ACTION {
        SHUTDOWN(1), RESTART(2), TURN_ON_THE_SERVER(3), SLEEP(4);

        private final int code;

        POWER_ACTION(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** Null for a code the device does not define. */
        public static POWER_ACTION fromCode(int code) {
            for (POWER_ACTION a : values()) {
                if (a.code == code) return a;
            }
            return null;
        }
    }

    /** When an entry repeats; the device's DaySchedule code is ordinal + 1 (one time is last). */
    public enum SCHEDULE_TYPE {
        EVERYDAY(1), WEEKDAY(2), WEEKEND(3), MON(4), TUE(5), WED(6), THU(7), FRI(8), SAT(9), SUN(10), ONETIME(11);

        private final int code;

        SCHEDULE_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** Null for a code the device does not define. */
        public static SCHEDULE_TYPE fromCode(int code) {
            for (SCHEDULE_TYPE t : values()) {
                if (t.code == code) return t;
            }
            return null;
        }
    }

    /** One new entry. Year/month/day count only for a one-time entry (0 = unset). */
    public static class ScheduleParamsAdd {
        public final POWER_ACTION act;
        public final SCHEDULE_TYPE sch;
        public final Enabled enable;
        public final int year;
        public final int month;
        public final int day;
        public final int hour;
        public final int min;

        protected ScheduleParamsAdd(Builder b) {
            act = b.act;
            sch = b.sch;
            enable = b.enable;
            year = b.year;
            month = b.month;
            day = b.day;
            hour = b.hour;
            min = b.min;
        }

        public static class Builder {
            private POWER_ACTION act = POWER_ACTION.SHUTDOWN;
            private SCHEDULE_TYPE sch = SCHEDULE_TYPE.EVERYDAY;
            private Enabled enable = Enabled.ENABLE;
            private int year;
            private int month;
            private int day;
            private int hour;
            private int min;

            public Builder setAct(POWER_ACTION act) { this.act = act; return this; }
            public Builder setSch(SCHEDULE_TYPE sch) { this.sch = sch; return this; }
            public Builder setEnable(Enabled enable) { this.enable = enable; return this; }
            public Builder setYear(int year) { this.year = year; return this; }
            public Builder setMonth(int month) { this.month = month; return this; }
            public Builder setDay(int day) { this.day = day; return this; }
            public Builder setHour(int hour) { this.hour = hour; return this; }
            public Builder setMin(int min) { this.min = min; return this; }

            public POWER_ACTION getAct() { return act; }
            public SCHEDULE_TYPE getSch() { return sch; }
            public Enabled getEnable() { return enable; }
            public int getYear() { return year; }
            public int getMonth() { return month; }
            public int getDay() { return day; }
            public int getHour() { return hour; }
            public int getMin() { return min; }

            public ScheduleParamsAdd build() {
                return new ScheduleParamsAdd(this);
            }
        }
    }

    /** A changed entry, named by the entry's Name. */
    public static class ScheduleParamsEdit extends ScheduleParamsAdd {
        public final String name;

        private ScheduleParamsEdit(Builder b) {
            super(b);
            name = b.name;
        }

        public static class Builder extends ScheduleParamsAdd.Builder {
            private String name;

            public Builder setName(String name) { this.name = name; return this; }
            public String getName() { return name; }

            @Override public Builder setAct(POWER_ACTION act) { super.setAct(act); return this; }
            @Override public Builder setSch(SCHEDULE_TYPE sch) { super.setSch(sch); return this; }
            @Override public Builder setEnable(Enabled enable) { super.setEnable(enable); return this; }
            @Override public Builder setYear(int year) { super.setYear(year); return this; }
            @Override public Builder setMonth(int month) { super.setMonth(month); return this; }
            @Override public Builder setDay(int day) { super.setDay(day); return this; }
            @Override public Builder setHour(int hour) { super.setHour(hour); return this; }
            @Override public Builder setMin(int min) { super.setMin(min); return this; }

            @Override
            public ScheduleParamsEdit build() {
                return new ScheduleParamsEdit(this);
            }
        }
    }

    /** One entry to delete, by its number (the entry's Name). */
    public static class ScheduleParamsDelete {
        public final int name;

        public ScheduleParamsDelete(int name) {
            this.name = name;
        }
    }

    /** The global power schedule switch and the postpone-when-busy switch. */
    public static class ScheduleParamsGlobal {
        public final Enabled scheduleEnabled;
        public final Enabled postponeEnabled;

        public ScheduleParamsGlobal(Enabled scheduleEnabled, Enabled postponeEnabled) {
            this.scheduleEnabled = scheduleEnabled;
            this.postponeEnabled = postponeEnabled;
        }
    }

    /** Turns one entry (by Name) on or off. */
    public static class ScheduleParamsEnable {
        public final String name;
        public final Enabled enabled;

        public ScheduleParamsEnable(String name, Enabled enabled) {
            this.name = name;
            this.enabled = enabled;
        }
    }
}
