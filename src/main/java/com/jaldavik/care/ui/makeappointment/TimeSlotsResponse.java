/*
 * Models the open appointment times and the store time zone as Gson reads them, and lets the reply
 * be parcelled. Each TimeSlot holds one appointmentSlotTime string, which AppointmentSlotIndex
 * parses and groups by day. The outer parcel holds the time zone followed by the slot array, and
 * each TimeSlot writes and reads its single string.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class TimeSlotsResponse implements Parcelable
{

    @SerializedName("timeSlots")
    private  TimeSlot[] timeSlots;

    @SerializedName("timezone")
    private String timezone;

    public String getTimezone()
    {
        return timezone;
    }
    public TimeSlot[] getTimeSlots()
    {
        return timeSlots;
    }

    protected TimeSlotsResponse(Parcel in)
    {
        timezone = in.readString();
        // readParcelableArray returns a plain Parcelable[], so Arrays.copyOf copies it into a
        // TimeSlot[]; a null array written by writeToParcel comes back null and leaves timeSlots
        // null.
        Parcelable[] slots = in.readParcelableArray(TimeSlot.class.getClassLoader());
        if (slots != null)
        {
            timeSlots = Arrays.copyOf(slots, slots.length, TimeSlot[].class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: time zone first, then the array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timezone);
        dest.writeParcelableArray(timeSlots, flags);
    }

    public static final Creator<TimeSlotsResponse> CREATOR = new Creator<TimeSlotsResponse>()
    {
        @Override
        public TimeSlotsResponse createFromParcel(Parcel in)
        {
            return new TimeSlotsResponse(in);
        }

        @Override
        public TimeSlotsResponse[] newArray(int size)
        {
            return new TimeSlotsResponse[size];
        }

    };
    public static class TimeSlot implements android.os.Parcelable
    {

        @SerializedName("appointmentSlotTime")
        private String appointmentSlotTime;

        protected TimeSlot(Parcel in)
        {
            appointmentSlotTime = in.readString();
        }

        public String getAppointmentSlotTime()
        {
            return appointmentSlotTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appointmentSlotTime);
        }

        public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>()
        {
            @Override
            public TimeSlot createFromParcel(Parcel in)
            {
                return new TimeSlot(in);
            }

            @Override
            public TimeSlot[] newArray(int size)
            {
                return new TimeSlot[size];
            }

        };
    }
}
