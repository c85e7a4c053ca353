/*
 * Models a booking reply as Gson maps it and lets the whole reply be parcelled. The reply holds a
 * nested StatusInfo carrying the confirmation number, plus a timestamp, error code, error message
 * and an xmlns value. writeToParcel writes a presence byte for statusInfo, the nested object when
 * present, then the four strings, and readFromParcel reads them back in that order. StatusInfo is
 * itself Parcelable with one string, so it goes through writeParcelable and is rebuilt by its own
 * CREATOR. Only statusInfo has a getter; the other fields appear only in toString and the parcel.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookAppointmentResponse implements Parcelable {

    @SerializedName("m:statusInfo")
    private StatusInfo statusInfo;

    @SerializedName("@xmlns:err")
    private String xmlnsError;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public BookAppointmentResponse() {

    }

    protected BookAppointmentResponse(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<BookAppointmentResponse> CREATOR = new Creator<BookAppointmentResponse>() {
        @Override
        public BookAppointmentResponse createFromParcel(Parcel in) {
            return new BookAppointmentResponse(in);
        }

        @Override
        public BookAppointmentResponse[] newArray(int size) {
            return new BookAppointmentResponse[size];
        }
    };

    /**
     * Holds the confirmation number from the m:apptConfirmationNumber key; it starts empty and
     * stays empty if the key is absent.
     */
    public static class StatusInfo implements Parcelable {
        @SerializedName("m:apptConfirmationNumber")
        private String confirmationNumber = "";

        public StatusInfo()
        {
        }

        public StatusInfo(Parcel in)
        {
            readFromParcel(in);
        }

        public String getConfirmationNumber()
        {
            return confirmationNumber;
        }

        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(confirmationNumber);
        }

        /**
         * A null Parcel leaves the empty default, and a null that writeToParcel wrote comes back
         * as null.
         */
        private void readFromParcel(Parcel in)
        {
            if (in != null)
            {
                confirmationNumber = in.readString();
            }
        }

        public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
            @Override
            public StatusInfo createFromParcel(Parcel in)
            {
                return new StatusInfo(in);
            }

            @Override
            public StatusInfo[] newArray(int size)
            {
                return new StatusInfo[size];
            }
        };

        public String toString()
        {
            return
                    "Status Info: { ConfirmationNumber = " + confirmationNumber +
                            "}";
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * statusInfo is null when the JSON lacks it, hence the marker byte: 1 means a StatusInfo
     * follows and 0 means none does.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (statusInfo != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(statusInfo, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeString(xmlnsError);
        dest.writeString(timestamp);
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
    }

    private void readFromParcel(Parcel in) {
        if (in != null) {
            // The marker must be read first to stay aligned with writeToParcel; the strings then
            // follow in the order they were written.
            if (in.readByte() == 1) {
                statusInfo = in.readParcelable(StatusInfo.class.getClassLoader());
            }
            xmlnsError = in.readString();
            timestamp = in.readString();
            errorCode = in.readString();
            errorMessage = in.readString();

        }
    }

    public String toString() {
        return "BookAppointmentResponse: { " +
                "xmlnsError = " + xmlnsError +
                " TimeStamp = " + timestamp +
                " ErrorCode = " + errorCode +
                " ErrorMessage = " + errorMessage +
                " " + ((statusInfo == null) ? "StatusInfo = null" : statusInfo.toString()) +
                "}";
    }
}
