/*
 * Stand-in for Firebase Storage's StorageReference, whose client is not served and whose server can't be
 * had here. An object is a file under <files folder>/firebase-stand-in/storage/<bucket>/<path>; its
 * download URL is that file's file:// Uri, which image loaders (Glide) read like any URL. Uploads are
 * written at once; their tasks complete on the main thread.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final String bucket;
    /** Without leading or trailing "/"; "" for the root. */
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public UploadTask putBytes(byte[] bytes) {
        try (OutputStream out = new FileOutputStream(file(true))) {
            out.write(bytes);
            return new UploadTask(null);
        } catch (IOException e) {
            return new UploadTask(e);
        }
    }

    public UploadTask putFile(Uri uri) {
        try (InputStream in = context().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return putBytes(bytes.toByteArray());
        } catch (IOException e) {
            return new UploadTask(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        final File file = file(false);
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file.isFile()) {
                    source.setResult(Uri.fromFile(file));
                } else {
                    source.setException(new IOException("Object does not exist at location."));
                }
            }
        });
        return source.getTask();
    }

    private File file(boolean makeFolder) {
        File file = new File(new File(new File(context().getFilesDir(), "firebase-stand-in/storage"), bucket), path);
        if (makeFolder) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private static Context context() {
        return FirebaseApp.getInstance().getApplicationContext();
    }
}
