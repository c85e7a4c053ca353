/*
 * Builds the drawer menu from the zone feed and hands it to an attached NavigationView. loadMenu
 * streams the feed's pages, keeps the page whose id is "nav_drawer", and flattens that page's
 * items. It maps each item to an icon row whose action calls back view.openItem. The result then
 * passes through a shared transformer into one list for showItems. The subscription is registered
 * through addDisposable, and errors are only logged.
 */
package com.jaldavik.care.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import com.jaldavik.care.R
import com.jaldavik.care.core.ZoneFeed
import com.jaldavik.care.device.ZoneFeedLoader
import com.jaldavik.care.ui.list.action.ConsumerAction
import com.jaldavik.care.ui.list.adapter.ActionItem
import com.jaldavik.care.ui.list.model.IconItem
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.PrefsStore
import com.jaldavik.care.util.ResourceHelper
import com.jaldavik.care.util.Utils
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import javax.inject.Inject

class NavigationPresenter @Inject constructor(private val zoneFeedInteractor: ZoneFeedLoader, private val sharedPreferences : SharedPreferences, private val resourceUtil : ResourceHelper) :
    BasePresenter<NavigationPresenter.NavigationView>() {
    companion object{
        private val log = Logger.forClass(NavigationPresenter::class.java)

        private fun logError(throwable: Throwable) {
            // All pipeline errors are logged under the "initMenu()" tag.
            log.errorWithStack("initMenu()", throwable)
        }

        internal fun toPageList(zoneFeed: ZoneFeed): List<ZoneFeed.Page> {
            return zoneFeed.pageList
        }

        internal fun isNavDrawerPage(page: ZoneFeed.Page): Boolean {
            // Exact, case-sensitive match; a null page id gives false rather than throwing.
            return "nav_drawer".equals(page.id)
        }

        internal fun toItemList(page: ZoneFeed.Page): List<ZoneFeed.Item> {
            return page.itemList
        }
    }

    /**
     * Stateless singletons, so every loadMenu call reuses the same instances.
     */
    internal object InitMenuErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }
    }

    internal object PageListMapper : Function<ZoneFeed, List<ZoneFeed.Page>> {
        @Throws(Exception::class)
        override fun apply(zoneFeed: ZoneFeed): List<ZoneFeed.Page> {
            return toPageList(zoneFeed)
        }
    }

    internal object NavDrawerPagePredicate : Predicate<ZoneFeed.Page> {
        @Throws(Exception::class)
        override fun test(page: ZoneFeed.Page): Boolean {
            return isNavDrawerPage(page)
        }
    }

    internal object PageToItemsMapper : Function<ZoneFeed.Page, List<ZoneFeed.Item>> {
        @Throws(Exception::class)
        override fun apply(page: ZoneFeed.Page): List<ZoneFeed.Item> {
            return toItemList(page)
        }
    }

    // Builds the drawer menu from the items of the feed's "nav_drawer" page
    fun loadMenu() {
        // Read once per call and captured by the mapper, so a later sign-in only changes the icon
        // after loadMenu runs again.
        var isUserLoggedIn: Boolean = isSignedIn()
        addDisposable(zoneFeedInteractor.loadZoneFeed().toObservable()
            .flatMapIterable(PageListMapper)
            .filter(NavDrawerPagePredicate).flatMapIterable(PageToItemsMapper).map { item: ZoneFeed.Item ->
                var drawable : Drawable = if (isUserLoggedIn && item.id.equals("makeanappointment", true)){
                    view.getContext().resources.getDrawable(R.drawable.and_menu_ic_make_appt_pressed)
                }else{
                    // Every other icon id is resolved from the item's img name through
                    // resourceUtil.
                    view.getContext().resources.getDrawable(resourceUtil.getDrawableId(item.img))
                }
                IconItem(
                    item.title,
                    ConsumerAction("") { _: String -> sendItem(item) },
                    drawable
                )
            }
            .compose(Utils.filterTransformer())
            .subscribe(
                { listItems: List<ActionItem> -> view.showItems(listItems) },
                InitMenuErrorHandler
            )
        )
    }

    interface NavigationView : BasePresenter.BaseView{
        fun openItem(item: ZoneFeed.Item)
        fun showItems(items: List<ActionItem>)
        fun getContext(): Context
    }

    private fun sendItem(item: ZoneFeed.Item) {
        view.openItem(item)
    }

    private fun isSignedIn() : Boolean {
        // Counts as signed in whenever a stored existing appointment is non-null.
        return PrefsStore.getExistingAppointment(view.getContext())!=null
    }
}
