/*
 * Loads the zone feed, keeps only the items of pages whose id is "myAccount" in any case, turns
 * each item into a list row and hands the rows to the view. The repository and imageResolver
 * fields must be set before loadMyAccount is called; the factory and injector in this package do
 * that. Header items become plain text rows. Other items become labeled icon rows whose click
 * either opens the URI in the in-app WebViewActivity (action "MSDP") or hands it to an external
 * app through ACTION_VIEW. Load errors are only logged, so on failure the view gets nothing.
 */
package com.jaldavik.care.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jaldavik.care.core.ZoneFeed;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.LabeledIconItem;
import com.jaldavik.care.ui.list.model.PlainTextItem;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.ResourceHelper;
import com.jaldavik.care.util.Utils;

import java.util.List;

public class MyAccountPresenter extends BasePresenter<MyAccountPresenter.MyAccountView> {
  ZoneFeedLoader repository;
  ResourceHelper imageResolver;
  private static Logger logger = Logger.forClass(MyAccountPresenter.class);
  /**
   * The subscription goes to addDisposable rather than being kept here. Every matching page adds
   * its items in feed order, and Utils.filterTransformer turns the row stream into the List that
   * showItems receives.
   */
  public void loadMyAccount() {
    addDisposable(
        repository.loadZoneFeed()
            .toObservable()
            .flatMapIterable(MyAccountPresenter::toPages)
            .filter(MyAccountPresenter::isMyAccountPage)
            .flatMapIterable(MyAccountPresenter::itemsOf)
            .map(this::toListItem)
            .compose(Utils.filterTransformer())
            .subscribe(this::showItems, MyAccountPresenter::showError)
    );
  }

  private static Iterable<ZoneFeed.Page> toPages(ZoneFeed feed) {
    return feed.getPageList();
  }

  private static boolean isMyAccountPage(ZoneFeed.Page page) {
    return page.getId().equalsIgnoreCase("myAccount");
  }

  private static Iterable<ZoneFeed.Item> itemsOf(ZoneFeed.Page page) {
    return page.getItemList();
  }

  /**
   * Type is checked before action, so a header never gets a click action. A null type or action
   * throws inside map and ends the load in showError.
   */
  private ActionItem toListItem(ZoneFeed.Item item) {
    if (item.getType().equals("header")) {
      return new PlainTextItem(item.getTitle());
    } else if(item.getAction().equals("MSDP")){
      return new LabeledIconItem(
              item.getTitle(),
              item.getText(),
              new ConsumerAction<>("", o -> onItemClicked(item, o)),
              imageResolver.getDrawable(imageResolver.getDrawableId(item.getImg()))
      );
    } else {
      return new LabeledIconItem(
              item.getTitle(),
              item.getText(),
              new ConsumerAction<>("", o -> onItemSelected(item,o)),
              imageResolver.getDrawable(imageResolver.getDrawableId(item.getImg()))
      );
    }
  }
  private void onItemClicked(ZoneFeed.Item item, Object unused){
    openWebPage(item);
  }
  private void onItemSelected(ZoneFeed.Item item, String unused) {
    openBrowser(item);
  }

  private void showItems(List<ActionItem> items) {
    view.showAccountItems(items);
  }

  private static void showError(Throwable throwable) {
    logger.errorWithStack("getData()",throwable);
  }

  interface MyAccountView extends BasePresenter.BaseView{
    void showAccountItems(List<ActionItem> items);
    Context getContext();
  }

  /**
   * Passes the item's URI as the "webviewUrl" extra. Unlike openBrowser, this method does not
   * catch an error from startActivity.
   */
  private void openWebPage(ZoneFeed.Item item) {

    Intent myIntent = new Intent(
            view.getContext(),
            WebViewActivity.class);
    myIntent.putExtra("webviewUrl", item.getUri());
    view.getContext().startActivity(myIntent);

  }

  /**
   * If no app handles the URI, the error is logged and a long toast is shown, so nothing is thrown
   * to the caller.
   */
  private void openBrowser(ZoneFeed.Item item){
    Intent intentExternal = new Intent(Intent.ACTION_VIEW);
    intentExternal.setData(Uri.parse(item.getUri()));
    try {
      view.getContext().startActivity(intentExternal);
    } catch (ActivityNotFoundException x) {
      logger.errorWithStack("actionViewWebpageExternal()", x);
      Toast.makeText(view.getContext(),
              "Can't find Browser",
              Toast.LENGTH_LONG
      ).show();
    }
  }
}
