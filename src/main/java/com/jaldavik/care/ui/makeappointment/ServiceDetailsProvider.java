/*
 * Binds a Context to a ServiceDetailsLoader so callers can get the reason catalog without
 * supplying one; each call returns a new Observable that reads the resource when subscribed.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.Context;

import com.jaldavik.care.util.Logger;

public class ServiceDetailsProvider {

    private static Logger LOG = Logger.forClass(ServiceDetailsProvider.class);

    Context context;
    ServiceDetailsLoader serviceDetailsLoader;

    public ServiceDetailsProvider(Context context, ServiceDetailsLoader serviceDetailsLoader) {
        this.serviceDetailsLoader = serviceDetailsLoader;
        this.context = context;
    }

    public io.reactivex.Observable<AppointmentReason> loadServiceDetails() {
        return serviceDetailsLoader.loadServiceDetails(context);
    }

}
