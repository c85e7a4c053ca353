/*
 * Holds one appointment's details as a mutable bean that Android components can pass to each other
 * as a Parcelable: customer name and contact fields, store, time zone, time, reason, confirmation
 * number and a notify flag. writeToParcel writes the fields in a fixed order. readFromParcel,
 * reached through the Parcel constructor and CREATOR, reads them back in that same order, so the
 * two methods must be changed together. The nested Parcelables storeInfo and reason are each
 * preceded by a one-byte presence marker, so either may be null. CheckInPresenter fills in the
 * confirmation number after a check-in and passes the item to the confirmation screen in a Bundle.
 */
package com.jaldavik.care.ui.makeappointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldavik.care.core.StoreLocation;

public class AppointmentItem implements Parcelable {

    /**
     * Parcel and Bundle use this to rebuild items; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AppointmentItem> CREATOR = new Creator<AppointmentItem>() {
        @Override
        public AppointmentItem createFromParcel(Parcel in) {
            return new AppointmentItem(in);
        }

        @Override
        public AppointmentItem[] newArray(int size) {
            return new AppointmentItem[size];
        }
    };

    /**
     * Parcelled between contactPhone and firstName rather than in declaration order.
     */
    private long time;
    /**
     * Unlike the other strings this starts as null, not empty; writeString and readString carry a
     * null through unchanged.
     */
    private String contactPhone;
    private String act = "";
    private String storeId = "";
    private String timeZone = "";
    private String firstName = "";
    private String lastName = "";
    private String phone = "";
    private String email = "";
    private String duration = "";
    private String dateAndTime = "";
    private String confirmationNumber = "";
    /**
     * Written as a single byte, so it must be non-null when the item is parcelled, because
     * unboxing a null Boolean throws.
     */
    private Boolean notify = false;
    private StoreLocation.StoreList.StoreInfo storeInfo;
    private AppointmentReason.DayOption reason;

    /**
     * Leaves every string except contactPhone empty, notify false and both nested objects null.
     */
    public AppointmentItem() {
    }

    public AppointmentItem(Parcel in) {
        readFromParcel(in);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public StoreLocation.StoreList.StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreLocation.StoreList.StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public AppointmentReason.DayOption getReason() {
        return reason;
    }

    public void setReason(AppointmentReason.DayOption reason) {
        this.reason = reason;
    }

    public Boolean getNotify() {
        return notify;
    }

    public void setNotify(Boolean notify) {
        this.notify = notify;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: the strings with time between contactPhone and firstName,
     * then notify, then a marker byte for storeInfo and one for reason. Each nested object is
     * written only when its marker is 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(act);
        dest.writeString(storeId);
        dest.writeString(timeZone);
        dest.writeString(contactPhone);
        dest.writeLong(time);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(duration);
        dest.writeString(dateAndTime);
        dest.writeString(confirmationNumber);
        // True becomes 1 and false becomes 0; readFromParcel treats any non-zero byte as true.
        dest.writeByte((byte) (notify ? 1 : 0));
        // Without the marker, readFromParcel could not tell a missing storeInfo from the bytes
        // that follow.
        if (storeInfo != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(storeInfo, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (reason != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(reason, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Mirrors writeToParcel step for step, and a null Parcel leaves the field defaults. A string
     * written as null comes back null, replacing the empty default.
     */
    private void readFromParcel(Parcel in) {
        if (in != null) {
            act = in.readString();
            storeId = in.readString();
            timeZone = in.readString();
            contactPhone = in.readString();
            time = in.readLong();
            firstName = in.readString();
            lastName = in.readString();
            phone = in.readString();
            email = in.readString();
            duration = in.readString();
            dateAndTime = in.readString();
            confirmationNumber = in.readString();
            notify = in.readByte() != 0;
            // When the marker is 0 nothing more is read and storeInfo stays null. The nested
            // type's class loader is passed so the Parcel can locate its CREATOR.
            if (in.readByte() == 1) {
                storeInfo = in.readParcelable(StoreLocation.StoreList.StoreInfo.class.getClassLoader());
            }
            // Uses the same marker scheme for reason; it must be read after storeInfo because it
            // was written after it.
            if (in.readByte() == 1) {
                reason = in.readParcelable(AppointmentReason.DayOption.class.getClassLoader());
            }
        }
    }

    /**
     * Prints null nested objects as literal text instead of calling toString on them.
     */
    @Override
    public String toString() {
        return "Appointment Item: { " +
                "Time = " + time +
                " Act = " + act +
                " StoreId = " + storeId +
                " TimeZone = " + timeZone +
                " ContactPhone = " + contactPhone +
                " First Name = " + firstName +
                " LastName = " + lastName +
                " Phone = " + phone +
                " Email = " + email +
                " Duration = " + duration +
                " Date and Time = " + dateAndTime +
                " Notify = " + notify +
                " Confirmation Number = " + confirmationNumber +
                " " + ((reason == null) ? "Reason = null" : reason.toString()) +
                " " + ((storeInfo == null) ? "StoreInfo = null" : storeInfo.toString()) +
                "}";
    }

}
