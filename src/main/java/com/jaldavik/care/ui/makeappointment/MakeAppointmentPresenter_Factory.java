package com.jaldavik.care.ui.makeappointment;

import android.location.LocationManager;

import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Builds MakeAppointmentPresenter from four stored providers.
 */
public final class MakeAppointmentPresenter_Factory implements c.a.b_2<MakeAppointmentPresenter> {

    private javax.a.a_2<ZoneFeedLoader> storeServiceProvider;
    private javax.a.a_2<ResourceHelper> userPrefsProvider;
    private javax.a.a_2<RemoteRepository> storeRepositoryProvider;
    private javax.a.a_2<LocationManager> locationManagerProvider;

    @Override
    public MakeAppointmentPresenter b() {
        return createPresenter();
    }

    public MakeAppointmentPresenter createPresenter() {
        return newInstance(storeServiceProvider, userPrefsProvider, storeRepositoryProvider, locationManagerProvider);
    }

    public static MakeAppointmentPresenter newInstance(javax.a.a_2<ZoneFeedLoader> storeService, javax.a.a_2<ResourceHelper> userPrefs, javax.a.a_2<RemoteRepository> storeRepository, javax.a.a_2<LocationManager> locationManager) {
        MakeAppointmentPresenter instance = new MakeAppointmentPresenter();
        // Each dependency is set through AppointmentInjector, one provider per field.
        AppointmentInjector.setFeedRepository(instance, storeService.b());
        AppointmentInjector.setImageLoader(instance, userPrefs.b());
        AppointmentInjector.setBookingApi(instance, storeRepository.b());
        AppointmentInjector.setLocationManager(instance, locationManager.b());
        return instance;
    }

    /**
     * The presenter returned here has none of its dependencies set; its fields stay null until
     * injected elsewhere.
     */
    public static MakeAppointmentPresenter create() {
        return new MakeAppointmentPresenter();
    }

}
