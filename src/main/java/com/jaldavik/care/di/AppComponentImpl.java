/*
 * Wires the app's activities to their presenters and to a set of shared services. Builder collects
 * the required AppModule, and build passes it to the private constructor, which runs initialize to
 * set up providers for context, feed, preferences, resources, device identity, remote config, the
 * HTTP API, the remote repository, the search-address presenter and location. All of these except
 * retrofitFactory are wrapped in DoubleCheck, so each yields one instance per component, created
 * on first get. Each inject overload routes to a private helper. For every activity but
 * PrivacyPolicyActivity, that helper installs a fresh NavigationPresenter router, then a presenter
 * built by a factory and filled from the shared providers.
 */
package com.jaldavik.care.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.jaldavik.care.remote.ZoneApi;
import com.jaldavik.care.remote.ZoneFeedRepository;
import com.jaldavik.care.device.RemoteConfigLoader;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;
import com.jaldavik.care.ui.AppMoreActivity;
import com.jaldavik.care.ui.AppMoreActivityInjector;
import com.jaldavik.care.ui.AppMorePresenter;
import com.jaldavik.care.ui.AppMorePresenterFactory;
import com.jaldavik.care.ui.AppMorePresenterInjector;
import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.ui.HomePageActivityInjector;
import com.jaldavik.care.ui.HomePagePresenter;
import com.jaldavik.care.ui.MyAccountActivity;
import com.jaldavik.care.ui.MyAccountActivityInjector;
import com.jaldavik.care.ui.MyAccountPresenter;
import com.jaldavik.care.ui.MyAccountPresenter_Factory;
import com.jaldavik.care.ui.MyAccountPresenter_Injector;
import com.jaldavik.care.ui.NavigationPresenter;
import com.jaldavik.care.ui.PresenterFieldInjector;
import com.jaldavik.care.ui.PrivacyPolicyActivity;
import com.jaldavik.care.ui.PrivacyPolicyActivity_Injector;
import com.jaldavik.care.ui.PrivacyPolicyPresenter;
import com.jaldavik.care.ui.SettingsActivity;
import com.jaldavik.care.ui.SettingsActivity_Injector;
import com.jaldavik.care.ui.SettingsPresenter;
import com.jaldavik.care.ui.SupportActivity;
import com.jaldavik.care.ui.SupportActivity_Injector;
import com.jaldavik.care.ui.SupportPresenter;
import com.jaldavik.care.ui.SupportPresenterInjector;
import com.jaldavik.care.ui.SupportPresenter_Factory;
import com.jaldavik.care.ui.WebViewActivity;
import com.jaldavik.care.ui.WebViewActivityInjector;
import com.jaldavik.care.ui.WebViewPresenter;
import com.jaldavik.care.ui.makeappointment.AppointmentConfirmationActivity;
import com.jaldavik.care.ui.makeappointment.AppointmentConfirmationInjector;
import com.jaldavik.care.ui.makeappointment.AppointmentInjector;
import com.jaldavik.care.ui.makeappointment.CheckInActivity;
import com.jaldavik.care.ui.makeappointment.CheckInActivityInjector;
import com.jaldavik.care.ui.makeappointment.CheckInPresenter;
import com.jaldavik.care.ui.makeappointment.CheckInPresenterFactory;
import com.jaldavik.care.ui.makeappointment.CheckInPresenterInjector;
import com.jaldavik.care.ui.makeappointment.ConfirmationPresenter;
import com.jaldavik.care.ui.makeappointment.ConfirmationPresenterFactory;
import com.jaldavik.care.ui.makeappointment.ConfirmationPresenterInjector;
import com.jaldavik.care.ui.makeappointment.FindAppointmentDayActivity;
import com.jaldavik.care.ui.makeappointment.FindAppointmentDayInjector;
import com.jaldavik.care.ui.makeappointment.FindAppointmentDayPresenter;
import com.jaldavik.care.ui.makeappointment.FindAppointmentDayPresenterFactory;
import com.jaldavik.care.ui.makeappointment.FindAppointmentDayPresenterInjector;
import com.jaldavik.care.ui.makeappointment.FindAppointmentTimesActivity;
import com.jaldavik.care.ui.makeappointment.FindAppointmentTimesActivityInjector;
import com.jaldavik.care.ui.makeappointment.FindAppointmentTimesPresenter;
import com.jaldavik.care.ui.makeappointment.FindAppointmentTimesPresenterFactory;
import com.jaldavik.care.ui.makeappointment.FindAppointmentTimesPresenterInjector;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentActivity;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentInjector;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentPresenter;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentPresenterFactory;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentPresenterInjector;
import com.jaldavik.care.ui.makeappointment.MakeAppointmentPresenter_Factory;
import com.jaldavik.care.ui.makeappointment.ServiceDetailsLoader;
import com.jaldavik.care.ui.makeappointment.ServiceDetailsProvider;
import com.jaldavik.care.ui.makeappointment.StoreDetailsActivity;
import com.jaldavik.care.ui.makeappointment.StoreDetailsInjector;
import com.jaldavik.care.ui.makeappointment.StoreDetailsPresenter;
import com.jaldavik.care.ui.makeappointment.SubmitAppointmentActivity;
import com.jaldavik.care.ui.makeappointment.SubmitAppointmentInjector;
import com.jaldavik.care.ui.makeappointment.SubmitAppointmentPresenter;
import com.jaldavik.care.ui.makeappointment.SubmitAppointmentPresenterFactory;
import com.jaldavik.care.ui.makeappointment.SubmitAppointmentPresenterInjector;
import com.jaldavik.care.ui.network.NetworkActivity;
import com.jaldavik.care.ui.network.NetworkActivityInjector;
import com.jaldavik.care.ui.network.NetworkPresenter;
import com.jaldavik.care.ui.network.NetworkPresenterFactory;
import com.jaldavik.care.ui.network.NetworkPresenterInjector;
import com.jaldavik.care.ui.support.ReportIssueActivity;
import com.jaldavik.care.ui.support.ReportIssueActivityInjector;
import com.jaldavik.care.ui.support.ReportIssuePresenter;
import com.jaldavik.care.ui.support.SearchAddressMapActivity;
import com.jaldavik.care.ui.support.SearchAddressMapActivityInjector;
import com.jaldavik.care.ui.support.SearchAddressPresenter;
import com.jaldavik.care.ui.support.SearchAddressPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityInjector with one inject overload per supported activity. Callers reach it
 * only through Builder.build, because the constructor is private. Memoized instances live in the
 * provider fields below, so two built components share none of them.
 */
