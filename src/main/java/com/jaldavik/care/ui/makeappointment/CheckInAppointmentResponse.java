/*
 * Carries the single result string of a check-in booking, which Gson maps from "m:result", and
 * parcels it as one string.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckInAppointmentResponse implements Parcelable
{

    /**
     * CheckInPresenter stores this value as the appointment's confirmation number; it is null when
     * the key is missing, because there is no default.
     */
    @SerializedName("m:result")
    private String result;

    public String getResult()
    {
        return result;
    }

    public CheckInAppointmentResponse()
    {

    }

    protected CheckInAppointmentResponse(Parcel in)
    {
        readFromParcel(in);
    }

    public static final Creator<CheckInAppointmentResponse> CREATOR = new Creator<CheckInAppointmentResponse>() {
        @Override
        public CheckInAppointmentResponse createFromParcel(Parcel in)
        {
            return new CheckInAppointmentResponse(in);
        }

        @Override
        public CheckInAppointmentResponse[] newArray(int size)
        {
            return new CheckInAppointmentResponse[size];
        }
    };

    public int describeContents()
    {
        return 0;
    }

    /**
     * Only result is written, so readFromParcel reads exactly one string back.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(result);
    }

    private void readFromParcel(Parcel in)
    {
        if (in != null)
        {
            result = in.readString();
        }
    }

    public String toString()
    {
        return
            "CheckInAppointmentResponse : {" +
                "Result = " + result +
            "}";
    }

}
