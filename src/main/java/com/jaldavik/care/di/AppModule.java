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

/**
 * Supplies the objects the factories in this package hand out. No method here caches, so every
 * call to a provider that uses new builds a fresh object.
 */
public class AppModule {

    Context context;

    /**
     * This context backs getContext and every provider that takes no Context argument.
     */
    public AppModule(Context appContext){
        context = appContext;
    }

    public Context getContext() {
        return context;
    }

    public ZoneFeedRepository provideStore(){
        return new ZoneFeedRepository();
    }

    public ZoneFeedLoader provideRepository(Context applicationContext, ZoneFeedRepository store){
        return new ZoneFeedLoader(applicationContext,store);
    }


    /**
     * Protected, so the factories can call it only because they share this package.
     */
    protected RetrofitFactory provideRegistry(){
        return new RetrofitFactory();
    }

    /**
     * The returned ZoneApi comes from the given RetrofitFactory, so one must exist before a
     * ZoneApi can be built.
     */
    public ZoneApi resolveComponent(RetrofitFactory registry){
        return registry.createService(ZoneApi.class);
    }


    public RemoteRepository provideNetworkClient(Context applicationContext, ZoneApi component){
        return new RemoteRepository(applicationContext,component);
    }

    public DeviceIdentity provideDatabase(Context applicationContext){
        return new DeviceIdentity(applicationContext);
    }

    public RemoteConfigLoader provideLocalStore(){
        return new RemoteConfigLoader(context);
    }

    public SharedPreferences providePreferences(){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * getSystemService can return null. LocationManagerFactory's non-null check rejects that.
     */
    public LocationManager provideLocationManager(){
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Package-private, so only classes in this package, such as AppHelperFactory, can call it.
     */
    ResourceHelper provideAppHelper(){
        return new ResourceHelper(context);
    }
}