public final class AppComponentImpl implements ActivityInjector {
    /**
     * Memoized, but passed only into ZoneFeedLoaderFactory in initialize; no method here reads it
     * directly.
     */
    private Provider<ZoneFeedRepository> zoneFeedRepository;

    /**
     * One SharedPreferences instance per component, handed to every router and also to
     * ReportIssuePresenter and ConfirmationPresenter.
     */
    private Provider<SharedPreferences> sharedPreferences;

    private Provider<ResourceHelper> resourceHelper;

    /**
     * The most widely read dependency: every router and most feed-based presenters call get on it
     * and receive the same object each time.
     */
    private Provider<ZoneFeedLoader> zoneFeedLoader;

    /**
     * A plain factory rather than a Provider field, and never given to DoubleCheck; its only
     * consumer is the zoneApi factory.
     */
    private RetrofitFactoryFactory retrofitFactory;

    /**
     * Shared by the home, report-issue, submit, check-in and web-view presenters; built from
     * context in initialize.
     */
    private Provider<DeviceIdentity> deviceIdentity;

    /**
     * Used only on the make-appointment path, where the activity and its presenter receive the
     * same instance.
     */
    private Provider<LocationManager> locationManager;

    /**
     * Feeds zoneFeedLoader, deviceIdentity, remoteRepository and each new ServiceDetailsProvider.
     */
    private Provider<Context> context;

    /**
     * Read only by the remoteRepository factory, never by a presenter directly.
     */
    private Provider<ZoneApi> zoneApi;

