/*
 * Loads the zone feed and turns the page whose id is "AppsMore" into list rows for
 * AppMoreActivity. Headers become plain text rows. Features become icon rows whose click either
 * launches an installed app, falls back to its URI, or passes the item's extra value to
 * WebViewActivity as "webviewUrl". The subscription is registered through addDisposable, so
 * detachView stops it, and results reach the screen through view.showAppItems. The view must be
 * attached before loadItems runs, because row building and click handling use the activity for
 * resources, the package manager and starting activities.
 */
package com.jaldavik.care.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jaldavik.care.core.ZoneFeed;
import com.jaldavik.care.core.ZoneFeed.Item;
import com.jaldavik.care.core.ZoneFeed.Page;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.LabeledIconItem;
import com.jaldavik.care.ui.list.model.PlainTextItem;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.ResourceHelper;
import com.jaldavik.care.util.Utils;

import java.util.List;

public class AppMorePresenter extends BasePresenter<AppMoreActivity>
{
    private static Logger   logger = Logger.forClass(AppMorePresenter.class);

    ZoneFeedLoader          zoneFeedService;

    ResourceHelper          imageResolver;

    /**
     * Flattens the feed into pages, keeps the matching page, flattens it into items and maps each
     * item to a row. Utils.filterTransformer then yields the List that renderList receives, and
     * any error ends in logError.
     */
    public void loadItems()
    {
        addDisposable(zoneFeedService.loadZoneFeed()
                .toObservable()
                .flatMapIterable((feed) -> pageItems(feed))
                .filter((page) -> isAppsMore(page))
                .flatMapIterable((page) -> itemsOf(page))
                .map((item) -> mapItem(item))
                .filter((item) -> isPresent(item))
                .map((item) -> passThrough(item))
                .compose(Utils.filterTransformer())
                .subscribe((list) -> renderList(list),
                        (error) -> logError(error)));
    }

    private static Iterable<Page> pageItems(ZoneFeed feed)
    {
        return feed.getPageList();
    }

    /**
     * The match ignores case, so ids such as "appsmore" or "APPSMORE" also match; if several pages
     * match, all of their items are used.
     */
    private static boolean isAppsMore(Page page)
    {
        return page.getId().equalsIgnoreCase("AppsMore");
    }

    private static Iterable<Item> itemsOf(Page page)
    {
        return page.getItemList();
    }

    /**
     * Type matching is exact and case-sensitive. "header" gives a PlainTextItem with the title,
     * "feature" gives a LabeledIconItem, and anything else, such as "Header", returns null.
     */
    private ActionItem mapItem(Item item)
    {
        if (item.getType().equals("header"))
        {
            return new PlainTextItem(item.getTitle());
        }
        else if (item.getType().equals("feature"))
        {
            return buildFeatureRow(item);
        }

        return null;
    }

    private void renderList(List<ActionItem> list)
    {
        view.showAppItems(list);
    }

    private static void logError(Throwable error)
    {
        logger.errorWithStack("getData()", error);
    }

    private LabeledIconItem buildFeatureRow(Item item)
    {
        // "store" and "browser" items launch the installed app or its URI; others open in the web view
        ConsumerAction action;
        if (item.getAction().equals("store") || item.getAction().equals("browser"))
        {
            action = new ConsumerAction<>("", (unused) -> this.onAppItemClick(item, unused));
        }
        else
        {
            action = new ConsumerAction<>("", (unused) -> this.onWebItemClick(item, unused));
        }

        // The icon's resource id comes from imageResolver, looked up by the item's image name, and
        // the drawable is loaded through the activity's resources.
        return new LabeledIconItem(item.getTitle(), item.getText(), action,
                view.getResources().getDrawable(imageResolver.getDrawableId(item.getImg())));
    }

    private void onAppItemClick(Item item, Object o)
    {
        launchItem(item);
    }

    private void onWebItemClick(Item item, Object o)
    {
        openWebView(item);
    }

    private void openWebView(Item item)
    {
        Intent i = new Intent(view, WebViewActivity.class);
        i.putExtra("webviewUrl", item.getExtra());
        view.startActivity(i);
    }

    /**
     * Prefers the installed app's launch intent; when findLaunchIntent returns null, it opens the
     * item's URI with ACTION_VIEW. In either case, if no activity can handle the intent, it shows
     * a toast instead of crashing.
     */
    private void launchItem(Item item)
    {
        Intent intent = findLaunchIntent(item.getPackageName());

        if (intent != null)
        {
            try
            {
                view.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                logger.errorWithStack("actionView()", e);
                Toast.makeText(view, "Can't find Handler", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getUri()));
            try
            {
                view.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                logger.errorWithStack("actionView()", e);
                Toast.makeText(view, "Can't find Handler", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry. Any exception is logged and also treated as null, so launchItem falls back to the
     * URI.
     */
    private Intent findLaunchIntent(String packageName)
    {
        try
        {
            return view.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        catch (Exception e)
        {
            logger.errorWithStack("getInstalledAppIntent()", e);
        }

        return null;
    }

    private static ActionItem passThrough(ActionItem item)
    {
        return item;
    }

    private static boolean isPresent(ActionItem item)
    {
        return item != null;
    }
}
