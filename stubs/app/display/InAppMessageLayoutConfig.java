package app.display;

/**
 * Stand-in for the in-app messaging display library's layout configuration, which no registry
 * here serves. app.inject and app.binding only hand it on, so it has no members.
 */
public class InAppMessageLayoutConfig {
}
