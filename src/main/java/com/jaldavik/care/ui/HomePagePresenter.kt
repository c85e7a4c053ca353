/*
 * Builds the home screen's content and startup redirects for HomePageActivity. The zone feed is
 * flattened to the items of its "start" pages and turned into list items that are shown in one
 * batch. The phone number and MEID come from the device, and remote config may send the user to a
 * splash message. Each load method subscribes an Rx chain, registers it with addDisposable and
 * pushes results to the view. The splash and privacy checks may start another activity and finish
 * the view. Stateless nested objects hold the mappers, filters and error handlers used by the
 * chains.
 */
package com.jaldavik.care.ui

import android.content.Intent
import android.os.Build
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jaldavik.care.core.ExtraSplashMessage
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.device.DeviceIdentity
import com.jaldavik.care.device.RemoteConfigLoader
import com.jaldavik.care.device.ZoneFeedLoader
import com.jaldavik.care.ui.list.action.ConsumerAction
import com.jaldavik.care.ui.list.adapter.Action
import com.jaldavik.care.ui.list.adapter.ActionItem
import com.jaldavik.care.ui.list.model.IconPairItem
import com.jaldavik.care.ui.list.model.LabeledActionItem
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import com.jaldavik.care.util.ResourceHelper
import com.jaldavik.care.util.Utils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Arrays

/**
 * Collaborators are passed in by the constructor; view, which every method here uses, and
 * addDisposable come from BasePresenter.
 */
