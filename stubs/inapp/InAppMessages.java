// Stand-in for Firebase In-App Messaging, which no registry here serves: it keeps the path of
// each in-app message link that was opened, in the order they were opened.
package inapp;

import java.util.ArrayList;
import java.util.List;

public final class InAppMessages {
    public static final List<String> openedMessages = new ArrayList<>();

    public static void logMessageOpened(String path) {
        openedMessages.add(path);
    }
}
