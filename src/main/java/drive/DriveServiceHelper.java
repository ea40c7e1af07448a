/*
 * Wraps one Drive client for listing, uploading and downloading files. Every call blocks on the
 * network and throws IOException on failure. The single-thread executor runs the work handed to it
 * one task at a time, in the order it was submitted.
 */
package drive;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.api.client.http.FileContent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The signed-in account's Drive service and the background thread its calls run on, one at a
 * time: the backups are listed, uploaded and downloaded here.
 */
public final class DriveServiceHelper {
    /**
     * There is one worker thread, so two tasks given to it never run at the same time.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    /** The backup files this app created, with the fields a row shows. */
    public FileList queryFiles() throws IOException {
        // Only the named fields are requested, so other properties of each returned file stay
        // unset. The "drive" space is the user's ordinary Drive files.
        return drive.files().list()
                .setSpaces("drive")
                .setFields("files(id, name, createdTime, modifiedTime, size)")
                .execute();
    }

    /** Uploads the file as a new Drive file with the given name and returns its id. */
    public String uploadFile(String name, File file) throws IOException {
        // The new file's metadata is its name and a generic binary MIME type, the same type given
        // for the uploaded content.
        com.google.api.services.drive.model.File metadata =
                new com.google.api.services.drive.model.File().setName(name).setMimeType("application/octet-stream");
        // The response carries only the id field, which is all this method returns.
        return drive.files().create(metadata, new FileContent("application/octet-stream", file))
                .setFields("id")
                .execute()
                .getId();
    }

    /** Writes the content of the Drive file to the stream. */
    public void downloadFile(String fileId, OutputStream out) throws IOException {
        // Streams the file's media content, not its metadata, into out.
        drive.files().get(fileId).executeMediaAndDownloadTo(out);
    }
}
