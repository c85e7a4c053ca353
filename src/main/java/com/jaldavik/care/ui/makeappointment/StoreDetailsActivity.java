/*
 * Shows the details of one selected store as a list and acts as the view for
 * StoreDetailsPresenter. The store comes from the launching intent under "extraStoreInfo". Once
 * the adapter is set up, the presenter is attached and asked to load that store, and rows arrive
 * through showStoreItems. The activity also implements the view interface's createStoreDetails,
 * callPhone and showMap, which build the store card, dial the store and open a map search. Tapping
 * a row runs that row's action, if it has one.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.ui.FeatureAdapter;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.StoreDetails;
import com.jaldavik.care.util.Logger;

import java.util.List;

public class StoreDetailsActivity extends NavigationDrawerActivity implements StoreDetailsPresenter.MakeAppointmentView{

    private static Logger logger = Logger.forClass(StoreDetailsActivity.class);

    /**
     * Set by the component's inject call in onCreate, which must run before onPostCreate uses it.
     */
    StoreDetailsPresenter presenter;

    RecyclerView recyclerView;
    FeatureAdapter adapter;
    /**
     * Keeps the requested number while a CALL_PHONE permission request is pending, so
     * onRequestPermissionsResult can dial it.
     */
    private String phoneToCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recycler, getContentFrame());
        ((App) getApplication()).getComponent().inject(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.makeappointment_title));
        // The adapter must exist before attachView and loadFeed, because the presenter delivers
        // items through showStoreItems, which uses adapter.
        initRecyclerView();
        presenter.attachView(this);

        // getExtras() returns null when the intent has no extras, so starting this screen without
        // the store extra throws here.
        StoreLocation.StoreList.StoreInfo storeInfo = getIntent().getExtras().getParcelable("extraStoreInfo");
        presenter.loadFeed(storeInfo);


    }

    private void initRecyclerView() {
        adapter = new FeatureAdapter();
        // Only the action is passed on; the position is ignored by onItemClicked.
        adapter.setClickListener((action, pos) -> onItemClicked(action, pos));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private static void onItemClicked(Action action, int position) {
        // Rows with a null action, such as the store card from createStoreDetails, do nothing when
        // tapped.
        if (action != null) {
            action.execute();
        }
    }


    @Override
    public void showStoreItems(List<ActionItem> items) {
        // Replaces the adapter's items with the presenter's list.
        adapter.setItems(items);

    }

    @Override
    public StoreDetails createStoreDetails(StoreLocation.StoreList.StoreInfo storeInfo) {
        //using default color
        int salesColor = getResources().getColor(R.color.black_shade2);
        // Each of the four service colors starts as the default shade and changes to light gray
        // only when that service is unavailable.
        int repairColor = getResources().getColor(R.color.black_shade2);
        int espColor = getResources().getColor(R.color.black_shade2);
        int billColor = getResources().getColor(R.color.black_shade2);

        //store name
        String storeName = storeInfo.getStoreName();
        //distance
        String distance = storeInfo.getDistance() + " mi  ";
        //store address
        String line1 = storeInfo.getStoreAddress().getLine1();
        // A missing second address line becomes an empty string; the first line is used as it is.
        String line2 = storeInfo.getStoreAddress().getLine2() != null ? storeInfo.getStoreAddress().getLine2() : "";
        // City and state are joined by a comma with no space; for example, "Austin" and "TX" give
        // "Austin,TX".
        String cityState = storeInfo.getStoreAddress().getCity() + "," + storeInfo.getStoreAddress().getState();
        logger.debug("address of the store: " +  line1 + cityState);
        //finding service of store
        //default has sales operation
        String storeType = null;
        String storeHourString;
        // "Full Service" requires both the repair and the sales indicator to be "true", ignoring
        // case, and then shows repair hours. Any other combination shows "Sales Only" with sales
        // hours, including a store that repairs but does not sell.
        if(storeInfo.getRepairServiceInd().equalsIgnoreCase("true") && storeInfo.getSalesServiceInd().equalsIgnoreCase("true")) {
            storeType = "Full Service";
            storeHourString = storeInfo.getRepairHours();
        }else {
            storeType = "Sales Only";
            storeHourString = storeInfo.getSalesHours();
        }

        //store opening and closing time
        String [] storeHourArray = storeHourString.split(";");
        logger.debug("working hours of store: " +  storeHourArray);
        // The hours string must hold weekday and weekend parts separated by ';'; for example,
        // "9-8;10-6" gives "9-8" and "10-6". Text without a ';' has only one part, and index 1
        // then throws ArrayIndexOutOfBoundsException.
        String weekdayStoreHour = storeHourArray[0];
        String weekendStoreHour = storeHourArray[1];


        logger.debug("finding available services in selected store");
        //sales icon/color setup
        Drawable salesIc;
        // Sales, repair, bill pay and Spanish follow the same pattern: the normal icon when the
        // indicator is "true", ignoring case, otherwise the disabled icon and a gray color.
        if(storeInfo.getSalesServiceInd().equalsIgnoreCase("true"))
            salesIc = getResources().getDrawable(R.drawable.and_ic_service_sales);
        else {
            salesIc = getResources().getDrawable(R.drawable.and_ic_service_sales_disabled);
            salesColor = getResources().getColor(R.color.light_gray);
        }


        //repair icon/color setup
        Drawable repairIc;
        if(storeInfo.getRepairServiceInd().equalsIgnoreCase("true"))
            repairIc = getResources().getDrawable(R.drawable.and_ic_service_repair);
        else {
            repairIc = getResources().getDrawable(R.drawable.and_ic_service_repair_disabled);
            repairColor = getResources().getColor(R.color.light_gray);
        }


        //finding payment from the store service details
        Drawable billPayIc;
        if(storeInfo.getPaymentsInd().equalsIgnoreCase("true"))
            billPayIc = getResources().getDrawable(R.drawable.and_ic_service_bill_pay);
        else {
            billPayIc = getResources().getDrawable(R.drawable.and_ic_service_bill_pay_disabled);
            billColor = getResources().getColor(R.color.light_gray);
        }


        //find the espanol support from the store service details

        Drawable espIc;
        if(storeInfo.getSpanishInd().equalsIgnoreCase("true"))
            espIc = getResources().getDrawable(R.drawable.and_ic_service_espanol);
        else {
            espIc = getResources().getDrawable(R.drawable.and_ic_service_espanol_disabled);
            espColor = getResources().getColor(R.color.light_gray);
        }


        // The StoreDetails built here carries no action, so a tap on the card does nothing.
        Action action = null;


       // The argument order matters: icons go sales, repair, Spanish, bill pay, and colors go
       // sales, repair, Spanish, bill.
       return new StoreDetails(storeName, distance, line1, line2, cityState,
               storeType, weekdayStoreHour,weekendStoreHour, salesIc, repairIc, espIc, billPayIc,
               salesColor, repairColor, espColor,billColor, action);
    }

    @Override
    public void callPhone(String storePhone){

        // On versions below M this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                // Request code 999. When permission is missing, this method only asks for it; the
                // call follows in onRequestPermissionsResult once it is granted.
                phoneToCall = storePhone;
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 999);

            } else {
                // The number is placed after "tel:" as given; for example, "5551234567" gives
                // "tel:5551234567".
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+storePhone));
                logger.debug("store phone no: " + storePhone);
                try {
                    // ACTION_CALL places the call directly, which is why CALL_PHONE is checked
                    // first.
                    startActivity(phoneCallIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. On a grant, callPhone runs again with the stored
        // number, passes the permission check this time, and dials.
        if (requestCode == 999 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(phoneToCall);
        }
    }

    @Override
    public void showMap(String storeAddressToMap) {

        // The address is put as the q value of a maps web URL, which any app that handles
        // ACTION_VIEW for that URL can open.
        String uri = "http://maps.google.co.in/maps?q=" +storeAddressToMap;
        logger.debug("google maps url: "+uri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the URL, the error is logged and the user sees a toast instead
            // of a crash.
            logger.errorWithStack("actionSupport()", e);
            Toast.makeText(this, "Can't find Google Map", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public Context getContext() {
        // The activity itself serves as the Context for the presenter.
        return this;
    }
}
