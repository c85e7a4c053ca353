/*
 * Runs the store search for booking an appointment. A search by address or by coordinates goes to
 * bookingApi; each result's store array is flattened into single stores, filtered by the requested
 * services, and turned into list rows behind a leading "Select a store" prompt before reaching the
 * attached view. Tapping a row opens StoreDetailsActivity for that store. All callbacks share the
 * inherited view field: the list callbacks check it for null, but the navigation and location
 * methods use it directly and so need an attached view. It also picks the most accurate last known
 * location, and can jump to the confirmation screen for an appointment saved in preferences.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.DetailedTextItem;
import com.jaldavik.care.ui.list.model.PlainTextItem;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.PrefsStore;
import com.jaldavik.care.util.ResourceHelper;

import java.util.List;

public class MakeAppointmentPresenter extends BasePresenter<MakeAppointmentActivity> {

    private static Logger logger = Logger.forClass(MakeAppointmentPresenter.class);

    ZoneFeedLoader feedRepository;
    ResourceHelper imageLoader;


    /**
     * Supplies the observables of search results used by both search methods.
     */
    RemoteRepository bookingApi;

    /**
     * Read only by isLocationEnabled; getLastKnownLocation gets its own LocationManager from the
     * view instead.
     */
    LocationManager locationManager;



    public void getStoresByAddress(String address, AppointmentOptions preferences) {
        logger.debug("getData() address:" + address);
        // The address string goes to findStore unchanged; the filtering and display steps are
        // shared with the coordinate search through loadStores.
        loadStores(bookingApi.findStore(address), preferences);
    }


    public void getStoresByLocation(Location curLocation, AppointmentOptions preferences) {
        logger.debug("getData() location:" + curLocation );
        // Without a last known fix the search waits for the first live one.
        if (curLocation == null) return;
        // The coordinates are sent as decimal text; for example, a latitude of 40.5 becomes
        // "40.5".
        loadStores(bookingApi.findStores(String.valueOf(curLocation.getLatitude()), String.valueOf(curLocation.getLongitude())), preferences);
    }


    private void loadStores(io.reactivex.Observable<StoreLocation> storeLocation, AppointmentOptions preferences) {

        // The spinner shown here is hidden again by either showStoreList or onStoreLoadError,
        // whichever ends the stream.
        if(view != null)
            view.progressView.setVisibility(View.VISIBLE);

        // toList gathers every store that passes the filter into one list, so the view gets a
        // single update only after the source completes. An exception in any step skips
        // showStoreList and goes to onStoreLoadError.
        addDisposable(
                storeLocation
                        .flatMap(MakeAppointmentPresenter::toStoreInfoObservable)
                        .filter(storeInfo -> passesFilterFor(preferences, storeInfo))
                        .map(storeInfo -> toListItem(storeInfo))
                        .toList()
                        .map(MakeAppointmentPresenter::addSelectPrompt)
                        .subscribe(this::showStoreList, this::onStoreLoadError)
        );
    }

    private static io.reactivex.ObservableSource<StoreLocation.StoreList.StoreInfo> toStoreInfoObservable(StoreLocation storeLocation) {
        logger.debug("storeLocation.getStoreList():"+storeLocation.getStoreList());
        // An empty store array emits nothing, and the view then gets a list holding only the
        // prompt row. A null store list throws inside flatMap and ends in onStoreLoadError.
        return io.reactivex.Observable.fromArray(storeLocation.getStoreList().getStoreInfoList());
    }


    private boolean passesFilterFor(AppointmentOptions preferences, StoreLocation.StoreList.StoreInfo storeInfo) {
        return this.passesFilter(storeInfo, preferences);
    }

    private ActionItem toListItem(StoreLocation.StoreList.StoreInfo storeInfo) {
        return buildStoreItem(storeInfo);
    }

    /**
     * Changes the list that toList produced, in place.
     */
    private static List addSelectPrompt(List list) {
        // Index 0 keeps the prompt first even when no store passed the filter; for example, [A, B]
        // becomes [prompt, A, B].
        list.add(0, new PlainTextItem("Select a store"));
        return list;
    }

    private void showStoreList(List stores) {
        if (view != null){
            view.progressView.setVisibility(View.GONE);
            view.showStores(stores);
        }
    }

    private void onStoreLoadError(Throwable error) {
        if (view != null){
            view.progressView.setVisibility(View.GONE);
        }
        logger.errorWithStack("getStoreList()", error);
    }


    private ActionItem buildStoreItem(StoreLocation.StoreList.StoreInfo storeInfo) {
        // The action's label is empty, and the value passed to the consumer is ignored; the store
        // comes from the captured storeInfo.
        ConsumerAction storeSelection = new ConsumerAction<>("", selected -> onStoreSelected(storeInfo, selected));
        // String concatenation joins the parts. For example, "12 Main", "Suite 4", "Springfield",
        // "IL", "62701" give "12 Main Suite 4, Springfield, IL, 62701". A null part is printed as
        // the text "null".
        String storeAddress = storeInfo.getStoreAddress().getLine1() + " " + storeInfo.getStoreAddress().getLine2()+ ", " +
                storeInfo.getStoreAddress().getCity() + ", " +
                storeInfo.getStoreAddress().getState() + ", "
                + storeInfo.getStoreAddress().getZipCode();

        // The row shows name, address and distance with " mi" appended; for example, a distance of
        // 2.3 shows as "2.3 mi".
        return new DetailedTextItem(
                storeInfo.getStoreName(),
                storeAddress,
                storeInfo.getDistance() + " mi", storeSelection);
    }

    private void onStoreSelected(StoreLocation.StoreList.StoreInfo storeInfo, Object selected) {
        openStoreDetails(storeInfo);
    }


    private void openStoreDetails(StoreLocation.StoreList.StoreInfo storeInfo) {
        Intent intent = new Intent(view, StoreDetailsActivity.class);
        // If StoreDetailsActivity is already in the task, the activities above it are cleared and
        // that instance receives the intent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // StoreDetailsActivity reads the store back under this same key in onPostCreate.
        intent.putExtra("extraStoreInfo", storeInfo);
        view.startActivity(intent);

    }


    public Location getLastKnownLocation() {
        LocationManager lm = (LocationManager) view.
                getSystemService(Context.LOCATION_SERVICE);
        // Only providers that are currently enabled are queried.
        List<String> providers = lm.getProviders(true);
        Location bestLocation = null;

        for (int i=0; i<providers.size(); i++) {
            Location location = lm.getLastKnownLocation(providers.get(i));
            if (location == null) {
                continue;
            }
            // A smaller accuracy radius means a more precise fix; for example, a 12 m fix replaces
            // a 30 m one. If no provider has a fix, the method returns null, and
            // getStoresByLocation ignores a null location.
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    protected boolean isLocationEnabled() {
        // True if either the GPS or the network provider is enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void openConfirmation() {

        // Without a saved appointment the method returns and the current screen stays.
        AppointmentItem item = PrefsStore.getExistingAppointment(view);
        if (item == null) {
            return;
        }
        Long eventId = PrefsStore.getEventId(view);

        Intent intent = new Intent(view, AppointmentConfirmationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle extras = new Bundle();
        extras.putParcelable("appointmentDetails", item);
        // eventId is unboxed here, so a null from PrefsStore throws NullPointerException.
        extras.putLong("eventId", eventId);
        intent.putExtras(extras);
        view.startActivity(intent);
        // Finishing this screen means Back from the confirmation does not return to the search.
        view.finish();
    }

    /**
     * Returns false as soon as one requested service is marked exactly "false". The comparison is
     * case-sensitive: "False" or any other value passes. A null indicator throws when that
     * preference is set.
     */
    private boolean passesFilter(StoreLocation.StoreList.StoreInfo storeInfo, AppointmentOptions preferences) {
        // Filter out stores that lack a requested service
        if(preferences.repair && storeInfo.getRepairServiceInd().equals("false")){
            return false;
        }

        // Same check for Spanish-language service; for example, spanish = true with an indicator
        // of "false" drops the store.
        if(preferences.spanish && storeInfo.getSpanishInd().equals("false")){
            return false;
        }
        if(preferences.payments && storeInfo.getPaymentsInd().equals("false")){
            return false;
        }
        return true;
    }

}
