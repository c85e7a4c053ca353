/*
 * Loads the appointment reason catalog by parsing the JSON in the raw resource appointment_reason
 * with Gson into an AppointmentReason. loadServiceDetails wraps the parse in
 * Observable.fromCallable, so the resource is read again on each subscription and an IOException
 * reaches subscribers as an error. The stream then passes through
 * RxTransformers.ioMainTransformer.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldavik.care.R;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.RxTransformers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ServiceDetailsLoader {
    private static Logger LOG = Logger.forClass(ServiceDetailsLoader.class);

    public io.reactivex.Observable<AppointmentReason> loadServiceDetails(final Context context) {
        LOG.debug("getServiceDetails()");
        return io.reactivex.Observable.fromCallable(() -> parseServiceDetails(context))
                .compose(RxTransformers.ioMainTransformer());
    }


    private AppointmentReason parseServiceDetails(final Context context) throws IOException {
        // try-with-resources closes the reader, and with it the resource stream, even when parsing
        // fails.
        try (Reader reader = openReasonReader(context)) {
            return new Gson().fromJson(reader, AppointmentReason.class);
        }
    }

    private Reader openReasonReader(final Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.appointment_reason);
        return new InputStreamReader(is);
    }
}
