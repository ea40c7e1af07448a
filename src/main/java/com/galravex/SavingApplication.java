/*
 * Sets up the whole process. onCreate injects the Dagger fields, publishes the instance and the
 * resources in static fields, creates the purchase helper, configures Realm and seeds the default
 * categories, in that order. The static fields are set in onCreate, which runs before any
 * activity, so screens and models can read them afterwards. logEvent sends analytics through the
 * stored instance.
 */
package com.galravex;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.injection.SavingApplicationComponent;
import app.ui.CategoryDefaults;
import app.ui.InAppPurchaseHelper;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import saving.db.SavingMigration;

/**
 * The application: injects the launcher and onboarding screens, sets up the store (schema 3) with
 * its default categories, holds the premium state and logs analytics events.
 */
public class SavingApplication extends Application implements HasAndroidInjector {
    /**
     * The application's resources, for models that have no context of their own.
     */
    public static Resources resources;
    public static InAppPurchaseHelper purchaseHelper;
    private static SavingApplication instance;

    public DispatchingAndroidInjector activityInjector;
    public volatile boolean needsInjection = true;
    public DispatchingAndroidInjector fragmentInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes first, so activityInjector and fragmentInjector are set before any
        // screen asks androidInjector for them.
        SavingApplicationComponent.builder().create(this).inject(this);
        // Assigned before logEvent can be called, because logEvent dereferences instance.
        instance = this;
        resources = getResources();
        purchaseHelper = new InAppPurchaseHelper(this);
        // Realm.init must come before setDefaultConfiguration and before any getDefaultInstance
        // call.
        Realm.init(this);
        // Opening a store file with an older schema version runs SavingMigration to bring it up to
        // version 3.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(3)
                .migration(new SavingMigration())
                .build());
        // Runs last, once the default store configuration is in place.
        CategoryDefaults.seedDefaultCategories();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Only the activity injector is returned; fragmentInjector is not handed out through this
        // method.
        return activityInjector;
    }

    /**
     * Logs an analytics event; each entry of params (which may be null) goes as text.
     */
    public static void logEvent(Map<String, Object> params, String event) {
        final Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" and a number into its
                // digits; for example, 3 becomes "3".
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        FirebaseAnalytics.getInstance(instance).logEvent(event, bundle);
    }

    /**
     * The Base64 public key that purchase signatures are checked against. None is shipped: the
     * empty key decodes to no public key, so no signature verifies.
     */
    public static String getLicenseKey() {
        return "";
    }
}