    /**
     * Only HomePagePresenter consumes this.
     */
    private Provider<RemoteConfigLoader> remoteConfigLoader;

    /**
     * The remote data source for the report-issue presenter, every appointment presenter, and
     * SubmitAppointmentActivity itself.
     */
    private Provider<RemoteRepository> remoteRepository;

    /**
     * The one presenter held as a memoized provider; it is created without any module input.
     */
    private Provider<SearchAddressPresenter> searchAddressPresenter;

    /**
     * Reached only from Builder.build, which has already checked that module is set, so
     * builder.module is non-null when initialize reads it.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point. setAppModule has to be called on the returned builder before build, or build
     * throws.
     */
    public static Builder builder() {
        // Each call returns a separate builder with no module set.
        return new Builder();
    }

    /**
     * Builds a new router on each call, so no two activities share one. All routers still share
     * the zoneFeedLoader, sharedPreferences and resourceHelper instances passed in here.
     */
    private NavigationPresenter navigator() {
        return new NavigationPresenter(
                zoneFeedLoader.get(), sharedPreferences.get(), resourceHelper.get());
    }

    /**
     * Starts from an empty presenter and fills it through injectMyAccountPresenter. The presenter
     * is new on each call, while its repository and resource helper are the shared ones.
     */
    private MyAccountPresenter myAccountPresenter() {
        return injectMyAccountPresenter(MyAccountPresenter_Factory.newEmpty());
    }

    /**
     * Constructor injection: the four shared dependencies are passed in argument order, so this
     * list has to follow HomePagePresenter's constructor signature.
     */
    private HomePagePresenter homePresenter() {
        return new HomePagePresenter(
                zoneFeedLoader.get(),
                resourceHelper.get(),
                deviceIdentity.get(),
                remoteConfigLoader.get());
    }

    /**
     * Same create-then-fill pattern as myAccountPresenter, through injectSupportPresenter.
     */
    private SupportPresenter supportPresenter() {
        return injectSupportPresenter(SupportPresenter_Factory.newEmpty());
    }

    /**
     * Create-then-fill through injectNetworkPresenter; a new presenter on each call.
     */
    private NetworkPresenter networkPresenter() {
        return injectNetworkPresenter(NetworkPresenterFactory.newEmptyInstance());
    }

    /**
     * Built by its constructor from only the feed loader and resource helper; a new object on each
     * call.
     */
    private SettingsPresenter settingsPresenter() {
        return new SettingsPresenter(
                zoneFeedLoader.get(),
                resourceHelper.get()
                );
    }

    /**
     * Needs five shared services, including sharedPreferences and remoteRepository. The first get
     * on remoteRepository anywhere constructs it, so this may be where that happens.
     */
    private ReportIssuePresenter reportIssuePresenter() {
        return new ReportIssuePresenter(
                zoneFeedLoader.get(),
                remoteRepository.get(),
                resourceHelper.get(),
                deviceIdentity.get(),
                sharedPreferences.get());
    }

    /**
     * Create-then-fill through injectAppMorePresenter.
     */
    private AppMorePresenter appMorePresenter() {
        return injectAppMorePresenter(AppMorePresenterFactory.createEmpty());
    }

    /**
     * Create-then-fill. The locationManager set here is the same instance that
     * injectMakeAppointmentActivity later hands to the activity.
     */
    private  MakeAppointmentPresenter makeAppointmentPresenter() {
        return injectMakeAppointmentPresenter(
                MakeAppointmentPresenter_Factory.create());
    }

    /**
     * The empty instance comes from MakeAppointmentPresenterFactory.newPresenter, and
     * injectStoreDetailsPresenter then sets its booking, feed and image dependencies.
     */
    private StoreDetailsPresenter storeDetailsPresenter() {
        return injectStoreDetailsPresenter(MakeAppointmentPresenterFactory.newPresenter());
    }

    /**
     * Create-then-fill; the result carries only the appointment repository.
     */
    private FindAppointmentTimesPresenter findTimesPresenter() {
        return injectFindTimesPresenter(FindAppointmentTimesPresenterFactory.newEmptyInstance());
    }

