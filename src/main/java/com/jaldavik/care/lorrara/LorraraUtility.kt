/*
 * Configures the shared NetworkConnectivity library and starts and stops its logging in one of two
 * modes. Construction sets a key from resources and server and download URLs, which system
 * properties can override. Foreground mode registers the library with the app lifecycle, and
 * background mode calls startLogging. Each mode needs fine location permission (or an OS below API
 * 23) and capture enabled in PrefsStore. Two companion flags, shared by every instance, record
 * which mode is on, and stopLogging calls the library's stop only while one of them is set.
 */
package com.jaldavik.care.lorrara

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.jaldavik.care.App
import com.jaldavik.care.R
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity

class LorraraUtility(context: Context) {
    private var connectivity: NetworkConnectivity = NetworkConnectivity.getInstance(context)

    init {
        LOG.debug("LorraraUtility()")
        connectivity.setAuthenticationKey(context.resources.getString(R.string.lorrara_key))
        // Each URL falls back to its literal default only when the system property is unset.
        connectivity.setServerUrl(System.getProperty("lorrara.server.url", "https://roundrobin-log.lorrara.net/mobile"))
        connectivity.setDownloadUrl(System.getProperty("lorrara.download.url", "https://latency.lorrara.net/test.gif"))
        connectivity.setIsDebugMode(false)
    }

    fun hasLocationPermission(context: Context): Boolean {
        // Before M, permissions are granted at install time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        val hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        return hasPermission == PackageManager.PERMISSION_GRANTED
    }

    fun startForegroundLogging(context: Context) {
        if (!hasLocationPermission(context)) {
            LOG.error("No Location permission to start LORRARA!")
            return
        }

        // Starting one mode clears the other mode's flag without calling connectivity.stopLogging.
        // With capture disabled nothing takes over, so the flag stays for stopLogging to see.
        if (backgroundLogging && PrefsStore.isLorraraCaptureEnabled(context)) {
            backgroundLogging = false
        }

        // The opt-in version is applied before the already-running check, so it is set again on
        // every call, even when logging is already on.
        connectivity.setApplicationOptInVersion("")

        // Repeated calls return here, so registerForegroundLifeCycle runs at most once while the
        // flag stays set.
        if (foregroundLogging)
            return

        // With capture disabled the flag stays false, yet the debug line below still reports a
        // start.
        if (PrefsStore.isLorraraCaptureEnabled(context)) {
            connectivity.registerForegroundLifeCycle(App.instance)
            foregroundLogging = true
        }

        LOG.debug("Start LORRARA Logging Foreground")
    }

    fun startBackgroundLogging(context: Context) {
        if (!hasLocationPermission(context)) {
            LOG.error("No Location permission to start LORRARA!")
            return
        }

        // Mirrors the foreground case: the foreground flag is dropped only when capture is
        // enabled, without stopping the library.
        if (foregroundLogging && PrefsStore.isLorraraCaptureEnabled(context)) {
            foregroundLogging = false
        }

        connectivity.setApplicationOptInVersion("")

        // Repeated calls return here, so startLogging runs at most once while the flag stays set.
        if (backgroundLogging) {
            return
        }

        if (PrefsStore.isLorraraCaptureEnabled(context)) {
            connectivity.startLogging()
            backgroundLogging = true
        }

        LOG.debug("Start LORRARA Logging Background")
    }

    fun stopLogging() {
        // A single library stop covers both modes, and both flags are then cleared, so a later
        // start of either mode runs its start call again.
        if (backgroundLogging || foregroundLogging) {
            // Only StopLogging if the StartLogging had been called
            connectivity.stopLogging()

            if (backgroundLogging) {
                LOG.debug("Stop LORRARA Logging Background")
            }

            if (foregroundLogging) {
                LOG.debug("Stop LORRARA Logging Foreground")
            }

            backgroundLogging = false
            foregroundLogging = false
        }
    }

    companion object {
        private val LOG = Logger.forClass(LorraraUtility::class.java)

        /**
         * The flags live in the companion, so every LorraraUtility instance shares one logging
         * state.
         */
        private var backgroundLogging: Boolean = false
        private var foregroundLogging: Boolean = false
    }
}
