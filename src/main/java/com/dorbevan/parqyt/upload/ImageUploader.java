/*
 * Uploads a local file to a given Storage reference behind the loading dialog, then fetches the
 * uploaded file's download URL. The upload task is chained into the URL request, so a failed
 * upload fails the whole chain. One completion listener hides the loader, then passes the URL
 * string to the callback on success or shows the error message as a toast.
 */
package com.dorbevan.parqyt.upload;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.upload.callback.UrlCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;

public class ImageUploader {
    public static void uploadImage(
            Context context, Uri file, StorageReference ref, UrlCallback callback) {
        LoadingDialog.getInstance().showLoader(context, "Uploading Image");
        ref.putFile(file).continueWithTask(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                return fetchDownloadUrl(task);
            }

            // Propagates the upload error, otherwise asks for the uploaded file's download URL
            public Task<Uri> fetchDownloadUrl(Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    // Rethrowing fails the chained task, so getDownloadUrl is never requested and
                    // onComplete receives the upload's exception.
                    throw task.getException();
                }

                return ref.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(Task<Uri> task) {
                LoadingDialog.getInstance().hideLoader();
                if (task.isSuccessful()) {
                    callback.onUploaded(task.getResult().toString());
                } else {
                    // On failure the callback is not invoked.
                    ToastHelper.showToast(context, task.getException().getMessage());
                }
            }
        });
    }
}
