/*
 * Receives the download URL string of an uploaded file.
 */
package com.dorbevan.parqyt.upload.callback;

public interface UrlCallback {
    public void onUploaded(String url);
}