    /**
     * Create-then-fill through injectSubmitPresenter.
     */
    private SubmitAppointmentPresenter submitPresenter() {
        return injectSubmitPresenter(SubmitAppointmentPresenterFactory.newPresenter());
    }

    /**
     * Create-then-fill through injectConfirmationPresenter.
     */
    private ConfirmationPresenter confirmationPresenter() {
        return injectConfirmationPresenter(
                ConfirmationPresenterFactory.newPresenter());
    }

    /**
     * Builds a new provider around a new ServiceDetailsLoader on every call, using the shared
     * context; nothing here is cached.
     */
    private ServiceDetailsProvider serviceDetailsProvider() {
        return new ServiceDetailsProvider(
                context.get(),
                new ServiceDetailsLoader());
    }

    /**
     * Create-then-fill; each call also creates a new ServiceDetailsProvider.
     */
    private FindAppointmentDayPresenter findDayPresenter() {
        return injectFindDayPresenter(
                FindAppointmentDayPresenterFactory.newEmptyInstance());
    }

    /**
     * Create-then-fill through injectCheckInPresenter.
     */
    private CheckInPresenter checkInPresenter() {
        return injectCheckInPresenter(
                CheckInPresenterFactory.create());
    }

    /**
     * Constructor-built with deviceIdentity as its only dependency.
     */
    private WebViewPresenter webViewPresenter() {
        return new WebViewPresenter(deviceIdentity.get());
    }

    // Every provider except retrofitFactory is wrapped so its dependency is created only once.
    private void initialize(final Builder builder) {
        // Order matters in this method. Each factory receives the current value of the fields
        // passed to it, so a field must be assigned before any later statement hands it on. Moving
        // context below zoneFeedLoader, or zoneApi below remoteRepository, would pass null. Nothing
        // is constructed here yet, because DoubleCheck calls the wrapped factory only on the first
        // get.
        this.context = DoubleCheck.provider(ContextFactory.create(builder.module));
        this.zoneFeedRepository =
                DoubleCheck.provider(ZoneFeedRepositoryFactory.create(builder.module));
        // Needs context and zoneFeedRepository, which are both assigned above.
        this.zoneFeedLoader =
                DoubleCheck.provider(
                        ZoneFeedLoaderFactory.create(builder.module, context, zoneFeedRepository));
        // sharedPreferences, resourceHelper and remoteConfigLoader take only the module, so their
        // position among these statements doesn't matter.
        this.sharedPreferences =
                DoubleCheck.provider(PreferencesFactory.create(builder.module));
        this.resourceHelper =
                DoubleCheck.provider(ResourceHelperFactory.create(builder.module));
        // Needs context, which is assigned at the top of this method.
        this.deviceIdentity =
                DoubleCheck.provider(DeviceIdentityFactory.create(builder.module, context));
        this.remoteConfigLoader =
                DoubleCheck.provider(RemoteConfigLoaderFactory.create(builder.module));
        // Left unwrapped and used only as an input to zoneApi, so it must be set before the next
        // statement.
        this.retrofitFactory = RetrofitFactoryFactory.create(builder.module);
        this.zoneApi =
                DoubleCheck.provider(
                        ZoneApiFactory.create(builder.module, retrofitFactory));
        // Depends on zoneApi, which in turn depends on retrofitFactory. Keep these three statements in
        // this order.
        this.remoteRepository =
                DoubleCheck.provider(
                        RemoteRepositoryFactory.create(builder.module, context, zoneApi));
        // Takes no module: getInstance supplies the factory, and DoubleCheck makes sure there is
        // one presenter per component.
        this.searchAddressPresenter =
                DoubleCheck.provider(SearchAddressPresenterFactory.getInstance());
        // Assigned last because no statement here reads it; it is first used by the
        // make-appointment injections.
        this.locationManager =
                DoubleCheck.provider(LocationManagerFactory.create(builder.module));
    }

    /**
     * Java picks the overload from the argument's declared type at compile time. Each overload
     * only delegates to its private helper and discards the instance that the helper returns.
     */
    @Override
    public void inject(MyAccountActivity activity) {
        injectMyAccountActivity(activity);
    }

