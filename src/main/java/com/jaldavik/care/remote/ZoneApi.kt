package com.jaldavik.care.remote

import com.jaldavik.care.core.ReportIssue
import com.jaldavik.care.core.StoreLocation
import com.jaldavik.care.ui.makeappointment.AppointmentResult
import com.jaldavik.care.ui.makeappointment.BookAppointmentResponse
import com.jaldavik.care.ui.makeappointment.CheckInAppointmentResponse
import com.jaldavik.care.ui.makeappointment.CheckInValidateResponse
import com.jaldavik.care.ui.makeappointment.TimeSlotsResponse

import io.reactivex.i

import okhttp3.ad

import retrofit2.b.t

/**
 * Every endpoint is a full URL with its own fixed action and service query values.
 */
interface ZoneApi {

    // network issue report
    @retrofit2.b.o(a = "https://zone.carrier.example/networkstatus/submitissue")
    fun submitIssue(@retrofit2.b.a_2 report: ReportIssue?): i<ad>

    // store lookup;
    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=queryStoreLocation&service=storelocatorservice&nresults=25&rad=100")
    fun queryStoreLocation(@t(a = "address") address: String?): i<StoreLocation?>

    /**
     * Same URL as queryStoreLocation; coordinates go as strings, so the caller decides their
     * formatting.
     */
    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=queryStoreLocation&service=storelocatorservice&nresults=25&rad=100")
    fun queryStoreLocationByCoordinates(@t(a = "lat") lat: String?, @t(a = "long") longitude: String?): i<StoreLocation?>

    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=checkinValidate&service=appointmentservice")
    fun checkinValidate(@t(a = "storeHours") storeHours: String?, @t(a = "store") store: String?, @t(a = "storeTimezone") storeTimezone: String?): i<CheckInValidateResponse>

    /**
     * Unlike most calls here, every parameter is non-null.
     */
    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=queryAvailableDateTimeSlotList&service=appointmentservice")
    fun queryAvailableSlots(@t(a = "act") act: String,
                            @t(a = "store") store: String, @t(a = "tzone") tzone: String, @t(a = "dur") dur: String): i<TimeSlotsResponse>

    /**
     * The ad hoc booking takes storeHours and has no email, dur or act, unlike bookAppointment.
     */
    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=bookAppointmentAdHocWrapper&service=appointmentservice")
    fun bookAdHocAppointment(@t(a = "store") store: String?, @t(a = "fname") fname: String?, @t(a = "lname") lname: String?, @t(a = "phone") phone: String?,
                             @t(a = "tzone") tzone: String?, @t(a = "time") time: String?, @t(a = "storeHours") storeHours: String?): i<CheckInAppointmentResponse?>

    /**
     * Carries both email and phone plus a separate contact value.
     */
    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=bookAppointmentWrapper&service=appointmentservice")
    fun bookAppointment(@t(a = "store") store: String?, @t(a = "tzone") tzone: String?, @t(a = "dur") dur: String?, @t(a = "act") act: String?,
                        @t(a = "fname") fname: String?, @t(a = "lname") lname: String?, @t(a = "email") email: String?, @t(a = "phone") phone: String?,
                        @t(a = "time") time: String?, @t(a = "contact") contact: String?): i<BookAppointmentResponse?>

    @retrofit2.b.f(a = "https://zone.carrier.example/zonesg/eai?action=cancelAppointment&service=appointmentservice")
    fun cancelAppointment(@t(a = "conf") conf: String): i<AppointmentResult>
}
