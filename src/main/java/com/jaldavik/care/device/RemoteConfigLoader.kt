/*
 * Fetches Firebase Remote Config, activates the result and emits six named settings as one string
 * map through a Flowable placed on the schedulers given by applySchedulers. Each subscription
 * starts its own fetch; a successful task yields one map then completion, while a failed task
 * carrying an exception ends in onError.
 */
package com.jaldavik.care.device

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.applySchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class RemoteConfigLoader(context: Context) {

    private val logger = Logger.forClass(RemoteConfigLoader::class.java)

    // Remote Config cache expiration: 2 hours.
    private val cacheDurationSeconds: Long = 3600 * 2

    /**
     * The fetch passes the 7200-second cache duration, so values cached less than two hours ago
     * can be returned without a new network request.
     */
    fun fetchConfig(firebaseRemoteConfig: FirebaseRemoteConfig): Flowable<Map<String, String>> =
            Flowable.create<Map<String, String>>({ flowableEmitter ->
                firebaseRemoteConfig.fetch(cacheDurationSeconds)
                        .addOnCompleteListener({ fetchTask ->
                            if (fetchTask.isSuccessful) {
                                // Activation must come first so the getString calls in
                                // extractSettings read the fetched values.
                                firebaseRemoteConfig.activateFetched()
                                val lastFetchStatus = firebaseRemoteConfig.info.lastFetchStatus
                                logger.debug("Successfully LastFetchStatus:" + lastFetchStatus)
                                val result = this.extractSettings(firebaseRemoteConfig)
                                flowableEmitter.onNext(result);
                            } else {
                                val exception = fetchTask.exception
                                if(exception != null) {
                                    logger.error("loadFirebaseConfig() CompleteListener error" + exception)
                                    flowableEmitter.onError(exception)
                                }
                            }
                            // Reached on both branches: after onError it has no effect, and a
                            // failed task without an exception completes with no map emitted.
                            flowableEmitter.onComplete()
                        })
                        .addOnFailureListener({ error ->
                            logger.errorWithStack("loadFirebaseConfig() FailureListener error", error)
                        })
            }, BackpressureStrategy.DROP).applySchedulers()

    /**
     * Builds a map of exactly these six keys, each paired with its current activated string value.
     */
    private fun extractSettings(firebaseRemoteConfig: FirebaseRemoteConfig): Map<String, String> {
        return mapOf(
                "max_os_sdk_ver" to firebaseRemoteConfig.getString("max_os_sdk_ver"),
                "splash_title" to firebaseRemoteConfig.getString("splash_title"),
                "splash_content" to firebaseRemoteConfig.getString("splash_content"),
                "splash_button_text" to firebaseRemoteConfig.getString("splash_button_text"),
                "splash_button_uri" to firebaseRemoteConfig.getString("splash_button_uri"),
                "splash_device_filter" to firebaseRemoteConfig.getString("splash_device_filter")
        )
    }
}
