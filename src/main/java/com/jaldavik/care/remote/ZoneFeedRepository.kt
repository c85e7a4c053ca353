/*
 * Loads the zone feed JSON bundled in the app's raw resources and parses it with Gson into a
 * ZoneFeed. The result comes through an RxJava Single, which reads on the io scheduler and
 * delivers on the main thread.
 */
package com.jaldavik.care.remote

import android.content.Context
import com.google.gson.Gson
import com.jaldavik.care.R
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.applySchedulers
import io.reactivex.Single
import java.io.InputStreamReader
import java.io.Reader

/**
 * Reads the zone feed bundled as a raw resource.
 */

class ZoneFeedRepository {

    fun getServiceDetails(context: Context): Single<ZoneFeed> {
        LOG.debug("getServiceDetails()")

        val deferred = Single.fromCallable<ZoneFeed> {
            // use closes the reader even when parsing throws, and fromCallable turns a read or
            // parse error into onError for the subscriber.
            openZoneFeedReader(context).use { Gson().fromJson<ZoneFeed>(it, ZoneFeed::class.java) }
        }
        return deferred.applySchedulers()
    }

    private fun openZoneFeedReader(context: Context): Reader {
        return InputStreamReader(context.getResources().openRawResource(R.raw.zonefeed))
    }

    companion object {
        private val LOG = Logger.forClass(ZoneFeedRepository::class.java)
    }
}
