/*
 * Static setters that store one collaborator each into a ConfirmationPresenter. Nothing is
 * checked: a null stays null, and calling a setter again replaces the value. bookingApi must be
 * set before cancelAppointment runs, because that method uses it directly.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.SharedPreferences;

import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Writes ConfirmationPresenter's package-private fields directly, so it must stay in this package.
 */
public final class ConfirmationPresenterInjector {

    public static void setFeedRepository(ConfirmationPresenter instance, ZoneFeedLoader feedRepository) {
        instance.feedRepository = feedRepository;
    }

    public static void setBookingApi(ConfirmationPresenter instance, RemoteRepository bookingApi) {
        instance.bookingApi = bookingApi;
    }

    public static void setImageLoader(ConfirmationPresenter instance, ResourceHelper imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void setPreferences(ConfirmationPresenter instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }
}
