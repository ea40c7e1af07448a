package app.display;

/**
 * Stand-in for a type of the in-app messaging display library, which no registry here serves.
 * app.inject.AppComponent only hands it on, so it has no members.
 */
public class DisplaySettings {
}
