/*
 * Routing screen with no layout. After injection it asks LauncherViewModel whether onboarding is
 * done, starts the matching screen, and finishes, so Back never returns here.
 */
package com.galravex.ui.onboarding.launch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galravex.ui.activity.MainActivity;
import com.galravex.ui.onboarding.OnboardingActivity;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import launch.LauncherViewModel;
import viewmodels.ViewModelFactory;

/**
 * The app's entry: the onboarding on the first start, the home screen after that.
 */
public class LauncherActivity extends AppCompatActivity implements HasAndroidInjector {
    public DispatchingAndroidInjector fragmentInjector;
    public ViewModelFactory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection fills viewModelFactory, which the ViewModelProvider below needs, so it has to
        // run first.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // The factory supplies the view model's dependencies, and the provider keeps one instance
        // for this activity.
        LauncherViewModel launcher = new ViewModelProvider(this, viewModelFactory).get(LauncherViewModel.class);
        startActivity(new Intent(this, launcher.isOnboardingDone() ? MainActivity.class : OnboardingActivity.class));
        // finish removes this routing screen from the back stack right after the next screen is
        // started.
        finish();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return fragmentInjector;
    }
}
