/*
 * Loads the zone feed, keeps the pages whose id is Network in any letter case, and turns their
 * items into header rows or tappable icon rows for NetworkActivity. One load runs to completion
 * and the resulting list reaches the view in one call. Tapped rows act on their item's action
 * field, opening a web address or starting an activity named within this app's package.
 */
package com.jaldavik.care.ui.network;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jaldavik.care.core.ZoneFeed;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.LabeledIconItem;
import com.jaldavik.care.ui.list.model.PlainTextItem;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.ResourceHelper;
import com.jaldavik.care.util.Utils;

import io.reactivex.functions.Predicate;

import java.util.List;

public class NetworkPresenter extends BasePresenter<NetworkActivity>  {
    private static Logger log = Logger.forClass(NetworkPresenter.class);

    ZoneFeedLoader zoneRepository;
    /**
     * Turns an item's img value into a drawable id and then a drawable for each non-header row.
     */
    ResourceHelper imageLoader;


    // -- Entry point

    public void loadZoneFeed() {
        // Pages are flattened to items, so every page with id Network contributes, in feed order,
        // before filterTransformer produces the List that showItems receives.
        addDisposable(zoneRepository.loadZoneFeed()
                .toObservable()
                .flatMapIterable(NetworkPresenter::toPagesIterable)
                .filter((Predicate<ZoneFeed.Page>) NetworkPresenter::isNetworkPage)
                .flatMapIterable(NetworkPresenter::toItemsIterable)
                .map(this::buildItem)
                .compose(Utils.filterTransformer())
                .subscribe((io.reactivex.functions.Consumer<List>) this::showItems,
                        (io.reactivex.functions.Consumer<Throwable>) NetworkPresenter::logDataError)
        );
    }

    // -- Build data model
    private static Iterable<ZoneFeed.Page> toPagesIterable(ZoneFeed feed) {
        return feed.getPageList();
    }

    // keep just the page with id = "Network"
    private static boolean isNetworkPage(ZoneFeed.Page page) {
        // Compared ignoring case, so "NETWORK" also matches.
        return page.getId().equalsIgnoreCase("Network");
    }

    // return a list of items
    private static Iterable<ZoneFeed.Item> toItemsIterable(ZoneFeed.Page page) {
        return page.getItemList();
    }

    // map each item to a view model
    private ActionItem buildItem(ZoneFeed.Item item) {
        // Only the exact lower-case "header" becomes a plain title row; every other type, "Header"
        // included, becomes an icon row with title, text, tap action and the drawable resolved
        // from img.
        if (item.getType().equals("header")) {
            return new PlainTextItem(item.getTitle());
        } else {
            ConsumerAction<Object> action = new ConsumerAction<>("", o -> this.onItemClick(item, o));
            return new LabeledIconItem(
                    item.getTitle(), item.getText(), action, imageLoader.getDrawable(imageLoader.getDrawableId(item.getImg())));
        }
    }

    // -- Handle item click
    private void onItemClick(ZoneFeed.Item item, Object data) {
        performAction(item);
    }

    // -- Send data to view
    private void showItems(List<ActionItem> items) {
        view.showNetworkItems(items);
    }

    // -- Log
    private static void logDataError(Throwable e) {
        log.errorWithStack("getData()", e);
    }

    // -- Actions

    // "web" opens the item's URI, "activity" starts the activity named by the URI; others are ignored.
    private void performAction(ZoneFeed.Item item) {
        // A switch on a String matches case-sensitively and throws NullPointerException if the
        // action is null.
        String actionType = item.getAction();
        log.debug("actionSupport() action:" + actionType);
        switch (actionType) {
            case "web":
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri()));
                // If no app handles the VIEW intent, the error is logged and a toast shown instead
                // of the exception escaping.
                try {
                    view.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    log.errorWithStack("actionSupport()", anfe);
                    Toast.makeText(view, "Can't find Google Map", Toast.LENGTH_LONG).show();
                }

                log.debug("Check coverage map" + item.getExtra());
                break;
            case "activity":
                Intent intentChat = new Intent();
                // The class name is resolved against the package of the view context, and
                // SINGLE_TOP reuses the target if it is already on top.
                intentChat.setClassName(this.view, item.getUri());
                intentChat.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.view.startActivity(intentChat);
                break;
        }
    }

}