    @Override
    public void inject(HomePageActivity activity) {
        injectHomePageActivity(activity);
    }

    @Override
    public void inject(SupportActivity activity) {
        injectSupportActivity(activity);
    }

    @Override
    public void inject(NetworkActivity activity) {
        injectNetworkActivity(activity);
    }

    @Override
    public void inject(SettingsActivity activity) {
        injectSettingsActivity(activity);
    }

    @Override
    public void inject(ReportIssueActivity activity) {
        injectReportIssueActivity(activity);
    }

    @Override
    public void inject(SearchAddressMapActivity activity) {
        injectSearchAddressMapActivity(activity);
    }

    @Override
    public void inject(AppMoreActivity activity) {
        injectAppMoreActivity(activity);
    }

    @Override
    public void inject(MakeAppointmentActivity activity) {
        injectMakeAppointmentActivity(activity);
    }

    @Override
    public void inject(StoreDetailsActivity activity) {
        injectStoreDetailsActivity(activity);
    }

    @Override
    public void inject(FindAppointmentTimesActivity activity) {
        injectFindAppointmentTimesActivity(activity);
    }

    @Override
    public void inject(SubmitAppointmentActivity activity) {
        injectSubmitAppointmentActivity(activity);
    }

    @Override
    public void inject(AppointmentConfirmationActivity activity) {
        injectAppointmentConfirmationActivity(activity);
    }

    @Override
    public void inject(FindAppointmentDayActivity activity) {
        injectFindAppointmentDayActivity(activity);
    }

    @Override
    public void inject(CheckInActivity activity) {
        injectCheckInActivity(activity);
    }

    /**
     * Routes to the only helper that sets no router.
     */
    @Override
    public void inject(PrivacyPolicyActivity activity) {
        injectPrivacyPolicyActivity(activity);
    }

    @Override
    public void inject(WebViewActivity activity) {
        injectWebViewActivity(activity);
    }

    /**
     * Returns the same instance it was given, after setting its repository and image resolver from
     * the shared providers.
     */
    private MyAccountPresenter injectMyAccountPresenter(MyAccountPresenter instance) {
        MyAccountPresenter_Injector.injectRepository(instance, zoneFeedLoader.get());
        MyAccountPresenter_Injector.injectImageResolver(instance, resourceHelper.get());
        return instance;
    }

    private MyAccountActivity injectMyAccountActivity(MyAccountActivity instance) {
        // Worked example: injecting MyAccountActivity twice gives two routers and two presenters,
        // yet one zoneFeedLoader object sits behind all four.
        PresenterFieldInjector.injectRouter(instance, navigator());
        MyAccountActivityInjector.injectPresenter(instance, myAccountPresenter());
        return instance;
    }

    private HomePageActivity injectHomePageActivity(HomePageActivity instance) {
        PresenterFieldInjector.injectRouter(instance, navigator());
        HomePageActivityInjector.injectPresenter(instance, homePresenter());
        return instance;
    }

    /**
     * The support presenter gets the same two shared objects as the my-account presenter.
     */
    private SupportPresenter injectSupportPresenter(SupportPresenter instance) {
        SupportPresenterInjector.injectRepository(instance, zoneFeedLoader.get());
        SupportPresenterInjector.injectImageResolver(instance, resourceHelper.get());
        return instance;
    }

    /**
     * The setters have different names, injectZoneRepository and injectImageLoader, but the values
     * are the same shared feed loader and resource helper.
     */
    private NetworkPresenter injectNetworkPresenter(NetworkPresenter instance) {
        NetworkPresenterInjector.injectZoneRepository(instance, zoneFeedLoader.get());
        NetworkPresenterInjector.injectImageLoader(instance, resourceHelper.get());
        return instance;
    }

    private NetworkActivity injectNetworkActivity(NetworkActivity instance) {
        PresenterFieldInjector.injectRouter(instance, navigator());
        NetworkActivityInjector.injectPresenter(instance, networkPresenter());
        return instance;
    }

