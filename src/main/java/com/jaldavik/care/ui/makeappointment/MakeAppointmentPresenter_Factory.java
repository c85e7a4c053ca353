package com.jaldavik.care.ui.makeappointment;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.location.LocationManager;

import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Builds MakeAppointmentPresenter from four stored providers.
 */
public final class MakeAppointmentPresenter_Factory implements Factory<MakeAppointmentPresenter> {

    private Provider<ZoneFeedLoader> storeServiceProvider;
    private Provider<ResourceHelper> userPrefsProvider;
    private Provider<RemoteRepository> storeRepositoryProvider;
    private Provider<LocationManager> locationManagerProvider;

    public MakeAppointmentPresenter_Factory(Provider<ZoneFeedLoader> storeServiceProvider, Provider<ResourceHelper> userPrefsProvider, Provider<RemoteRepository> storeRepositoryProvider, Provider<LocationManager> locationManagerProvider) {
        this.storeServiceProvider = storeServiceProvider;
        this.userPrefsProvider = userPrefsProvider;
        this.storeRepositoryProvider = storeRepositoryProvider;
        this.locationManagerProvider = locationManagerProvider;
    }

    @Override
    public MakeAppointmentPresenter get() {
        return createPresenter();
    }

    public MakeAppointmentPresenter createPresenter() {
        return newInstance(storeServiceProvider, userPrefsProvider, storeRepositoryProvider, locationManagerProvider);
    }

    public static MakeAppointmentPresenter newInstance(Provider<ZoneFeedLoader> storeService, Provider<ResourceHelper> userPrefs, Provider<RemoteRepository> storeRepository, Provider<LocationManager> locationManager) {
        MakeAppointmentPresenter instance = new MakeAppointmentPresenter();
        // Each dependency is set through AppointmentInjector, one provider per field.
        AppointmentInjector.setFeedRepository(instance, storeService.get());
        AppointmentInjector.setImageLoader(instance, userPrefs.get());
        AppointmentInjector.setBookingApi(instance, storeRepository.get());
        AppointmentInjector.setLocationManager(instance, locationManager.get());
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
