/*
 * Builds MakeAppointmentPresenter instances for Dagger. The four providers are kept, and each
 * get() resolves all four again and writes the values into the fields of a new presenter through
 * AppointmentInjector. create() returns a presenter with none of these fields set.
 */
package com.jaldavik.care.ui.makeappointment;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.location.LocationManager;

import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

public final class MakeAppointmentPresenter_Factory implements Factory<MakeAppointmentPresenter> {

    /**
     * The providers are stored rather than their values, so each get() draws the dependencies
     * again from them.
     */
    private Provider<ZoneFeedLoader> feedRepositoryProvider;
    private Provider<ResourceHelper> imageLoaderProvider;
    private Provider<RemoteRepository> bookingApiProvider;
    private Provider<LocationManager> locationManagerProvider;

    public MakeAppointmentPresenter_Factory(Provider<ZoneFeedLoader> feedRepositoryProvider, Provider<ResourceHelper> imageLoaderProvider, Provider<RemoteRepository> bookingApiProvider, Provider<LocationManager> locationManagerProvider) {
        this.feedRepositoryProvider = feedRepositoryProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.bookingApiProvider = bookingApiProvider;
        this.locationManagerProvider = locationManagerProvider;
    }

    @Override
    public MakeAppointmentPresenter get() {
        return createPresenter();
    }

    public MakeAppointmentPresenter createPresenter() {
        return newInstance(feedRepositoryProvider, imageLoaderProvider, bookingApiProvider, locationManagerProvider);
    }

    public static MakeAppointmentPresenter newInstance(Provider<ZoneFeedLoader> feedRepository, Provider<ResourceHelper> imageLoader, Provider<RemoteRepository> bookingApi, Provider<LocationManager> locationManager) {
        MakeAppointmentPresenter instance = new MakeAppointmentPresenter();
        // The fields are set after construction because the presenter is built with its
        // no-argument constructor.
        AppointmentInjector.setFeedRepository(instance, feedRepository.get());
        AppointmentInjector.setImageLoader(instance, imageLoader.get());
        AppointmentInjector.setBookingApi(instance, bookingApi.get());
        AppointmentInjector.setLocationManager(instance, locationManager.get());
        return instance;
    }

    /**
     * Leaves feedRepository, imageLoader, bookingApi and locationManager null, so the caller must
     * set them before the presenter is used.
     */
    public static MakeAppointmentPresenter create() {
        return new MakeAppointmentPresenter();
    }

}
