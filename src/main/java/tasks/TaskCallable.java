/*
 * Runs Drive queries as a Callable, chosen by kind. A Tasks.call on it completes with the returned
 * object, or fails with the thrown exception.
 */
package tasks;

import java.util.concurrent.Callable;

import drive.DriveServiceHelper;

/**
 * Background work run through Tasks.call. Kind 2 lists the backups on Drive (a FileList).
 */
public final class TaskCallable implements Callable<Object> {
    public final int kind;
    public final DriveServiceHelper helper;

    public TaskCallable(int kind, DriveServiceHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 2:
                return helper.queryFiles();
            default:
                // Any kind other than 2 fails the task with this exception rather than returning
                // null.
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
