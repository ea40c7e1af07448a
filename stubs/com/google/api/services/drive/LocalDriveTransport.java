// Stand-in for the Google Drive server (Drive API v3), as the HTTP transport of the served Drive
// client: no Drive server can be reached here. Each account's files live in a local folder,
// <app files>/drive/<account>/<file id>/<file name>, and it answers the requests the app makes:
// list the files, upload a new file (resumable upload, in one or more chunks; it is listed once
// complete: until then its folder is named "."<file id>) and download a file's content (in
// ranges). The account is the bearer token of LocalAccountCredential.
package com.google.api.services.drive;

import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.IOUtils;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class LocalDriveTransport extends MockHttpTransport {
    private final File folder;

    public LocalDriveTransport(Context context) {
        // Files are kept in the app's own files folder, so they belong to this install and go when
        // the app data is cleared, unlike files on Drive.
        folder = new File(context.getFilesDir(), "drive");
    }

    @Override
    public LowLevelHttpRequest buildRequest(final String method, String url) {
        return new MockLowLevelHttpRequest(url) {
            @Override
            public LowLevelHttpResponse execute() throws IOException {
                return answer(method, this);
            }
        };
    }

    private LowLevelHttpResponse answer(String method, MockLowLevelHttpRequest request) throws IOException {
        GenericUrl url = new GenericUrl(request.getUrl());
        String authorization = request.getFirstHeaderValue("authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return status(403);
        }
        File account = new File(folder, authorization.substring("Bearer ".length()));
        List<String> path = url.getPathParts();
        String last = path.get(path.size() - 1);
        // Every file comes back in one page: query, ordering, page size and the fields parameter
        // are ignored, whereas Drive filters by q, pages with nextPageToken and returns only the
        // fields asked for.
        if (method.equals("GET") && last.equals("files")) {
            return list(account);
        }
        // Only the name is taken from the metadata; Drive would also keep parents, MIME type and
        // the other fields sent.
        if (method.equals("POST") && last.equals("files") && "resumable".equals(url.getFirst("uploadType"))) {
            com.google.api.services.drive.model.File metadata = GsonFactory.getDefaultInstance()
                    .fromString(new String(content(request), StandardCharsets.UTF_8), com.google.api.services.drive.model.File.class);
            File created = new File(new File(account, "." + UUID.randomUUID().toString().replace("-", "")), metadata.getName());
            created.getParentFile().mkdirs();
            created.createNewFile();
            return status(200).addHeader("Location", request.getUrl() + "&upload_id=" + created.getParentFile().getName());
        }
        if (method.equals("PUT") && url.getFirst("upload_id") != null) {
            return upload(new File(account, (String) url.getFirst("upload_id")), request);
        }
        if (method.equals("GET") && "media".equals(url.getFirst("alt"))) {
            return download(new File(account, last), request.getFirstHeaderValue("range"));
        }
        // Any other request, such as deleting or updating a file, gets 404 here, though Drive
        // supports those.
        return status(404);
    }

    private LowLevelHttpResponse list(File account) throws IOException {
        List<com.google.api.services.drive.model.File> files = new ArrayList<>();
        File[] ids = account.listFiles();
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i].getName().startsWith(".")) {
                continue;
            }
            File stored = stored(ids[i]);
            files.add(new com.google.api.services.drive.model.File()
                    .setId(ids[i].getName())
                    .setName(stored.getName())
                    .setModifiedTime(new DateTime(stored.lastModified()))
                    .setSize(stored.length()));
        }
        return json(new FileList().setFiles(files));
    }

    /** Writes a chunk ("Content-Range: bytes first-last/total") at its place in the file. */
    private LowLevelHttpResponse upload(File id, MockLowLevelHttpRequest request) throws IOException {
        File stored = stored(id);
        if (stored == null) {
            return status(404);
        }
        byte[] chunk = content(request);
        String range = request.getFirstHeaderValue("content-range");
        long first = 0;
        long total = chunk.length;
        if (range != null && range.indexOf('-') > 0) {
            first = Long.parseLong(range.substring("bytes ".length(), range.indexOf('-')));
            String size = range.substring(range.indexOf('/') + 1);
            total = size.equals("*") ? -1 : Long.parseLong(size);
        }
        try (RandomAccessFile out = new RandomAccessFile(stored, "rw")) {
            out.seek(first);
            out.write(chunk);
        }
        long written = first + chunk.length;
        if (total < 0 || written < total) {
            return status(308).addHeader("Range", "bytes=0-" + (written - 1));
        }
        File complete = new File(id.getParentFile(), id.getName().substring(1));
        id.renameTo(complete);
        // This reply to the last chunk holds only the id and name, without the kind and MIME type
        // that Drive also returns.
        return json(new com.google.api.services.drive.model.File().setId(complete.getName()).setName(stored.getName()));
    }

    /** The requested range ("Range: bytes=first-last") of the file's content. */
    private LowLevelHttpResponse download(File id, String range) throws IOException {
        File stored = stored(id);
        if (stored == null) {
            return status(404);
        }
        byte[] content = Files.readAllBytes(stored.toPath());
        if (range == null || content.length == 0) {
            return status(200).setContent(content);
        }
        int first = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        int last = (int) Math.min(content.length - 1, Long.parseLong(range.substring(range.indexOf('-') + 1)));
        byte[] part = new byte[last - first + 1];
        System.arraycopy(content, first, part, 0, part.length);
        return status(206).setContent(part)
                .addHeader("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
    }

    /** The one file kept in a file id's folder, or null if there is no such id. */
    private static File stored(File id) {
        File[] files = id.listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    private static byte[] content(MockLowLevelHttpRequest request) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (request.getStreamingContent() != null) {
            request.getStreamingContent().writeTo(bytes);
        }
        InputStream in = new ByteArrayInputStream(bytes.toByteArray());
        if ("gzip".equals(request.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        IOUtils.copy(in, content);
        return content.toByteArray();
    }

    private static MockLowLevelHttpResponse json(Object body) throws IOException {
        return status(200).setContentType("application/json; charset=UTF-8")
                .setContent(GsonFactory.getDefaultInstance().toString(body));
    }

    private static MockLowLevelHttpResponse status(int code) {
        return new MockLowLevelHttpResponse().setStatusCode(code);
    }
}
