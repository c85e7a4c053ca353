/*
 * Models the list of appointment reasons and its entries. Each DayOption is Parcelable, so a
 * chosen reason can be passed between screens. Its constructor reads the five strings in exactly
 * the order writeToParcel writes them.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The appointment reasons that ServiceDetailsLoader reads with Gson from raw appointment_reason:
 * {"options": [{"title", "code", "type", "act", "duration"}, ...]}.
 */
public class AppointmentReason {

    /**
     * Starts as an empty list, so when the JSON has no "options" key, getOptions() returns an
     * empty list rather than null.
     */
    private List<DayOption> options = new ArrayList<>();

    public List<DayOption> getOptions() {
        return options;
    }

    /**
     * One reason. type "ei" needs a store with repair service; act and duration go to the booking.
     */
    public static class DayOption implements Parcelable {
        private String title;
        private String code;
        private String type;
        private String act;
        private String duration;

        /**
         * Reads title, code, type, act, duration in that order. A new field must go in the same
         * place here and in writeToParcel, or every later field shifts.
         */
        protected DayOption(Parcel in) {
            title = in.readString();
            code = in.readString();
            type = in.readString();
            act = in.readString();
            duration = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getAct() {
            return act;
        }

        public String getDuration() {
            return duration;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(code);
            dest.writeString(type);
            dest.writeString(act);
            dest.writeString(duration);
        }

        public static final Creator<DayOption> CREATOR = new Creator<DayOption>() {
            @Override
            public DayOption createFromParcel(Parcel in) {
                return new DayOption(in);
            }

            @Override
            public DayOption[] newArray(int size) {
                return new DayOption[size];
            }
        };

        @Override
        public String toString() {
            // Null fields print as "null".
            return "Reason: { Title = " + title + " Code = " + code + " Type = " + type
                    + " Act = " + act + " Duration = " + duration + "}";
        }
    }
}
