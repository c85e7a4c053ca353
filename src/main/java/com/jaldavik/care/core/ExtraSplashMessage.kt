/*
 * Writes a string map into a Parcel as its size followed by alternating key and value strings, and
 * Creator reads them back in that order to rebuild it.
 */
package com.jaldavik.care.core

import android.os.Parcel
import android.os.Parcelable

data class ExtraSplashMessage(val firebaseMap: Map<String, String>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(firebaseMap.size)
        firebaseMap.entries.forEach({ entry ->
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        })
    }

    class Creator : Parcelable.Creator<ExtraSplashMessage?> {
        override fun createFromParcel(source: Parcel): ExtraSplashMessage? {
            val mapSize = source.readInt()
            // LinkedHashMap keeps entries in parcel order.
            val map: MutableMap<String, String> = LinkedHashMap(mapSize)
            repeat(mapSize) {
                // Key is read before value, matching writeToParcel; a null string fails the
                // non-null assertion and throws.
                map.put(source.readString()!!, source.readString()!!)
            }
            return ExtraSplashMessage(map)
        }

        override fun newArray(size: Int): Array<ExtraSplashMessage?> {
            return Array<ExtraSplashMessage?>(size, { null })
        }
    }

}
