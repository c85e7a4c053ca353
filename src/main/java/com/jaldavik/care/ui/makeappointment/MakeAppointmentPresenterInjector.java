/*
 * Static setters that place bookingApi, feedRepository and imageLoader into a
 * StoreDetailsPresenter. Each is one assignment with no null check, and a repeated call overwrites
 * the earlier value. The setters can run in any order.
 */
package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Writes StoreDetailsPresenter's package-private fields directly, so it must stay in this package.
 */
public final class MakeAppointmentPresenterInjector {

    public static void setBookingApi(StoreDetailsPresenter instance, RemoteRepository bookingApi) {
        instance.bookingApi = bookingApi;
    }

    public static void setFeedRepository(StoreDetailsPresenter instance, ZoneFeedLoader feedRepository) {
        instance.feedRepository = feedRepository;
    }

    public static void setImageLoader(StoreDetailsPresenter instance, ResourceHelper imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
