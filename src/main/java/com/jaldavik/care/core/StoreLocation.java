/*
 * Holds a store-search response for both Gson and Android parcels. Gson fills the private fields
 * of the four nested classes StoreLocation, StoreList, StoreInfo and StoreAddress from JSON whose
 * keys all carry the literal "tns:" prefix. Each class also implements Parcelable, so the whole
 * tree can be passed between Android components. Each parent writes its child with writeParcelable
 * or writeParcelableArray, and the child's CREATOR rebuilds it through its Parcel constructor. For
 * that reason the writeToParcel method and the Parcel constructor of every class must handle the
 * same fields in the same order. Fields are set only by Gson or by unparceling, and are exposed
 * through getters, with no setters.
 */
package com.jaldavik.care.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Root object of the response; its one field is the store list, which stays null when the JSON has
 * no "tns:storeList" key.
 */
public class StoreLocation implements Parcelable
{
    @SerializedName("tns:storeList")
    private StoreList            storeList;

    public StoreList getStoreList()
    {
        return storeList;
    }

    /**
     * Rebuilds the root from a parcel written by writeToParcel. The StoreList class loader lets
     * readParcelable resolve the class name stored with the child, and a null child comes back as
     * null.
     */
    protected StoreLocation(Parcel in)
    {
        storeList = in.readParcelable(StoreList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the child together with its class name, passing flags through so nested objects
        // see the same write flags.
        dest.writeParcelable(storeList, flags);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The platform looks up this public static CREATOR field to unparcel a StoreLocation; newArray
     * lets typed arrays of it be created.
     */
    public static final Creator<StoreLocation> CREATOR = new Creator<StoreLocation>()
    {
        @Override
        public StoreLocation createFromParcel(Parcel in)
        {
            return new StoreLocation(in);
        }

        @Override
        public StoreLocation[] newArray(int size)
        {
            return new StoreLocation[size];
        }
    };

    /**
     * Middle level: holds the array of stores read from the "tns:storeInfo" key, or null when that
     * key is absent.
     */
    public static class StoreList implements Parcelable
    {
        @SerializedName("tns:storeInfo")
        private StoreInfo[]          storeInfoAry;

        /**
         * Returns the field's own array, not a copy, so changes made by a caller show up in this
         * object and in anything parceled from it later.
         */
        public StoreInfo[] getStoreInfoList()
        {
            return storeInfoAry;
        }

        /**
         * Reads back the array written by writeToParcel. When the parcel holds a null array the
         * field stays null, the same as a response with no stores.
         */
        protected StoreList(Parcel in)
        {
            Parcelable[] ps = in.readParcelableArray(StoreInfo.class.getClassLoader());
            if(ps != null)
            {
                // readParcelableArray returns a Parcelable[], which cannot be cast to StoreInfo[].
                // Arrays.copyOf with StoreInfo[].class builds an array of the right runtime type:
                // for example, three parcelables become a StoreInfo[3] holding the same elements.
                // An element of any other class would raise ArrayStoreException.
                storeInfoAry = Arrays.copyOf(ps, ps.length, StoreInfo[].class);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes the array length and each element with its class name; a null array is
            // written as a marker that the constructor's null check picks up.
            dest.writeParcelableArray(storeInfoAry, flags);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<StoreList> CREATOR = new Creator<StoreList>()
        {
            @Override
            public StoreList createFromParcel(Parcel in)
            {
                return new StoreList(in);
            }

            @Override
            public StoreList[] newArray(int size)
            {
                return new StoreList[size];
            }
        };

        /**
         * One store entry. All values, including distance, coordinates, hours and the ...Ind
         * fields, are kept as the strings Gson read; nothing in this class parses them.
         */
        public static class StoreInfo implements Parcelable
        {
            @SerializedName("tns:storeId")
            private String        storeId;

            @SerializedName("tns:storeName")
            private String        storeName;

            @SerializedName("tns:distance")
            private String        distance;

            /**
             * Nested object, parceled with its class name in the middle of the string fields.
             */
            @SerializedName("tns:storeAddress")
            private StoreAddress  storeAddress;

            @SerializedName("tns:storePhone")
            private String        storePhone;

            @SerializedName("tns:repairServicePhone")
            private String        repairServicePhone;

            @SerializedName("tns:channel")
            private String        channel;

            @SerializedName("tns:storeType")
            private String        storeType;

            @SerializedName("tns:affiliate")
            private String        affiliate;

            @SerializedName("tns:kiosk")
            private String        kiosk;

            @SerializedName("tns:cdmaSalesInd")
            private String        cdmaSalesInd;

            @SerializedName("tns:idenSalesInd")
            private String        idenSalesInd;

            @SerializedName("tns:cdmaRepairInd")
            private String        cdmaRepairInd;

            @SerializedName("tns:idenRepairInd")
            private String        idenRepairInd;

            @SerializedName("tns:exchangeServiceInd")
            private String        exchangeServiceInd;

            @SerializedName("tns:paymentsInd")
            private String        paymentsInd;

            @SerializedName("tns:apcInd")
            private String        apcInd;

            @SerializedName("tns:smallBusinessInd")
            private String        smallBusinessInd;

            @SerializedName("tns:spanishInd")
            private String        spanishInd;

            @SerializedName("tns:readyNowServiceInd")
            private String        readyNowServiceInd;

            @SerializedName("tns:appointmentSchedulingInd")
            private String        appointmentSchedulingInd;

            @SerializedName("tns:salesHours")
            private String        salesHours;

            @SerializedName("tns:repairHours")
            private String        repairHours;

            @SerializedName("tns:salesServiceInd")
            private String        salesServiceInd;

            @SerializedName("tns:repairServiceInd")
            private String        repairServiceInd;

            @SerializedName("tns:latitude")
            private String        latitude;

            @SerializedName("tns:longitude")
            private String        longitude;

            @SerializedName("tns:other1")
            private String        other1;

            @SerializedName("tns:other2")
            private String        other2;

            @SerializedName("tns:timezone")
            private String        timezone;

            public String getStoreId()
            {
                return storeId;
            }

            public String getStoreName()
            {
                return storeName;
            }

            public String getDistance()
            {
                return distance;
            }

            public StoreAddress getStoreAddress()
            {
                return storeAddress;
            }

            public String getStorePhone()
            {
                return storePhone;
            }

            public String getRepairServicePhone()
            {
                return repairServicePhone;
            }

            public String getSalesHours()
            {
                return salesHours;
            }

            public String getRepairHours()
            {
                return repairHours;
            }

            public String getSalesServiceInd()
            {
                return salesServiceInd;
            }

            public String getRepairServiceInd()
            {
                return repairServiceInd;
            }

            public String getPaymentsInd()
            {
                return paymentsInd;
            }

            public String getSpanishInd()
            {
                return spanishInd;
            }

            public String getTimezone()
            {
                return timezone;
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: twenty-nine strings
             * plus the address, which comes fourth. Parcels carry no field names, so adding,
             * removing or moving a field in only one of the two methods shifts every later value.
             * For example, dropping the storePhone read would put the phone number into
             * repairServicePhone and misplace every field after it.
             */
            protected StoreInfo(Parcel in)
            {
                storeId = in.readString();
                storeName = in.readString();
                distance = in.readString();
                // StoreAddress's class loader resolves the class name written by writeParcelable;
                // a store without an address comes back with a null address.
                storeAddress = in.readParcelable(StoreAddress.class.getClassLoader());
                storePhone = in.readString();
                repairServicePhone = in.readString();
                channel = in.readString();
                storeType = in.readString();
                affiliate = in.readString();
                kiosk = in.readString();
                cdmaSalesInd = in.readString();
                idenSalesInd = in.readString();
                cdmaRepairInd = in.readString();
                idenRepairInd = in.readString();
                exchangeServiceInd = in.readString();
                paymentsInd = in.readString();
                apcInd = in.readString();
                smallBusinessInd = in.readString();
                spanishInd = in.readString();
                readyNowServiceInd = in.readString();
                appointmentSchedulingInd = in.readString();
                salesHours = in.readString();
                repairHours = in.readString();
                salesServiceInd = in.readString();
                repairServiceInd = in.readString();
                latitude = in.readString();
                longitude = in.readString();
                other1 = in.readString();
                other2 = in.readString();
                timezone = in.readString();
            }

            /**
             * This write order is the contract for the Parcel constructor above; keep both lists
             * aligned when editing either.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                dest.writeString(storeId);
                dest.writeString(storeName);
                dest.writeString(distance);
                // writeParcelable also accepts null, writing a marker that readParcelable turns
                // back into null.
                dest.writeParcelable(storeAddress, flags);
                dest.writeString(storePhone);
                dest.writeString(repairServicePhone);
                dest.writeString(channel);
                dest.writeString(storeType);
                dest.writeString(affiliate);
                dest.writeString(kiosk);
                dest.writeString(cdmaSalesInd);
                dest.writeString(idenSalesInd);
                dest.writeString(cdmaRepairInd);
                dest.writeString(idenRepairInd);
                dest.writeString(exchangeServiceInd);
                dest.writeString(paymentsInd);
                dest.writeString(apcInd);
                dest.writeString(smallBusinessInd);
                dest.writeString(spanishInd);
                dest.writeString(readyNowServiceInd);
                dest.writeString(appointmentSchedulingInd);
                dest.writeString(salesHours);
                dest.writeString(repairHours);
                dest.writeString(salesServiceInd);
                dest.writeString(repairServiceInd);
                dest.writeString(latitude);
                dest.writeString(longitude);
                dest.writeString(other1);
                dest.writeString(other2);
                dest.writeString(timezone);
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>()
            {
                @Override
                public StoreInfo createFromParcel(Parcel in)
                {
                    return new StoreInfo(in);
                }

                @Override
                public StoreInfo[] newArray(int size)
                {
                    return new StoreInfo[size];
                }
            };

            /**
             * Postal address of a store, five strings read from the "tns:line1" through
             * "tns:zipCode" keys; any key missing from the JSON leaves its field null.
             */
            public static class StoreAddress implements Parcelable
            {
                @SerializedName("tns:line1")
                private String        line1;

                @SerializedName("tns:line2")
                private String        line2;

                @SerializedName("tns:city")
                private String        city;

                @SerializedName("tns:state")
                private String        state;

                @SerializedName("tns:zipCode")
                private String        zipCode;

                public String getLine1()
                {
                    return line1;
                }

                public String getLine2()
                {
                    return line2;
                }

                public String getCity()
                {
                    return city;
                }

                public String getState()
                {
                    return state;
                }

                public String getZipCode()
                {
                    return zipCode;
                }

                /**
                 * Reads the five strings in the same order writeToParcel writes them; swapping two
                 * lines would silently exchange values, for example city and state.
                 */
                protected StoreAddress(Parcel in)
                {
                    line1 = in.readString();
                    line2 = in.readString();
                    city = in.readString();
                    state = in.readString();
                    zipCode = in.readString();
                }

                /**
                 * writeString accepts null and readString returns it as null, so absent address
                 * lines survive a round trip.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags)
                {
                    dest.writeString(line1);
                    dest.writeString(line2);
                    dest.writeString(city);
                    dest.writeString(state);
                    dest.writeString(zipCode);
                }

                @Override
                public int describeContents()
                {
                    return 0;
                }

                public static final Creator<StoreAddress> CREATOR = new Creator<StoreAddress>()
                {
                    @Override
                    public StoreAddress createFromParcel(Parcel in)
                    {
                        return new StoreAddress(in);
                    }

                    @Override
                    public StoreAddress[] newArray(int size)
                    {
                        return new StoreAddress[size];
                    }
                };
            }
        }
    }
}
