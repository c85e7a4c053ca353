/*
 * Declares the Retrofit endpoints of the zone service, each returning an RxJava Observable of the
 * parsed response. One POST sends an issue report as the request body. The GETs share one eai
 * path, and the fixed query in each annotation selects the action and service. Retrofit appends
 * each method's @Query arguments to that fixed query.
 */
package com.jaldavik.care.remote

import com.jaldavik.care.core.ReportIssue
import com.jaldavik.care.core.StoreLocation
import com.jaldavik.care.ui.makeappointment.AppointmentResult
import com.jaldavik.care.ui.makeappointment.BookAppointmentResponse
import com.jaldavik.care.ui.makeappointment.CheckInAppointmentResponse
import com.jaldavik.care.ui.makeappointment.CheckInValidateResponse
import com.jaldavik.care.ui.makeappointment.TimeSlotsResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every endpoint is a path under the zone base URL (RetrofitFactory) with its own fixed action and
 * service query values.
 */
interface ZoneApi {

    // network issue report
    @POST("networkstatus/submitissue")
    fun submitIssue(@Body report: ReportIssue?): Observable<ResponseBody>

    // store lookup;
    @GET("zonesg/eai?action=queryStoreLocation&service=storelocatorservice&nresults=25&rad=100")
    fun queryStoreLocation(@Query("address") address: String?): Observable<StoreLocation?>

    /**
     * Uses the same fixed nresults and rad values as the address lookup, but passes lat and long
     * instead of an address.
     */
    @GET("zonesg/eai?action=queryStoreLocation&service=storelocatorservice&nresults=25&rad=100")
    fun queryStoreLocationByCoordinates(@Query("lat") lat: String?, @Query("long") longitude: String?): Observable<StoreLocation?>

    @GET("zonesg/eai?action=checkinValidate&service=appointmentservice")
    fun checkinValidate(@Query("storeHours") storeHours: String?, @Query("store") store: String?, @Query("storeTimezone") storeTimezone: String?): Observable<CheckInValidateResponse>

    /**
     * All four parameters are non-null Kotlin Strings, so each always appears in the URL,
     * URL-encoded by Retrofit.
     */
    @GET("zonesg/eai?action=queryAvailableDateTimeSlotList&service=appointmentservice")
    fun queryAvailableSlots(@Query("act") act: String,
                            @Query("store") store: String, @Query("tzone") tzone: String, @Query("dur") dur: String): Observable<TimeSlotsResponse>

    /**
     * The ad hoc booking sends a name and phone but no email, duration or act value. Its phone
     * goes through Retrofit's normal encoding, unlike bookAppointment, which marks phone as
     * already encoded.
     */
    @GET("zonesg/eai?action=bookAppointmentAdHocWrapper&service=appointmentservice")
    fun bookAdHocAppointment(@Query("store") store: String?, @Query("fname") fname: String?, @Query("lname") lname: String?, @Query("phone") phone: String?,
                             @Query("tzone") tzone: String?, @Query("time") time: String?, @Query("storeHours") storeHours: String?): Observable<CheckInAppointmentResponse?>

    /**
     * Carries both email and phone plus a separate contact value. The phone arrives URL-encoded
     * (SubmitAppointmentActivity.formatPhone), so it is sent as it is.
     */
    @GET("zonesg/eai?action=bookAppointmentWrapper&service=appointmentservice")
    fun bookAppointment(@Query("store") store: String?, @Query("tzone") tzone: String?, @Query("dur") dur: String?, @Query("act") act: String?,
                        @Query("fname") fname: String?, @Query("lname") lname: String?, @Query("email") email: String?, @Query(value = "phone", encoded = true) phone: String?,
                        @Query("time") time: String?, @Query("contact") contact: String?): Observable<BookAppointmentResponse?>

    /**
     * Takes only the confirmation value and emits an AppointmentResult.
     */
    @GET("zonesg/eai?action=cancelAppointment&service=appointmentservice")
    fun cancelAppointment(@Query("conf") conf: String): Observable<AppointmentResult>
}
