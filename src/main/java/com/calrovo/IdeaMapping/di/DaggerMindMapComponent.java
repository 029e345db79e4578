/*
 * Dagger component that builds the mind-map app's object graph from three modules and an outside
 * EcosystemComponent. A caller gets it through builder(), supplies a context, the ecosystem
 * component and a DataModule, then calls build. The constructor stores the modules and calls
 * initialize, which creates the only cached bindings: one RealmConfiguration and one Realm per
 * component. Every other object is rebuilt on each request. A use case builds a repository, the
 * repository builds RealmDb and Assets, and RealmDb takes the shared Realm. The inject methods
 * build a fresh presenter this way and set it on the fragment or activity.
 */
package com.calrovo.IdeaMapping.di;

import android.content.Context;

import com.brimetor.shared_ecosystem_amazon.di.EcosystemComponent;
import com.calrovo.IdeaMapping.RateUsPresenter;
import com.calrovo.IdeaMapping.SingleActivity;
import com.calrovo.IdeaMapping.SingleActivity_MembersInjector;
import com.calrovo.IdeaMapping.data.db.RealmDb;
import com.calrovo.IdeaMapping.domain.repository.RateUsRepository;
import com.calrovo.IdeaMapping.domain.repository.Repository;
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase;
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase;
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase;
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase;
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsFragment;
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsFragment_MembersInjector;
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsPresenter;
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.MyMindBottomSheetFragment;
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.MyMindBottomSheetFragment_MembersInjector;
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.MyMindBottomSheetPresenter;
import com.calrovo.IdeaMapping.presentation.my_mind_map.sharing.SharingBottomSheetFragment;
import com.calrovo.IdeaMapping.presentation.my_mind_map.sharing.SharingBottomSheetFragment_MembersInjector;
import com.calrovo.IdeaMapping.presentation.my_mind_map.sharing.SharingBottomSheetPresenter;
import com.calrovo.IdeaMapping.presentation.settings.SettingsFragment;
import com.calrovo.IdeaMapping.presentation.settings.SettingsFragment_MembersInjector;
import com.calrovo.IdeaMapping.presentation.settings.SettingsPresenter;
import com.calrovo.IdeaMapping.presentation.splash.SplashFragment;
import com.calrovo.IdeaMapping.presentation.splash.SplashFragment_MembersInjector;
import com.calrovo.IdeaMapping.presentation.splash.SplashPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class DaggerMindMapComponent implements MindMapComponent {

    /**
     * Both providers are filled by initialize and wrapped in DoubleCheck, so each object is made
     * at most once per component and then reused on every later get.
     */
    private Provider<RealmConfiguration> provideRealmConfigurationProvider;
    private Provider<Realm> provideRealmProvider;
    /**
     * These modules are kept so the private builder methods can call their provide methods on each
     * request.
     */
    private final DomainModule domainModule;
    private final DataModule dataModule;
    private final EcosystemComponent ecosystemComponent;
    private final PresentationModule presentationModule;

    private DaggerMindMapComponent(
            PresentationModule presentationModuleParam,
            DomainModule domainModuleParam,
            DataModule dataModuleParam,
            EcosystemComponent ecosystemComponentParam,
            Context contextParam) {
        this.domainModule = domainModuleParam;
        this.dataModule = dataModuleParam;
        this.ecosystemComponent = ecosystemComponentParam;
        this.presentationModule = presentationModuleParam;
        // Must run inside the constructor: realmDb() reads provideRealmProvider, which stays null
        // until initialize assigns it.
        initialize(
                presentationModuleParam,
                domainModuleParam,
                dataModuleParam,
                ecosystemComponentParam,
                contextParam);
    }

    public static MindMapComponent.Builder builder() {
        return new DaggerMindMapComponent.Builder();
    }

    /**
     * Returns a new RealmDb on each call, but every RealmDb wraps the same cached Realm instance.
     */
    private RealmDb realmDb() {
        return DataModule_ProvideRealmDbFactory.provideRealmDb(dataModule, provideRealmProvider.get());
    }

    /**
     * Builds new Assets and a new RealmDb on each call. For example, myMindBottomSheetPresenter
     * makes one Repository through provideAssetsUseCase, and myMapsPresenter makes its own through
     * provideDatabaseUseCase.
     */
    private Repository repository() {
        return DataModule_ProvideRepositoryFactory.provideRepository(
                dataModule, DataModule_ProvideAssetsFactory.provideAssets(dataModule), realmDb());
    }

    /**
     * A new SharedPref and a new repository are made each time a rate-us use case is requested.
     */
    private RateUsRepository rateUsRepository() {
        return DataModule_ProvideRateUsRepositoryFactory.provideRateUsRepository(
                dataModule, DataModule_ProvideSharedPrefFactory.provideSharedPref(dataModule));
    }

    /**
     * checkNotNullFromComponent throws NullPointerException if the ecosystem component returns
     * null, instead of letting a null reach the presenter.
     */
    private MyMapsPresenter myMapsPresenter() {
        return new MyMapsPresenter(
                Preconditions.checkNotNullFromComponent(ecosystemComponent.provideEcosystemRepository()),
                provideDatabaseUseCase());
    }

    private SettingsPresenter settingsPresenter() {
        return new SettingsPresenter(
                Preconditions.checkNotNullFromComponent(ecosystemComponent.provideEcosystemRepository()),
                provideDatabaseUseCase());
    }

    private SharingBottomSheetPresenter sharingBottomSheetPresenter() {
        return new SharingBottomSheetPresenter(
                Preconditions.checkNotNullFromComponent(ecosystemComponent.provideEcosystemRepository()));
    }

    /**
     * Needs three dependencies. The assets use case and the file generator use case are each built
     * fresh for this presenter alone.
     */
    private MyMindBottomSheetPresenter myMindBottomSheetPresenter() {
        return new MyMindBottomSheetPresenter(
                Preconditions.checkNotNullFromComponent(ecosystemComponent.provideEcosystemRepository()),
                provideAssetsUseCase(),
                provideFileGeneratorUseCase());
    }

    private SplashPresenter splashPresenter() {
        return new SplashPresenter(
                Preconditions.checkNotNullFromComponent(ecosystemComponent.provideEcosystemRepository()));
    }

    /**
     * The only presenter made through a module's provide method; the other presenters here are
     * built with their constructors.
     */
    private RateUsPresenter rateUsPresenter() {
        return PresentationModule_ProvideRateUsPresenterFactory.provideRateUsPresenter(
                presentationModule, provideRateUsUseCase());
    }

    private void initialize(
            final PresentationModule presentationModuleParam,
            final DomainModule domainModuleParam,
            final DataModule dataModuleParam,
            final EcosystemComponent ecosystemComponentParam,
            final Context contextParam) {
        // The configuration provider must be made first, because the Realm factory holds it and
        // reads it when the Realm is first requested.
        this.provideRealmConfigurationProvider =
                DoubleCheck.provider(DataModule_ProvideRealmConfigurationFactory.create(dataModuleParam));
        this.provideRealmProvider =
                DoubleCheck.provider(
                        DataModule_ProvideRealmFactory.create(dataModuleParam, provideRealmConfigurationProvider));
    }

    /**
     * Public use-case methods also serve code outside this component, and each call builds a new
     * use case with its whole chain below it.
     */
    @Override
    public DatabaseUseCase provideDatabaseUseCase() {
        return DomainModule_ProvideDatabaseUseCaseFactory.provideDatabaseUseCase(domainModule, repository());
    }

    @Override
    public RateUsUseCase provideRateUsUseCase() {
        return DomainModule_ProvideRateUsUseCaseFactory.provideRateUsUseCase(
                domainModule, rateUsRepository());
    }

    @Override
    public AssetsUseCase provideAssetsUseCase() {
        return DomainModule_ProvideAssetsUseCaseFactory.provideAssetsUseCase(domainModule, repository());
    }

    @Override
    public FileGeneratorUseCase provideFileGeneratorUseCase() {
        // The file generator comes from the domain module itself, with no data-layer input.
        return DomainModule_ProvideFileGeneratorUseCaseFactory.provideFileGeneratorUseCase(
                domainModule, DomainModule_ProvideFileGeneratorFactory.provideFileGenerator(domainModule));
    }

    /**
     * Each inject overload passes the target to a private helper that sets its single presenter
     * field.
     */
    @Override
    public void inject(MyMapsFragment myMapsFragmentParam) {
        injectMyMapsFragment(myMapsFragmentParam);
    }

    @Override
    public void inject(SettingsFragment settingsFragmentParam) {
        injectSettingsFragment(settingsFragmentParam);
    }

    @Override
    public void inject(SharingBottomSheetFragment sharingBottomSheetFragmentParam) {
        injectSharingBottomSheetFragment(sharingBottomSheetFragmentParam);
    }

    @Override
    public void inject(MyMindBottomSheetFragment myMindBottomSheetFragmentParam) {
        injectMyMindBottomSheetFragment(myMindBottomSheetFragmentParam);
    }

    @Override
    public void inject(SplashFragment splashFragmentParam) {
        injectSplashFragment(splashFragmentParam);
    }

    @Override
    public void inject(SingleActivity singleActivityParam) {
        injectSingleActivity(singleActivityParam);
    }

    /**
     * Gives the fragment a newly built presenter. Injecting the same fragment twice replaces the
     * first presenter with a second one.
     */
    private MyMapsFragment injectMyMapsFragment(MyMapsFragment instance) {
        MyMapsFragment_MembersInjector.injectPresenter(instance, myMapsPresenter());
        return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectPresenter(instance, settingsPresenter());
        return instance;
    }

    private SharingBottomSheetFragment injectSharingBottomSheetFragment(
            SharingBottomSheetFragment instance) {
        SharingBottomSheetFragment_MembersInjector.injectPresenter(instance, sharingBottomSheetPresenter());
        return instance;
    }

    private MyMindBottomSheetFragment injectMyMindBottomSheetFragment(
            MyMindBottomSheetFragment instance) {
        MyMindBottomSheetFragment_MembersInjector.injectPresenter(instance, myMindBottomSheetPresenter());
        return instance;
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
        SplashFragment_MembersInjector.injectPresenter(instance, splashPresenter());
        return instance;
    }

    private SingleActivity injectSingleActivity(SingleActivity instance) {
        SingleActivity_MembersInjector.injectRateUsPresenter(instance, rateUsPresenter());
        return instance;
    }

    /**
     * Only the context, the ecosystem component and the DataModule can be set. build always makes
     * a new PresentationModule and DomainModule itself.
     */
    private static final class Builder implements MindMapComponent.Builder {
        private Context context;

        private EcosystemComponent ecosystemComponent;

        private DataModule dataModule;

        @Override
        public DaggerMindMapComponent.Builder context(Context context) {
            // Each setter rejects null at once with NullPointerException, so a null never waits
            // until build to fail.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public DaggerMindMapComponent.Builder ecosystemComponent(EcosystemComponent ecosystemComponent) {
            this.ecosystemComponent = Preconditions.checkNotNull(ecosystemComponent);
            return this;
        }

        @Override
        public DaggerMindMapComponent.Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        @Override
        public MindMapComponent build() {
            // If any of the three setters was never called, build throws IllegalStateException
            // naming the missing type.
            Preconditions.checkBuilderRequirement(context, Context.class);
            Preconditions.checkBuilderRequirement(ecosystemComponent, EcosystemComponent.class);
            Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
            return new DaggerMindMapComponent(
                    new PresentationModule(),
                    new DomainModule(),
                    dataModule,
                    ecosystemComponent,
                    context);
        }
    }
}
