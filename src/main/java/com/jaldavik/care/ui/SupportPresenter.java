/*
 * Loads the zone feed's "Support" page (matched ignoring case), turns its items into list rows for
 * SupportActivity and acts on an item's action when its row is clicked: call, sms, browser, web or
 * activity. The activity is itself the view, so it serves directly as the Context for permissions,
 * intents and resources. Calls and texts pass through the static callNumber and smsNumber fields.
 * handleAction fills them before dialNumber or sendSms reads them, and every instance shares them
 * and keeps their last value.
 */
package com.jaldavik.care.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;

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

public class SupportPresenter extends BasePresenter<SupportActivity> {
  private static Logger logger = Logger.forClass(SupportPresenter.class);

  ZoneFeedLoader repository;
  ResourceHelper imageResolver;
  /**
   * Static, so the number set by one presenter is the one a later dialNumber on any instance uses.
   * It stays empty until a "call" item is clicked.
   */
  public static String callNumber = "";
  public static String smsNumber = "";
  public void loadSupportItems() {
    addDisposable(
            repository.loadZoneFeed()
                    .toObservable()
                    .flatMapIterable(SupportPresenter::toPages)
                    .filter(SupportPresenter::isSupportPage)
                    .flatMapIterable(SupportPresenter::itemsOf)
                    .map(this::createViewModel)
                    .compose(Utils.filterTransformer())
                    .subscribe(this::showItems,SupportPresenter::showError)

    );
  }

  private static Iterable<ZoneFeed.Page> toPages(ZoneFeed feed) {
    return feed.getPageList();
  }

  private static boolean isSupportPage(ZoneFeed.Page page) {
    return page.getId().equalsIgnoreCase("Support");
  }

  private static Iterable<ZoneFeed.Item> itemsOf(ZoneFeed.Page page) {
    return page.getItemList();
  }

  /**
   * As in the account list, header items become plain text rows with no action. Other rows load
   * their icon through the activity's resources.
   */
  private ActionItem createViewModel(ZoneFeed.Item item) {
    if (item.getType().equals("header")) {
      return new PlainTextItem(item.getTitle());
    } else {
      return new LabeledIconItem(
              item.getTitle(),
              item.getText(),
              new ConsumerAction<>("", s -> onItemClicked(item,s)),
              view.getResources().getDrawable(imageResolver.getDrawableId(item.getImg())));
    }
  }

  private void onItemClicked(ZoneFeed.Item item,Object s) {
    handleAction(item);
  }

  private void showItems(List<ActionItem> items) {
    view.showSupportItems(items);
  }

  private static void showError(Throwable throwable) {
    logger.errorWithStack("getData()",throwable);
  }

  /**
   * From API 23 (M) on, CALL_PHONE must be granted at run time. If it is missing, a request is
   * made with code 1004 and nothing is dialed now. Below that level, or when the permission is
   * already granted, the number is dialed at once.
   */
  public void requestCallPermission(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      int hasCallPhonePermission = ActivityCompat.checkSelfPermission(
              view,Manifest.permission.CALL_PHONE);

      if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(view, new String[] {Manifest.permission.CALL_PHONE},
                1004);
      } else {
        dialNumber();
      }
    } else {
      dialNumber();
    }
  }

  public void dialNumber(){
    // callNumber is parsed exactly as stored, with no scheme added, whereas sendSms adds the
    // smsto: prefix.
    Intent intentTelephone = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
    try {
      view.startActivity(intentTelephone);
      logger.debug("trying to open the dialer");
    } catch (android.content.ActivityNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  public void sendSms(){
    Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+smsNumber));
    try {
      view.startActivity(intentMessage);
      logger.debug("trying to open default message app");
    } catch (android.content.ActivityNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Unknown actions do nothing. For "call", callNumber must be set before requestCallPermission,
   * because dialNumber reads the static field and does not take the item; "sms" works the same way
   * with smsNumber. "browser" and "web" both open the URI with ACTION_VIEW and only log when no
   * app handles it. "activity" uses the URI as a class name in this app's package and starts it
   * single-top, with no catch around startActivity.
   */
  private void handleAction(ZoneFeed.Item item){
    switch (item.getAction()){
      case "call":
        callNumber=item.getUri();
        requestCallPermission();
        logger.debug("call to care"+item.getUri());
        break;
      case "browser":
        Intent intentSupportDevice = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri()));
        try {
          view.startActivity(intentSupportDevice);
        } catch (android.content.ActivityNotFoundException ex) {
          logger.errorWithStack("actionSupport()", ex);
        }
        logger.debug("support Device"+item.getExtra());
        break;
      case "sms":
        smsNumber=item.getUri();
        sendSms();
        logger.debug("text to care"+item.getUri());
        break;
      case "web":
        Intent intentSupportStore = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri()));
        try {
          view.startActivity(intentSupportStore);
        } catch (android.content.ActivityNotFoundException ex) {
          logger.errorWithStack("actionSupport()", ex);
        }
        logger.debug("find a store"+item.getUri());
        break;
      case "activity":
        Intent intent = new Intent();
        intent.setClassName(view,item.getUri());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        view.startActivity(intent);
      default:
        break;
    }
  }

}