    private SupportActivity injectSupportActivity(SupportActivity instance) {
        PresenterFieldInjector.injectRouter(instance, navigator());
        SupportActivity_Injector.injectPresenter(instance, supportPresenter());
        return instance;
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
        PresenterFieldInjector.injectRouter(instance, navigator());
        SettingsActivity_Injector.injectPresenter(instance, settingsPresenter());
        return instance;
    }

    /**
     * The router and presenter both pull from sharedPreferences, so they see one preferences
     * object.
     */
    private ReportIssueActivity injectReportIssueActivity(ReportIssueActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        ReportIssueActivityInjector.injectPresenter(instance, this.reportIssuePresenter());
        return instance;
    }

    private SearchAddressMapActivity injectSearchAddressMapActivity(SearchAddressMapActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        // This is the shared presenter from searchAddressPresenter, not a fresh one. It is the same
        // object across activities and across repeated injections.
        SearchAddressMapActivityInjector.injectPresenter(instance, this.searchAddressPresenter.get());
        return instance;
    }

    /**
     * The feed service set here is the same zoneFeedLoader object that the activity's router
     * holds.
     */
    private AppMorePresenter injectAppMorePresenter(AppMorePresenter instance) {
        AppMorePresenterInjector.injectZoneFeedService(instance, zoneFeedLoader.get());
        AppMorePresenterInjector.injectImageResolver(instance, resourceHelper.get());
        return instance;
    }

    private AppMoreActivity injectAppMoreActivity(AppMoreActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        AppMoreActivityInjector.injectPresenter(instance, this.appMorePresenter());
        return instance;
    }

    /**
     * Four setters, each pulling from a different memoized provider; this class doesn't rely on
     * their order.
     */
    private MakeAppointmentPresenter injectMakeAppointmentPresenter(MakeAppointmentPresenter instance) {
        AppointmentInjector.setFeedRepository(instance, this.zoneFeedLoader.get());
        AppointmentInjector.setImageLoader(instance, this.resourceHelper.get());
        AppointmentInjector.setBookingApi(instance, this.remoteRepository.get());
        AppointmentInjector.setLocationManager(instance, this.locationManager.get());
        return instance;
    }

    /**
     * The activity's location manager and its presenter's are one object, because locationManager
     * is memoized.
     */
    private MakeAppointmentActivity injectMakeAppointmentActivity(MakeAppointmentActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        MakeAppointmentInjector.injectPresenter(instance, this.makeAppointmentPresenter());
        MakeAppointmentInjector.injectLocationManager(instance, this.locationManager.get());
        return instance;
    }

    /**
     * Goes through MakeAppointmentPresenterInjector and sets the same booking, feed and image
     * services as MakeAppointmentPresenter, without location.
     */
    private StoreDetailsPresenter injectStoreDetailsPresenter(StoreDetailsPresenter instance) {
        MakeAppointmentPresenterInjector.setBookingApi(instance, this.remoteRepository.get());
        MakeAppointmentPresenterInjector.setFeedRepository(instance, this.zoneFeedLoader.get());
        MakeAppointmentPresenterInjector.setImageLoader(instance, this.resourceHelper.get());
        return instance;
    }

    private StoreDetailsActivity injectStoreDetailsActivity(StoreDetailsActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        StoreDetailsInjector.setPresenter(instance, this.storeDetailsPresenter());
        return instance;
    }

    /**
     * Only the appointment repository is injected; this presenter gets no feed loader or resource
     * helper.
     */
    private FindAppointmentTimesPresenter injectFindTimesPresenter(FindAppointmentTimesPresenter instance) {
        FindAppointmentTimesPresenterInjector.injectAppointmentRepository(instance, this.remoteRepository.get());
        return instance;
    }

    private FindAppointmentTimesActivity injectFindAppointmentTimesActivity(FindAppointmentTimesActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        FindAppointmentTimesActivityInjector.injectPresenter(instance, this.findTimesPresenter());
        return instance;
    }

