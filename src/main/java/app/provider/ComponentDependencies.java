/*
 * Bundles the Firebase app, the installations API and a clock given at construction; ModuleFactory
 * and ManagerFactory read these final fields on each get.
 */
package app.provider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;

public final class ComponentDependencies {

    public final FirebaseApp firebaseApp;
    public final FirebaseInstallationsApi firebaseInstallations;
    public final Clock clock;

    public ComponentDependencies(FirebaseApp firebaseApp, FirebaseInstallationsApi firebaseInstallations, Clock clock) {
        this.firebaseApp = firebaseApp;
        this.firebaseInstallations = firebaseInstallations;
        this.clock = clock;
    }
}
