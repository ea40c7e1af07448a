/*
 * Builds the application's dependency graph by hand and injects the application, its two
 * activities and the onboarding fragment. ApplicationComponentBuilder is seeded with the
 * SavingApplication and builds a component whose constructor derives one shared context provider.
 * Injecting the application installs an activity injector that maps LauncherActivity and
 * OnboardingActivity to builder providers. Each builder must be seeded before build, which then
 * returns an injector. OnboardingComponent repeats this pattern one level down for
 * OnboardingFragment, and the screen injectors create ViewModelFactory instances over providers
 * built on contextProvider.
 */
package app.injection;

import com.google.common.collect.ImmutableMap;

import com.galravex.SavingApplication;
import com.galravex.ui.onboarding.OnboardingActivity;
import com.galravex.ui.onboarding.launch.LauncherActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import data.AppContext;

import injection.provider.DoubleCheck;
import injection.provider.InstanceProvider;
import injection.provider.ScopedProvider;

import javax.inject.Provider;

import launch.LauncherViewModel;

import modules.ContextModule;

import onboarding.FragmentSubcomponentBuilder;
import onboarding.OnboardingViewModel;
import onboarding.OnboardingFragment;

import providers.SwitchingProvider;

import viewmodels.ViewModelFactory;

public final class SavingApplicationComponent implements AndroidInjector {

    /**
     * Both are created first in the constructor with this component as owner, and inject hands
     * them to the application's activity dispatcher, keyed by activity class.
     */
    public LauncherBuilderProvider launcherBuilderProvider;
    public OnboardingBuilderProvider onboardingBuilderProvider;
    /**
     * The same provider object is used by every LauncherActivityInjector and FragmentInjector this
     * component creates.
     */
    public Provider<AppContext> contextProvider;

    /**
     * build already rejects a missing application, so the null check below only trips when the
     * constructor is handed an unchecked builder; the throw then means no component is produced.
     */
    public SavingApplicationComponent(ApplicationComponentBuilder builder) {
        launcherBuilderProvider = new LauncherBuilderProvider(this);
        onboardingBuilderProvider = new OnboardingBuilderProvider(this);

        SavingApplication application = builder.application;
        if (application == null) {
            throw new NullPointerException("instance cannot be null");
        } else {
            ScopedProvider applicationProvider = new InstanceProvider(application);
            ContextModule module = builder.module;
            // Order matters: the kind-1 factory reads its Context from the kind-0 factory, which
            // turns the application instance into its application Context.
            ContextFactory applicationContextProvider = new ContextFactory(module, applicationProvider, 0);
            ContextFactory contextHolderProvider = new ContextFactory(module, applicationContextProvider, 1);
            Provider provider = contextHolderProvider;

            // The provider is wrapped in a DoubleCheck unless it already is one, so it is never wrapped
            // twice.
            if (!(provider instanceof DoubleCheck)) {
                provider = new DoubleCheck(contextHolderProvider);
            }

            contextProvider = provider;
        }
    }

