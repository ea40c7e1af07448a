/*
 * One click listener type serves several settings entries. The action id given at construction
 * picks what a click does. Each action starts an activity or an external intent and then passes an
 * event name to SavingApplication.logEvent. If starting the intent throws, for example when no app
 * can handle it, the event is not logged.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.ui.activity.ManageCategoriesActivity;
import com.galravex.ui.backup.BackupGoogleDriveActivity;

public final class PreferenceActionListener implements Preference.OnPreferenceClickListener {

    /**
     * Fixed for the life of the listener; one of the constants below, with any other value treated
     * as backup.
     */
    public final int actionId;
    public final FragmentActivity activity;

    public static final int GO_TO_PRIVACY_MENU = 0;
    public static final int GO_PREMIUM_MENU = 1;
    public static final int CONTACT_US_MENU = 2;
    public static final int MANAGE_CATEGORIES_MENU = 3;
    public static final int GO_TO_TWITTER = 4;
    public static final int SHARE_APP_MENU = 5;


    public PreferenceActionListener(FragmentActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The default label sits in the middle of the switch, but Java still tries every case
        // first, so only ids outside 0 to 5 reach backup. Example: actionId 6 opens
        // BackupGoogleDriveActivity.
        switch (actionId){
            case MANAGE_CATEGORIES_MENU:
                manageCategories();
                break;
            default:
                backup();
                break;
            case GO_TO_PRIVACY_MENU:
                goToPrivacy();
                break;
            case GO_PREMIUM_MENU:
                PremiumNavigator.openPremium(activity, "go_premium_menu");
                break;
            case CONTACT_US_MENU:
                contactUs();
                break;
            case GO_TO_TWITTER:
                goToTwitter();
                break;
            case SHARE_APP_MENU:
                shareApp();
                break;
        }
        return true;
    }

    private void manageCategories() {
        Intent intent = new Intent(activity, ManageCategoriesActivity.class);
        activity.startActivity(intent);
        SavingApplication.logEvent(null, "manage_categories");
    }

    private void backup() {
        Intent intent = new Intent(activity, BackupGoogleDriveActivity.class);
        activity.startActivity(intent);
        SavingApplication.logEvent(null, "backup_menu");
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share text is the share message followed directly by the store URL for this package,
        // with no separator added.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.settings_share_message)
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);

        SavingApplication.logEvent(null, "share_app");
    }

    private void contactUs() {
        String[] emailRecipients = new String[]{activity.getString(R.string.email_contact)};
        String subject = activity.getString(R.string.email_subject);
        // The body ends with this fixed version string after email_body.
        String appVersionName = "1.28.2";
        String body = activity.getString(R.string.email_body) + appVersionName;
        // Three line breaks come before the body, so the sent text begins with empty lines.
        String emailContent = "\n\n\n" + body;


        Intent emailIntent = new Intent();
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent);
        // ACTION_SEND with text/plain is not limited to mail apps. The chooser lets the user pick
        // any matching app, and EXTRA_EMAIL and EXTRA_SUBJECT are only used by apps that read
        // them.
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");


        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.email_intent_chooser)));
        SavingApplication.logEvent(null, "contact_us");
    }

    private void goToPrivacy() {
        // Opens the privacy document URL in whatever app handles ACTION_VIEW for it.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing"));
        activity.startActivity(myIntent);

        SavingApplication.logEvent(null, "go_to_privacy");
    }


    private void goToTwitter() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleAccount"));
        activity.startActivity(myIntent);

        SavingApplication.logEvent(null, "go_to_twitter");
    }
}
