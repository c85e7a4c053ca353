/*
 * Drives the report-an-issue screen. loadSupportItems binds the report item from the zone feed,
 * and startGpsLocation or chooseManualLocation records which location source the user picked.
 * submitIssue then reads that choice, gathers the three device ids and posts one ReportIssue. The
 * useGps flag, gpsLocation and selectedAddress are the state shared between these calls, and only
 * the source picked last is sent. A successful send updates the daily report counter and shows a
 * confirmation, while a failure is logged and shown as an alert.
 */
package com.jaldavik.care.ui.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.location.Address
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.jaldavik.care.R
import com.jaldavik.care.core.ReportIssue
import com.jaldavik.care.device.DeviceIdentity
import com.jaldavik.care.device.RemoteRepository
import com.jaldavik.care.device.ZoneFeedLoader
import com.jaldavik.care.ui.BasePresenter
import com.jaldavik.care.util.AddressFormatter
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import com.jaldavik.care.util.ResourceHelper
import io.reactivex.Single
import io.reactivex.functions.Function3
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Fills the report screen from the feed, keeps the location the user chose (the GPS fix or an
 * address from the map screen) and sends the report with the device's ids.
 */
class ReportIssuePresenter(private val zoneFeedLoader: ZoneFeedLoader,
                           private val remoteRepository: RemoteRepository,
                           resourceHelper: ResourceHelper,
                           private val deviceIdentity: DeviceIdentity,
                           sharedPreferences: SharedPreferences) : BasePresenter<ReportIssueActivity>() {

    /**
     * Used only while useGps is false: chooseManualLocation hands it to the map screen, and
     * submitIssue sends its formatted text and coordinates.
     */
    var selectedAddress: Address? = null
    private var gpsLocation: Location? = null
    /**
     * Set by whichever location choice came last: startGpsLocation or chooseManualLocation.
     */
    private var useGps = false

    // Declared here so that the activity's Kotlin call attachView(view = this) can name the argument.
    override fun attachView(view: ReportIssueActivity) {
        super.attachView(view)
    }

    /**
     * Binds the Support page's report item, which lists the issues (with its detail limit), to the
     * screen. Items without issues parse with issues null.
     */
    fun loadSupportItems() {
        // Both lookups run inside map, so if the feed has no page with id Support or no item
        // Support_Report an Issue, first throws. The error then goes to the logging handler and
        // nothing is bound.
        addDisposable(zoneFeedLoader.loadZoneFeed()
                .map { feed -> feed.pageList.first { it.id == "Support" }.itemList.first { it.id == "Support_Report an Issue" } }
                .subscribe({ item -> view.bindZoneItem(item) }, { e -> log.errorWithStack("loadSupportItems()", e) }))
    }

    /**
     * True only when both the GPS and the network provider are off; if either one is enabled the
     * answer is false.
     */
    fun isLocationDisabled(): Boolean {
        val manager = view.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Takes the last GPS fix at once and replaces it with the next one. Needs ACCESS_FINE_LOCATION.
     */
    @SuppressLint("MissingPermission")
    fun startGpsLocation() {
        useGps = true
        val manager = view.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getLastKnownLocation can return null, which leaves gpsLocation null until the single
        // update arrives. The listener writes gpsLocation even after the user switches to manual,
        // but submitIssue reads it only while useGps is true.
        gpsLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // A null looper makes the update arrive on the calling thread's looper.
        manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, LocationListener { gpsLocation = it }, null)
    }

    /**
     * Chooses the manual address: the map screen opens on the address chosen before, if any.
     */
    fun chooseManualLocation() {
        useGps = false
        val bundle = Bundle()
        bundle.putParcelable(ReportIssueActivity.SEARCH_ADDRESS, selectedAddress)
        view.openAddressSearch(bundle)
    }

    /**
     * A device id that cannot be read is sent as "".
     */
    fun submitIssue(details: String, issue: String, zoneId: String) {
        // In GPS mode no address is sent and the coordinates come from the latest fix, so a fix
        // that has not arrived yet sends null latitude and longitude. In manual mode both come
        // from selectedAddress, and both are null if no address was chosen.
        val address = if (useGps) null else selectedAddress
        val latitude = if (useGps) gpsLocation?.latitude else address?.latitude
        val longitude = if (useGps) gpsLocation?.longitude else address?.longitude
        // zip waits for all three ids before it builds the report. onReportSent runs for each item
        // the reportIssue Observable emits, so a stream that completes without an item shows no
        // confirmation.
        addDisposable(Single.zip(deviceIdentity.fetchMeid().onErrorReturnItem(""),
                deviceIdentity.fetchMdn().onErrorReturnItem(""),
                deviceIdentity.fetchNai().onErrorReturnItem(""),
                Function3<String, String, String, ReportIssue> { meid, mdn, nai ->
                    ReportIssue(details, issue, zoneId, address?.let { AddressFormatter.format(it) },
                            latitude, longitude, meid, mdn, nai)
                })
                .flatMapObservable { report -> remoteRepository.reportIssue(report) }
                .subscribe({ onReportSent() }, { e -> onReportFailed(e) }))
    }

    /**
     * Keeps the day of the last report and how many reports were sent that day.
     */
    private fun onReportSent() {
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // The stored day is compared as text: if it equals today the stored count goes up by one
        // (2 becomes 3), and otherwise the count restarts at 1.
        val attempts = if (today == PrefsStore.getLastReportDate(view)) PrefsStore.getNumberOfAttempts(view) + 1 else 1
        PrefsStore.setLastReportDate(view, today)
        PrefsStore.setNumberOfAttempts(view, attempts)
        view.showConfirmationDialog()
    }

    /**
     * Logs the error with its stack and shows the failure under the screen's own title.
     */
    private fun onReportFailed(e: Throwable) {
        log.errorWithStack("submitIssue()", e)
        view.showAlert(view.getString(R.string.report_issue_toolbar_title),
                view.getString(R.string.report_issue_send_failed))
    }

    companion object {
        private val log = Logger.forClass(ReportIssuePresenter::class.java)
    }
}