class HomePagePresenter(private val zoneFeedInteractor : ZoneFeedLoader,
                        val resourceUtil: ResourceHelper,
                        val deviceInteractor: DeviceIdentity,
                        private val firebaseInteractor: RemoteConfigLoader) :
                                BasePresenter<HomePageActivity>() {


    fun fetchPhoneNumber() {
        // The MDN is formatted by Utils.formatPhone before display; on failure only a warning is
        // logged and showPhoneNumber is not called.
        val disposable = deviceInteractor.fetchMdn().subscribe(
                Consumer {result ->
                    view.showPhoneNumber(Utils.formatPhone(result))
                },
                PhoneNumberErrorConsumer
        )
        addDisposable(disposable)
    }

    fun loadHomeItems() {
        // Pages pass only when their id equals "start" ignoring case, so "START" passes too; their
        // items are then flattened in order. concatMap keeps feed order even though the MEID
        // lookup is asynchronous, and toList makes setItems run once with the full list. Any error
        // before toList goes to ItemsErrorConsumer and no list is shown.
        val disposable = zoneFeedInteractor.loadZoneFeed()
                .toObservable().flatMapIterable(PageListMapper)
                .filter(StartPageFilter).flatMapIterable(PageItemsMapper)
                .concatMap(
                        { item ->
                            // Each feed item becomes one list item; unsupported types emit nothing
                            when {
                                (item.type == "navbtn" && !item.uri.isNullOrEmpty()) ->
                                    Observable.just<ActionItem>(
                                            IconPairItem(
                                            item.title,
                                            ConsumerAction(item,
                                                    Consumer { launchActivity(item) }),
                                            resourceUtil.getDrawable(resourceUtil.getDrawableId(item.img)),
                                            resourceUtil.getDrawable(resourceUtil.getDrawableId(item.img+"_pressed"))
                                        ))

                                (item.type == "msdp_info") ->
                                    // The info item shows the device MEID; a failed lookup yields an empty MEID
                                    deviceInteractor.fetchMeid()
                                            .toObservable()
                                            .onErrorReturn(EmptyStringOnError).flatMap( {meid ->
                                                log.debug("getData() flatMap meid:"+meid)
                                                // The item's uri and the MEID fill the first two
                                                // fields, followed by one action labelled with the
                                                // item title and one labelled "Time out" that runs
                                                // finishHome.
                                                Observable.just<ActionItem>(
                                                    LabeledActionItem(
                                                        item.uri,
                                                        meid,
                                                        ConsumerAction(item.title, Consumer {logItemTitle(item)}),
                                                        ConsumerAction("Time out", Consumer { finishHome(item)})
                                                    )
                                                )
                                            })

                                else -> Observable.empty<ActionItem>()
                            }
                        }
                ).toList().subscribe(
                        Consumer { items ->
                            view.setItems(items)
                        },
                        ItemsErrorConsumer
                )
        addDisposable(disposable)
    }

    /**
     * Only the "activity" action is handled. Its uri is used as a class name in the view's
     * package, and CLEAR_TOP with SINGLE_TOP reuses a running instance of that activity instead of
     * stacking a new one. Any other action only logs an error.
     */
    private fun launchActivity(item: ZoneFeed.Item) {
        when (item.action) {
            "activity" -> {
                val intent = Intent()
                intent.setClassName(view, item.uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                view.startActivity(intent)
            }
            else -> {
                log.error("Unrecognized NavButtonListItem id to start new activity")
            }
        }
    }

    private fun logItemTitle(item : ZoneFeed.Item) {
        item.title
    }

    /**
     * Bound to the "Time out" action of the MEID item; it shows the view's error dialog.
     */
    private fun finishHome(item: ZoneFeed.Item) {
        view.showErrorDialog()
    }

    /**
     * The item is marked pressed before the action runs, so the pressed state is set even when the
     * action starts another activity.
     */
    fun runAction(action: Action, itemId: Int) {
            view.setItemPressed(itemId)
            action.execute()
    }

    /**
     * The default FirebaseApp is initialized with the view's context before getInstance is called,
     * because getInstance depends on it. Developer mode is switched off in the settings.
     */
    private fun createRemoteConfig() : FirebaseRemoteConfig {
        FirebaseApp.initializeApp(view)
        val firebaseConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false).build()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        mFirebaseRemoteConfig.setConfigSettings(firebaseConfigSettings)
        return mFirebaseRemoteConfig
    }

    /**
     * The same configured instance is passed to the fetch, and its info is read in the callback
     * only for logging. Errors and completion are only logged.
     */
    fun loadFirebaseSettings() {
        log.info("loadFirebaseSetting()")
        val mRemoteConfig = createRemoteConfig()
        val disposable = firebaseInteractor.fetchConfig(mRemoteConfig).subscribe(Consumer<Map<String, String>> { remoteConfig ->
            val info = mRemoteConfig.info
            log.debug(" firebase status:" + info.lastFetchStatus+" (0:not yet, -1:success, 2:throttled)")
            log.debug(" remote max_os_sdk_ver:" + remoteConfig["max_os_sdk_ver"])
            log.debug(" remote splash_title:" + remoteConfig["splash_title"])
            log.debug(" remote splash_content:" + remoteConfig["splash_content"])
            log.debug(" remote splash_button_text: " + remoteConfig["splash_button_text"])
            log.debug(" remote splash_button_uri: " + remoteConfig["splash_button_uri"])
            log.debug(" remote splash_device_filter: " + remoteConfig["splash_device_filter"])

            // Logging reads the map only, so the splash decision depends on triggerSplash alone.
            triggerSplash(remoteConfig)
        },
        FirebaseErrorConsumer,
        FirebaseCompleteAction
        )
        addDisposable(disposable)
    }

    /**
     * A splash shows only when max_os_sdk_ver is present, is at least the device SDK level and the
     * device filter matches. For example, "28" passes on SDK 28 but not on SDK 29. A non-numeric
     * value makes toInt throw; the catch logs it and no splash is shown.
     */
    private fun triggerSplash(remoteConfig: Map<String,String>) {
        try {
            val maxSdkVersion = remoteConfig["max_os_sdk_ver"]
            if (maxSdkVersion != null && (maxSdkVersion.toInt()) >= Build.VERSION.SDK_INT) {
                if(isMatchingDeviceModel(remoteConfig["splash_device_filter"])) {
                    val intent = Intent(view, SplashMessageActivity::class.java)
                    // The whole config map goes across as one ExtraSplashMessage extra, and finish
                    // removes home so that going back does not return to it.
                    intent.putExtra("extraFirebaseMap", ExtraSplashMessage(remoteConfig))
                    view.startActivity(intent)
                    view.finish()
                }
            }
        }
        catch(e : java.lang.Exception) {
            log.errorWithStack("triggerSplash()", e)
        }
    }

    /**
     * A missing or empty filter matches every device. Otherwise each comma-separated entry,
     * trimmed of spaces and control characters, matches when it equals the manufacturer alone or
     * the manufacturer, a space and the model, ignoring case. For example, "brand, brand x1"
     * matches every model from maker "Brand".
     */
    private fun isMatchingDeviceModel(modelFilters : String?) : Boolean {
        if(modelFilters.isNullOrEmpty()) return true
        val lowerCaseFilters = modelFilters!!.toLowerCase()
        // dropLastWhile removes empty entries at the end, so a trailing comma adds no pattern.
        val modelPatterns = Arrays.asList(*lowerCaseFilters.split(",".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray())
        log.debug("isMatchingDeviceModel() MANUFACTURER:"+Build.MANUFACTURER.toLowerCase())
        log.debug("isMatchingDeviceModel() MODEL:"+(Build.MANUFACTURER + " " + Build.MODEL).toLowerCase())
        for (modelPattern in modelPatterns) {
            if (Build.MANUFACTURER.equals(modelPattern.trim { it <= ' ' }, ignoreCase = true)) {
                return true
            } else if ((Build.MANUFACTURER + " " + Build.MODEL).equals(modelPattern.trim { it <= ' ' }, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * When PrefsStore says the privacy screen has not been shown, it is opened and home is
     * finished; otherwise nothing happens.
     */
    fun checkPrivacyPolicy() {
        if (!PrefsStore.isPrivacyShown(view)) {
            val intent = Intent(view, PrivacyPolicyActivity::class.java)
            view.startActivity(intent)
            view.finish()
        }
    }

    private object PhoneNumberErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            log.warn("fetchPhoneNumber()", throwable)
        }
    }

    /**
     * Feeds flatMapIterable, so each page of the feed is emitted separately.
     */
    private object PageListMapper : io.reactivex.functions.Function<ZoneFeed, List<ZoneFeed.Page>> {
        override fun apply(feed: ZoneFeed): List<ZoneFeed.Page> {
            return feed.pageList
        }
    }

    private object StartPageFilter : io.reactivex.functions.Predicate<ZoneFeed.Page>  {

        override fun test(page: ZoneFeed.Page): Boolean {
            return page.id.equals("start", true)
        }
    }

    private object PageItemsMapper : io.reactivex.functions.Function<ZoneFeed.Page, List<ZoneFeed.Item>> {
        override fun apply(page: ZoneFeed.Page): List<ZoneFeed.Item> {
            return page.itemList
        }
    }

    /**
     * Used with onErrorReturn so that a failed MEID lookup does not fail the whole toList and
     * blank the list.
     */
    private object EmptyStringOnError : io.reactivex.functions.Function<Throwable, String> {

        override fun apply(it: Throwable): String {
            return ""
        }
    }

    /**
     * Reaching this handler means setItems is not called for that load.
     */
    private object ItemsErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            log.errorWithStack("getData() Error:" + throwable.message, throwable)
        }
    }

    private object FirebaseErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            log.errorWithStack("loadFirebaseSetting() error:"+throwable.localizedMessage, throwable)
        }
    }

    private object FirebaseCompleteAction : io.reactivex.functions.Action {

        override fun run() {
            log.info("loadFirebaseSetting() completed")
        }
    }

    /**
     * Nested handler objects log through this shared logger, since they have no presenter
     * instance.
     */
    companion object {
        private val log = Logger.forClass(HomePagePresenter::class.java)
    }
}