    /**
     * deviceIdentity goes to setPhoneRepository; it is the same shared object that the check-in
     * and web-view presenters receive.
     */
    private SubmitAppointmentPresenter injectSubmitPresenter(SubmitAppointmentPresenter instance) {
        SubmitAppointmentPresenterInjector.setPhoneRepository(instance, this.deviceIdentity.get());
        SubmitAppointmentPresenterInjector.setBookingApi(instance, this.remoteRepository.get());
        return instance;
    }

    /**
     * The activity and its presenter receive the same remoteRepository instance.
     */
    private SubmitAppointmentActivity injectSubmitAppointmentActivity(SubmitAppointmentActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        SubmitAppointmentInjector.setPresenter(instance, this.submitPresenter());
        SubmitAppointmentInjector.setBookingApi(instance, this.remoteRepository.get());
        return instance;
    }

    /**
     * Four shared services, including sharedPreferences, which no other create-then-fill presenter
     * here receives.
     */
    private ConfirmationPresenter injectConfirmationPresenter(ConfirmationPresenter instance) {
        ConfirmationPresenterInjector.setFeedRepository(instance, this.zoneFeedLoader.get());
        ConfirmationPresenterInjector.setBookingApi(instance, this.remoteRepository.get());
        ConfirmationPresenterInjector.setImageLoader(instance, this.resourceHelper.get());
        ConfirmationPresenterInjector.setPreferences(instance, this.sharedPreferences.get());
        return instance;
    }

    private AppointmentConfirmationActivity injectAppointmentConfirmationActivity(AppointmentConfirmationActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        AppointmentConfirmationInjector.injectPresenter(instance, this.confirmationPresenter());
        return instance;
    }

    /**
     * The reason repository is a new ServiceDetailsProvider on each injection, while the
     * appointment repository is the shared instance.
     */
    private FindAppointmentDayPresenter injectFindDayPresenter(FindAppointmentDayPresenter instance) {
        FindAppointmentDayPresenterInjector.injectAppointmentRepository(instance, this.remoteRepository.get());
        FindAppointmentDayPresenterInjector.injectReasonRepository(instance, this.serviceDetailsProvider());
        return instance;
    }

    /**
     * A fresh presenter per injection means a fresh ServiceDetailsProvider as well.
     */
    private FindAppointmentDayActivity injectFindAppointmentDayActivity(FindAppointmentDayActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        FindAppointmentDayInjector.injectPresenter(instance, this.findDayPresenter());
        return instance;
    }

    /**
     * The check-in service is the shared remoteRepository.
     */
    private CheckInPresenter injectCheckInPresenter(CheckInPresenter instance) {
        CheckInPresenterInjector.injectDeviceIdentity(instance, this.deviceIdentity.get());
        CheckInPresenterInjector.injectCheckInService(instance, this.remoteRepository.get());
        return instance;
    }

    private CheckInActivity injectCheckInActivity(CheckInActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        CheckInActivityInjector.injectPresenter(instance, this.checkInPresenter());
        return instance;
    }

    /**
     * No router is injected, and the presenter is constructed directly with no dependencies, so
     * this path touches none of the providers.
     */
    private PrivacyPolicyActivity injectPrivacyPolicyActivity(PrivacyPolicyActivity instance) {
        PrivacyPolicyActivity_Injector.injectPresenter(instance, new PrivacyPolicyPresenter());
        return instance;
    }

    /**
     * Fresh router and fresh WebViewPresenter on every injection.
     */
    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
        PresenterFieldInjector.injectRouter(instance, this.navigator());
        WebViewActivityInjector.injectPresenter(instance, this.webViewPresenter());
        return instance;
    }

    /**
     * Holds only the module. setAppModule may be called again to replace it before build.
     */
    public static final class Builder {
        private AppModule module;

        private Builder() {
        }

        /**
         * Fails fast with an IllegalStateException naming AppModule when setAppModule was skipped.
         * Each call builds a separate component, so two builds from one builder share the module
         * but not the memoized providers.
         */
        public ActivityInjector build() {
            if (module == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        /**
         * Preconditions.checkNotNull throws a NullPointerException for null, so a null module is
         * rejected here rather than in build. Returns this so calls can be chained.
         */
        public Builder setAppModule(AppModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
