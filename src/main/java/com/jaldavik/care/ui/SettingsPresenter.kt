/*
 * Builds the settings screen from a loaded zone feed and handles taps on its rows. loadData runs
 * an RxJava chain that takes the feed's pages, keeps only the page whose id is "settings" in any
 * letter case, flattens its items and turns each one into a list row with getActionItem before
 * handing the rows to the view. Check rows read their on/off state from PrefsStore by title.
 * Tapping a check row flips the matching preference by item id and broadcasts the new value under
 * a permission. Other rows open the item's URI or, for the about row, pass the click back to the
 * view.
 */
package com.jaldavik.care.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import com.jaldavik.care.R
import com.jaldavik.care.lorrara.LorraraUtility
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.device.ZoneFeedLoader
import com.jaldavik.care.ui.list.action.ConsumerAction
import com.jaldavik.care.ui.list.adapter.ActionItem
import com.jaldavik.care.ui.list.model.PlainTextItem
import com.jaldavik.care.ui.list.model.TitledActionItem
import com.jaldavik.care.ui.list.model.TitledHighlightItem
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import com.jaldavik.care.util.ResourceHelper
import com.jaldavik.care.util.Utils
import java.io.File
import java.util.Date

class SettingsPresenter(private val zoneFeedInteractor: ZoneFeedLoader, private val resourceUtil: ResourceHelper) : BasePresenter<SettingsActivity>() {

    /**
     * Maps a row title to its stored toggle. Titles must match these literals exactly; any other
     * title logs an error and the row shows as off.
     */
    private fun isSettingEnabled(title: String): Boolean {
        return when (title) {
            "Network Performance Data" -> PrefsStore.isLorraraCaptureEnabled(view)
            "Intercept Calls to Care" -> PrefsStore.isCallInterceptEnabled(view)
            else -> {
                logger.error("Error initializing data")
                false
            }
        }
    }

    fun loadData() {
        // The subscription is registered through addDisposable so it is tied to the presenter's
        // lifetime, and an error anywhere in the chain goes to ErrorLogger rather than to the
        // view.
        addDisposable(
            zoneFeedInteractor.loadZoneFeed()
                .toObservable()
                .flatMapIterable(PageListMapper)
                .filter(SettingsPageFilter)
                .flatMapIterable(ItemListMapper)
                .map { item: ZoneFeed.Item ->
                    getActionItem(item)
                }
                .compose(Utils.filterTransformer())
                .subscribe({ actionItems -> view.setItems(actionItems) }, ErrorLogger)
        )
    }

    /**
     * Branches are tried in order, so an item of type "header" with action "check" still becomes a
     * PlainTextItem, and a "check" item whose id is "Settings_about" becomes a toggle row rather
     * than the about row.
     */
    private fun getActionItem(item: ZoneFeed.Item): ActionItem {
        return when {
            item.type == "header" -> {
                PlainTextItem(item.title)
            }
            item.action.equals("check", ignoreCase = true) -> {
                TitledHighlightItem(item.title, item.text,
                        isSettingEnabled(item.title),
                        ConsumerAction("") { onItemClick(item) })
            }
            item.id.equals("Settings_about", ignoreCase = true) -> {
                TitledActionItem(item.title, buildAboutText(),
                        ConsumerAction("") { view.onFeedItemClicked(item) })
            }
            else -> {
                TitledActionItem(item.title, item.text,
                        ConsumerAction("") { openUri(item) })
            }
        }
    }

    private fun openUri(item: ZoneFeed.Item) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(item.uri)

