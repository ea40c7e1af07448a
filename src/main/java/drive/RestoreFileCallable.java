/*
 * Restores one Drive backup as a Callable. The content is downloaded into memory, checked for
 * emptiness and only then written to destinationPath.
 */
package drive;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import restore.RestoreResult;

/**
 * Downloads a backup over the database file. An empty backup cannot be read: the result is null
 * and the database file is left as it was.
 */
public final class RestoreFileCallable implements Callable<RestoreResult> {
    public final DriveServiceHelper helper;
    public final String fileId;
    public final String destinationPath;

    public RestoreFileCallable(DriveServiceHelper helper, String fileId, String destinationPath) {
        this.helper = helper;
        this.fileId = fileId;
        this.destinationPath = destinationPath;
    }

    @Override
    public RestoreResult call() throws Exception {
        // Because the whole file is buffered first, a download that throws leaves the destination
        // untouched.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        helper.downloadFile(fileId, content);
        if (content.size() == 0) {
            return null;
        }
        // Files.write with no options creates the file, or truncates it and replaces its existing
        // content.
        Files.write(Paths.get(destinationPath), content.toByteArray());
        return new RestoreResult();
    }
}
