/*
 * Turns one store into the item list of the store details screen and routes each row's tap. The
 * first item is a card the view builds. The rest are TextItems whose ConsumerAction pairs a bound
 * value with its handler, so calling, mapping and navigation run only on a tap. Navigation rows
 * open their activity from the view's context.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.Context;
import android.content.Intent;

import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.StoreDetails;
import com.jaldavik.care.ui.list.model.TextItem;
import com.jaldavik.care.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the store details screen: the store card, then rows to call the store, show it on a map,
 * book an appointment or check in. Booking and check-in get the store as the "store_info" extra.
 */
public class StoreDetailsPresenter extends BasePresenter<StoreDetailsPresenter.MakeAppointmentView> {

    RemoteRepository bookingApi;
    ZoneFeedLoader feedRepository;
    ResourceHelper imageLoader;

    public interface MakeAppointmentView extends BasePresenter.BaseView {
        void showStoreItems(List<ActionItem> items);
        StoreDetails createStoreDetails(StoreLocation.StoreList.StoreInfo storeInfo);
        void callPhone(String storePhone);
        void showMap(String storeAddressToMap);
        Context getContext();
    }

    public void loadFeed(StoreLocation.StoreList.StoreInfo storeInfo) {
        StoreLocation.StoreList.StoreInfo.StoreAddress address = storeInfo.getStoreAddress();
        String mapAddress = address.getLine1() + ", " + address.getCity() + ", " + address.getState() + " " + address.getZipCode();
        List<ActionItem> items = new ArrayList<>();
        // The view builds the card, so its layout belongs to the view; this list only fixes its
        // place as the first item.
        items.add(view.createStoreDetails(storeInfo));
        items.add(new TextItem("Call Store", new ConsumerAction<>(storeInfo.getStorePhone(), view::callPhone)));
        items.add(new TextItem("Map", new ConsumerAction<>(mapAddress, view::showMap)));
        items.add(new TextItem("Make an Appointment",
                new ConsumerAction<>(storeInfo, store -> openStoreScreen(FindAppointmentDayActivity.class, store))));
        items.add(new TextItem("Check In",
                new ConsumerAction<>(storeInfo, store -> openStoreScreen(CheckInActivity.class, store))));
        view.showStoreItems(items);
    }

    /**
     * The booking and check-in screens must both read the store back under the same "store_info"
     * key.
     */
    private void openStoreScreen(Class<?> screen, StoreLocation.StoreList.StoreInfo storeInfo) {
        Intent intent = new Intent(view.getContext(), screen);
        intent.putExtra("store_info", storeInfo);
        view.getContext().startActivity(intent);
    }
}
