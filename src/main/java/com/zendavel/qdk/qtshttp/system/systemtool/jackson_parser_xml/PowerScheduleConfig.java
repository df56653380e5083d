/*
 * Holds the power schedule reply in the nested func, ownContent and getScheduleboot objects that
 * PowerScheduleRequest.config fills, and lets a single entry travel through an Android Parcel.
 * Entry writes and reads its eleven fields in one fixed order, so any new field must go into
 * writeToParcel and the Parcel constructor at the same position.
 */
package com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply data of the device's power schedule read: func/ownContent/getScheduleboot holds the global
 * switch, the postpone switch and the schedule entries.
 */
public class PowerScheduleConfig {
    public Func func = new Func();

    public static class Func {
        public OwnContent ownContent = new OwnContent();
    }

    public static class OwnContent {
        public Scheduleboot getScheduleboot = new Scheduleboot();
    }

    public static class Scheduleboot {
        public String ScheduleEnabled = "0";
        public String PostponeScheduleEnabled = "0";
        /**
         * config replaces this list with the entries it read.
         */
        public List<Entry> Entry = new ArrayList<>();
    }

    /** One schedule entry. Codes as in ScheduleParams; the time fields are numeric strings. */
    public static class Entry implements Parcelable {
        public String Name = "";
        public String ActionNumber = "";
        public int ActionType;
        public int DaySchedule;
        public String Year = "";
        public String Month = "";
        public String Day = "";
        public String Hour = "0";
        public String Min = "0";
        /**
         * A new entry starts enabled and not expired.
         */
        public String Enabled = "1";
        public String Expired = "0";

        public Entry() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; a mismatch shifts every later value
         * into the wrong field.
         */
        protected Entry(Parcel in) {
            Name = in.readString();
            ActionNumber = in.readString();
            ActionType = in.readInt();
            DaySchedule = in.readInt();
            Year = in.readString();
            Month = in.readString();
            Day = in.readString();
            Hour = in.readString();
            Min = in.readString();
            Enabled = in.readString();
            Expired = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Name);
            dest.writeString(ActionNumber);
            dest.writeInt(ActionType);
            dest.writeInt(DaySchedule);
            dest.writeString(Year);
            dest.writeString(Month);
            dest.writeString(Day);
            dest.writeString(Hour);
            dest.writeString(Min);
            dest.writeString(Enabled);
            dest.writeString(Expired);
        }

        @Override
        public int describeContents() {
            // Returns 0 because an entry holds only strings and ints, no file descriptors.
            return 0;
        }

        /**
         * Android uses this CREATOR to rebuild entries and entry arrays from a Parcel.
         */
        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
