/*
 * Holds the application Context and builds the app's services from it: zone feed repository and
 * loader, Retrofit-based ZoneApi, remote repository, device identity, remote config loader,
 * preferences, location manager and resource helper. Factory classes in this package call these
 * methods and null-check their results. Some providers take their Context as an argument while
 * others read the stored field.
 */
package com.jaldavik.care.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import com.jaldavik.care.remote.ZoneApi;
import com.jaldavik.care.remote.ZoneFeedRepository;
import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteConfigLoader;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.network.RetrofitFactory;
import com.jaldavik.care.util.ResourceHelper;

public class AppModule {

    /**
     * Set once by the constructor and read by every provider that takes no Context argument;
     * ContextFactory throws NullPointerException if it is null.
     */
    Context context;

    public AppModule(Context appContext){
        context = appContext;
    }

    public Context getContext() {
        return context;
    }

    public ZoneFeedRepository provideZoneFeedRepository(){
        return new ZoneFeedRepository();
    }

    /**
     * Uses the Context passed in rather than the field, so the caller decides which context the
     * loader keeps.
     */
    public ZoneFeedLoader provideZoneFeedLoader(Context applicationContext, ZoneFeedRepository zoneFeedRepository){
        return new ZoneFeedLoader(applicationContext, zoneFeedRepository);
    }


    protected RetrofitFactory provideRetrofitFactory(){
        return new RetrofitFactory();
    }

    /**
     * The ZoneApi is whatever service the given factory creates for the ZoneApi interface, so its
     * base URL and client settings come from RetrofitFactory.
     */
    public ZoneApi provideZoneApi(RetrofitFactory retrofitFactory){
        return retrofitFactory.createService(ZoneApi.class);
    }


    public RemoteRepository provideRemoteRepository(Context applicationContext, ZoneApi zoneApi){
        return new RemoteRepository(applicationContext, zoneApi);
    }

    public DeviceIdentity provideDeviceIdentity(Context applicationContext){
        return new DeviceIdentity(applicationContext);
    }

    public RemoteConfigLoader provideRemoteConfigLoader(){
        return new RemoteConfigLoader(context);
    }

    /**
     * Returns the default shared preferences file for the context's package, so every caller reads
     * and writes the same store.
     */
    public SharedPreferences providePreferences(){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public LocationManager provideLocationManager(){
        // getSystemService can return null, and LocationManagerFactory turns such a null into a
        // NullPointerException.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Package-private, so only classes in this package, such as ResourceHelperFactory, can call it.
     */
    ResourceHelper provideResourceHelper(){
        return new ResourceHelper(context);
    }
}
