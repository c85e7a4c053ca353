package com.jaldavik.care.core

/**
 * The JSON body of a network issue report (POST networkstatus/submitissue). The location is either
 * the address chosen on the map screen, with its coordinates, or the device's GPS fix with no
 * address; a part that is not known stays null and Gson leaves it out.
 */
class ReportIssue(
        val details: String,
        val issue: String,
        val zoneId: String,
        val address: String?,
        val latitude: Double?,
        val longitude: Double?,
        val meid: String,
        val mdn: String,
        val nai: String
)
