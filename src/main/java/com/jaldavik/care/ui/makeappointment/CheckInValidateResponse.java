/*
 * Holds the reply to a check-in validation as Gson maps it (a timestamp, whether check-in is
 * allowed, and an error message) and parcels the three strings.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckInValidateResponse implements Parcelable
{

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Kept as text; CheckInPresenter converts it with Boolean.valueOf, so only true in any letter
     * case allows check-in.
     */
    @SerializedName("isCheckInAllowed")
    private String isCheckInAllowed;

    @SerializedName("errorMessage")
    private String errorMessage;

    public String getCheckInAllowed()
    {
        return isCheckInAllowed;
    }

    public CheckInValidateResponse()
    {

    }

    protected CheckInValidateResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<CheckInValidateResponse> CREATOR = new Creator<CheckInValidateResponse>() {
        @Override
        public CheckInValidateResponse createFromParcel(Parcel in) {
            return new CheckInValidateResponse(in);
        }

        @Override
        public CheckInValidateResponse[] newArray(int size) {
            return new CheckInValidateResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes timestamp, allowed flag and error message in that order; readFromParcel reads them
     * back in the same order, so change both together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp);
        dest.writeString(isCheckInAllowed);
        dest.writeString(errorMessage);
    }

    private void readFromParcel(Parcel in) {
        if (in != null) {
            timestamp = in.readString();
            isCheckInAllowed = in.readString();
            errorMessage = in.readString();
        }
    }

    public String toString() {
        return "CheckInValidateResponse : { " +
                "TimeStamp = " + timestamp +
                " isCheckInAllowed = " + isCheckInAllowed +
                " ErrorMessage = " + errorMessage +
                "}";
    }
}
