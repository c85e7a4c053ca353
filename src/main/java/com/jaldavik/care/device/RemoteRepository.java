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

  public RemoteRepository(Context context, ZoneApi apiService) {
    this.apiService = apiService;
    this.context = context;
  }

  /**
   * Each method forwards its arguments to one ZoneApi call in the same order and applies
   * ioMainTransformer to the result.
   */
  public Observable<ResponseBody> reportIssue(ReportIssue issue) {
    return apiService.submitIssue(issue).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<StoreLocation> findStore(String address) {
    return apiService.queryStoreLocation(address).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<StoreLocation> findStores(String coordinates1, String coordinatees2) {
    return apiService.queryStoreLocationByCoordinates(coordinates1,coordinatees2).compose(RxTransformers.ioMainTransformer());
  }

  public Observable<TimeSlotsResponse> getAppointmentLookup(String accessToken, String availableAppliesFor, String subscriberId, String storeLocationId) {
    return apiService.queryAvailableSlots(accessToken, availableAppliesFor, subscriberId, storeLocationId).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * This calls ZoneApi.checkinValidate; ZoneApi.bookAppointment is reached through
   * submitAppointment instead.
   */
  public Observable<CheckInValidateResponse> bookAppointment(String authToken, String obRefId, String verzionName) {
    return apiService.checkinValidate(authToken, obRefId, verzionName).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * This calls ZoneApi.bookAdHocAppointment, and its seven arguments must stay in that method's
   * order.
   */
  public Observable<CheckInAppointmentResponse> confirmAppointment(String AuthorizationToken, String availableSlotDate, String availableSlotMins, String createdBy, String lastUpdatedBy, String locationCode, String storeLocation_LocationId) {
    return apiService.bookAdHocAppointment(AuthorizationToken, availableSlotDate, availableSlotMins, createdBy, lastUpdatedBy, locationCode, storeLocation_LocationId).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * The ten strings are passed positionally, so a reordered parameter here silently swaps values
   * sent to ZoneApi.
   */
  public Observable<BookAppointmentResponse> submitAppointment(String authToken, String availableSlotMins, String locationCode, String availableAppliesFor, String availableSlotDate, String createdBy, String lastUpdatedBy, String obRefId, String storeLocationId, String lastName) {
    return apiService.bookAppointment(authToken, availableSlotMins, locationCode, availableAppliesFor, availableSlotDate, createdBy, lastUpdatedBy, obRefId, storeLocationId, lastName).compose(RxTransformers.ioMainTransformer());
  }

  /**
   * Despite the name, this issues ZoneApi.cancelAppointment with the token.
   */
  public Observable<AppointmentResult> getAppointmentResult(String authToken) {
    return apiService.cancelAppointment(authToken).compose(RxTransformers.ioMainTransformer());
  }
}