        // If no installed activity handles the URI, the exception is logged and the tap does
        // nothing.
        try {
            view.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            logger.errorWithStack("privacyAction()", ex)
        }

    }

    private fun buildAboutText(): String {
        val sb = StringBuilder()

        // Both values start as the not-applicable string, so a failed lookup still yields a
        // complete text. The version is read before the APK timestamp, so a failure in the later
        // lookups keeps the real version.
        var appVersion: String = view.getString(R.string.not_applicable)
        var appLastModified: String = view.getString(R.string.not_applicable)

        try {
            val pm = view.packageManager
            val pi = pm.getPackageInfo(view.packageName, 0)
            appVersion = pi.versionName
            val ai = pm.getApplicationInfo(view.packageName, 0)
            val sourceApk = ai.sourceDir
            val lastUpdate = File(sourceApk).lastModified()

            appLastModified = Utils.formatDate(Date(lastUpdate))

        } catch (ex: Exception) {
            logger.errorWithStack("Exception - Couldn't find package information in PackageManager", ex)
        }

        return sb
                .append(view.getString(R.string.version_label)).append(" ").append(appVersion).append("\n")
                .append(view.getString(R.string.about_last_update) + appLastModified).append("\n")
                .append("Copyright \u00A9 2012-2018 " + view.getString(R.string.brand)).append("\n")
                .append("All Rights Reserved")
                .toString()
    }

    /**
     * Ids other than these two are ignored, so a check row with another id shows a state but
     * changes nothing when tapped.
     */
    private fun onItemClick(item: ZoneFeed.Item) {
        when (item.id) {
            "Settings_networkperformancedata" -> {
                toggleNetworkPerformance()
            }
            "Settings_callintercept" -> {
                toggleCallIntercept()
            }
        }
    }

    private fun toggleNetworkPerformance() {
        val isLorraraCapture = !PrefsStore.isLorraraCaptureEnabled(view)
        logger.debug("updateLorraraPreference isLorraraCapture:$isLorraraCapture")
        // The flipped value is stored and broadcast whether or not logging starts. When location
        // permission is missing, a permission request is raised and background logging is not
        // started here.
        PrefsStore.setLorraraCapture(view, isLorraraCapture)

        // start or stop data collection
        val util = LorraraUtility(view)
        if (isLorraraCapture) {
            if (checkLocationPermission()) {
                util.startBackgroundLogging(view.applicationContext)
            }
        } else {
            util.stopLogging()
        }

        // Send broadcast for status update
        val intent = Intent("com.care.lorrara.network.action")
        intent.putExtra("com.care.lorrara.network.setting", isLorraraCapture)
        view.sendBroadcast(intent, "com.sprint.care.permission.CHANGE_SETTINGS_PERMISSION")
    }

    /**
     * Follows the same store-then-broadcast sequence as toggleNetworkPerformance, without starting
     * or stopping any logging.
     */
    private fun toggleCallIntercept() {
        val isCallIntercept = !PrefsStore.isCallInterceptEnabled(view)
        PrefsStore.setCallInterceptEnabled(view, isCallIntercept)

        // Send broadcast for status update
        val intent = Intent("com.care.call.intercept.action")
        intent.putExtra("com.care.call.intercept.setting", isCallIntercept)
        view.sendBroadcast(intent, "com.sprint.care.permission.CHANGE_SETTINGS_PERMISSION")
    }

    /**
     * Before API 23 (M), permissions are granted at install, so this returns true. On newer
     * versions a missing grant triggers the runtime request and returns false at once, without
     * waiting for the user's answer.
     */
    private fun checkLocationPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(view, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(view, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 101)
                // location permission not granted
                return false
            }
        }

        return true
    }

    /**
     * Holds the logger and the RxJava functions used by loadData's chain as single shared
     * instances.
     */
    companion object {

        private val logger = Logger.forClass(SettingsPresenter::class.java)

        private val PageListMapper = io.reactivex.functions.Function<ZoneFeed, List<ZoneFeed.Page>> { zoneFeed -> zoneFeed.pageList }

        private val SettingsPageFilter = io.reactivex.functions.Predicate<ZoneFeed.Page> { page -> page.id.equals("settings", ignoreCase = true) }

        private val ItemListMapper = io.reactivex.functions.Function<ZoneFeed.Page, List<ZoneFeed.Item>> { page -> page.itemList }

        private val ErrorLogger = io.reactivex.functions.Consumer<Throwable> { e -> logger.errorWithStack("getData", e) }
    }

}