    /**
     * Callers seed the returned builder through seedInstance and then call build; the module may
     * be left unset.
     */
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }

    @Override
    public void inject(Object obj) {
        // The cast limits inject to a SavingApplication; any other object throws
        // ClassCastException.
        SavingApplication application = (SavingApplication) obj;
        // Two pairs: LauncherActivity to its builder provider and OnboardingActivity to its builder
        // provider.
        ImmutableMap activityInjectors = ImmutableMap.of(LauncherActivity.class, launcherBuilderProvider, OnboardingActivity.class, onboardingBuilderProvider);
        // Each call builds a new dispatcher from new maps and replaces whatever injector the
        // application held.
        application.activityInjector = DispatchingAndroidInjector_Factory.newInstance(activityInjectors, ImmutableMap.of());
        // The same empty map also seeds the LauncherActivity fragment injector.
        ImmutableMap noInjectors = ImmutableMap.of();
        application.needsInjection = false;

        // Both maps are empty, so no fragment class is registered with the application-level
        // fragment injector.
        application.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(noInjectors, ImmutableMap.of());

    }

    /**
     * Builder for LauncherActivity injectors; it only records the seeded activity and checks it in
     * build.
     */
    public final class LauncherActivityBuilder extends LauncherActivitySubcomponent {

        public LauncherActivity activity;

        public LauncherActivityBuilder() {
        }

        @Override
        public AndroidInjector build() {

            // The failure is an IllegalStateException whose message is the class's canonical name
            // followed by " must be set".
            if (this.activity == null) {
                String canonicalName = LauncherActivity.class.getCanonicalName();
                String str = String.valueOf(canonicalName);
                StringBuilder sb = new StringBuilder(str.length() + 18);
                sb.append(str);
                sb.append(" must be set");
                throw new IllegalStateException(sb.toString());
            }
            // The seeded activity is not handed on; the injector receives its target again as the
            // argument to inject.
            return new LauncherActivityInjector();
        }

        @Override
        public void seedInstance(LauncherActivity instance) {
            // Null is rejected here, so build can only see a null activity when seedInstance was
            // never called.
            if (instance == null) {
                throw new NullPointerException();
            }
            this.activity = instance;
        }
    }

    /**
     * Injector for one LauncherActivity; each instance builds its own view model provider chain in
     * the constructor.
     */
    public final class LauncherActivityInjector implements AndroidInjector {

        public SwitchingProvider viewModelProvider;

        public LauncherActivityInjector() {
            // Both nested SwitchingProviders sit on the component's shared contextProvider, so
            // each launcher injector reads the same context source while owning a separate view
            // model provider.
            viewModelProvider = new SwitchingProvider(new SwitchingProvider(contextProvider, 1), 3);
        }

        @Override
        public void inject(Object obj) {
            LauncherActivity launcherActivity = (LauncherActivity) obj;
            // Built from two empty maps, so no fragment class is registered under
            // LauncherActivity.
            launcherActivity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(ImmutableMap.of(), ImmutableMap.of());
            // viewModelFactory pairs LauncherViewModel.class with this injector's view model
            // provider.
            launcherActivity.viewModelFactory = new ViewModelFactory(ImmutableMap.of(LauncherViewModel.class, viewModelProvider));
        }
    }

    /**
     * Builder for OnboardingActivity; build returns an OnboardingComponent, which is also the
     * activity's injector.
     */
    public final class OnboardingActivityBuilder extends OnboardingActivitySubcomponent {

        public OnboardingActivity activity;

        public OnboardingActivityBuilder() {
        }

        @Override
        public AndroidInjector build() {

            // As with the launcher builder, a missing seed fails with an IllegalStateException
            // ending in " must be set".
            if (activity == null) {
                String name = String.valueOf(OnboardingActivity.class.getCanonicalName());
                String suffix = " must be set";
                StringBuilder sb = new StringBuilder(suffix.length() + 18);
                sb.append(name);
                sb.append(suffix);
                throw new IllegalStateException(sb.toString());
            }
            // A new OnboardingComponent per build gives each onboarding activity its own
            // FragmentBuilderProvider.
            return new OnboardingComponent();
        }

        @Override
        public void seedInstance(OnboardingActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            this.activity = instance;
        }
    }

    /**
     * Injector for OnboardingActivity and owner of the fragment-level builder and injector, whose
     * code reads both this fragmentBuilderProvider and the outer contextProvider.
     */
    public final class OnboardingComponent implements AndroidInjector {

        public FragmentBuilderProvider fragmentBuilderProvider;

        public OnboardingComponent() {
            // Passing this ties each FragmentBuilder it produces to this component.
            fragmentBuilderProvider = new FragmentBuilderProvider(this);
        }

        @Override
        public void inject(Object obj) {
            OnboardingActivity activity = (OnboardingActivity) obj;
            ImmutableMap fragmentInjectors = ImmutableMap.of(OnboardingFragment.class, fragmentBuilderProvider);
            // OnboardingFragment is the only fragment class registered with this activity's
            // fragment injector.
            activity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(fragmentInjectors, ImmutableMap.of());
        }

        /**
         * Injector for one OnboardingFragment, returned by FragmentBuilder.build.
         */
        public final class FragmentInjector implements AndroidInjector {

            /**
             * Built per instance on the outer component's shared contextProvider, like the
             * launcher chain but with different integer arguments.
             */
            public SwitchingProvider viewModelProvider = new SwitchingProvider(new SwitchingProvider(contextProvider, 0), 2);

            @Override
            public void inject(Object obj) {
                OnboardingFragment fragment = (OnboardingFragment) obj;
                ImmutableMap fragmentInjectors = ImmutableMap.of(OnboardingFragment.class, fragmentBuilderProvider);
                // The child injector registers OnboardingFragment again through the same builder
                // provider, so nested OnboardingFragments are built from this OnboardingComponent
                // too.
                fragment.childFragmentInjector = DispatchingAndroidInjector_Factory.newInstance(fragmentInjectors, ImmutableMap.of());
                // OnboardingViewModel is the only key, mapped to this injector's own provider.
                fragment.viewModelFactory = new ViewModelFactory(ImmutableMap.of(OnboardingViewModel.class, viewModelProvider));
            }
        }

        /**
         * Builder for one OnboardingFragment; seedInstance must be called before build.
         */
        public final class FragmentBuilder extends FragmentSubcomponentBuilder {

            public OnboardingFragment fragment;

            public FragmentBuilder() {
            }

            @Override
            public AndroidInjector build() {

                if (fragment == null) {
                    throw new IllegalStateException(OnboardingFragment.class.getCanonicalName() + " must be set");
                }

                // Each build returns a new FragmentInjector with its own view model provider.
                return new FragmentInjector();
            }

            @Override
            public void seedInstance(OnboardingFragment instance) {
                if (instance == null) {
                    throw new NullPointerException();
                }
                this.fragment = instance;
            }
        }
    }

    /**
     * Root builder: seedInstance supplies the application, and build fills in a default
     * ContextModule when none was set.
     */
    public static final class ApplicationComponentBuilder extends ApplicationSubcomponent {

        public ContextModule module;
        public SavingApplication application;

        public ApplicationComponentBuilder() {
        }

        @Override
        public AndroidInjector build() {

            // A missing module is replaced with a new ContextModule, so only the application is
            // mandatory.
            if (module == null) {
                module = new ContextModule();
            }

            // Checked after the module default, so a failed build still leaves a module on the
            // builder.
            if (application == null) {
                String canonicalName = SavingApplication.class.getCanonicalName();
                String str = String.valueOf(canonicalName);
                StringBuilder sb = new StringBuilder(str.length() + 18);
                sb.append(str);
                sb.append(" must be set");
                throw new IllegalStateException(sb.toString());
            }
            // The constructor reads module and application from this builder, so both must be set
            // before this line.
            return new SavingApplicationComponent(this);
        }

        @Override
        public void seedInstance(SavingApplication instance) {
            // Null fails here with NullPointerException rather than later as the " must be set"
            // error in build.
            if (instance == null) {
                throw new NullPointerException();
            }
            this.application = instance;
        }
    }
}
