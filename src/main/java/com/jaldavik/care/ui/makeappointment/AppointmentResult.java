/*
 * Wraps a single result string that Gson maps from the "m:result" key, and parcels just that one
 * string through writeToParcel and readFromParcel.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppointmentResult implements Parcelable {

    /**
     * Starts empty and stays empty when the JSON lacks the key; a null that was written into a
     * parcel comes back as null.
     */
    @SerializedName("m:result")
    private String result = "";

    public AppointmentResult() {

    }

    protected AppointmentResult(Parcel in) {
        readFromParcel(in);
    }

    public String getResult() {
        return result;
    }

    public static final Creator<AppointmentResult> CREATOR = new Creator<AppointmentResult>() {
        @Override
        public AppointmentResult createFromParcel(Parcel in) {
            return new AppointmentResult(in);
        }

        @Override
        public AppointmentResult[] newArray(int size) {
            return new AppointmentResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
    }

    private void readFromParcel(Parcel in) {
        if (in != null) {
            result = in.readString();
        }
    }
}
