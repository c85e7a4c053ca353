/*
 * Gives device code one entry point to the remote ZoneApi for reporting issues, looking up stores
 * by address or by coordinates, and querying, validating, booking and cancelling appointments.
 * Each public method passes its arguments unchanged, in the same order, to the ZoneApi method with
 * the matching purpose. It then composes the resulting Observable with
 * RxTransformers.ioMainTransformer() before returning it. Calls share no state beyond the two
 * references held from the constructor.
 */
package com.jaldavik.care.device;

import android.content.Context;

import com.jaldavik.care.core.ReportIssue;
import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.remote.ZoneApi;
import com.jaldavik.care.ui.makeappointment.AppointmentResult;
import com.jaldavik.care.ui.makeappointment.BookAppointmentResponse;
import com.jaldavik.care.ui.makeappointment.CheckInAppointmentResponse;
import com.jaldavik.care.ui.makeappointment.CheckInValidateResponse;
import com.jaldavik.care.ui.makeappointment.TimeSlotsResponse;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.RxTransformers;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * A repository layer providing an API for the device to fetch remote content.
 */
public class RemoteRepository {
  private static Logger logger = Logger.forClass(RemoteRepository.class);

  private ZoneApi apiService;
  private Context context;

  /**
   * Both references are stored as given, with no null check, so a null apiService only fails with
   * a NullPointerException on the first request.
   */
  public RemoteRepository(Context context, ZoneApi apiService) {
    this.apiService = apiService;
    this.context = context;
  }

  public Observable<ResponseBody> reportIssue(ReportIssue issue) {
    return apiService.submitIssue(issue).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<StoreLocation> findStore(String address) {
    return apiService.queryStoreLocation(address).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * Latitude and longitude are passed as strings and are neither parsed nor validated here, so the
   * caller sets their format.
   */
  public Observable<StoreLocation> findStores(String latitude, String longitude) {
    return apiService.queryStoreLocationByCoordinates(latitude, longitude).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<TimeSlotsResponse> queryAvailableSlots(String act, String store, String tzone, String dur) {
    return apiService.queryAvailableSlots(act, store, tzone, dur).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<CheckInValidateResponse> checkinValidate(String storeHours, String store, String storeTimezone) {
    return apiService.checkinValidate(storeHours, store, storeTimezone).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * The seven arguments must stay in ZoneApi.bookAdHocAppointment's order.
   */
  public Observable<CheckInAppointmentResponse> bookAdHocAppointment(String store, String fname, String lname, String phone, String tzone, String time, String storeHours) {
    return apiService.bookAdHocAppointment(store, fname, lname, phone, tzone, time, storeHours).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * All ten parameters are Strings, so swapping two of them still compiles but sends the wrong
   * values. Keep the order matching ZoneApi.bookAppointment.
   */
  public Observable<BookAppointmentResponse> bookAppointment(String store, String tzone, String dur, String act, String fname, String lname, String email, String phone, String time, String contact) {
    return apiService.bookAppointment(store, tzone, dur, act, fname, lname, email, phone, time, contact).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<AppointmentResult> cancelAppointment(String conf) {
    return apiService.cancelAppointment(conf).compose(RxTransformers.ioMainTransformer());
  }
}
