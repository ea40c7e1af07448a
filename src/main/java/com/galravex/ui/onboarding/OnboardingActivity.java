/*
 * Hosts the onboarding flow. It injects itself, lets BaseActivity apply the theme and open the
 * store, sets the layout, and adds OnboardingFragment once. Fragments that ask for injection
 * receive fragmentInjector.
 */
package com.galravex.ui.onboarding;

import android.os.Bundle;

import com.galravex.R;

import base.BaseActivity;
import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import onboarding.OnboardingFragment;

/**
 * Shown on the first start: hosts the onboarding page.
 */
public class OnboardingActivity extends BaseActivity implements HasAndroidInjector {
    public DispatchingAndroidInjector fragmentInjector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must happen before super.onCreate, because fragments restored during that call
        // may already ask for injection.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // A null state means a fresh start. On recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_container, new OnboardingFragment())
                    .commit();
        }
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return fragmentInjector;
    }
}
